package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.model.HomePageModel;
import com.rallario.a1.cpms.common.model.HomePageResultModel;

import java.util.List;

import org.springframework.data.domain.Page;

/***
 * 客制仓库.
 */
public interface IHomePageRepository {

    /**
     * 查询计算周期数量更新待确认.
     *
     * @param homePageModel 查询条件
     * @return 符合条件的数据
     */
    Page<PmPriceContractProcess> getContractReturnWaitConfirmList(HomePageModel homePageModel);

    /**
     * 查询所有部门没有处理的物料价格变化部门.
     *
     * @param siteId siteid
     * @return 数量
     */
    int getOhterChangeNumber(String siteId);

    /**
     * 供应商合同书以作待确认.
     *
     * @param HomePageModel 查询条件
     * @return 符合条件的数据
     */
    Page<PmPriceContractProcess> getSupplierContractWaitConfirmList(HomePageModel HomePageModel);

    /**
     * 物料价格待核准.
     *
     * @param homePageModel 查询条件
     * @param supplierList 查询条件
     * @return 符合条件的数据
     */
    List<HomePageResultModel> getItemPriceWaitApproveList(HomePageModel homePageModel,
        List<String> supplierList);

    /**
     * 物料价格待提交.
     *
     * @param HomePageModel 查询条件
     * @return 符合条件的数据
     */
    List<HomePageResultModel> getItemPriceWaitCommitList(HomePageModel HomePageModel);

    /**
     * 新物料待计算查询数量.
     *
     * @param siteId siteId
     * @return 符合条件的数据
     */
    int getNewItemWaitCal(String siteId);

    /**
     * 合同待生成PDF.
     *
     * @param HomePageModel 查询条件
     * @return 符合条件的数据
     */
    Page<PmPriceContractProcess> getContractWaitGenerateList(HomePageModel HomePageModel);

    /***
     * 供应商合同书待确认GM.
     *
     * @param homePageModel 查询条件
     * @param personId 查询条件
     * @return 符合条件的数据
     */
    Page<PmPriceContractProcess> getSupplierContractWaitConfirmGmList(HomePageModel homePageModel,
        String personId);

    /***
     * 合同待确认GM查询.
     *
     * @param homePageModel 查询条件
     * @param personId 人员ID
     * @return 符合条件的数据
     */
    Page<PmPriceContractProcess> getContractWaitUseSealGmList(HomePageModel homePageModel, String personId);

}
