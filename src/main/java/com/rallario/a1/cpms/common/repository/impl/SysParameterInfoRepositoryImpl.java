/*
 * Reads system parameter rows whose parameter type is in the caller's list and maps each to a
 * SysParameterInfoModel.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.model.SysParameterInfoModel;
import com.rallario.a1.cpms.common.repository.ISysParameterInfoRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * テーブルSYS_PARAMETER_INFO　Repository类实现
 */
@Component
public class SysParameterInfoRepositoryImpl extends JpaNativeQuerySupportRepository
        implements ISysParameterInfoRepository {
    /**
     * Reads every row in sys_parameter_info whose parameter_type_id is in the given list, across
     * all sites. It returns the id, site, type and value for each row.
     */
    @Override
    public List<SysParameterInfoModel> getSysParameterInfoListByIds(List<String> parameterTypeIdList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append(" select \t\t\t\t\t\t\t\t\t\t\t");
        // The double-quoted aliases keep their mixed case as written.
        sql.append("  system_parameter_id      \t\"systemParameterId\" \t");
        sql.append(" ,site_id      \t\t\t\t\"siteId\" \t\t\t\t");
        sql.append(" ,parameter_type_id      \t\"parameterTypeId\" \t");
        sql.append(" ,parameter_value      \t\t\"parameterValue\" \t\t");
        sql.append(" from sys_parameter_info        \t\t\t\t\t");
        sql.append(" where parameter_type_id in (:parameterTypeIdList)  ");

        // The whole list is bound to one named parameter and expanded into the IN clause.
        map.put("parameterTypeIdList", parameterTypeIdList);

        return queryForList(sql.toString(), map, SysParameterInfoModel.class);

    }

}
