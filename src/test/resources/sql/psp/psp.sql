INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type)
VALUES ('T025', 'S251', 'Supplier 251 Co', 'Sup251', '06', '000'), ('T025', 'S252', 'Supplier 252 Co', 'Sup252', '06', '000');
INSERT INTO la_itemcomn (sys_owner_cd, itemno, item_name) VALUES ('T025', 'IT-251-A', 'Part A'), ('T025', 'IT-251-B', 'Part B');
REFRESH MATERIALIZED VIEW la_orgmast_view;
REFRESH MATERIALIZED VIEW la_itemcomn_view;
INSERT INTO mst_code (site_id, code_id, key1, code_data1, mainten_flag) VALUES
 ('T025', 'C0006', 'mailfrom', 'cpms@t025.test', '0'),
 ('T025', 'C0008', 'itemPriceContractGenerate', 'T025 contract generated', '0'),
 ('T025', 'C0008', 'itemPriceContractInvalid', 'T025 contract invalidated', '0'),
 ('T025', 'CONTRACT_STATUS', '0', 'none', '0'), ('T025', 'CONTRACT_STATUS', '1', 'generated', '0'),
 ('T025', 'PERIOD_TYPE', 'M', 'month', '0'), ('T025', 'YES_FLAG', 'N', 'no', '0'),
 ('T025', 'USE_SEAL_STATUS', '0', 'not sealed', '0'), ('T025', 'CONTRACT_RETURN_STATUS', '0', 'not returned', '0');
INSERT INTO sys_user (user_id, site_id, user_code, nick_name, mail, extend_list)
VALUES ('T25SUP1', 'T025', 'U251', 'Supplier user', 's251@t025.test', '[{"key":"supplierCd","value":"S251"}]');
INSERT INTO sys_user_authority (user_id, site_id, role_list) VALUES ('T25SUP1', 'T025', '[{"roleCode":"CPMSSUPPLIER"}]');
-- finished approvals: A1 without contract (with details), A2 without details, B1+B2 (B2 a new item) on contract T250000001,
-- C1 on the returned contract T250000002
INSERT INTO pm_supplier_approve_collect (site_id, approve_no, contract_no, supplier, item_points, commit_author,
  commit_datetime, approve_flag, approve_status, new_approve_datetime, new_approve_author, file_path, new_item_flag, file_path_invalid)
VALUES ('T025', 'T25A1', '', 'S251', 2, 'U251', now(), '1', '99', now(), '', '', '0', '/t025/a1-invalid.pdf'),
       ('T025', 'T25A2', '', 'S252', 1, 'U251', now(), '1', '99', now(), '', '', '0', ''),
       ('T025', 'T25B1', 'T250000001', 'S251', 1, 'U251', now(), '1', '99', now(), '', '', '0', ''),
       ('T025', 'T25B2', 'T250000001', 'S251', 1, 'U251', now(), '1', '99', now(), '', '', '1', ''),
       ('T025', 'T25C1', 'T250000002', 'S252', 1, 'U251', now(), '1', '99', now(), '', '', '0', '');
INSERT INTO pm_item_price_contract_detail (site_id, approve_no, contract_no, supplier, itemno, effect_ymd, expire_ymd,
  period_type, change_reason, mold_cost, except_mold_cost, price_total)
VALUES ('T025', 'T25A1', '', 'S251', 'IT-251-A', '20240101', '20241231', 'M', '01', 1.5, 10, 11.5),
       ('T025', 'T25A1', '', 'S251', 'IT-251-B', '20240101', '20241231', 'M', '01', 0, 20, 20),
       ('T025', 'T25B1', 'T250000001', 'S251', 'IT-251-A', '20230101', '20231231', 'M', '01', 0, 9, 9),
       ('T025', 'T25B2', 'T250000001', 'S251', 'IT-251-B', '20230101', '20231231', 'M', '01', 0, 19, 19),
       ('T025', 'T25C1', 'T250000002', 'S252', 'IT-251-A', '20230101', '20231231', 'M', '01', 0, 8, 8);
-- contracts: 1 not yet confirmed by the supplier, 2 returned, 3 confirmed and neither sealed nor returned
INSERT INTO pm_price_contract_process (contract_process_dbid, site_id, contract_no, supplier, item_points, contract_status,
  contract_create_datetime, contract_create_author, supplier_confirm_datetime, supplier_confirm_status, supplier_confrim_author,
  application_status, application_author, use_seal_status, use_seal_author, contract_return_status, contract_return_author,
  remark, file_flag)
VALUES ('T25P1', 'T025', 'T250000001', 'S251', 2, '1', now(), 'U251', NULL, '0', '', '0', '', '0', '', '0', '', 'r1', 'N'),
       ('T25P2', 'T025', 'T250000002', 'S252', 1, '1', now(), 'U251', now(), '1', 'U251', '1', 'U251', '1', 'U251', '1', 'U251', 'r2', 'N'),
       ('T25P3', 'T025', 'T250000003', 'S252', 1, '1', now(), 'U251', now(), '1', 'S252', '0', '', '0', '', '0', '', 'r3', 'N');
INSERT INTO pm_item_price_contract_detail (site_id, approve_no, contract_no, supplier, itemno, effect_ymd, expire_ymd,
  period_type, change_reason, mold_cost, except_mold_cost, price_total)
VALUES ('T025', 'T25D1', 'T250000003', 'S252', 'IT-251-B', '20240101', '20241231', 'M', '02', 2, 30, 32);
INSERT INTO lh_cpms_itemno_price_response (sys_owner_cd, response_flag) VALUES ('T025', '1');
-- the price that contract T250000001's approval T25B1 replaced, restored on invalidation
INSERT INTO pm_final_item_price_detail (site_id, supplier, itemno, effect_month, current_period_new_price)
VALUES ('T025', 'S251', 'IT-251-A', '202301', 9);
INSERT INTO pm_final_item_price_detail_backup (approve_no, site_id, supplier, itemno, effect_month, current_period_new_price)
VALUES ('T25B1', 'T025', 'S251', 'IT-251-A', '202301', 7);
-- an SRM new item of contract T250000003, marked contracted once the contract is returned
INSERT INTO pm_srm_new_item_info (site_id, itemno, supplier, contract_flag) VALUES ('T025', 'IT-251-B', 'S252', 'N');
