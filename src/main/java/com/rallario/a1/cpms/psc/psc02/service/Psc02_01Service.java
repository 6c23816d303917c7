/*
 * Runs the approval step for one calculation section by calling the PMSC0016 stored procedure once
 * for each supplier row on the screen, or once with a blank supplier when there are no rows. It
 * stops at the first non-zero status and throws that call's error message. Because the class is
 * @Transactional, this RuntimeException marks the whole call for rollback. After every call
 * succeeds, it asks the repository whether approving items still exist for the site.
 */
package com.rallario.a1.cpms.psc.psc02.service;

import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_01ResultModel;
import com.rallario.a1.cpms.psc.psc02.repository.IPsc02_01Repository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psc02_01Service {

    @Inject
    private IPsc02_01Repository psc02_01RepositoryImpl;

    @Inject
    private ICommonSpRepository commonSpRepository;


    /**
     * 初始化明细列表 .
     * @param resultModel 架构画面的值
     * @param siteId 工地ID
     * @return 返回空表
     */
    public Psc02_01ResultModel getDetailList(Psc02_01ResultModel resultModel, String siteId) {
        // Only the calculation section number is read from resultModel, and the returned model
        // comes straight from the repository.
        return psc02_01RepositoryImpl.getDetailList(siteId, resultModel.getCalSectionNo());
    }

    /**
     * 审批处理 .
     * @param resultModel 架构画面的值
     * @param siteId 工地ID
     * @param usercode 当前用户ID
     * @return 型号填写状况
     */
    public boolean getOnExecute(Psc02_01ResultModel resultModel, String siteId, String usercode) {
        List<Psc02_01ResultDetailModel> detailModels = resultModel.getResult();
        // 明细有数据的话调PMSC0016
        SpBaseModel spBaseModel = new SpBaseModel();
        for (Psc02_01ResultDetailModel detailModel : detailModels) {
            // spBaseModel is replaced on each pass. Status 0 means success, and any other value
            // aborts the suppliers still left in the list.
            spBaseModel = commonSpRepository.callPMSC0016(siteId, resultModel.getCalSectionNo(), detailModel.getSupplier(),
                    resultModel.getTrialFlag(), usercode);
            if (spBaseModel.getRnStatus().intValue() != 0) {
                throw new RuntimeException(spBaseModel.getRsErrMsg());
            }
        }
        // With an empty detail list the procedure still runs once, with a blank supplier argument,
        // so a section with no rows is processed too.
        if (detailModels.size() == 0) {
            spBaseModel = commonSpRepository.callPMSC0016(siteId, resultModel.getCalSectionNo(), "", resultModel.getTrialFlag(), usercode);
            if (spBaseModel.getRnStatus().intValue() != 0) {
                throw new RuntimeException(spBaseModel.getRsErrMsg());
            }
        }
        // This line is reached only when every procedure call returned status 0.
        return psc02_01RepositoryImpl.approvingItemExist(siteId);
    }


}
