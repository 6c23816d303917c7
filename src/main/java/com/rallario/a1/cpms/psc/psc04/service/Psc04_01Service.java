/*
 * Serves the internal processing unit price submission screen for one site. getDetailList fetches
 * the screen rows for a site from the repository. getExecute runs stored procedure PMSC0007 for
 * the site and user, and then saves a price creation record. The record is saved only when the
 * procedure reports status 0. Both steps run inside the class-level transaction.
 */
package com.rallario.a1.cpms.psc.psc04.service;

import com.rallario.a1.cpms.common.entity.PmOtherPriceCreateRecode;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmOtherPriceCreateRecodeJpaRepository;
import com.rallario.a1.cpms.psc.psc04.model.Psc04_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc04.model.Psc04_01ResultModel;
import com.rallario.a1.cpms.psc.psc04.repository.IPsc04_01Repository;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 【品管_内部生产管理】内部加工单价提交 Service。
 */
@Service
@Transactional
public class Psc04_01Service {

    /** 内部加工单价提交repository **/
    @Inject
    private IPsc04_01Repository psc04_01RepositoryImpl;

    /** 存储过程执行 **/
    @Inject
    private ICommonSpRepository commonSpRepository;

    /** 其他製造メーカー単価作成記録テブル **/
    @Inject
    private IPmOtherPriceCreateRecodeJpaRepository pmOtherPriceCreateRecodeJpaRepository;

    /**
     * 画面数据检索
     *
     * @param model
     *            Psc04_01ResultModel
     * @return List Psc04_01ResultDetailModel
     */
    public List<Psc04_01ResultDetailModel> getDetailList(Psc04_01ResultModel model, String siteId) {
        List<Psc04_01ResultDetailModel> detailList = null;
        // Only siteId is passed to the query, so the rows depend on the site alone.
        detailList = psc04_01RepositoryImpl.getDetailList(siteId);

        return detailList;
    }

    /**
     * 画面点击确定按钮处理
     *
     * @param model
     *            Psc04_01ResultModel
     */
    public void getExecute(Psc04_01ResultModel model, String siteId, String userId) {
        // 调用存储过程PMSC0007
        SpBaseModel spBaseModel = commonSpRepository.callPMSC0007(siteId, "O", "1", userId);
        // Any status other than 0 is treated as a failure from the procedure.
        if (spBaseModel.getRnStatus().intValue() != 0) {
            // Under the class-level @Transactional, this unchecked exception rolls back the
            // transaction, so no record is saved.
            throw new RuntimeException(spBaseModel.getRsErrMsg());
        }

        // 插入【其他製造メーカー単価作成記録】表
        PmOtherPriceCreateRecode entity = new PmOtherPriceCreateRecode();
        entity.setSiteId(siteId);
        // Records the time of this submission from the server's current clock.
        entity.setPriceCreateDatetime(new Date());
        entity.setPriceCreateAuthor(userId);
        // Marks the row as written by this screen's program.
        entity.setUpdatePgmid("psc04_01");
        pmOtherPriceCreateRecodeJpaRepository.save(entity);

    }
}
