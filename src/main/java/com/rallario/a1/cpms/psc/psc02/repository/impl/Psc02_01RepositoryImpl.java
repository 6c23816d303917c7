package com.rallario.a1.cpms.psc.psc02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_01ResultModel;
import com.rallario.a1.cpms.psc.psc02.repository.IPsc02_01Repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * PMSC0016 recalculates item-master prices (source N), so the items it skips because they are
 * in approval are the rows of process type N in pm_approving_item_info.
 */
@Repository
public class Psc02_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsc02_01Repository {

    /**
     * The detail list starts empty: with no supplier chosen, PMSC0016 runs once for all suppliers.
     */
    @Override
    public Psc02_01ResultModel getDetailList(String siteId, String calSectionNo) {
        Psc02_01ResultModel resultModel = new Psc02_01ResultModel();
        resultModel.setCalSectionNo(calSectionNo);
        resultModel.setResult(new ArrayList<>());
        return resultModel;
    }

    @Override
    public boolean approvingItemExist(String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        sql.append("  SELECT count(1)                           ");
        sql.append("    FROM pm_approving_item_info             ");
        sql.append("   WHERE site_id = :siteId                  ");
        sql.append("     AND process_type = 'N'                 ");

        map.put("siteId", siteId);
        return (this.queryForSingle(sql.toString(), map, int.class) > 0);
    }
}
