// Stand-in for the user/auth plugin's user model: a sys_user row with its sys_user_authority role list.
package com.rallario.a1.plugins.userauth.model;

import com.rallario.a1.plugins.userauth.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String userCode;

    private String userName;

    private String nickName;

    private String mail;

    private String personId;

    private String siteId;

    /** JSON array of {"roleCode":..}, as sys_user_authority.role_list holds it. */
    private String userRoleList;

    /** JSON array of {"key":..,"value":..}, as sys_user.extend_list holds it. */
    private String extendList;

    /** The parsed extendList; never null. */
    public List<ExtendPropModel> getExtendListObj() {
        return JsonUtils.toBeanList(extendList, ExtendPropModel.class);
    }
}
