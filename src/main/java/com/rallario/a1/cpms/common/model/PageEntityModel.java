package com.rallario.a1.cpms.common.model;

import java.math.BigInteger;

import lombok.Data;

/**
 * 件数检索结果 (SELECT COUNT(1) count ...)
 */
@Data
public class PageEntityModel {
    // 件数
    private BigInteger count;
}
