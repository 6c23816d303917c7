/*
 * Produces an Excel download of the calculation-period list. It fetches the rows for a site and
 * period range, numbers them from 1, and rewrites each month field from yyyyMM to yyyy-MM. It also
 * formats the update timestamp into a separate download field, then hands the list to the exporter
 * with a template chosen by the user's language. getDetailList passes the model's From/To values
 * straight to the repository, while export reaches it through the injected bean of its own class.
 * The fetched model objects are changed in place.
 */
package com.rallario.a1.cpms.psr.psr01.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.base.util.StringUtils;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr01.model.Psr01_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr01.model.Psr01_01ResultModel;
import com.rallario.a1.cpms.psr.psr01.repository.IPsr01_01Repository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * 计算期间 Service实现类
 */
@Service
public class Psr01_01Service {

    @Inject
    private IPsr01_01Repository psr01_01RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;

    /**
     * Container-injected reference to this same service; export calls getDetailList through it
     * rather than on this.
     */
    @Inject
    private Psr01_01Service psr01_01Service;

    /**
     * 明细信息取得
     * @param model 查询条件
     * @param siteId 现场ID
     * @return List<Psr01_01ResultDetailModel> 明细LIST
     */
    public List<Psr01_01ResultDetailModel> getDetailList(Psr01_01ResultModel model, String siteId) {
        List<Psr01_01ResultDetailModel> detailList = null;
        // Returns the repository list as is, with no filtering or reformatting.
        detailList = psr01_01RepositoryImpl.getDetailList(siteId, model.getHdCalPeriodFrom(), model.getHdCalPeriodTo());
        return detailList;
    }

    /**
     * 导出
     * @param model
     * @param siteId
     * @param userLocale
     * @return 导出后文件对象
     * @throws ParseException
     */
    public DownloadResponse export(Psr01_01ResultModel model, String siteId, Locale userLocale) throws ParseException {
        // 导出file名
        String templateFileName = "";
        String preName = "";
        // 导出excel行番号
        int rowNo = 1;
        // Holds the template data; the formatted row list is stored in it under tableDataList.
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        // 获取一览信息
        List<Psr01_01ResultDetailModel> resultDetailModelList = psr01_01Service.getDetailList(model, siteId);
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // These two formatters are created once per export call and shared by every row in the
        // loop through setFomat.
        SimpleDateFormat sfYm = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat sfYmHyphen = new SimpleDateFormat("yyyy-MM");
        // Rows are numbered in repository order, newest section first, so row 1 is the latest
        // period. Any field that setFomat cannot parse as yyyyMM throws ParseException and ends
        // the whole export.
        for (Psr01_01ResultDetailModel detailModel : resultDetailModelList) {
            // 行番号
            detailModel.setRowNo(rowNo++);
            // 当月
            detailModel.setMonthItem(setFomat(detailModel.getMonthItem(), sfYm, sfYmHyphen));
            // 四半期开始月
            detailModel.setQuaStartMonthItem(setFomat(detailModel.getQuaStartMonthItem(), sfYm, sfYmHyphen));
            // 四半期结束月
            detailModel.setQuaEndMonthItem(setFomat(detailModel.getQuaEndMonthItem(), sfYm, sfYmHyphen));
            // 半年开始月
            detailModel.setHalfStartMonthItem(setFomat(detailModel.getHalfStartMonthItem(), sfYm, sfYmHyphen));
            // 半年结束月
            detailModel.setHalfEndMonthItem(setFomat(detailModel.getHalfEndMonthItem(), sfYm, sfYmHyphen));
            // 年开始月
            detailModel.setYearStartMonthItem(setFomat(detailModel.getYearStartMonthItem(), sfYm, sfYmHyphen));
            // 年结束月
            detailModel.setYearEndMonthItem(setFomat(detailModel.getYearEndMonthItem(), sfYm, sfYmHyphen));
            // 当月生材料费
            detailModel.setMonthMaterial(setFomat(detailModel.getMonthMaterial(), sfYm, sfYmHyphen));
            // 四半期开始月生材料费
            detailModel.setQuaStartMonthMaterial(setFomat(detailModel.getQuaStartMonthMaterial(), sfYm, sfYmHyphen));
            // 四半期结束月生材料费
            detailModel.setQuaEndMonthMaterial(setFomat(detailModel.getQuaEndMonthMaterial(), sfYm, sfYmHyphen));
            // 半年开始月生材料费
            detailModel.setHalfStartMonthMaterial(setFomat(detailModel.getHalfStartMonthMaterial(), sfYm, sfYmHyphen));
            // 半年结束月生材料费
            detailModel.setHalfEndMonthMaterial(setFomat(detailModel.getHalfEndMonthMaterial(), sfYm, sfYmHyphen));
            //更新日时
            if (detailModel.getUpdateDatetime() != null) {
                // DateTimeFormatter.format takes a java.time temporal. When the timestamp is null,
                // updateDatetimeDown is left unset.
                detailModel.setUpdateDatetimeDown(dateTimeFormatter.format(detailModel.getUpdateDatetime()));
            }

        }
        parameters.put("tableDataList", resultDetailModelList);
        preName = "计算期间查询";
        // 文件追加前缀命名
        templateFileName = userLocale.getLanguage() + "//" + "PSR01_01"
                + ".xlsx";
        // The download name is the prefix, then today's date from DateUtils, then .xlsx.
        String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(),
                ".xlsx");
        // 返回下载文件
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale,
                parameters);
    }

    /**
     * 设置日付格式
     * @param item
     * @param sf1 变换前格式
     * @param sf2 变换后格式
     * @return
     * @throws ParseException
     */
    public String setFomat(String item, SimpleDateFormat sf1, SimpleDateFormat sf2) throws ParseException {
        Date itemDate = null;
        // Null and "-" come back unchanged. Any other value is parsed with sf1 and printed with
        // sf2, so 202404 with yyyyMM and yyyy-MM gives 2024-04.
        if (item != null && !StringUtils.equals(item, "-")) {
            itemDate = sf1.parse(item);
            return sf2.format(itemDate);
        }

        return item;
    }
}
