/*
 * Maps a row of sys_user_habit as a JPA entity with a Hibernate uuid key. Each row records, for a
 * site and user, a typed entry with a sequence number and content. With DynamicInsert and
 * DynamicUpdate, only non-null columns are inserted and only changed columns are updated.
 * Accessors read and write fields without any checks.
 */
package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

/**
 * ログインユーザー習慣表
 */
@Entity
@Table(name = "sys_user_habit")
@DynamicInsert
@DynamicUpdate
public class SysUserHabit extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "sys_user_habit_uuid")
    @GenericGenerator(name = "sys_user_habit_uuid", strategy = "uuid")
    @Column(name = "user_habit_id", unique = true, nullable = false, length = 40)
    private String userHabitId;

    @Column(name = "site_id", length = 40)
    private String siteId;

    /**
     * User, habit type and seqNo are separate plain columns with no declared unique constraint, so
     * the mapping alone allows several rows for the same combination.
     */
    @Column(name = "user_id", length = 40)
    private String userId;

    @Column(name = "user_habit_type", length = 40)
    private String userHabitType;

    /**
     * The sequence number is held as a string, so ordering on it compares characters: "10" sorts
     * before "9" unless every value is padded to the same width.
     */
    @Column(name = "seq_no", length = 40)
    private String seqNo;

    /**
     * Content is limited to 40 characters, shorter than most text columns in this package, and
     * longer values are not caught by the setter.
     */
    @Column(name = "habit_content", length = 40)
    private String habitContent;


    public String getUserHabitId() {
        return this.userHabitId;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserHabitType() {
        return this.userHabitType;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getHabitContent() {
        return this.habitContent;
    }

    public void setUserHabitId(String userHabitId) {
        this.userHabitId = userHabitId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserHabitType(String userHabitType) {
        this.userHabitType = userHabitType;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setHabitContent(String habitContent) {
        this.habitContent = habitContent;
    }
}
