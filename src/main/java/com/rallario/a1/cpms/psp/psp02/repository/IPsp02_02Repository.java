package com.rallario.a1.cpms.psp.psp02.repository;

import com.rallario.a1.cpms.psp.psp02.model.Psp02_02ResultDetailModel;

import java.util.List;

/**
 * 接口PspRepository
 **/
public interface IPsp02_02Repository {

    /**
     * 获取价格合同明细信息
     * 
     * @param siteId
     * @param supplier
     * @param contractNo
     * @param itemno
     * @param itemPoints
     * @return List<Psp02_02ResultDetailModel>
     */
    List<Psp02_02ResultDetailModel> getDetailList(String siteId,
        String supplier,String contractNo,String itemno,String itemPoints);

}
