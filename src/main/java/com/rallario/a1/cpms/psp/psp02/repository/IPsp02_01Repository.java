package com.rallario.a1.cpms.psp.psp02.repository;

import com.rallario.a1.cpms.psp.psp02.model.Psp02_01ResultDetailModel;

import java.util.List;

/**
 * 共通清单操作Repository
 **/
public interface IPsp02_01Repository {

    /**
     * 获取价格合同明细信息
     */
    List<Psp02_01ResultDetailModel> getDetailList(String siteId, String supplier, String contractNoFrom,
            String contractNoTo, String useSealDatetimeFrom, String useSealDatetimeTo, String returnDatetimeFrom,
            String returnDatetimeTo, String useSealStatus, String returnStatus);

    /**
     * 判断是否有数据在处理中（发布送信或者接收处理中）
     */
    int isDataProcessing(String siteId, String processStatus);
}
