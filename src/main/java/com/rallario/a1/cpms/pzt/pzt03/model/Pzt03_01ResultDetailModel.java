/*
 * Row type for getDetailList, one per itemno and supplier pair.
 */
package com.rallario.a1.cpms.pzt.pzt03.model;

import lombok.Data;

/**
 * <p>
 * タイトル：subModelクラス説明<br>
 * </p>
 */
@Data
public class Pzt03_01ResultDetailModel {

    private String itemno;
    
    private String supplier;
}
