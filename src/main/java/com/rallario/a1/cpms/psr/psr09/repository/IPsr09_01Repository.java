package com.rallario.a1.cpms.psr.psr09.repository;

import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultModel;

import java.util.List;

/**
 * Class Name: IPsr09_01Repository.
 */
public interface IPsr09_01Repository {

    /**
     * 获取采购部门查询部品价格审批状态数据.
     *
     * @param psr09_01ResultModel Psr09_01ResultModel
     * @param isGmApprover String
     * @param userId String
     * @return List
     */
    List<Psr09_01ResultDetailModel> getDetailList(Psr09_01ResultModel psr09_01ResultModel, String isGmApprover,
            String userId);

}
