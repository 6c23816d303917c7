package com.rallario.a1.cpms.psp.psp02.model;

import java.util.List;

import lombok.Data;

/**
 * 画面显示
 */
@Data
public class Psp02_02ResultModel {

    // 供应商代码
    private String supplier;
    // 契约书编号
    private String contractNo;

    // ITEM编号
    private String itemno;
    // ITEM点数
    private String itemPoints;

    // 金型費明細一覧
    private List<Psp02_02ResultDetailModel> result;
}
