/*
 * Serializable row for the item-price waiting lists, holding make and commit dates, their authors
 * and a supplier count, with Lombok-generated accessors.
 */
package com.rallario.a1.cpms.common.model;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

@Getter
@Setter
public class HomePageResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /* 价格制作日期 */
    private Date priceMakeDatetime;
    /* 制作人 */
    private String createAuthor;
    /* 提交日期 */
    private Date commitDatetime;
    /* 提交人 */
    private String commitAuthor;
    /* 供应商数 */
    private int supplierCount;
}
