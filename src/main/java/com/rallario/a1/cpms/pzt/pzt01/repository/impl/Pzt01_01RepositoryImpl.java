package com.rallario.a1.cpms.pzt.pzt01.repository.impl;

import com.a1.solid.base.json.JsonUtils;
import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.pzt.pzt01.repository.IPzt01_01Repository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * <p>
 * タイトル：repositoryImplクラス説明<br>
 * </p>
 */
@Repository
public class Pzt01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPzt01_01Repository {

    /**
     * 概要：List data<br>
     * 
     * @return
     */
    @Override
    @Transactional(noRollbackFor = RuntimeException.class)
    public String callSp() {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        
        // pmzt0001 takes no arguments, so the parameter map stays empty.
        sql.append("        SELECT * FROM pmzt0001()       ");

        SpBaseModel result = queryForSingle(sql.toString(), map, SpBaseModel.class);
        // A nonzero rnStatus raises a RuntimeException carrying rsErrMsg, so callers receive JSON
        // only when the status is zero; it leaves PZT01's transaction open for its end mail.
        if (result.getRnStatus().intValue() != 0) {
            throw new RuntimeException(result.getRsErrMsg());
        }
        return JsonUtils.toString(result);
    }

}
