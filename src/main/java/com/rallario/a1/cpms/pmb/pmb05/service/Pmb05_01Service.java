package com.rallario.a1.cpms.pmb.pmb05.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.EasyExcelExporterUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb05.repository.IPmb05_01Repository;
import com.rallario.a1.cpms.pmb.pmb05.repository.IPmb05_02Repository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Pmb05_01Service
 */
@Service
@Transactional
public class Pmb05_01Service {

    @Inject
    private IPmb05_01Repository pmb05_01RepositoryImpl;
    @Inject
    private IPmb05_02Repository pmb05_02RepositoryImpl;
    @Inject
    private ExcelFileExporter xlsExporter;

    /**
     * "0" selects the item master and "1" the supplier master. Both are compared with the
     * ProductOrSupplier value from the screen.
     */
    private String strMatFlag = "0";
    private String strSupFlag = "1";
    
    /**
     * 查询数据
     * @param resultModel resultModel
     * @param siteId siteId
     * @return return
     */
    public List<Pmb05_01ResultDetailModel> queryData(Pmb05_01ResultModel resultModel, String siteId) {

        // 按资材编号查询
        if (strMatFlag.equals(resultModel.getProductOrSupplier())) {
            // Any value other than "0", including null, falls through to the supplier search.
            // getDetailList instead returns an empty list for unknown values.
            return pmb05_01RepositoryImpl.getEquipmentByNo(resultModel.getItem(), siteId);
        } else {
        // 按供应商查询
            return pmb05_01RepositoryImpl.getEquipmentBySupplier(resultModel.getItem(), siteId);
        }
    }

    /**
     * 删除检索结果数据
     * @param resultModel resultModel
     * @param siteId siteId
     */
    public void onDelete(Pmb05_01ResultModel resultModel, String siteId) {

        List<Pmb05_01ResultDetailModel> list = resultModel.getResult();
        // 待删除的编码
        List<String> equipmentList = new ArrayList<>();

        // Every selected code is checked before anything is deleted. One code in use throws, and
        // nothing is removed.
        for (Pmb05_01ResultDetailModel detail : list) {

            // 判断资材编号已经被使用了
            if (strMatFlag.equals(resultModel.getProductOrSupplier())) {
                boolean ifExist = pmb05_01RepositoryImpl.checkItemnoExist(siteId, detail.getEquipmentCode());
                if (ifExist) {
                    throw new BusinessException("M.E.000067");
                }
            }

            // 判断供应商已经被使用了
            if (strSupFlag.equals(resultModel.getProductOrSupplier())) {
                boolean ifExist = pmb05_01RepositoryImpl.checkSupplierExist(siteId, detail.getEquipmentCode());
                if (ifExist) {
                    throw new BusinessException("M.E.000067");
                }
            }
            
            // Stores only the codes. The delete is scoped by site and code, not by dbid.
            equipmentList.add(detail.getEquipmentCode());
        }

        // 删除选择的具体产品信息
        if (strMatFlag.equals(resultModel.getProductOrSupplier())) {
            // The view is refreshed in the same transaction right after the delete, so it stops
            // listing the removed rows.
            pmb05_01RepositoryImpl.deleteSelectDataByNo(equipmentList, siteId);
            pmb05_02RepositoryImpl.refreshItemView();
        }

        // 删除选择的供应商信息
        if (strSupFlag.equals(resultModel.getProductOrSupplier())) {
            pmb05_01RepositoryImpl.deleteSelectDataBySupplier(equipmentList, siteId);
            pmb05_02RepositoryImpl.refreshSupplierView();
        }

    }

    /**
     * 检查导入的数据是否重复
     * @param siteId siteId
     * @param model model
     * @param itemKeyList 临时List
     * @param ProOrSup ProOrSup
     * @return return
     */
    public String checkData(String siteId, Pmb05_01ResultDetailModel model, List<String> itemKeyList, String ProOrSup) {
        // Returns null when the row has no problem. Otherwise it returns the messages joined by
        // "|".
        String msg = null;
        StringBuilder msgBuilder = new StringBuilder();
        // 导入的资材编号已经存在
        if (strMatFlag.equals(ProOrSup) && pmb05_02RepositoryImpl.checkEquipmentOnly(model.getEquipmentCode(), siteId)) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000066");
            msgBuilder.append(msg).append("|");
        }

        // 导入的供应商已经存在
        if (strSupFlag.equals(ProOrSup) && pmb05_02RepositoryImpl.checkSupplierOnly(model.getEquipmentCode(), siteId)) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000066");
            msgBuilder.append(msg).append("|");
        }

        // 待登录资材信息在导入的数据里重复
        String dataStr = model.getEquipmentCode() + "\u0000" + model.getEquipmentName();
        if (itemKeyList.contains(dataStr)) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000021");
            msgBuilder.append(msg).append("|");
        }
        // The key is added even when it is already present, so every later repeat is reported too.
        itemKeyList.add(dataStr);

        msg = msgBuilder.toString();
        if (msg.isEmpty()) {
            return null;
        } else {
            // 去掉最后一个|
            msg = msg.substring(0, msg.length() - 1);
            return msg;
        }
    }

    /**
     * 导出Excel
     * @param resultModel resultModel
     * @param siteId siteId
     * @param userLocale userLocale
     * @return return DownloadResponse
     */
    public DownloadResponse export(Pmb05_01ResultModel resultModel, String siteId, Locale userLocale) {
        // 模板文件路径的相对路径
        String templateFileName = "";
        String preName = "";
        // Row numbers start at 1 and follow the order of the query.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        List<Pmb05_01ResultDetailModel> resultDetailModelList = this.getDetailList(resultModel, siteId);
        // 填充序号
        for (Pmb05_01ResultDetailModel detailModel : resultDetailModelList){
            detailModel.setRowNo(rowNo++);
        }
        parameters.put("tableDataList", resultDetailModelList);

        // 文件名
        preName = "资材信息查询";
        // 按资材编号查询
        if (strMatFlag.equals(resultModel.getProductOrSupplier())) {
            // Template path is the language plus "//" plus the file name, for example
            // "zh//PMB05_01.xlsx". An unknown flag leaves the name empty.
            templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB05_01.xlsx");
        }
        // 按供应商查询
        if (strSupFlag.equals(resultModel.getProductOrSupplier())) {
            templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB05_02.xlsx");
        }
        // Gives a name like "资材信息查询_<yyyyMMdd>.xlsx", using the date from
        // DateUtils.nowDateYYYYMMDD.
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");

        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

    /**
     * 查询Detail的list 用于导出
     * @param resutltModel resutltModel
     * @param siteId siteId
     * @return List
     */
    public List<Pmb05_01ResultDetailModel> getDetailList(Pmb05_01ResultModel resutltModel, String siteId) {
        String item = "";
        // A null item becomes "". The repository treats a blank item as no filter, so the export
        // contains all rows of the site.
        if (resutltModel.getItem() != null) {
            item = resutltModel.getItem();
        }

        // 按资材编号查询
        if (strMatFlag.equals(resutltModel.getProductOrSupplier())) {
            return pmb05_01RepositoryImpl.getEquipmentByNo(item, siteId);
        }
        // 按供应商查询
        if (strSupFlag.equals(resutltModel.getProductOrSupplier())) {
            return pmb05_01RepositoryImpl.getEquipmentBySupplier(item, siteId);
        }

        // Reached only when the flag is neither "0" nor "1".
        return new ArrayList<>();

    }

    /**
     * export of excel templete
     *
     * @param response response
     * @throws IOException IOException
     */
    public void excelTempleteExport(HttpServletResponse response) throws IOException {
        String fileName = "资材信息维护模板文件.xlsx";
        // The blank import template is always the item template, whatever mode the screen is in.
        String filePath = "PMB05_01.xlsx";
        EasyExcelExporterUtils.excelTempleteExport(response, filePath, fileName);
    }

}
