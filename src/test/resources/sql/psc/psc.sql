-- site T808, supplier S801. T8-IT1: cal method 2, approved up to 202406, one special price (202401-202406)
-- with one material row; T8-IT2: cal method 1, approved as yearly price ('Y' rule); T8-IT3 (in approval)
-- and T8-IT4 are priced by the 202407 calculation section.
INSERT INTO la_itemcomn (sys_owner_cd, itemno, item_name)
VALUES ('T808', 'T8-IT1', 'Item One'), ('T808', 'T8-IT2', 'Item Two'), ('T808', 'T8-IT3', 'Item Three');
INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type)
VALUES ('T808', 'S801', 'Supplier Eight', 'Sup8', '06', '000');
REFRESH MATERIALIZED VIEW la_orgmast_view;
REFRESH MATERIALIZED VIEW la_itemcomn_view;
INSERT INTO mst_code (site_id, code_id, key1, code_data1, mainten_flag)
VALUES ('T808', 'YES_FLAG', 'Y', '是', '0'), ('T808', 'YES_FLAG', 'N', '否', '0');
INSERT INTO sys_user (user_id, site_id, user_code, nick_name) VALUES ('T8U-ID', 'T808', 'T8U', 'Tester Eight');
INSERT INTO pm_itemmast (site_id, itemno, supplier, period_flag, period_type, cal_method, effect_month, end_month,
       material_cost, other_cost, re_other_cost, item_price, process_cost, purchase_cost, tool_cost, package_cost,
       manage_cost, profits, mold_cost, material_flag, cal_flag, expire_flag, remark, admit_flg, make_lot_no)
SELECT 'T808', i, 'S801', 'Y', 'M', m, '202401', '209912', 5, 1, 1, 10, 0, 0, 0, 0, 0, 0, 0, 'Y', 'Y', 'N', '', 'Y', ''
  FROM (VALUES ('T8-IT1', '2'), ('T8-IT2', '1'), ('T8-IT3', '1'), ('T8-IT4', '1')) v (i, m);
INSERT INTO pm_item_material_relation (site_id, itemno, supplier, material_class, material_quality, material_standard,
       effect_month, expire_month, track_raw_material, wave_cal_ratio, use_quota, material_price, re_material_weight,
       re_material_price, tax_rate, carry_cost, material_cost, remark)
SELECT 'T808', i, 'S801', 'C1', 'Q1', 'ST1', '202401', '202512', 'RM1', 1, 1, 5, 0, 0, 0, 0, 5, ''
  FROM (VALUES ('T8-IT1'), ('T8-IT3'), ('T8-IT4')) v (i);
INSERT INTO pm_item_price_approve_detail (site_id, make_lot_no, supplier, itemno, effect_month, period_type)
VALUES ('T808', 'T8LOT0', 'S801', 'T8-IT1', '202406', 'M'), ('T808', 'T8LOT0', 'S801', 'T8-IT2', '202406', 'Y'),
       ('T808', 'T8LOT1', 'S801', 'T8-IT3', '202406', 'M');
INSERT INTO pm_supplier_approve_initial (site_id, make_lot_no, make_month, supplier, serial_no, item_points,
       commit_status, approve_flag, approve_no, file_path, trial_flag)
VALUES ('T808', 'T8LOT1', '202406', 'S801', 1, 1, '1', '1', 'T8AP1', '', 'N');
INSERT INTO pm_supplier_approve_collect (site_id, approve_no, contract_no, supplier, item_points, commit_author,
       approve_flag, approve_status, new_approve_author, file_path)
VALUES ('T808', 'T8AP1', '', 'S801', 1, 'T8U', '1', '01', '', '');
INSERT INTO pm_special_itemno_price (special_itemno_dbid, site_id, itemno, supplier, effect_month, expire_month,
       item_price, material_cost, other_cost, cal_flag, admit_flg, file_path, make_lot_no, remark)
VALUES ('T8SP1', 'T808', 'T8-IT1', 'S801', '202401', '202406', 10, 5, 1, 'Y', 'N', '', '', 'r1');
INSERT INTO pm_material_special_price (material_special_dbid, site_id, special_itemno_dbid, supplier, itemno,
       effect_month, expire_month, material_class, material_quality, material_standard, track_raw_material,
       material_cost, remark)
VALUES ('T8MS1', 'T808', 'T8SP1', 'S801', 'T8-IT1', '202401', '202406', 'C1', 'Q1', 'ST1', 'RM1', 5, '');
INSERT INTO pm_calculate_period (site_id, cal_month, cal_status, month_item, qua_start_month_item, qua_end_month_item,
       half_start_month_item, half_end_month_item, year_start_month_item, year_end_month_item, month_material,
       qua_start_month_material, qua_end_month_material, half_start_month_material, half_end_month_material, cal_section_no)
VALUES ('T808', '202407', 'N', '202407', '-', '-', '-', '-', '-', '-', '202406', '-', '-', '-', '-', '202407');
INSERT INTO pm_raw_material_price_rate_info (site_id, track_raw_material, material_class, material_name, material_spec,
       month, period_type, start_month, end_month, avg_price, price_rate)
VALUES ('T808', 'RM1', 'C1', '', '', '202407', 'M', '202406', '202406', 6, 1.2);
-- a failure left by an earlier PSC02 run (another user)
INSERT INTO pm_approving_item_info (site_id, process_type, itemno, supplier, create_author, create_datetime)
VALUES ('T808', 'N', 'T8-IT2', 'S801', 'T8X', '2024-07-01 08:30:00'), ('T808', 'O', 'T8-IT1', 'S801', 'T8X', now());
INSERT INTO pm_other_price_create_recode (site_id, price_create_datetime, price_create_author) VALUES ('T808', '2020-01-01 08:00', 'OLD'),
       ('T809', '2099-01-01 08:00', 'OTHER');
