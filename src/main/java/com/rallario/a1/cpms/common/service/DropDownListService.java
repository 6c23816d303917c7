package com.rallario.a1.cpms.common.service;

import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.repository.IMstCodeRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * *
 * <p>
 * <pre>
 * 业务名：下拉列表
 * </pre>
 */
@Service
public class DropDownListService {

    /**
     * This is the repository lookup behind getDropDownList; rows come back ordered by key1.
     */
    @Inject
    private IMstCodeRepository mstCodeRepositoryImpl;

    /**
    *
    * <pre>
    * 描述：下拉列表
    * </pre>
    * @param  siteId
    * @param codeId コード
    * @return 下拉列表数据
    */
    public List<MstCode> getDropDownList (String siteId, String codeId){
        // The result is ordered by key1, so the list shows entries in key order for one siteId and
        // codeId.
        return mstCodeRepositoryImpl.findBySiteIdAndCodeIdOrderByKey1(siteId, codeId);
    }


}
