package com.rallario.a1.cpms.psc.psc02.model;

import lombok.Data;

/**
 * PSC02_01 単価計算 明細
 */
@Data
public class Psc02_01ResultDetailModel {

    /**
     * 仕入先コード
     */
    private String supplier;
}
