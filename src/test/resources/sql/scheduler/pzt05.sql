-- contracts of supplier T71 (GM T703): T7C1 not confirmed by the supplier, T7C2 confirmed but not applied
-- (USE_SEAL_FLAG 'Y'), T7C3 done
INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type, person_id)
VALUES ('0000', 'T71', 'T7 Supplier Ltd', 'T7Sup', '56', '000', 'T703');
INSERT INTO pm_price_contract_process (site_id, contract_no, supplier, item_points, contract_status, contract_create_datetime,
    contract_create_author, supplier_confirm_status, supplier_confrim_author, application_status, application_author,
    use_seal_status, use_seal_author, contract_return_author, contract_return_status, remark, file_flag) VALUES
 ('0000', 'T7C1', 'T71', 1, '1', now(), 'T702', '0', '', '0', '', '0', '', '', '0', '', '0'),
 ('0000', 'T7C2', 'T71', 1, '1', now(), 'T702', '1', '', '0', '', '0', '', '', '0', '', '0'),
 ('0000', 'T7C3', 'T71', 1, '1', now(), 'T702', '1', '', '1', '', '1', '', '', '0', '', '0');
REFRESH MATERIALIZED VIEW la_orgmast_view;
