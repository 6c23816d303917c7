// Stand-in for the user/auth plugin's user facade: answers from sys_user, sys_user_authority and sys_role.
package com.rallario.a1.plugins.userauth.facade;

import com.rallario.a1.plugins.userauth.entity.UserAuthUserInfo;
import com.rallario.a1.plugins.userauth.model.MessageModel;
import com.rallario.a1.plugins.userauth.model.UserInfoAndMenuModel;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class UserManageFacade {

    /** A user with the role list of its authority row in the same site; userName is the display name. */
    static final String USER_SQL = "SELECT u.user_id, u.user_code, u.nick_name AS user_name, u.nick_name, u.mail,"
            + " u.person_id, u.site_id, u.extend_list, a.role_list AS user_role_list"
            + " FROM sys_user u LEFT JOIN sys_user_authority a ON a.user_id = u.user_id AND a.site_id = u.site_id ";

    static final BeanPropertyRowMapper<UserModel> USER_ROW = new BeanPropertyRowMapper<>(UserModel.class);

    /** Stored passwords carry their encoding as a prefix, e.g. {bcrypt}... or {noop}... */
    private static final PasswordEncoder ENCODER = PasswordEncoderFactories.createDelegatingPasswordEncoder();

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    @PersistenceContext
    private EntityManager em;

    public UserModel findUserByUserId(String userId) {
        return first(jdbc.query(USER_SQL + "WHERE u.user_id = :userId", new MapSqlParameterSource("userId", userId), USER_ROW));
    }

    public UserModel findUserByUserCode(String siteId, String userCode) {
        return first(jdbc.query(USER_SQL + "WHERE u.site_id = :siteId AND u.user_code = :userCode",
                new MapSqlParameterSource("siteId", siteId).addValue("userCode", userCode), USER_ROW));
    }

    /** The user row of the code in the site, or null. */
    public UserAuthUserInfo getUserAuthByCode(String userCode, String siteId) {
        return first(em.createQuery("select u from UserAuthUserInfo u where u.userCode = :userCode and u.siteId = :siteId",
                UserAuthUserInfo.class).setParameter("userCode", userCode).setParameter("siteId", siteId).getResultList());
    }

    /** menuJson: one JSON array of the distinct menu entries of all roles the user holds; null if none. */
    public UserInfoAndMenuModel getUserInfoAndAuthMenuByUser(String userCode, String siteId, String systemCode) {
        UserInfoAndMenuModel model = new UserInfoAndMenuModel();
        model.setMenuJson(jdbc.queryForObject("SELECT jsonb_agg(DISTINCT m)::text"
                + " FROM sys_user u JOIN sys_user_authority a ON a.user_id = u.user_id AND a.site_id = u.site_id"
                + " CROSS JOIN json_array_elements(a.role_list::json) r"
                + " JOIN sys_role s ON s.site_id = u.site_id AND s.role_code = r->>'roleCode'"
                + " CROSS JOIN jsonb_array_elements(s.menu_list::jsonb) m"
                + " WHERE u.site_id = :siteId AND u.user_code = :userCode",
                new MapSqlParameterSource("siteId", siteId).addValue("userCode", userCode), String.class));
        return model;
    }

    /** status 0: right password; -100: wrong password; -1: no such user in the site. */
    public MessageModel verifyPassword(String siteId, String userCode, String password) {
        List<String> stored = jdbc.queryForList("SELECT password FROM sys_user WHERE site_id = :siteId AND user_code = :userCode",
                new MapSqlParameterSource("siteId", siteId).addValue("userCode", userCode), String.class);
        MessageModel result = new MessageModel();
        if (stored.isEmpty()) {
            result.setStatus(-1);
        } else if (password == null || stored.get(0) == null || !ENCODER.matches(password, stored.get(0))) {
            result.setStatus(-100);
        }
        return result;
    }

    static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
