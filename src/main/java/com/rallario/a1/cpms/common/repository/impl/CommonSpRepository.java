/*
 * Calls database stored functions from Java by running each one as a native SELECT over the row it
 * returns. Every method follows the same path. It builds the SQL text in a fresh StringBuilder and
 * binds its arguments in a fresh map, keyed by the placeholder names used in that text. It then
 * runs the inherited queryForSingle to map the single row onto SpBaseModel and passes that object
 * to CpmsUtils.handleSpException, returning whatever comes back. The methods read no fields and
 * share no state, so they can be called in any order and from concurrent requests without
 * affecting one another.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.utils.CpmsUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * for common callPg SQL process
 * call package SP
 */
@Repository
public class CommonSpRepository extends JpaNativeQuerySupportRepository implements ICommonSpRepository {

    /**
     * 出荷
     *
     * @param psReportFrom 引数
     * @param psSiteId 立入番号
     * @param psAssyFactoryCd 計上工場
     * @param psStationId ステーションID
     * @param psWorkKey 作業キー
     * @param psStampImage 刻印イメージ
     * @param psStampKey 刻印キー
     * @param psEffectAssyline 有効化ライン
     * @param psUsercdId ユーザーID
     * @param psPgmid プログラムID
     * @param psEgStampImage EG刻印イメージ
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callSpMVBS0001(String psReportFrom
        , String psSiteId
        , String psAssyFactoryCd
        , String psStationId
        , String psWorkKey
        , String psStampImage
        , String psStampKey
        , String psEffectAssyline
        , String psUsercdId
        , String psPgmid
        , String psEgStampImage) {
        // A new builder and parameter map are created on every call, so nothing from one
        // invocation leaks into the next; every method below repeats this setup rather than
        // reusing shared objects.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // The status columns are aliased inside double quotes so that their mixed case survives
        // the database's folding of unquoted identifiers; without the quotes an alias such as
        // rnStatus would be folded and would no longer line up with the camelCase names used for
        // mapping onto SpBaseModel.
        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The function sits in the FROM clause, so its output is read as an ordinary row.
        // Arguments reach it by position, so the placeholder order here must follow the function's
        // parameter order, whatever order the map entries are put in. Each appended fragment ends
        // in spaces so the joined pieces stay separated.
        sql.append("   FROM mvbs0001(:psReportFrom                  ");
        sql.append("                ,:psSiteId                      ");
        sql.append("                ,:psAssyFactoryCd               ");
        sql.append("                ,:psStationId                   ");
        sql.append("                ,:psWorkKey                     ");
        sql.append("                ,:psStampImage                  ");
        sql.append("                ,:psStampKey                    ");
        sql.append("                ,:psEffectAssyline              ");
        sql.append("                ,:psUsercdId                    ");
        sql.append("                ,:psPgmid                       ");
        sql.append("                ,:psEgStampImage)               ");
        // Each map key must equal its placeholder name exactly, case included. This method uses
        // camelCase keys while several others use snake_case such as ps_site_id, so a key copied
        // between methods has to be checked against that method's SQL.
        map.put("psReportFrom", psReportFrom);
        map.put("psSiteId", psSiteId);
        map.put("psAssyFactoryCd", psAssyFactoryCd);
        map.put("psStationId", psStationId);
        map.put("psWorkKey", psWorkKey);
        map.put("psStampImage", psStampImage);
        map.put("psStampKey", psStampKey);
        map.put("psEffectAssyline", psEffectAssyline);
        map.put("psUsercdId", psUsercdId);
        map.put("psPgmid", psPgmid);
        map.put("psEgStampImage", psEgStampImage);
        // queryForSingle returns a general object, hence the cast. SpBaseModel.class is passed so
        // that the selected aliases are mapped onto that type.
        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        // The mapped row is not returned directly; it goes through CpmsUtils.handleSpException and
        // that call's result is what the caller gets. Every method in this class ends the same
        // way, so result handling for all these stored function calls goes through one shared
        // step.
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 部品決裁契約書生成
     *
     * @param psSiteId 立入番号
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0001(String psSiteId
        , String psUserId) {

        // Same call pattern with two arguments. Here the placeholders and the map keys are
        // snake_case (ps_site_id, ps_user_id): they must match each other, not the Java parameter
        // names.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The function name is unquoted, so it is folded like any other unquoted identifier; the
        // upper-case PMSC0001 here and the lower-case mvbs0001 above follow the same rule.
        sql.append("   FROM PMSC0001(:ps_site_id                    ");
        sql.append("                ,:ps_user_id)                   ");

        map.put("ps_site_id", psSiteId);
        map.put("ps_user_id", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 部品決裁承認申請から契約書発行
     *
     * @param psSiteId 立入番号
     * @param psItemno 製品番号
     * @param psSupplier サプライヤーコード
     * @param psPeriodFlag 有効フラグ
     * @param psPeriodType 汎用フラグ
     * @param psCalMethod 承認方法
     * @param pnChangeReason 変更理由
     * @param pnItemPrice 単品価格
     * @param pnOtherCost 用品・工装・治具費
     * @param pnMoldCost 金型費
     * @param psEffectMonth 発効月
     * @param psEndMonth 有効終了月
     * @param psExpireFlag 取消フラグ
     * @param psRemark 備考
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0002(String psSiteId
        , String psItemno
        , String psSupplier
        , String psPeriodFlag
        , String psPeriodType
        , String psCalMethod
        , String pnChangeReason
        , BigDecimal pnItemPrice
        , BigDecimal pnOtherCost
        , BigDecimal pnMoldCost
        , String psEffectMonth
        , String psEndMonth
        , String psExpireFlag
        , String psRemark
        , String psUserId) {
        // Fifteen arguments are passed to PMSC0002. The placeholder list and the map entries below
        // must stay one-to-one: a placeholder with no map entry is left unbound, and a renamed
        // placeholder needs its key renamed too.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The placeholders run in the same order as the Java parameters, which keeps the
        // positional mapping to the function easy to check line by line against the map entries.
        sql.append("   FROM PMSC0002(:ps_site_id                    ");
        sql.append("                ,:ps_itemno                     ");
        sql.append("                ,:ps_supplier                   ");
        sql.append("                ,:ps_period_flag                ");
        sql.append("                ,:ps_period_type                ");
        sql.append("                ,:ps_cal_method                 ");
        sql.append("                ,:pn_change_reason              ");
        // The three amount placeholders, pn_item_price, pn_other_cost and pn_mold_cost, are bound
        // from BigDecimal values, so they reach the function as exact decimal numbers rather than
        // text or binary floating point; a price such as 1234.50 is passed without rounding.
        sql.append("                ,:pn_item_price                 ");
        sql.append("                ,:pn_other_cost                 ");
        sql.append("                ,:pn_mold_cost                  ");
        sql.append("                ,:ps_effect_month               ");
        sql.append("                ,:ps_end_month                  ");
        sql.append("                ,:ps_expire_flag                ");
        sql.append("                ,:ps_remark                     ");
        sql.append("                ,:ps_user_id)                   ");

        map.put("ps_site_id", psSiteId);
        map.put("ps_itemno", psItemno);
        map.put("ps_supplier", psSupplier);
        map.put("ps_period_flag", psPeriodFlag);
        map.put("ps_period_type", psPeriodType);
        map.put("ps_cal_method", psCalMethod);
        map.put("pn_change_reason", pnChangeReason);
        map.put("pn_item_price", pnItemPrice);
        map.put("pn_other_cost", pnOtherCost);
        map.put("pn_mold_cost", pnMoldCost);
        map.put("ps_effect_month", psEffectMonth);
        map.put("ps_end_month", psEndMonth);
        map.put("ps_expire_flag", psExpireFlag);
        map.put("ps_remark", psRemark);
        map.put("ps_user_id", psUserId);
        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 部品明細印・業者見積ファイル発行
     *
     * @param psSiteId 立入番号
     * @param psItemno 製品番号
     * @param psSupplier サプライヤーコード
     * @param psMaterialFlag 部品・商品フラグ
     * @param psMakeLotNo ファイル作成日
     * @param psProcessType 帳票種類
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0003(String psSiteId
        , String psItemno
        , String psSupplier
        , String psMaterialFlag
        , String psMakeLotNo
        , String psProcessType
        , String psUserId) {
        // Seven arguments, bound by snake_case name. The order of the placeholders is what the
        // function receives, so adding a parameter means inserting it at the matching position in
        // both the SQL and the map.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        sql.append("   FROM PMSC0003(:ps_site_id                    ");
        sql.append("                ,:ps_itemno                     ");
        sql.append("                ,:ps_supplier                   ");
        sql.append("                ,:ps_material_flag              ");
        sql.append("                ,:ps_make_lot_no                ");
        sql.append("                ,:ps_process_type               ");
        sql.append("                ,:ps_user_id)                   ");

        // Keys here mirror the placeholders above one for one; the map itself has no order, so
        // only the placeholder sequence decides which function parameter each value fills.
        map.put("ps_site_id", psSiteId);
        map.put("ps_itemno", psItemno);
        map.put("ps_supplier", psSupplier);
        map.put("ps_material_flag", psMaterialFlag);
        map.put("ps_make_lot_no", psMakeLotNo);
        map.put("ps_process_type", psProcessType);
        map.put("ps_user_id", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 単品シート・明細印・業者見積発行
     *
     * @param psSiteId 立入番号
     * @param psCalSectionNo 変更設定区分
     * @param psSupplier サプライヤーコード
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0004(String psSiteId
        , String psCalSectionNo
        , String psSupplier
        , String psUserId) {
        // Four-argument call. The supplier code is the third argument here, after the section
        // number, whereas in callPMSC0003 it follows the item number, so argument positions cannot
        // be copied between these methods.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // Same four status columns as the other calls, so the result maps onto SpBaseModel the
        // same way.
        sql.append("   FROM PMSC0004(:ps_site_id                    ");
        sql.append("                ,:ps_cal_section_no             ");
        sql.append("                ,:ps_supplier                   ");
        sql.append("                ,:ps_user_id)                   ");

        map.put("ps_site_id", psSiteId);
        map.put("ps_cal_section_no", psCalSectionNo);
        map.put("ps_supplier", psSupplier);
        map.put("ps_user_id", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 単品型NO情報発行
     *
     * @param psSiteId 立入番号
     * @param psProcessType 工程区分
     * @param psNewItemFlag 対象データ区分
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0007(String psSiteId
        , String psProcessType
        , String psNewItemFlag
        , String psUserId) {
        // Four arguments, bound under snake_case names; the two flag-like values are passed
        // through as given, with no checking on the Java side.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The function receives the site ID, process type, new-item flag and user ID in that
        // order.
        sql.append("   FROM PMSC0007(:ps_site_id                    ");
        sql.append("                ,:ps_process_type               ");
        sql.append("                ,:ps_new_item_flag              ");
        sql.append("                ,:ps_user_id)                   ");

        map.put("ps_site_id", psSiteId);
        map.put("ps_process_type", psProcessType);
        map.put("ps_new_item_flag", psNewItemFlag);
        map.put("ps_user_id", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 注意喚起・コンセントフラグ一括更新
     *
     * @param psSiteId 立入番号
     * @param processFlag 更新フラグ
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0010(String psSiteId, String processFlag, String psUserId) {
        // This method's placeholders and keys are camelCase, matching the Java parameter names
        // rather than the snake_case style of its neighbours.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // Three arguments in the order site ID, process flag, user ID.
        sql.append("   FROM PMSC0010(:psSiteId                      ");
        sql.append("                ,:processFlag                   ");
        sql.append("                ,:psUserId)                     ");

        map.put("psSiteId", psSiteId);
        // String.join with a single element returns that element's text with no delimiter added,
        // so a processFlag of "1" is bound as "1". A comma would appear only if more than one
        // element were joined.
        map.put("processFlag", String.join(",", processFlag));
        map.put("psUserId", psUserId);
        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 部品決裁契約書生成
     *
     * @param psSiteId 立入番号
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0011(String psSiteId, String psUserId) {

        // Same two-argument shape and key style as callPMSC0001; the two methods differ only in
        // which function name the SQL calls.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // Snake_case placeholders, matched by the keys below.
        sql.append("   FROM PMSC0011(:ps_site_id                    ");
        sql.append("                ,:ps_user_id)                   ");

        map.put("ps_site_id", psSiteId);
        map.put("ps_user_id", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 契約書取消
     *
     * @param psSiteId 立入番号
     * @param psContractNo 契約書番号
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0012(String psSiteId, String psContractNo, String psUserId) {

        // Three arguments, passed in the order site ID, contract number, user ID.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The contract number is the second positional argument, between site ID and user ID.
        sql.append("   FROM PMSC0012(:ps_site_id                    ");
        sql.append("                ,:ps_contract_no                ");
        sql.append("                ,:ps_user_id)                   ");

        map.put("ps_site_id", psSiteId);
        map.put("ps_contract_no", psContractNo);
        map.put("ps_user_id", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * PM_DBLINK_LHASC003 呼出
     *
     * @param psSiteId 立入番号
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPM_DBLINK_LHASC003(String psSiteId) {

        // This one-argument overload and the two-argument one below call the same function name.
        // This one supplies only the site ID; the database decides which definition or default
        // applies to a call with one argument.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // A single placeholder, so the call closes right after the site ID.
        sql.append("   FROM PM_DBLINK_LHASC003(:psSiteId)           ");

        map.put("psSiteId", psSiteId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * PM_DBLINK_LHASC003 呼出（区分指定）
     *
     * @param psSiteId 立入番号
     * @param psProcessType 在庫区分
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPM_DBLINK_LHASC003(String psSiteId, String psProcessType) {

        // Two-argument overload. The same function name is called with the process type as an
        // extra second argument, so the database resolves it against the two-argument form.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The placeholders are camelCase and match the two keys below exactly.
        sql.append("   FROM PM_DBLINK_LHASC003(:psSiteId            ");
        sql.append("                          ,:psProcessType)      ");

        map.put("psSiteId", psSiteId);
        map.put("psProcessType", psProcessType);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 承認情報取消
     *
     * @param psSiteId 立入番号
     * @param psApproveNo 承認番号
     * @param psHandleFlag 更新区分
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0015(String psSiteId
        , String psApproveNo
        , String psHandleFlag
        , String psUserId) {

        // Four arguments, using camelCase placeholders and keys.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The order is site ID, approve number, handle flag, user ID; the function receives them
        // in this sequence.
        sql.append("   FROM PMSC0015(:psSiteId                      ");
        sql.append("                ,:psApproveNo                   ");
        sql.append("                ,:psHandleFlag                  ");
        sql.append("                ,:psUserId)                     ");

        map.put("psSiteId", psSiteId);
        map.put("psApproveNo", psApproveNo);
        map.put("psHandleFlag", psHandleFlag);
        map.put("psUserId", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 使用金額状況確認
     *
     * @param psSiteId 立入番号
     * @param psItemno 単品型NO
     * @param psSupplier サプライヤーコード
     * @param psProcessType 工程区分
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0013(String psSiteId, String psItemno, String psSupplier, String psProcessType, String psUserId) {

        // Five arguments. The result row carries one more column than the other calls in this
        // class.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // Only this query also selects rs_exists_flag, aliased as rsExistsFlag. The other queries
        // here never select it, so results from them never carry that value from the database.
        sql.append("      , rs_exists_flag     AS \"rsExistsFlag\"  ");
        sql.append("   FROM PMSC0013(:psSiteId                      ");
        sql.append("                ,:psItemno                      ");
        sql.append("                ,:psSupplier                    ");
        sql.append("                ,:psProcessType                 ");
        // The spaces before the closing parenthesis are ignored by the SQL parser and do not
        // affect binding.
        sql.append("                ,:psUserId  )                   ");

        map.put("psSiteId", psSiteId);
        map.put("psItemno", psItemno);
        map.put("psSupplier", psSupplier);
        map.put("psProcessType", psProcessType);
        map.put("psUserId", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 単品計算シート使用金額状況確認
     *
     * @param psSiteId 立入番号
     * @param psCalSectionNo 変更設定区分
     * @param psSupplier サプライヤーコード
     * @param psTrialFlag トライ時使用フラグ
     * @param psUserId ユーザーID
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0016(String psSiteId, String psCalSectionNo, String psSupplier, String psTrialFlag, String psUserId) {

        // Five arguments. The trial flag is passed fourth, between supplier and user ID.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The placeholders are camelCase and must match the map keys below character for
        // character.
        sql.append("   FROM PMSC0016(:psSiteId                      ");
        sql.append("                ,:psCalSectionNo                ");
        sql.append("                ,:psSupplier                    ");
        sql.append("                ,:psTrialFlag                    ");
        sql.append("                ,:psUserId)                     ");

        map.put("psSiteId", psSiteId);
        map.put("psCalSectionNo", psCalSectionNo);
        map.put("psSupplier", psSupplier);
        map.put("psTrialFlag", psTrialFlag);
        map.put("psUserId", psUserId);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        return CpmsUtils.handleSpException(result);
    }

    /**
     * 使用金額状況確認
     *
     * @param psSiteId 立入番号
     * @param psApproveNo 承認番号
     * @param psNewItemFlag 更新区分
     * @param psUserId ユーザーID
     * @param psContractNo 契約書番号
     * @param psInvalidRemark 無効備考
     * @return SpBaseModel 返却結果
     */
    @Override
    public SpBaseModel callPMSC0017(String psSiteId, String psApproveNo, String psNewItemFlag, String psUserId
        , String psContractNo, String psInvalidRemark) {

        // Six arguments. The contract number and the invalidation remark come after the user ID,
        // matching the order of the Java signature.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" SELECT rn_status          AS \"rnStatus\"      ");
        sql.append("      , rs_sql_code        AS \"rsSqlCode\"     ");
        sql.append("      , rs_err_code        AS \"rsErrCode\"     ");
        sql.append("      , rs_err_msg         AS \"rsErrMsg\"      ");
        // The positional order here (site ID, approve number, new-item flag, user ID, contract
        // number, remark) is the order the function receives.
        sql.append("   FROM PMSC0017(:psSiteId                      ");
        sql.append("                ,:psApproveNo                   ");
        sql.append("                ,:psNewItemFlag                 ");
        sql.append("                ,:psUserId                      ");
        sql.append("                ,:psContractNo                  ");
        sql.append("                ,:psInvalidRemark)              ");

        map.put("psSiteId", psSiteId);
        map.put("psApproveNo", psApproveNo);
        map.put("psNewItemFlag", psNewItemFlag);
        map.put("psUserId", psUserId);
        map.put("psContractNo", psContractNo);
        map.put("psInvalidRemark", psInvalidRemark);

        SpBaseModel result = (SpBaseModel) queryForSingle(sql.toString(), map, SpBaseModel.class);
        // As in every method above, the caller gets the result of handleSpException rather than
        // the raw mapped row.
        return CpmsUtils.handleSpException(result);
    }
}
