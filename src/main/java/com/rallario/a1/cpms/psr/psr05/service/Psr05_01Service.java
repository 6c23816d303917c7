/*
 * Pivots the repository's flat price rows into one entry per tracked raw material, each carrying
 * one price slot for every price month found anywhere in the result. The months are collected and
 * ordered first, so every entry's slot list has the same length and order, and a month with no row
 * for that material stays at 0. downloadData runs the same pivot for site 0000 and flattens each
 * entry into a map with keys price0, price1 and so on, following the month order.
 */
package com.rallario.a1.cpms.psr.psr05.service;

import com.a1.solid.base.util.BeanMapUtils;
import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.utils.JsonBinaryMap;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultLoopModel;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultModel;
import com.rallario.a1.cpms.psr.psr05.repository.IPsr05_01Repository;
import com.rallario.a1.plugins.fileresource.util.ListSortUtils;
import com.rallario.a1.plugins.i18n.util.BeanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psr05_01Service {

    @Inject
    private IPsr05_01Repository psr05_01RepositoryImpl;

    /**
     * Example: rows (M1, month A, 5), (M1, month B, 7) and (M2, month B, 3), with A before B, give
     * two entries: M1 with prices [5, 7] and M2 with [0, 3].
     */
    public List<Psr05_01ResultDetailModel> getRelationDetailList(Psr05_01ResultModel model,
            String siteId) {

        // detailMap finds an existing entry by trackRawMaterial, while detailList keeps the
        // entries in the order their first row arrived.
        List<Psr05_01ResultDetailModel> detailList = new ArrayList<>();
        Map<String, Psr05_01ResultDetailModel> detailMap = new HashMap<>();

        // 原料単価情報を取得
        List<Psr05_01ResultDetailModel> searchList = psr05_01RepositoryImpl.getRelationDetailList(
                siteId, model.getEffectMonthFrom(), model.getEffectMonthTo(), model.getSupplier(),
                model.getItemno(), model.getRawMaterial());

        // 価格月の列を設定
        List<Psr05_01ResultLoopModel> allReportTypeList = new ArrayList<>();
        Map<String, Psr05_01ResultLoopModel> allReportTypeMap = new HashMap<>();
        for (Psr05_01ResultDetailModel dataModel : searchList) {
            if (allReportTypeMap.containsKey(dataModel.getPriceMonth())) {
                continue;
            }
            Psr05_01ResultLoopModel loopModel = new Psr05_01ResultLoopModel();
            loopModel.setPriceMonth(dataModel.getPriceMonth());
            allReportTypeMap.put(dataModel.getPriceMonth(), loopModel);
            allReportTypeList.add(loopModel);
        }
        // The columns are put in priceMonth order before any entry copies them, so a given index
        // means the same month in every entry.
        ListSortUtils.sort(allReportTypeList, new String[] {"priceMonth"});

        // MODELを編集
        for (Psr05_01ResultDetailModel dataModel : searchList) {
            // 追跡原料が既に存在する場合、該当月の単価を設定
            if (detailMap.containsKey(dataModel.getTrackRawMaterial())) {
                // An entry's descriptive fields come from the first row for its material; later
                // rows only contribute prices.
                Psr05_01ResultDetailModel detailModel = detailMap.get(dataModel.getTrackRawMaterial());
                // The lookup map is rebuilt from the slot list for each row; toMap sees no
                // duplicate keys here because the slots were built from distinct months.
                Map<String, Psr05_01ResultLoopModel> loopMap = detailModel.getLoopList().stream().collect(Collectors
                        .toMap(Psr05_01ResultLoopModel::getPriceMonth, t -> t));
                if (loopMap.containsKey(dataModel.getPriceMonth())) {
                    Psr05_01ResultLoopModel loopModel = loopMap.get(dataModel.getPriceMonth());
                    // If two rows share both material and month, the later row's price overwrites
                    // the earlier one.
                    loopModel.setPrice(dataModel.getPrice());
                }
            }
            else {
                Psr05_01ResultDetailModel detailModel = new Psr05_01ResultDetailModel();
                detailModel = (Psr05_01ResultDetailModel) BeanUtils.convertBean(dataModel,
                        Psr05_01ResultDetailModel.class);
                // 価格月列をセット
                List<Psr05_01ResultLoopModel> loopList = new ArrayList<>();
                for (int i = 0; i < allReportTypeList.size(); i++) {
                    Psr05_01ResultLoopModel loopModel = new Psr05_01ResultLoopModel();
                    loopModel.setPriceMonth(allReportTypeList.get(i).getPriceMonth());
                    // Prices are held as strings, and a slot with no row for this material keeps
                    // "0".
                    loopModel.setPrice("0");
                    if (StringUtils.equals(dataModel.getPriceMonth(),
                            allReportTypeList.get(i).getPriceMonth())) {
                        loopModel.setPrice(dataModel.getPrice());
                    }
                    loopList.add(loopModel);
                }
                detailModel.setLoopList(loopList);

                detailMap.put(dataModel.getTrackRawMaterial(), detailModel);
                detailList.add(detailModel);
            }
        }
        return detailList;
    }

    /**
     * Fetches the pivoted list for the fixed site id 0000 after writing paging values into the
     * condition, then returns one map per entry.
     */
    public List<LinkedHashMap> downloadData(JsonBinaryMap condition) {
        condition.setValue("currentPageSize", 30000000);
        condition.setValue("currentPage", 1);
        List<Psr05_01ResultDetailModel> dataList = getRelationDetailList(
                condition.asModel(Psr05_01ResultModel.class), "0000");
        List<LinkedHashMap> resultList = BeanMapUtils.mapListTo(dataList, LinkedHashMap.class);
        String key = "";
        for (LinkedHashMap r : resultList) {
            // The map's position in resultList picks its source detail model, which relies on
            // resultList keeping dataList's order.
            int index = resultList.indexOf(r);
            List<Psr05_01ResultLoopModel> loopList = dataList.get(index).getLoopList();
            for (Psr05_01ResultLoopModel m : loopList) {
                int i = loopList.indexOf(m);
                // Keys follow slot position, so with months A and B in order the map gains price0
                // for A and price1 for B.
                key = "price" + i;
                r.put(key, m.getPrice());
            }
        }
        return resultList;
    }

}
