/*
 * Builds native SQL text and runs it through the inherited query helpers to read and rewrite
 * attachment paths. Table arguments take the form 'table' or 'table,suffix', where the suffix
 * selects column file_path_suffix instead of file_path. Each record stores its attachments as one
 * string of paths joined by '|', which PostgreSQL's string_to_array and unnest split back into
 * rows when lists must be compared. Table and column names are spliced into the SQL, while values
 * go in as named parameters.
 */
package com.rallario.a1.cpms.pcm.pcm01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pcm.pcm01.model.FileInfo;
import com.rallario.a1.cpms.pcm.pcm01.repository.IPcm01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Pcm01_01RepositoryImpl.
 *
 */
@Repository
public class Pcm01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPcm01_01Repository {

    @Override
    public String getUploadPath(String siteId, String filePath) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT code_data1||").append(filePath).append("  ");
        sql.append("   FROM mst_code                      ");
        sql.append("  WHERE site_id = :site_id            ");
        sql.append("    AND code_id = 'FILE_PATH'         ");

        map.put("site_id", siteId);

        return this.queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public String getFilePath(String tableName, String dbidName, String dbidValue) {
        StringBuilder sql = new StringBuilder();
        String fieldSuffix = "";
        String tableNameReal = tableName;
        Map<String, Object> map = new HashMap<>();

        // Splitting on the comma yields the real table and a column suffix. 'pm_itemmast' keeps
        // file_path, while 'pm_supplier_approve_collect,invalid' gives table
        // pm_supplier_approve_collect and column file_path_invalid; only the first two pieces are
        // read.
        if (StringUtils.split(tableName, ',').length > 1) {
            tableNameReal  = StringUtils.split(tableName, ',')[0];
            fieldSuffix = "_" + StringUtils.split(tableName, ',')[1];
        }
        // Returns the raw '|'-joined string of the row whose id column equals dbidValue; callers
        // split it themselves.
        sql.append(" SELECT file_path").append(fieldSuffix).append(" AS filePath          ");
        sql.append("   FROM ").append(tableNameReal).append("              ");
        sql.append("  WHERE " + dbidName).append(" = :dbidValue  ");

        map.put("dbidValue", dbidValue);

        return this.queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public List<FileInfo> getCommonFiles(String tableName, String dbidName, List<String> dbidValue) {
        StringBuilder sql = new StringBuilder();
        String fieldSuffix = "";
        String tableNameReal = tableName;
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.split(tableName, ',').length > 1) {
            tableNameReal  = StringUtils.split(tableName, ',')[0];
            fieldSuffix = "_" + StringUtils.split(tableName, ',')[1];
        }

        // Each row's list is exploded into one row per path and grouped by path, and a path is
        // kept only when its count equals the number of ids, i.e. it appears in every selected
        // record. For ids A and B holding x|y and y|z, y counts 2 and is returned, while x and z
        // count 1 and are dropped.
        sql.append("  SELECT unnest(string_to_array(file_path"+ fieldSuffix + ",'|')) AS url  ");
        sql.append("        ,count(1)                                       ");
        sql.append("   FROM " + tableNameReal + "                           ");
        sql.append("  WHERE 1=1                                             ");
        sql.append("    AND " + dbidName + " IN (:dbidValue)                ");
        sql.append("  GROUP BY url                                          ");
        sql.append(" HAVING COUNT(1) = :number                              ");

        map.put("dbidValue", dbidValue);
        // A repeated id still matches its row only once, so duplicates would raise this required
        // count past what any path can reach.
        map.put("number", dbidValue.size());

        return this.queryForList(sql.toString(), map, FileInfo.class);
    }

    @Override
    public void updateFilePath(String tableName, String dbidName, String dbidValue, String filePath, String userId,
            String updatePgmid) {
        StringBuilder sql = new StringBuilder();
        String fieldSuffix = "";
        String tableNameReal = tableName;
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.split(tableName, ',').length > 1) {
            tableNameReal = StringUtils.split(tableName, ',')[0];
            fieldSuffix = "_" + StringUtils.split(tableName, ',')[1];
        }

        sql.append("  UPDATE " + tableNameReal + "                     ");
        sql.append("     SET file_path" + fieldSuffix + "  = :filePath                ");
        // The cal_flag reset is added only when the argument is exactly the bare name
        // pm_special_itemno_price, not a suffixed form. It sets cal_flag to 'N' where admit_flg is
        // 'N' and leaves it unchanged otherwise.
        if (StringUtils.equals(tableName, "pm_special_itemno_price")) {
            sql.append("        ,cal_flag  = CASE WHEN admit_flg = 'N' THEN 'N' ELSE cal_flag END ");
        }

        // Audit columns are stamped on every call, and update_counter rises by one per call.
        sql.append("        ,update_datetime  = now()              ");
        sql.append("        ,update_author    = :userId            ");
        sql.append("        ,update_pgmid     = :updatePgmid       ");
        sql.append("        ,update_counter   = update_counter + 1 ");
        sql.append("   WHERE " + dbidName + " = :dbidValue         ");

        map.put("userId", userId);
        map.put("filePath", filePath);
        map.put("dbidValue", dbidValue);
        map.put("updatePgmid", updatePgmid);

        // Runs at once; every row matching the id is rewritten, and the affected-row count is
        // discarded.
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    @Override
    public boolean checkFilePath(String tableName, String filePath) {
        StringBuilder sql = new StringBuilder();
        String fieldSuffix = "";
        String tableNameReal = tableName;
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.split(tableName, ',').length > 1) {
            tableNameReal = StringUtils.split(tableName, ',')[0];
            fieldSuffix = "_" + StringUtils.split(tableName, ',')[1];
        }

        // The CTE collects every path listed in the column across the whole table, not just one
        // record.
        sql.append("     WITH urlList AS (                                            ");
        sql.append("         SELECT unnest(string_to_array(file_path" + fieldSuffix + ", '|')) as url    ");
        sql.append("               ,count(1) as count                                 ");
        sql.append("           FROM " + tableNameReal + "                                 ");
        sql.append("          GROUP BY url)                                           ");
        // EXISTS is true when the table has any row and the path is in that collected set; the
        // outer row's own values are not compared. The service calls this after removing a path to
        // learn whether any record still refers to it.
        sql.append("   SELECT EXISTS ( SELECT 1                                       ");
        sql.append("                     FROM " + tableNameReal + "                       ");
        sql.append("                    WHERE 1=1                                     ");
        sql.append("                    AND :filePath IN (SELECT url FROM urlList))   ");

        map.put("filePath", filePath);

        return this.queryForSingle(sql.toString(), map, boolean.class);
    }

    @Override
    public void updateFileInfo(String filePath, String contractNo, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("  UPDATE pm_item_price_change_his a                  ");
        // Appends with '|' when the current list has non-blank text. Otherwise the path replaces
        // the list, including when the column is NULL, since trim(NULL) <> '' is not true.
        sql.append("     SET file_path        = CASE                     ");
        sql.append("         WHEN trim(a.file_path) <> ''                ");
        sql.append("              THEN a.file_path || '|' || :filePath   ");
        sql.append("         ELSE :filePath END                          ");
        sql.append("        ,file_flag        = 'Y'                      ");
        sql.append("        ,update_datetime  = now()                    ");
        sql.append("        ,update_author    = :userId                  ");
        sql.append("        ,update_pgmid     = 'PSP02'                  ");
        sql.append("        ,update_counter   = a.update_counter+1       ");
        // History rows are reached through approve_no in pm_supplier_approve_collect and then its
        // contract_no, so every history row behind one contract is updated together.
        sql.append("    FROM pm_supplier_approve_collect b               ");
        sql.append("        ,pm_price_contract_process c                 ");
        sql.append("   WHERE a.approve_no     = b.approve_no             ");
        sql.append("     AND b.contract_no    = c.contract_no            ");
        sql.append("     AND c.contract_no    = :contractNo              ");

        map.put("userId", userId);
        map.put("filePath", filePath);
        map.put("contractNo", contractNo);

        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    @Override
    public String getFileInfo(String contractNo) {
        StringBuilder sql = new StringBuilder();

        Map<String, Object> map = new HashMap<>();

        // Reads the list through the same approve_no and contract_no chain that updateFileInfo and
        // deleteFileInfo write through.
        sql.append("  SELECT a.file_path                                                    ");
        sql.append("    FROM pm_item_price_change_his a                                     ");
        sql.append("    JOIN pm_supplier_approve_collect b ON a.approve_no  = b.approve_no  ");
        sql.append("    JOIN pm_price_contract_process   c ON b.contract_no = c.contract_no ");
        sql.append("   WHERE c.contract_no = :contractNo                                    ");

        map.put("contractNo", contractNo);

        return this.queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public void deleteFileInfo(String filePath, String contractNo, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("  UPDATE pm_item_price_change_his a                  ");
        // The caller passes the already filtered list, which replaces the stored one. An empty
        // string also sets file_flag to 'N'; any other value keeps the current flag.
        sql.append("     SET file_path        = :filePath                ");
        sql.append("        ,file_flag        = CASE                     ");
        sql.append("    WHEN :filePath        = '' THEN 'N'              ");
        sql.append("    ELSE a.file_flag        END                        ");
        sql.append("        ,update_datetime  = now()                    ");
        sql.append("        ,update_author    = :userId                  ");
        sql.append("        ,update_pgmid     = 'PSP02'                  ");
        sql.append("        ,update_counter   = a.update_counter+1       ");
        sql.append("    FROM pm_supplier_approve_collect b               ");
        sql.append("        ,pm_price_contract_process c                 ");
        sql.append("   WHERE a.approve_no     = b.approve_no             ");
        sql.append("     AND b.contract_no    = c.contract_no            ");
        sql.append("     AND c.contract_no    = :contractNo              ");

        map.put("userId", userId);
        map.put("filePath", filePath);
        map.put("contractNo", contractNo);

        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }
}
