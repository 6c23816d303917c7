/*
 * Exercises three lookup services against data loaded for site T060: item and supplier names by
 * code, a code list by code id, and supplier lists searched by text or code. The first test checks
 * the values found and their order. The second shows the shape of a miss: the name lookup returns
 * null, while the supplier list lookup returns an empty list. Callers must therefore handle both
 * shapes.
 */
package com.rallario.a1.cpms.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import javax.inject.Inject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;

import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.model.CodeValueModel;
import com.rallario.a1.cpms.common.model.SupplierValuelistModel;
import com.rallario.a1.cpms.common.service.CodeValueService;
import com.rallario.a1.cpms.common.service.DropDownListService;
import com.rallario.a1.cpms.common.service.SuppilerValueListService;

@SpringBootTest(classes = Application.class)
@Sql("/sql/j60.sql")
@Sql(scripts = "/sql/j60-clean.sql", executionPhase = AFTER_TEST_METHOD)
class J60LookupsTest {

    @Inject
    private CodeValueService codeValueService;

    @Inject
    private DropDownListService dropDownListService;

    @Inject
    private SuppilerValueListService suppilerValueListService;

    @Test
    void lookupsFindNamesCodesAndSuppliers() {
        CodeValueModel item = new CodeValueModel();
        item.setItemno("ITEM-60");
        // getItemName reads only the item number from the model it is given and returns a model
        // with itemName filled in.
        assertThat(codeValueService.getItemName("T060", item).getItemName()).isEqualTo("Test Item");
        CodeValueModel supplier = new CodeValueModel();
        supplier.setSupplier("S601");
        assertThat(codeValueService.getSupplierName("T060", supplier).getSupplierName()).isEqualTo("Test Supplier Full");

        // containsExactly also checks the order, so key1 "A" must come before "B".
        assertThat(dropDownListService.getDropDownList("T060", "T60_CODE")).extracting(MstCode::getKey1)
                .containsExactly("A", "B");

        // Searching by the text "Test" must return exactly one supplier, S601.
        assertThat(suppilerValueListService.getSupplierValueList("Test", "T060")).extracting(SupplierValuelistModel::getSupplierCd)
                .containsExactly("S601");
        // For the same code S601, this call returns "TestSup", while getSupplierNameListForName
        // and getSupplierName return "Test Supplier Full".
        assertThat(suppilerValueListService.getSupplierNameList("S601", "T060").get(0).getSupplierNm()).isEqualTo("TestSup");
        assertThat(suppilerValueListService.getSupplierNameListForName("S601", "T060").get(0).getSupplierNm())
                .isEqualTo("Test Supplier Full");
    }

    @Test
    void lookupThatFindsNothing() {
        CodeValueModel item = new CodeValueModel();
        item.setItemno("NO-SUCH-ITEM");
        // An unknown item returns null rather than an empty model.
        assertThat(codeValueService.getItemName("T060", item)).isNull();
        // A supplier code with no row returns an empty list rather than null.
        assertThat(suppilerValueListService.getSupplierNameList("S603", "T060")).isEmpty();
    }
}
