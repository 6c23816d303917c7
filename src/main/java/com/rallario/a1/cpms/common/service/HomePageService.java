/*
 * Assembles the home page model for the signed-in user. A HomePageModel is filled with site,
 * supplier, organisation list and user ID, and the user's pending workflow tasks are fetched once.
 * Then, for each role held, the block loaders matching that role code run. Each loader passes the
 * same model to the repository and writes a count, and for most blocks a list, back into it, so
 * the model is both query input and shared result. The two manager-role loaders can run once per
 * manager role. They merge with earlier results and drop suppliers already listed.
 */
package com.rallario.a1.cpms.common.service;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.a1.solid.plugins.workflow.ibps.service.WorkFlowService;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.entity.SupplierBaseInfo;
import com.rallario.a1.cpms.common.model.HomePageModel;
import com.rallario.a1.cpms.common.model.HomePageResultModel;
import com.rallario.a1.cpms.common.model.IbpsModel;
import com.rallario.a1.cpms.common.repository.IHomePageRepository;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.plugins.userauth.model.RoleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * *
 * <p>
 * <pre>
 * 业务名：根据获得的用户信息来显示不同Block数据
 * 功能描述：
 * 　　1.获取行一或者工程签或者采购课的数据
 * 　　2.获取供应商的数据
 * 　　3.区分主页列表的数量大小
 * </pre>
 */
@Service
public class HomePageService {

    /**
     * Every query receives either the whole model or its site ID, so the model fields must be set
     * before the role loop.
     */
    @Inject
    IHomePageRepository homePageRepository;

    @Inject
    CodeValueService codeValueService;

    @Inject
    CommonService commonService;

    /**
     * Workflow client whose task list feeds the part price approval block.
     */
    @Inject
    private WorkFlowService flowService;

    /**
     * Parses the workflow response into IbpsModel tasks carrying form ID and business key.
     */
    @Inject
    private QyWechatUtils qyWechatUtils;

    /**
     * *
     *
     * <pre>
     * 描述：获取最新数据
     * </pre>
     *
     * @param supplierBaseInfo 供应商情報
     * @param siteId           工部ID
     * @param userOrgIdList    詳細情報
     * @param defaultUploadPath
     * @param defaultHomePicList
     * @param roleList
     * @param personId         人員番号
     * @return 主页数据
     */
    public HomePageModel getLatestData(SupplierBaseInfo supplierBaseInfo, String siteId, List<String> userOrgIdList, String defaultUploadPath, List<String> defaultHomePicList, List<RoleModel> roleList, String personId, String userId, String isGmApprover){
        // Stays empty when there is no supplier info; the supplier block below requires a
        // non-empty ID, so it only runs for users linked to a supplier.
        String supplierId = "";
        if (supplierBaseInfo != null){
            supplierId = supplierBaseInfo.getSupplierId();
        }
        HomePageModel homePageModel = new HomePageModel();

        homePageModel.setSiteId(siteId);
        homePageModel.setSupplierId(supplierId);
        homePageModel.setUserOrgIdList(userOrgIdList);
        homePageModel.setUserId(userId);

        // Fetched once, before the loop, with an empty request; only tasks whose form ID is
        // "componentPriceNew" are used.
        IbpsApiResponse response = flowService.myTasks(new IbpsRequestModel());
        List<IbpsModel> resultList = qyWechatUtils.AnalysisMyTaskJson(response);


        //资材部分
        for (RoleModel roleModel : roleList) {
            // The checks are separate ifs rather than else-ifs: one role code can start several
            // loaders, and CPMSAPPROVER001 starts three. A role code that appears twice in
            // roleList reruns its loaders. The plain loaders overwrite their fields, while the
            // manager loaders merge.
            if ("CPMSAPPROVER003".equals(roleModel.getRoleCode())) {
                //量産単価団子
                List<IbpsModel> MytaskListInComponentPrice = filterSearchIdList(resultList, "componentPriceNew");
                getItemPriceWaitApproveList(homePageModel, MytaskListInComponentPrice);
            }
            if ("CPMSAPPROVER001".equals(roleModel.getRoleCode())) {
                getItemPriceWaitCommitList(homePageModel);
            }

            //契約書の支給行お断わり
            if ("CPMSAPPROVER004".equals(roleModel.getRoleCode())) {
                getContractReturnWaitConfirmList(homePageModel, personId, supplierBaseInfo);
            }
            // その他処理
            if ("CPMSAPPROVER001".equals(roleModel.getRoleCode())) {
                getOtherChangeWaitExecuteList(homePageModel);
            }

            // 供应商部分 供应商没有前四个
            if ("CPMSSUPPLIER".equals(roleModel.getRoleCode()) && !supplierId.equals("")) {
                getSupplierContractWaitConfirmList(homePageModel);
            }

            //系统管理 主页模块
            if ("CPMSAPPROVER001".equals(roleModel.getRoleCode())) {
                getNewItemWaitCalList(homePageModel);
            }

            //获取待创建合同
            if ("CPMSAPPROVER004".equals(roleModel.getRoleCode())){
                getContractWaitGenerateList(homePageModel);
            }

            // 契約印鑑のおし
            if("PAM10".equals(roleModel.getRoleCode()) || "PAM11".equals(roleModel.getRoleCode()) || "APPROVER002".equals(roleModel.getRoleCode()) || "APPROVER105".equals(roleModel.getRoleCode()) || "APPROVER106".equals(roleModel.getRoleCode())){
                    // 供应商方面的确认（契约内容合同都显示）
                    getSupplierContractWaitConfirmGmList(homePageModel, roleModel.getRoleCode());
                //内部的确认（只是契约内容显示）
                    getContractWaitUseSealGmList(homePageModel, roleModel.getRoleCode());
            }
        }

        // Set last, after all blocks, from the given default list.
        homePageModel.setCurrentHomePicList(defaultHomePicList);
        return homePageModel;
    }

    /**
     * <pre>
     * 描述：获取供应商视角 契约书待切图
     * </pre>
     *
     */
    public  void getContractReturnWaitConfirmList(HomePageModel homePageModel, String personId, SupplierBaseInfo supplierBaseInfo) {
        // Only one page of rows is returned, while getTotalElements counts every matching row, so
        // the count can exceed the list length.
        Page<PmPriceContractProcess> supplierWaitClaimConfirmPage = homePageRepository.getContractReturnWaitConfirmList(homePageModel);
        List<PmPriceContractProcess> supplierWaitQuoteRequestList = supplierWaitClaimConfirmPage.getContent();

        homePageModel.setContractReturnWaitConfirmCount(supplierWaitClaimConfirmPage.getTotalElements());
        homePageModel.setContractReturnWaitConfirmList(supplierWaitQuoteRequestList);
    }


    /**
     * <pre>
     * 描述：主数据更新管理采购课模块视角 是否有其他处理中的数据
     * </pre>
     * @param homePageModel siteId state SuplierId
     */
    public void getOtherChangeWaitExecuteList(HomePageModel homePageModel) {
        // Uses only the site ID and yields a count, with no list.
        int ohterChangeNumber = homePageRepository.getOhterChangeNumber(homePageModel.getSiteId());
        homePageModel.setOtherChangeWaitExecuteCount(ohterChangeNumber);
    }


    /**
     * <pre>
     * 描述：获取供应商视角 询报价书待确认
     * </pre>
     *
     */
    public void getSupplierContractWaitConfirmList(HomePageModel homePageModel) {
        // As with the other paged blocks, the count is the query total and the list is only the
        // fetched page.
        Page<PmPriceContractProcess> supplierContractWaitConfirmPage = homePageRepository.getSupplierContractWaitConfirmList(homePageModel);
        List<PmPriceContractProcess> supplierContractWaitConfirmList = supplierContractWaitConfirmPage.getContent();

        homePageModel.setSupplierContractWaitConfirmCount(supplierContractWaitConfirmPage.getTotalElements());
        homePageModel.setSupplierContractWaitConfirmList(supplierContractWaitConfirmList);
    }

    /**
     *
     * <pre>
     * 描述：获取资材视角 量試data 未申請
     * </pre>
     *
     * @param homePageModel 主页数据
     */
    public  void getItemPriceWaitCommitList(HomePageModel homePageModel) {

        // The count is the sum of each row's supplierCount, not the number of rows. For example,
        // rows with 2 and 3 suppliers give 5. The list is then cut to its first 5 rows.
        List<HomePageResultModel> itemPriceWaitCommitList = homePageRepository.getItemPriceWaitCommitList(homePageModel);
        int supplierCount = 0;
        for (HomePageResultModel itemPriceWaitCommit : itemPriceWaitCommitList) {
            supplierCount = supplierCount + itemPriceWaitCommit.getSupplierCount();

        }

        homePageModel.setItemPriceWaitCommitCount(supplierCount);
        homePageModel.setItemPriceWaitCommitList(itemPriceWaitCommitList.stream().limit(5L).collect(Collectors.toList()));
    }

    /**
     *
     * <pre>
     * 描述：获取当前用户特定Brock数据(资材部分“量試承認”)
     * </pre>
     *
     * @param homePageModel 主页数据
     * @param MyTaskIbpsList 待办任务
     */
    public  void getItemPriceWaitApproveList(HomePageModel homePageModel, List<IbpsModel> MyTaskIbpsList) {
        // Approval numbers are taken from each task's business key after its last ":". For
        // example, "A:B:42" gives "42", and a key with no ":" is kept whole because lastIndexOf
        // returns -1.
        List<String> approveNoList = new ArrayList<>();
        for(int i = 0 ; i < MyTaskIbpsList.size() ; i++){
            // businessKey最后一个":"之后的部分为承认番号
            String businessKey = MyTaskIbpsList.get(i).getBusinessKey().substring(MyTaskIbpsList.get(i).getBusinessKey().lastIndexOf(":") + 1);
            approveNoList.add(businessKey);
        }

        // Receives the approval numbers in task order; an empty task list passes an empty list.
        List<HomePageResultModel> itemPriceWaitApproveList = homePageRepository.getItemPriceWaitApproveList(homePageModel,approveNoList);
        int supplierCount = 0;
        for (HomePageResultModel itemPriceWaitApprove : itemPriceWaitApproveList) {
            supplierCount = supplierCount + itemPriceWaitApprove.getSupplierCount();
        }

        homePageModel.setItemPriceWaitApproveCount(supplierCount);
        homePageModel.setItemPriceWaitApproveList(itemPriceWaitApproveList.stream().limit(5L).collect(Collectors.toList()));
    }

    /**
     *
     * <pre>
     * 描述：获取当前用户特定Brock数据
     * </pre>
     *
     * @param homePageModel 主页数据
     */
    public  void getNewItemWaitCalList(HomePageModel homePageModel) {
        // Like the other-change block, this stores a count only, for the model's site.
        int newItemWaitCalNumber = homePageRepository.getNewItemWaitCal(homePageModel.getSiteId());
        homePageModel.setNewItemWaitCalCount(newItemWaitCalNumber);
    }

    /**
     * Keeps tasks whose form ID equals formId, in their original order; a task with a null form ID
     * throws NullPointerException.
     */
    private List<IbpsModel> filterSearchIdList(List<IbpsModel> resultList, String formId){
        List<IbpsModel> searchIbpsList = new ArrayList<>();
        resultList.stream().filter(resultModel -> resultModel.getFormId().equals(formId)).forEach(resultModel -> {
            searchIbpsList.add(resultModel);
        });
        return searchIbpsList;
    }


    /**
    *
    * <pre>
    * 描述：获取当前用户特定Brock数据
    * </pre>
    * @param homePageModel 主页数据
    */
    public  void getContractWaitGenerateList(HomePageModel homePageModel){
          // Overwrites any earlier count and list, so it does not merge across roles.
          Page<PmPriceContractProcess> contractWaitGeneratePage = homePageRepository.getContractWaitGenerateList(homePageModel);
          List<PmPriceContractProcess> contractWaitGenerateList = contractWaitGeneratePage.getContent();
          homePageModel.setContractWaitGenerateCount(contractWaitGeneratePage.getTotalElements());
          homePageModel.setContractWaitGenerateList(contractWaitGenerateList);
    }

    /**
     * <pre>
     * 描述：获取经理视角 供应商确认待确认状态的契约书
     * </pre>
     *
     */
    public  void getSupplierContractWaitConfirmGmList(HomePageModel homePageModel, String roleCode){
        // Page content from Spring Data is read-only, so it is copied before the removeIf and
        // addAll below.
        Page<PmPriceContractProcess> supplierContractWaitConfirmGmPage = homePageRepository.getSupplierContractWaitConfirmGmList(homePageModel,roleCode);
        List<PmPriceContractProcess> supplierContractWaitConfirmGmList = new ArrayList<>(supplierContractWaitConfirmGmPage.getContent());
        long supplierContractWaitConfirmGmCount = supplierContractWaitConfirmGmPage.getTotalElements();
        // A user may hold several of the manager roles: the lists of the roles before are kept.
        if (homePageModel.getSupplierContractWaitConfirmGmList() != null) {
            // New total plus earlier count minus the duplicates removed. For example, an earlier
            // role with 3 rows and count 3, plus this role's total of 4 with 1 repeated supplier,
            // gives 4 + 3 - 1 = 6.
            supplierContractWaitConfirmGmCount += homePageModel.getSupplierContractWaitConfirmGmCount()
                    - removeListed(supplierContractWaitConfirmGmList, homePageModel.getSupplierContractWaitConfirmGmList());
            // Rows from earlier roles go first, and this role's new rows follow them.
            supplierContractWaitConfirmGmList.addAll(0, homePageModel.getSupplierContractWaitConfirmGmList());
        }
        homePageModel.setSupplierContractWaitConfirmGmCount(supplierContractWaitConfirmGmCount);
        homePageModel.setSupplierContractWaitConfirmGmList(supplierContractWaitConfirmGmList);
    }

    /**
    *
    * <pre>
    * 描述：获取课长以上管理职位 契约書待押印状态的一览
    * </pre>
    *
    */
    public  void getContractWaitUseSealGmList(HomePageModel homePageModel, String roleCode){
        // Same merge scheme as the supplier-confirmation block, applied to contracts waiting for a
        // seal.
        Page<PmPriceContractProcess> contractWaitUseSealGmPage = homePageRepository.getContractWaitUseSealGmList(homePageModel,roleCode);
        List<PmPriceContractProcess> contractWaitUseSealGmList = new ArrayList<>(contractWaitUseSealGmPage.getContent());
        long contractWaitUseSealGmCount = contractWaitUseSealGmPage.getTotalElements();
        // As above, the lists of the manager roles before are kept.
        if (homePageModel.getContractWaitUseSealGmList() != null) {
            // Earlier count added and removed duplicates subtracted, as in the
            // supplier-confirmation block.
            contractWaitUseSealGmCount += homePageModel.getContractWaitUseSealGmCount()
                    - removeListed(contractWaitUseSealGmList, homePageModel.getContractWaitUseSealGmList());
            contractWaitUseSealGmList.addAll(0, homePageModel.getContractWaitUseSealGmList());
        }
        homePageModel.setContractWaitUseSealGmCount(contractWaitUseSealGmCount);
        homePageModel.setContractWaitUseSealGmList(contractWaitUseSealGmList);
    }

    /**
     * Removes from found the suppliers that listed holds already and gives how many it removed, so
     * that a supplier that two manager roles see is listed and counted once.
     */
    private static int removeListed(List<PmPriceContractProcess> found, List<PmPriceContractProcess> listed) {
        // Size before removal, so the difference afterwards is the number of rows dropped.
        int foundCount = found.size();
        // Rows match by equal supplier only. Repeats inside found itself are kept, and a null
        // supplier on an old row throws NullPointerException.
        found.removeIf(row -> listed.stream().anyMatch(old -> old.getSupplier().equals(row.getSupplier())));
        return foundCount - found.size();
    }
}
