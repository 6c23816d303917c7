/*
 * Carries home-page dashboard data as a serializable bean whose getters and setters Lombok
 * generates. It holds site, user and supplier identifiers and, for each kind of pending work, a
 * long count paired with a list of rows. The counts are set separately from the lists, so nothing
 * here keeps a count equal to its list's size.
 */
package com.rallario.a1.cpms.common.model;

import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class HomePageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String siteId;
    private String userId;
    private String supplierId;
    /**
     * Primitive counts default to 0 when unset, while list fields default to null, so readers must
     * handle a null list.
     */
    private long itemPriceWaitApproveCount;
    private List<HomePageResultModel> itemPriceWaitApproveList;
    private long itemPriceWaitCommitCount;
    private List<HomePageResultModel> itemPriceWaitCommitList;
    private long contractReturnWaitConfirmCount;
    private List<PmPriceContractProcess> contractReturnWaitConfirmList;
    private long otherChangeWaitExecuteCount;
    private List<PmPriceContractProcess> otherChangeWaitExecuteList;
    private long supplierContractWaitConfirmCount;
    private List<PmPriceContractProcess> supplierContractWaitConfirmList;
    private long contractWaitGenerateCount;
    private List<PmPriceContractProcess> contractWaitGenerateList;
    /**
     * Unlike the other counts, this one has no matching list field.
     */
    private long newItemWaitCalCount;
    private long supplierContractWaitConfirmGmCount;
    private List<PmPriceContractProcess> supplierContractWaitConfirmGmList;
    private long contractWaitUseSealGmCount;
    private List<PmPriceContractProcess> contractWaitUseSealGmList;
    private List<String> userOrgIdList;
    // 首页图标列表
    private List<String> currentHomePicList;
}
