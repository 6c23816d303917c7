/*
 * A mutable data holder for a single record of item, supplier, cost and period values, with Lombok
 * generating a getter, setter, equals, hashCode and toString for each field. Several list fields
 * hold more instances of this same type, so one instance can carry nested groups of records beside
 * its own values.
 */
package com.rallario.a1.cpms.common.model;

import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok's equals and hashCode compare every field, nested lists included, so two instances count
 * as equal only when all values match.
 */
@Data
public class MadeExcelModel {

	/**
	 * An unset int field reads as 0.
	 */
	private int index;
	
	private String itemno;
	
	private String supplier;
	
	private String supplierName;
	
	private String itemName;
	
	private String trackRawMaterial;
	
	private String materialClass;
	
	private String materialQuality;
	
	private String materialStandard;
	
	/**
	 * BigDecimal fields keep exact decimals, while several cost and ratio fields are plain strings
	 * and need parsing before any arithmetic.
	 */
	private BigDecimal useQuota;
	
	private String lastMaterialCost;
	
	private String materialCostRatio;
	
	private String materialCost;
	
	private String calSectionNo;
	
	private String periodType;
	
	private String changeReason;
	
	private String changeReasonAll;
	
	private String changeSubject;
	
	private BigDecimal changeAmount;
	
	private String effectYmd;
	
	private String expireYmd;
	
	private BigDecimal beforeChangePrice;
	
	private BigDecimal afterChangePrice;
	
	private String otherCost;
	
	private BigDecimal otherCostSum;
	
	private BigDecimal currentPeriodNewPrice;
	
	private String itemPriceRatio;
	
	private String lastOtherCost;
	
	private String lastPeriodNewPrice;
	
	private int maxOtherLength;
	
	private int maxMaterialLength;
	
	private String makeLotNo;
	
	private String minCalSectionNo;
	
	private String maxCalSectionNo;
	
	private String specialSupplier;
	
	private String specialNumber;
	
	/**
	 * Lombok names this boolean getter isLastFlg, not getLastFlg.
	 */
	private boolean lastFlg;
	
	private String approveNo;
	
	/**
	 * List fields start as null until a setter assigns them, so callers should check before
	 * iterating.
	 */
	private List<MadeExcelModel> sheetMadeExcelModelList;
	
	private List<MadeExcelModel> mainMadeExcelModelList;
	
	private List<ReportFormsModel> dateRangeList;
	
	private List<MadeExcelModel> ohterModelList;
	
	private List<MadeExcelModel> otherChangesList;
	
	private List<MadeExcelModel> materialChangesList;
	
	private List<MadeExcelModel> otherSumList;
	
	private List<MadeExcelModel> otherYellowInfoList;
	
}
