/*
 * Carries the site, process type, user, and last working update time and author as strings.
 */
package com.rallario.a1.cpms.psc.psc04.model;

import lombok.Data;

@Data
public class Psc04_01ResultModel {

    private String siteId;

    private String processType;

    private String userId;

    // ワーキング最終更新日
    private String priceCreateDatetime;

    // ワーキング最終更新者
    private String lastworkauthor;

}
