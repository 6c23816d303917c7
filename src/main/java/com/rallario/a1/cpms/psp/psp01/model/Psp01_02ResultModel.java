/*
 * Holds site, supplier, item number and approve number values with a list of
 * Psp01_02ResultDetailModel rows; @Data gives the package-private result field accessors too.
 */
package com.rallario.a1.cpms.psp.psp01.model;

import java.util.List;

import lombok.Data;

@Data
public class Psp01_02ResultModel {

    /** ç”Ÿç”¢åœ°ï¼ˆä¸‹æ‹‰ï¼?*/
    private String siteId;

    /** ???§†??¶ï??????*/
    private String supplier;

    /** é›¶ä»¶ç·¨è™Ÿ */
    private String itemno;

    /** ?è›¬è™Ÿç¢¼ */
    private String approveNo;

    /** äº¤ä»˜ä¾†æº?*/
    List<Psp01_02ResultDetailModel> result;
}
