/*
 * Holds who made a run and when, with the time kept both as a LocalDateTime and as preformatted
 * text.
 */
package com.rallario.a1.cpms.psc.psc04.model;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Psc04_01ResultDetailModel {
    /** パモニータ数量作成担当者 */
    private String priceCreateAuthor;

    /** パモニータ数量作成日時 */
    private LocalDateTime priceCreateDatetime;

    /** パモニータ数量作成日時 */
    private String priceCreateDatetimeStr;



}
