/*
 * Reads the newest record for one site from pm_other_price_create_recode. It returns a list of at
 * most one row, which is empty when the site has no records. The author is shown as the nick name
 * from sys_user when a matching user exists on the same site, and the creation time comes back
 * already formatted as text.
 */
package com.rallario.a1.cpms.psc.psc04.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psc.psc04.model.Psc04_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc04.repository.IPsc04_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * パモニータ数量作成資料作成 Repositoryクラス .
 * <p>
 * パモニータ数量作成資料作成用リポジトリ層実装クラス
 * </p>
 */
@Repository
public class Psc04_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsc04_01Repository {

    /*
     * (非 Javadoc)
     * @see com.rallario.a1.cpms.psc.psc04.repository.IPsc04_01Repository#getDetailList(String)
     */
    @Override
    public List<Psc04_01ResultDetailModel> getDetailList(String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // coalesce keeps the stored author code when the join finds no user or the nick name is
        // null.
        sql.append("SELECT coalesce(b.nick_name,a.price_create_author) as priceCreateAuthor                  ");
        // No column fills priceCreateDatetime, so only the text form of the time reaches the
        // model.
        sql.append("      ,to_char(price_create_datetime, 'yyyy-MM-dd hh24:mi:ss') as priceCreateDatetimeStr ");
        sql.append(" FROM pm_other_price_create_recode a                                                     ");
        sql.append(" LEFT JOIN sys_user b                                                                    ");
        // The join matches on both site and user code, so a user with the same code on another
        // site does not supply a nick name.
        sql.append("   ON (a.site_id = b.site_id                                                             ");
        sql.append("  AND a.price_create_author = b.user_code)                                               ");
        sql.append("WHERE a.site_id = :siteId                                                            ");
        // The site ID is bound as a named parameter instead of being concatenated into the SQL.
        map.put("siteId", siteId);
        // The site's newest record is its last run.
        sql.append("ORDER BY a.price_create_datetime DESC                                                ");
        // Together with the descending order, LIMIT 1 keeps only the single newest record.
        sql.append("LIMIT 1                                                                                  ");

        // The column aliases match the model's field names, which is how each row maps onto
        // Psc04_01ResultDetailModel.
        return queryForList(sql.toString(), map, Psc04_01ResultDetailModel.class);
    }
}
