/*
 * Checks a list of detail rows in order: each row's item and supplier pair must be known to the
 * module repository and must not already be in the site's item master. The first row that fails
 * throws a BusinessException carrying the matching message code. These are the same first two
 * rules as Pmb01_01Service.checkData, but here they stop at the first failure instead of
 * collecting messages.
 */
package com.rallario.a1.cpms.pmb.pmb01.service;

import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemmastRepository;
import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb01.repository.IPmb01_01Repository;

import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb01_02Service {

    @Inject
    private ICommonSpRepository commonSpRepository;

    @Inject
    private IPmb01_01Repository pmb01_01RepositoryImpl;

    @Inject
    private IPmItemmastRepository pmItemmastRepository;

    /**
     * DetailList 更新
     * @param siteId        siteId
     * @param userId        userId
     * @param dataList      dataList
     */
    public void updateDatailList(String siteId, String userId, List<Pmb01_01ResultDetailModel> dataList) {
        // An empty list passes without any repository calls.
        for (Pmb01_01ResultDetailModel detailModel : dataList) {
            // The unknown-pair check runs before the existing-row check, so a row that fails both
            // reports M.E.000005.
            if(!pmb01_01RepositoryImpl.checkItemnolSupplieExist(detailModel.getItemno(), detailModel.getSupplier())){
                throw new BusinessException("M.E.000005");
            }
            if(pmItemmastRepository.findBySiteIdAndItemnoAndSupplier
                    (siteId, detailModel.getItemno(), detailModel.getSupplier()) != null) {
                throw new BusinessException("M.E.000028");
            }
            BigDecimal itemPrice = new BigDecimal(0);
            if (detailModel.getItemPrice() == null || detailModel.getItemPrice().compareTo(itemPrice) == 0) {
                // With no or a zero item price, it is derived as material cost plus other cost, e.g.
                // 10.50 + 2.00 = 12.50.
                itemPrice = detailModel.getMaterialCost().add(detailModel.getOtherCost());
            } else {
                itemPrice = detailModel.getItemPrice();
            }
        }
    }

}
