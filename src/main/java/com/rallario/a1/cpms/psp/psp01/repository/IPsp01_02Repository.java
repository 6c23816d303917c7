package com.rallario.a1.cpms.psp.psp01.repository;

import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultModel;

import java.util.List;

/**
 * Single operation: detail lines for the approve number carried in the model.
 */
public interface IPsp01_02Repository {


    /**
     * 获取承认No明细.
     *
     * @param model the model
     * @return the detail list
     */
    public List<Psp01_02ResultDetailModel> getDetailList(Psp01_02ResultModel model);
}
