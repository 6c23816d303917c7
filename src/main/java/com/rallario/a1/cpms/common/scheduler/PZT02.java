/*
 * Batch job that calls the database function pmzt0002 with no arguments and reads its single
 * result row into SpBaseModel. A non-zero status is raised as a RuntimeException carrying the
 * returned error message; status 0 returns the model serialized to JSON.
 */
package com.rallario.a1.cpms.common.scheduler;

import com.a1.solid.base.json.JsonUtils;
import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 数量比对批处理
 * 
 */
@Repository
public class PZT02 extends JpaNativeQuerySupportRepository implements ILocalBeanJobExecutor {


    @Override
    public String execute(Object param) {

        StringBuilder sql = new StringBuilder();

        // Left empty because the function call has no placeholders.
        Map<String, Object> paramMap = new HashMap<>();
        sql.append("        SELECT * FROM pmzt0002()       ");
        SpBaseModel result = queryForSingle(sql.toString(), paramMap, SpBaseModel.class);
        if (result.getRnStatus().intValue() != 0) {
            throw new RuntimeException(result.getRsErrMsg());
        }

        return JsonUtils.toString(result);
    }




}
