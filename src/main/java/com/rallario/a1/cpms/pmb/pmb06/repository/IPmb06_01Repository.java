/*
 * Declares two item-master operations: a filtered search that returns result rows, and an update
 * of one row's settings, located by its itemno_dbid.
 */
package com.rallario.a1.cpms.pmb.pmb06.repository;

import com.rallario.a1.cpms.pmb.pmb06.model.Pmb06_01ResultDetailModel;

import java.util.List;

public interface IPmb06_01Repository {

	List<Pmb06_01ResultDetailModel> getItemInfo(String siteId, String itemno, String newItemFlag, String supplier, String periodType,
            String calMethod, String periodFlag, String userId);

	void updateItemInfo(String changePeriodType, String ChangeCalMethod, String changeItemFlag, String changeExpireFlag, String itemno_dbid);


}
