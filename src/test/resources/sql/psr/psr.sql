INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type, person_id)
VALUES ('T711', 'T71A', 'Alpha Parts Co', 'Alpha', '56', '000', 'U711'), ('T711', 'T71B', 'Beta Parts Co', 'Beta', '06', '000', '');
INSERT INTO la_itemcomn (sys_owner_cd, itemno, item_name) VALUES ('T711', 'T7-ITEM1', 'Bracket');
REFRESH MATERIALIZED VIEW la_orgmast_view;
REFRESH MATERIALIZED VIEW la_itemcomn_view;
INSERT INTO sys_user (user_id, site_id, user_code, nick_name) VALUES ('T7U1', 'T711', 'U711', 'Tester');
INSERT INTO mst_code (site_id, code_id, key1, code_data1, code_data2, mainten_flag) VALUES
 ('T711', 'HAVING_FLAG', 'Y', 'has', NULL, '0'), ('T711', 'YES_FLAG', 'Y', 'yes', NULL, '0'),
 ('T711', 'YES_FLAG', 'N', 'no', NULL, '0'), ('T711', 'APPROVE_STATUS', '05', 'approving', NULL, '0'),
 ('T711', 'APPROVE_STATUS', '99', 'approved', NULL, '0'), ('T711', 'CONTRACT_STATUS', '1', 'made', NULL, '0'),
 ('T711', 'PERIOD_TYPE', 'M', 'month', NULL, '0'), ('T711', 'PERIOD_TYPE', 'T', 'term', NULL, '0'),
 ('T711', 'PRICE_DISPLAY_DIGIT', '1', 'T71A', '2', '0'), ('T711', 'CONTRACT_LIMIT_QUERY_TIME', '1', '20200101', NULL, '0'),
 ('T712', 'PERIOD_TYPE', 'T', 'term of another site', NULL, '0');
INSERT INTO pm_calculate_period (site_id, cal_month, cal_status, month_item, qua_start_month_item, qua_end_month_item,
  half_start_month_item, half_end_month_item, year_start_month_item, year_end_month_item, month_material,
  qua_start_month_material, qua_end_month_material, half_start_month_material, half_end_month_material,
  cal_section_no, update_author, update_datetime) VALUES
 ('T711', '202401', '1', '202401', '202401', '202403', '202401', '202406', '202401', '202412', '202312', '-', '-', '-', '-', '202401', 'U711', '2024-01-31 10:00:00'),
 ('T711', '202402', '1', '202402', '-', '-', '-', '-', '-', '-', '202401', '-', '-', '-', '-', '202402', 'U711', '2024-02-29 10:00:00');
INSERT INTO pm_supplier_approve_collect (site_id, approve_no, contract_no, supplier, item_points, commit_author, commit_datetime,
  approve_flag, approve_status, new_approve_datetime, new_approve_author, file_path, new_item_flag) VALUES
 ('T711', 'T7AP001', 'T7C0000001', 'T71A', 1, 'U711', '2024-02-10 08:00:00', '1', '99', '2024-02-20 09:00:00', 'U711', '', '1'),
 ('T711', 'T7AP002', 'T7C0000002', 'T71B', 1, 'U712', '2024-02-11 08:00:00', '1', '99', '2024-02-20 09:00:00', 'U711', '', '1'),
 ('T711', 'T7AP003', '', 'T71A', 2, 'U711', '2024-02-12 08:00:00', '1', '05', NULL, '', '', '1');
INSERT INTO pm_price_contract_process (site_id, contract_no, supplier, item_points, contract_status, contract_create_datetime,
  contract_create_author, supplier_confirm_status, supplier_confrim_author, application_status, application_author,
  use_seal_status, use_seal_author, contract_return_datetime, contract_return_author, contract_return_status, remark, file_flag) VALUES
 ('T711', 'T7C0000001', 'T71A', 1, '1', '2024-02-21 10:00:00', 'U711', '1', '', '1', 'U711', '1', 'U711', '2024-03-01 10:00:00', 'U711', '1', '', 'N'),
 ('T711', 'T7C0000002', 'T71B', 1, '1', '2024-02-22 10:00:00', 'U711', '0', '', '0', '', '0', '', NULL, '', '0', '', 'N');
INSERT INTO pm_item_price_contract_detail (site_id, approve_no, contract_no, supplier, itemno, effect_ymd, expire_ymd, period_type,
  change_reason, mold_cost, except_mold_cost, price_total) VALUES
 ('T711', 'T7AP001', 'T7C0000001', 'T71A', 'T7-ITEM1', '20240101', '20241231', 'T', '01', 0, 10, 10.456);
INSERT INTO pm_item_price_change_his (site_id, approve_no, supplier, itemno, serial_no, effect_month, effect_ymd, change_reason,
  before_price, after_price, change_amount, approval_finish_datetime, remark, file_flag) VALUES
 ('T711', 'T7AP001', 'T71A', 'T7-ITEM1', 1, '202403', '20240301', '01', 10.123, 11.456, 1.333, '2024-02-20 09:00:00', 'r', 'Y');
INSERT INTO pm_itemmast (site_id, itemno, supplier, period_flag, period_type, cal_method, effect_month, end_month, material_cost,
  other_cost, re_other_cost, item_price, process_cost, purchase_cost, tool_cost, package_cost, manage_cost, profits, mold_cost,
  material_flag, cal_flag, expire_flag, remark, admit_flg, make_lot_no) VALUES
 ('T711', 'T7-ITEM1', 'T71A', 'Y', 'T', '1', '202401', '999912', 1, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 'N', 'Y', 'N', '', 'Y', ''),
 ('T711', 'T7-ITEM2', 'T71A', 'Y', 'T', '1', '202401', '999912', 1, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 'N', 'Y', 'N', '', 'Y', '');
INSERT INTO pm_raw_material_price (site_id, price_month, track_raw_material, material_class, material_name, material_standard, price, cal_status)
VALUES ('T711', '202401', 'T7RAW1', 'Steel', 'S45C', 'D10', 12.5, '1'), ('T711', '202402', 'T7RAW1', 'Steel', 'S45C', 'D10', 13, '1'),
       ('T711', '202402', 'T7RAW2', 'Resin', 'PA66', 'GF30', 5, '1');
INSERT INTO pm_srm_new_item_info (site_id, itemno, supplier, quote_id, quote_price, mold_flag, cal_flag)
VALUES ('T711', 'T7-NEW1', 'T71A', 'Q1', 100.5, 'Y', 'N'), ('T711', 'T7-NEW2', 'T71B', 'Q2', 50, 'N', 'Y');
INSERT INTO pm_supplier_approve_collect_del_his (approve_dbid, site_id, approve_no, contract_no, supplier, item_points, commit_author,
  commit_datetime, approve_status, new_approve_datetime, new_item_flag, file_path, file_path_invalid, invalid_remark, invalid_datetime)
VALUES ('T7D1', 'T711', 'T7AP009', 'T7C0000009', 'T71A', 2, 'U711', '2024-04-01 10:00:00', '99', '2024-04-02 10:00:00', '1', '', '/x.pdf',
  'wrong price', '2024-04-05 10:00:00');
INSERT INTO pm_price_contract_process_del_his (site_id, contract_no, contract_status, contract_return_status) VALUES ('T711', 'T7C0000009', '1', '0');
INSERT INTO pm_item_price_contract_detail_del_his (site_id, approve_no, supplier, itemno, effect_ymd, expire_ymd, period_type,
  change_reason, mold_cost, except_mold_cost, price_total)
VALUES ('T711', 'T7AP009', 'T71A', 'T7-ITEM1', '20240101', '20241231', 'M', '01', 0, 10, 10.5),
       ('T711', 'T7AP009', 'T71A', 'T7-ITEM2', '20240101', '20241231', 'M', '01', 2.5, 8, 10.5);
INSERT INTO pm_supplier_approve_initial_del_his (site_id, approve_no, make_lot_no, supplier) VALUES ('T711', 'T7AP009', 'T7LOT1', 'T71A');
INSERT INTO pm_item_price_approve_detail (site_id, make_lot_no, supplier, itemno, cal_section_no, effect_month, period_type, change_reason)
VALUES ('T711', 'T7LOT1', 'T71A', 'T7-ITEM1', '202401', '202401', 'M', '01');
INSERT INTO pm_material_price_approve_del_his (approve_no, site_id, supplier, itemno, cal_section_no, period_type, material_class,
  material_quality, material_standard, track_raw_material, last_material_cost, material_cost, material_cost_ratio, change_reason_agg, change_amount_agg)
VALUES ('T7AP009', 'T711', 'T71A', 'T7-ITEM1', '202401', 'M', 'Steel', 'S45C', 'D10', 'T7RAW1', 10, 11, 10, '01', '1');
INSERT INTO pm_item_price_approve_del_his (approve_no, site_id, supplier, itemno, cal_section_no, period_type, change_reason_agg,
  change_amount_agg, last_other_cost, last_period_new_price, other_cost, current_period_new_price, item_price_ratio)
VALUES ('T7AP009', 'T711', 'T71A', 'T7-ITEM1', '202401', 'M', '01', '0.5', 1, 10.5, 1.5, 12, 14.3);
INSERT INTO pm_other_change_collect_approve_del_his (approve_no, site_id, supplier, itemno, change_reason, change_subject, effect_ymd,
  expire_ymd, change_amount, before_price, after_price, period_type)
VALUES ('T7AP009', 'T711', 'T71A', 'T7-ITEM1', '01', '1', '20240101', '20241231', 1.5, 10, 11.5, 'M');
