/*
 * One result row: item number, supplier and purchaser id, with Lombok-generated accessors, equals
 * and toString.
 */
package com.rallario.a1.cpms.pzt.pzt06.model;

import lombok.Data;

@Data
public class Pzt06_01ResultDetailModel {

    /**
        品番
        */
    private String itemno;

    /**
        供应商
        */
    private String supplier;

    /**
        購買担当者ID
        */
    private String purId;

}
