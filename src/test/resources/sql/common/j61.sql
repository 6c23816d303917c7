INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type, person_id)
VALUES ('T761', 'T76A', 'Gamma Co', 'Gamma', '56', '000', 'U761');
INSERT INTO sys_user (user_id, site_id, user_code, nick_name) VALUES ('T7U61', 'T761', 'U761', 'Home Tester');
INSERT INTO pm_supplier_approve_collect (site_id, approve_no, contract_no, supplier, item_points, commit_author, commit_datetime,
  approve_flag, approve_status, new_approve_datetime, new_approve_author, file_path, new_item_flag) VALUES
 ('T761', 'T6AP001', '', 'T76A', 1, 'U761', '2024-05-01 08:00:00.123', '1', '05', NULL, '', '', '1'),
 ('T761', 'T6AP002', '', 'T76B', 1, 'U761', '2024-05-01 08:00:00.456', '1', '05', NULL, '', '', '1'),
 ('T761', 'T6AP003', ' ', 'T76B', 1, 'U761', '2024-05-02 08:00:00', '1', '99', '2024-05-03 08:00:00', 'U761', '', '1'),
 ('T761', 'T6AP004', 'T6C0000002', 'T76A', 1, 'U761', '2024-05-02 09:00:00', '1', '99', '2024-05-03 09:00:00', 'U761', '', '1');
INSERT INTO pm_price_contract_process (site_id, contract_no, supplier, item_points, contract_status, contract_create_datetime,
  contract_create_author, supplier_confirm_status, supplier_confrim_author, application_status, application_author,
  use_seal_status, use_seal_author, contract_return_author, contract_return_status, remark, file_flag) VALUES
 ('T761', 'T6C0000001', 'T76A', 1, '1', '2024-05-04 10:00:00', 'U761', '1', 'U761', '0', '', '0', '', '', '0', '', 'N'),
 ('T761', 'T6C0000002', 'T76A', 1, '1', '2024-05-05 10:00:00', 'U761', '0', '', '0', '', '0', '', '', '0', '', 'N');
INSERT INTO pm_supplier_approve_initial (site_id, make_lot_no, make_month, supplier, serial_no, price_make_datetime, item_points,
  commit_status, approve_flag, file_path, trial_flag, new_item_flag, create_author) VALUES
 ('T761', 'T6LOT1', '202405', 'T76A', 1, '2024-05-01 07:00:00', 1, '0', '1', '', '0', '1', 'U761'),
 ('T761', 'T6LOT1', '202405', 'T76B', 2, '2024-05-01 07:00:00', 1, '0', '1', '', '0', '1', 'U761');
INSERT INTO pm_other_change_amount (site_id, itemno, supplier, effect_ymd, expire_ymd, change_reason, change_subject, period_flag,
  change_amount, material_class, material_quality, material_standard, track_raw_material, record_datetime, price_create_author, cal_flag, admit_flg,
  file_path, make_lot_no, remark) VALUES
 ('T761', 'T6-ITEM1', 'T76A', '20240501', '20240531', '01', '1', 'Y', 1, '', '', '', '', '2024-05-01 00:00:00', '', 'N', 'Y', '', '', ''),
 ('T761', 'T6-ITEM1', 'T76A', '20240601', '20240630', '01', '1', 'Y', 1, '', '', '', '', '2024-05-01 00:00:00', '', 'N', 'Y', '', '', '');
INSERT INTO pm_srm_new_item_info (site_id, itemno, supplier, cal_flag) VALUES ('T761', 'T6-NEW1', 'T76A', 'N');
INSERT INTO pm_material_equipment_supplier_mast (site_id, supplier, supplier_name, person_id) VALUES ('T761', 'T76B', 'Delta Co', '');
REFRESH MATERIALIZED VIEW la_orgmast_view;
