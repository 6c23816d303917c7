/*
 * Groups string fields, several as from/to pairs, with a list of detail rows in one mutable bean
 * whose accessors, equals, hashCode and toString Lombok generates.
 */
package com.rallario.a1.cpms.psp.psp02.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Psp02_01ResultModel {
    private String supplier;
    private String contractNoFrom;
    private String contractNoTo;
    private String confirmDatetimeFrom;
    private String confirmDatetimeTo;
    private String returnDatetimeFrom;
    private String returnDatetimeTo;
    private String confirmStatus;
    private String returnStatus;
    private String useSealDatetimeFrom;
    private String useSealDatetimeTo;
    private String useSealStatus;

    /**
     * Null until set, because the no-argument constructor creates no list.
     */
    private List<Psp02_01ResultDetailModel> result;

}
