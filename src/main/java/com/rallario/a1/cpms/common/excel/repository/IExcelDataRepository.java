package com.rallario.a1.cpms.common.excel.repository;

import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.model.MadeExcelModel;

import java.util.List;

/**
 * Several query names are overloaded, and callers pick the overload by argument type. Calling
 * getDateRangeMost or getOtherYellowInfo with a literal null in the position where the overloads
 * differ (List versus String) does not compile without a cast.
 */
public interface IExcelDataRepository {

    /**
     * Same name as the (sysOwnerCd, vendorCd, lastMonth) variant. This one is filtered by a claim
     * number list.
     */
    List<ReportFormsModel> getDateRangeMost(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        List<String> claimNos// クレーム番号List
    );

    List<MadeExcelModel> getMainInfo(String sysOwnerCd, // システムオーナーコード
                              String vendorCd, // ベンダコード
                              String stageName, // 状態名称
                              String stageChangeTypeCd, // 状態変更種別コード
    String significantFig, // クレーム費有効数字
    List<String> claimNoList, // クレーム番号List
    String answerCd);//回答期限コード

    List<MadeExcelModel> getMaterialChanges(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String stageName, // 状態名称
        String stageChangeTypeCd, // 状態変更種別コード
        String toKeiShouCodeCd );
    List<MadeExcelModel> getMainInfoHis(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getMainInfoDelHis(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String lastMonth// 前月
    );

    List<ReportFormsModel> getDateRange(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastYearEndMonth,// 976の前のFY
        String yearEndMonth// 976
    );

    List<MadeExcelModel> getOtherInfo(String sysOwnerCd,// システムオーナーコード
        List<String> claimNoList// クレーム番号List
    );

    List<MadeExcelModel> getOtherChanges(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String stageName, // 状態名称
        String stageChangeTypeCd, // 状態変更種別コード
    String startdate,// FY開始日付
    List<String> claimNo// クレーム番号List
    );

    List<MadeExcelModel> getOtherChangesHis(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getOtherChangesDelHis(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getMaterialChangesHis(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getMaterialChangesDelHis(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getOtherSum(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String stageName, // 状態名称
        String stageChangeTypeCd, // 状態変更種別コード
    String significantFig // クレーム費有効数字
    );

    List<MadeExcelModel> getOtherSumHis(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getOtherSumDelHis(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// ベンダコード
        String lastMonth// 前月
    );

    /**
     * Returns a primitive int, so an implementation cannot signal "no result" with null and must
     * always yield a number.
     */
    int getMaxOtherLength(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String stageName, // 状態名称
        String stageChangeTypeCd, // 状態変更種別コード
    String significantFig // クレーム費有効数字
    );

    List<ReportFormsModel> getDateRangeMost(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// 取引先コード
        String lastMonth// 前月
    );

    List<ReportFormsModel> getDateRangeMostDel(String sysOwnerCd,// システムオーナーコード
        String vendorCd,// 取引先コード
        String lastMonth// 前月
    );
    /**
     * Overload of getOtherInfo with a different arity. Unlike the list variant, it takes no vendor
     * or claim numbers.
     */
    List<MadeExcelModel> getOtherInfo(String sysOwnerCd, // システムオーナーコード
        String stageName, // 状態名称
        String stageChangeTypeCd// 状態変更種別コード
    );

    List<MadeExcelModel> getOtherInfoHis(String sysOwnerCd, // システムオーナーコード
        String lastMonth// 前月
    );

    List<MadeExcelModel> getOtherInfoDelHis(String sysOwnerCd, // システムオーナーコード
        String lastMonth// 前月
    );

    String getNameBySupplier(String sysOwnerCd, // システムオーナーコード
        String supplierCd);

    /**
     * Selected over the four-String overload only when the second argument is typed as a List.
     */
    List<MadeExcelModel> getOtherYellowInfo(String sysOwnerCd, // システムオーナーコード
        List<String> claimNoList,// リストクレーム
        String startMonth, // 有効月
        String endMonth// 有効月
    );

    List<MadeExcelModel> getOtherYellowInfo(String sysOwnerCd, // システムオーナーコード
        String vendorCd, // ベンダコード
        String lastMonth,// 前月
    String month// 有効月
    );
}
