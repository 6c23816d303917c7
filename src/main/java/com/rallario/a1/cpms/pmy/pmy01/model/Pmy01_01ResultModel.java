/*
 * Carries a single item number as a Lombok bean with generated accessors.
 */
package com.rallario.a1.cpms.pmy.pmy01.model;

import lombok.Data;

@Data
public class Pmy01_01ResultModel {
    private String itemno;
}
