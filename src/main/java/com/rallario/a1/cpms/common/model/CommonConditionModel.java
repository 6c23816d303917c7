/*
 * Holds shared search conditions for site, organization levels, organization code-or-name text and
 * role code on top of CommonModel. Lombok's default @EqualsAndHashCode compares only these fields,
 * not inherited ones.
 */
package com.rallario.a1.cpms.common.model;

import com.rallario.a1.cpms.common.model.common.CommonModel;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * CommonConditionModel
 */
@Getter
@Setter
@EqualsAndHashCode
public class CommonConditionModel extends CommonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 厂区
     */
    private String siteId;

    /**
     * 组织层级
     */
    private List<String> orgLevelList;

    /**
     * 组织
     */
    private String orgCdOrName;

    /**
     * 角色cd
     */
    private String roleCd;

}
