/*
 * Holds a site, a supplier, a contract status and From/To string pairs for commit, new-approve and
 * contract-create datetimes and contract numbers, together with a list of
 * Psp01_01ResultDetailModel rows.
 */
package com.rallario.a1.cpms.psp.psp01.model;

import java.util.List;

import lombok.Data;

@Data
public class Psp01_01ResultModel {

    /** ç”Ÿç”¢åœ°ï¼ˆä¸‹æ‹‰ï¼?*/
    private String siteId;

    /** ???§†??¶ï??????*/
    private String supplier;

    /** ?–å?????¥æ???From*/
    private String commitDatetimeFrom;

    /** ?–å?????¥æ???To*/
    private String commitDatetimeTo;

    /** ?–æ°‘?§Ÿä??¹æ??¥æ???From*/
    private String newApproveDatetimeFrom;

    /** ?–æ°‘?§Ÿä??¹æ??¥æ???To*/
    private String newApproveDatetimeTo;

    /** ?è????»ºç«‹æ???From*/
    private String contractCreateDatetimeFrom;

    /** ?è????»ºç«‹æ???To*/
    private String contractCreateDatetimeTo;

    /** ?è??Ÿè???From*/
    private String contractNoFrom;

    /** ?è??Ÿè???To*/
    private String contractNoTo;

    /** ?è?????‹ï????ä¸‹æ??¡ï???*/
    private String contractStatus;

    /** äº¤ä»˜ä¾†æº?*/
    List<Psp01_01ResultDetailModel> result;
}
