/*
 * Serves a screen over item master detail rows: it searches rows through the module repository,
 * deletes selected rows by calling a stored procedure once per row, exports the search result to
 * an Excel workbook, and validates a single row per call. Export reuses getDetailList and replaces
 * stored codes with dropdown labels before passing the list to the template engine. checkData is
 * meant to be called once per row, in sequence, with the same itemKeyList; it grows that list so
 * later rows can be flagged as duplicates of earlier ones. All public methods run inside the
 * Spring transaction declared on the class.
 */
package com.rallario.a1.cpms.pmb.pmb01.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemmastRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb01.repository.IPmb01_01Repository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb01_01Service {

    /**
     * Supplies the detail search and the item/supplier existence check used by checkData.
     */
    @Inject
    private IPmb01_01Repository pmb01_01RepositoryImpl;

    /**
     * Used by checkData to detect an item master row that already exists for the same site, item
     * and supplier.
     */
    @Inject
    private IPmItemmastRepository pmItemmastRepository;

    /**
     * Wraps the PMSC0003 stored procedure call used for row deletion.
     */
    @Inject
    private ICommonSpRepository commonSpRepository;

    @Inject
    private ExcelFileExporter xlsExporter;

    /**
     * Provides code-to-label maps per site and list name; export and checkData load them again on
     * every call.
     */
    @Inject
    private DropdownListUtil dropdownListUtil;


    /**
     * セントラルデータ取得
     * @param model         検索条件
     * @param siteId        Site ID
     * @return              品目マスタDetail
     */
    public List<Pmb01_01ResultDetailModel> getDetailList(Pmb01_01ResultModel model,String siteId) {
        // Only item number, supplier, period type and calculation method from the search model are
        // passed as filters; the model's other fields are ignored here.
        return pmb01_01RepositoryImpl.getDetailList(siteId, model.getItemno(), model.getSupplier(),
                model.getPeriodType(), model.getCalMethod());
    }

    /**
     * 行削除（セントラルへ）
     * @param model     model
     * @param siteId    siteId
     * @param userId    userId
     */
    public void getOnDelete(Pmb01_01ResultModel model,String siteId, String userId) {
        List<Pmb01_01ResultDetailModel> resultDetailModelList = model.getResult();
        for ( Pmb01_01ResultDetailModel detailModel : resultDetailModelList) {
            // Each selected row is sent to the stored procedure, keyed by site, item, supplier,
            // material flag and lot number, together with the fixed flag "N" and the acting user.
            SpBaseModel spBaseModel = commonSpRepository.callPMSC0003(siteId,
                    detailModel.getItemno(), detailModel.getSupplier(), detailModel.getMaterialFlag(),
                    detailModel.getMakeLotNo(), "N", userId);
            // A non-zero status stops the loop with the procedure's message. Because this is a
            // RuntimeException inside a transactional class, Spring rolls back the surrounding
            // transaction by default, which also discards work done for earlier rows in that
            // transaction.
            if (spBaseModel.getRnStatus().intValue() != 0 ) {
                throw new RuntimeException(spBaseModel.getRsErrMsg());
            }
        }
    }

    /**
     * Excel download 処理
     * 表示データより出力できる
     * @param model         検索条件
     * @param userLocale    userLocale
     * @param siteId        siteId
     * @return              Excelファイル
     */
    public DownloadResponse export(Pmb01_01ResultModel model, String siteId, Locale userLocale) {
        String templateFileName = "";
        String downloadFileName = "";
        String preName = "";
        // Sheet row numbers start at 1 and follow the order the repository returns.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();

        // The export runs the search again with the same criteria, so the file is built from
        // current data rather than from rows sent by the client.
        List<Pmb01_01ResultDetailModel> resultDetailModelList = getDetailList(model,siteId);

        // Each map turns a stored code into its display label; the expire and admit flags share
        // the YES_FLAG list, so that list is fetched twice.
        Map<String, String> periodType = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
        Map<String, String> calMethod = dropdownListUtil.getDropDownList(siteId, "CAL_METHOD");
        Map<String, String> expireFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        Map<String, String> materialFlag = dropdownListUtil.getDropDownList(siteId, "HAVING_FLAG");
        Map<String, String> admitFlg = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");

        for ( Pmb01_01ResultDetailModel detailModel : resultDetailModelList) {

            // The codes are overwritten in place with labels, so the list holds labels, not codes,
            // after this loop. A code with no entry in its map becomes null.
            detailModel.setRowNo(rowNo++);
            detailModel.setPeriodType(periodType.get(detailModel.getPeriodType()));
            detailModel.setCalMethod(calMethod.get(detailModel.getCalMethod()));
            detailModel.setExpireFlag(expireFlag.get(detailModel.getExpireFlag()));
            detailModel.setMaterialFlag(materialFlag.get(detailModel.getMaterialFlag()));
            detailModel.setAdmitFlg(admitFlg.get(detailModel.getAdmitFlg()));

        }

        // The template reads the rows under this key.
        parameters.put("tableDataList", resultDetailModelList);

        preName = "部品基础信息";
        // The template is chosen by language; for example, locale language zh gives the path
        // "zh//PMB01_01.xlsx".
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB01_01.xlsx");
        // The download name is the fixed prefix, an underscore, today's date as formatted by
        // DateUtils, and ".xlsx".
        downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);

    }


    /**
     * check
     * @param siteId        siteId
     * @param model         model
     * @param itemKeyList   チェック済みの品番+仕入先
     * @return              msg
     */
    public String checkData(String siteId,Pmb01_01ResultDetailModel model, List<String> itemKeyList) {
         // A failed rule appends its message followed by "|" instead of returning early, so the
         // caller gets every problem for the row at once.
         String msg = null;
         StringBuilder msgBuilder = new StringBuilder();

         // Fails when the item/supplier pair is unknown to the module repository.
         if(!pmb01_01RepositoryImpl.checkItemnolSupplieExist(model.getItemno(), model.getSupplier())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000005");
             msgBuilder.append(msg).append("|");
         }

         // Fails when the site's item master already holds the same item and supplier, so only new
         // pairs pass.
         if(pmItemmastRepository.findBySiteIdAndItemnoAndSupplier
                 (siteId, model.getItemno(), model.getSupplier()) != null) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000028");
             msgBuilder.append(msg).append("|");
         }

         Map<String, String> periodType = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
         Map<String, String> calMethod = dropdownListUtil.getDropDownList(siteId, "CAL_METHOD");
         Map<String, String> expireFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
         Map<String, String> materialFlag = dropdownListUtil.getDropDownList(siteId, "HAVING_FLAG");

         // Each code must be a key of its dropdown map; an unknown code yields the same message
         // code with that field's label filled in.
         if(!periodType.containsKey(model.getPeriodType())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000020",MesMessageFactory.getZhMesMessage("label.periodType"));
             msgBuilder.append(msg).append("|");
         }
         if(!calMethod.containsKey(model.getCalMethod())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000020",MesMessageFactory.getZhMesMessage("label.calMethod"));
             msgBuilder.append(msg).append("|");
         }
         if(!expireFlag.containsKey(model.getExpireFlag())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000020",MesMessageFactory.getZhMesMessage("label.expireFlag"));
             msgBuilder.append(msg).append("|");
         }
         if(!materialFlag.containsKey(model.getMaterialFlag())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000020",MesMessageFactory.getZhMesMessage("label.materialFlag"));
             msgBuilder.append(msg).append("|");
         }
         // Material cost and item price must be present and not negative, while other cost only
         // has to be present, so a negative other cost passes.
         if (model.getMaterialCost() == null) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000018",MesMessageFactory.getZhMesMessage("label.materialCost"));
             msgBuilder.append(msg).append("|");
         } else if (model.getMaterialCost().compareTo(BigDecimal.ZERO) < 0) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000019",MesMessageFactory.getZhMesMessage("label.materialCost"));
             msgBuilder.append(msg).append("|");
         }
         if (model.getOtherCost() == null) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000018",MesMessageFactory.getZhMesMessage("label.otherCost"));
             msgBuilder.append(msg).append("|");
         }
         if (model.getItemPrice() == null) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000018",MesMessageFactory.getZhMesMessage("label.itemPrice"));
             msgBuilder.append(msg).append("|");
         } else if (model.getItemPrice().compareTo(BigDecimal.ZERO) < 0) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000019",MesMessageFactory.getZhMesMessage("label.itemPrice"));
             msgBuilder.append(msg).append("|");
         }
         // A null result from checkFormatYYYYMM marks a start month that could not be parsed.
         if (DateUtils.checkFormatYYYYMM(model.getEffectMonth()) == null) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000006");
             msgBuilder.append(msg).append("|");
         }
         // The field is overwritten with the parsed value, or null on failure, so the caller's
         // model changes too; isValidMonth then runs only on values that parsed.
         model.setEffectMonth(DateUtils.checkFormatYYYYMM(model.getEffectMonth()));
         if (model.getEffectMonth() != null && !DateUtils.isValidMonth(model.getEffectMonth())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000013");
             msgBuilder.append(msg).append("|");
         }
         // The end month goes through the same parse, overwrite and range steps, each with its own
         // message.
         if (DateUtils.checkFormatYYYYMM(model.getEndMonth()) == null) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000007");
             msgBuilder.append(msg).append("|");
         }
         model.setEndMonth(DateUtils.checkFormatYYYYMM(model.getEndMonth()));
         if (model.getEndMonth() != null && !DateUtils.isValidMonth(model.getEndMonth())) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000014");
             msgBuilder.append(msg).append("|");
         }
         // 開始月・終了月が両方とも正しい形式の場合のみ前後関係をチェック
         if (model.getEffectMonth() != null && model.getEndMonth() != null
                 && Integer.valueOf(model.getEffectMonth().replaceAll("/", "")) >
             Integer.valueOf(model.getEndMonth().replaceAll("/", ""))) {
             // The comparison strips slashes and compares what remains as integers, so a yyyy/MM
             // value becomes yyyyMM and a later month gives a larger number; equal months pass.
             msg = MesMessageFactory.getZhMesMessage("M.E.000008");
             msgBuilder.append(msg).append("|");
         }

         // The duplicate key is the item number and supplier joined with no separator.
         String dataStr = model.getItemno() + model.getSupplier();
         // Only rows checked earlier with the same list are compared.
         if(itemKeyList.contains(dataStr)) {
             msg = MesMessageFactory.getZhMesMessage("M.E.000021");
             msgBuilder.append(msg).append("|");
         }

         // The key is recorded even when the row failed other rules or is itself a duplicate, so a
         // third copy is flagged as well.
         itemKeyList.add(dataStr);
         // With no failures the method returns null; otherwise the trailing "|" is cut off, so two
         // failures A and B give "A|B".
         msg = msgBuilder.toString();
         if(msg.isEmpty()) {
             return null;
         }else {
             msg = msg.substring(0, msg.length()-1);
             return msg;
         }
    }
}
