/*
 * Runs the relation save and the price list query against database rows loaded before each test
 * and removed after it. One test saves a single supplier-item row through the PMB02_02 service and
 * reads it back from PSM01 as a calculated row. The other feeds a price too large for its column
 * and expects the service to rethrow the failure. The shared builder fixes every field except the
 * price, so the two tests differ only in that one value.
 */
package com.rallario.a1.cpms.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;

import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb02.service.Pmb02_02Service;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultModel;
import com.rallario.a1.cpms.psm.psm01.service.Psm01_01Service;

/** The stored functions as the jobs reach them: PMB02_02's save (PMSC0002, PMSC0007) feeds PSM01's list. */
@SpringBootTest(classes = Application.class)
@Sql("/sql/functions/relation.sql")
@Sql(scripts = "/sql/functions/relation-clean.sql", executionPhase = AFTER_TEST_METHOD)
class DatabaseFunctionsTest {

    @Inject
    private Pmb02_02Service pmb02_02Service;

    @Inject
    private Psm01_01Service psm01_01Service;

    /**
     * Builds one row for item IT006 and supplier S006, with monthly period flags covering 202601
     * to 202712. Only the item price is set by the caller, so changing any other field here
     * changes both tests.
     */
    private static Pmb02_01ResultDetailModel relation(BigDecimal itemPrice) {
        Pmb02_01ResultDetailModel row = new Pmb02_01ResultDetailModel();
        row.setItemno("IT006");
        row.setSupplier("S006");
        row.setNewItemFlag("1");
        row.setPeriodFlag("Y");
        row.setPeriodType("M");
        row.setCalMethod("1");
        row.setItemPrice(itemPrice);
        row.setOtherCost(BigDecimal.ONE);
        row.setMaterialCost(new BigDecimal("2.5"));
        row.setMaterialClass("MC");
        row.setMaterialQuality("MQ");
        row.setMaterialStandard("MS");
        row.setTrackRawMaterial("RM06");
        row.setStartMonth("202601");
        row.setEndMonth("202712");
        row.setEffectMonth("202601");
        row.setExpireMonth("202712");
        row.setRemark("");
        return row;
    }

    @Test
    void j49SaveRelationsCalculatesAndJ12ListsTheCalculatedRows() {
        // Saves the row for site T006 as user U0006. The query below must use the same site and
        // user to find it.
        pmb02_02Service.updateDatailList("T006", "U0006", List.of(relation(new BigDecimal("10"))));

        Psm01_01ResultModel query = new Psm01_01ResultModel();
        query.setSiteId("T006");
        // The assertions expect exactly the one row just saved, now carrying a generated lot
        // number and approve status "0".
        List<Psm01_01ResultDetailModel> rows = psm01_01Service.getDetailList(query, "U0006", "1");
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0).getSupplier()).isEqualTo("S006");
        assertThat(rows.get(0).getMakeLotNo()).isNotBlank();
        assertThat(rows.get(0).getApproveStatus()).isEqualTo("0");
    }

    /**
     * 123456789012 has twelve integer digits, but numeric(11,4) leaves only 11 - 4 = 7 digits
     * before the point, so the write overflows. The service must report this as a plain
     * RuntimeException, not a subclass, and keep the database's message text.
     */
    @Test
    void aFunctionsFailureRowReachesTheCallerAsItsException() {
        // item_price is numeric(11,4): PMSC0002 fails and reports it through its status row
        assertThatThrownBy(() -> pmb02_02Service.updateDatailList("T006", "U0006",
                List.of(relation(new BigDecimal("123456789012")))))
                .isExactlyInstanceOf(RuntimeException.class).hasMessageContaining("numeric");
    }
}
