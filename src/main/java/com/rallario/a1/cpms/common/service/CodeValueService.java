/*
 * Turns codes into display names: each method reads one field of the incoming model, the item
 * number or the supplier, and passes it with the site ID to the repository. The repository's model
 * is returned as is, and a null incoming model throws NullPointerException.
 */
package com.rallario.a1.cpms.common.service;

import com.rallario.a1.cpms.common.model.CodeValueModel;
import com.rallario.a1.cpms.common.repository.ICodeValueRepository;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * *
 * <p>
 * <pre>
 * 业务名：แสดงผลจาก code เป็น value
 * 功能描述：แสดงผลจาก code เป็น value
 * </pre>
 */
@Service
public class CodeValueService {

    @Inject
    private ICodeValueRepository codeValueRepository;

    public CodeValueModel getItemName(String siteId, CodeValueModel codeValueModel) {
    	return codeValueRepository.getItemName(siteId, codeValueModel.getItemno());
    	
    }
    

    public CodeValueModel getSupplierName(String siteId, CodeValueModel codeValueModel) {
    	return codeValueRepository.getSupplierName(siteId, codeValueModel.getSupplier());
    	
    }
}
