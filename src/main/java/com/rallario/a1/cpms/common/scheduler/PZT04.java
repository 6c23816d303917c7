/*
 * Batch job that calls the database function pmzt0003 for site "0000" and maps its single result
 * row onto SpBaseModel. A non-zero status becomes a RuntimeException with the returned error
 * message; otherwise the model is returned as JSON.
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
 * 更新模具状态批处理
 * 
 */
@Repository
public class PZT04 extends JpaNativeQuerySupportRepository implements ILocalBeanJobExecutor {


    @Override
    public String execute(Object param) {
        String siteId = "0000";

        StringBuilder sql = new StringBuilder();

        Map<String, Object> paramMap = new HashMap<>();
        sql.append("        SELECT * FROM pmzt0003(:siteId)       ");
        // Binds the :siteId placeholder in the function call.
        paramMap.put("siteId", siteId);
        SpBaseModel result = queryForSingle(sql.toString(), paramMap, SpBaseModel.class);
        if (result.getRnStatus().intValue() != 0) {
            throw new RuntimeException(result.getRsErrMsg());
        }

        return JsonUtils.toString(result);
    }




}
