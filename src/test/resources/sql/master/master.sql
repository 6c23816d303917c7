-- PMB01-06, PMY01-02, PCM01: site T701, user code T7U1, items T7-*, supplier S701
INSERT INTO mst_code (site_id, code_id, key1, code_data1, code_data2, mainten_flag) VALUES
 ('T701','PERIOD_TYPE','M','月',NULL,'0'), ('T701','CAL_METHOD','1','计算方法1',NULL,'0'),
 ('T701','YES_FLAG','Y','是',NULL,'0'), ('T701','YES_FLAG','N','否',NULL,'0'),
 ('T701','HAVING_FLAG','Y','有',NULL,'0'), ('T701','HAVING_FLAG','N','无',NULL,'0'),
 ('T701','CHANGE_REASON','01','材料调整',NULL,'0'), ('T701','CHANGE_REASON','02','其他调整',NULL,'0'),
 ('T701','CHANGE_SUBJECT','1','其他费用',NULL,'0'), ('T701','CHANGE_SUBJECT','2','材料费',NULL,'0');
INSERT INTO mst_code (site_id, code_id, key1, code_data1, code_data2, code_data3, code_data4, code_data5, code_data6, mainten_flag)
VALUES ('T701','FILE_PATH','1','/tmp/cpms-t701/','other_change/','special_price/','contract/','itemmast/','approve/','0');
INSERT INTO la_itemcomn (sys_owner_cd, itemno, item_name) VALUES ('T701','T7-I1','Item One'), ('T701','T7-I2','Item Two');
INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type)
VALUES ('T701','S701','Supplier One Co','Sup1','06','000');
INSERT INTO la_itemmast_view (itemno, supplier) VALUES ('T7-I1','S701'), ('T7-I2','S701'), ('T7-I3','S701'), ('T7-N1','S701');
INSERT INTO pm_material_equipment_itemmast (site_id, itemno, item_name) VALUES ('T701','T7-E1','Equip One');
INSERT INTO pm_material_equipment_supplier_mast (site_id, supplier, supplier_name, person_id) VALUES ('T701','S7E1','Equip Sup','T7U1');
REFRESH MATERIALIZED VIEW la_itemcomn_view;
REFRESH MATERIALIZED VIEW la_orgmast_view;
INSERT INTO pm_itemmast (site_id, itemno, supplier, period_flag, period_type, cal_method, effect_month, end_month,
  material_cost, other_cost, re_other_cost, item_price, process_cost, purchase_cost, tool_cost, package_cost,
  manage_cost, profits, mold_cost, material_flag, cal_flag, expire_flag, remark, admit_flg, make_lot_no, change_reason)
VALUES ('T701','T7-I1','S701','Y','M','1','202401','999912',5,2,2,7,0,0,0,0,0,0,0,'Y','Y','N','','N','T7LOT1','01'),
       ('T701','T7-I2','S701','Y','M','1','202401','999912',3,1,1,4,0,0,0,0,0,0,0,'Y','Y','N','','N','','01'),
       ('T701','T7-E1','S7E1','N','M','1','202401','999912',0,0,0,6,0,0,0,0,0,0,0,'N','Y','N','','N','','01');
INSERT INTO pm_srm_new_item_info (site_id, itemno, supplier, quote_price, tool_fee, mold_flag, cal_flag, contract_flag, change_reason, effect_month, make_lot_no, remark)
VALUES ('T701','T7-N1','S701',9,2,'Y','N','N','01','202402','','srm');
INSERT INTO pm_item_material_relation (site_id, itemno, supplier, material_class, material_quality, material_standard,
  effect_month, expire_month, track_raw_material, wave_cal_ratio, use_quota, material_price, re_material_weight,
  re_material_price, tax_rate, carry_cost, material_cost, remark)
VALUES ('T701','T7-I1','S701','C1','Q1','ST1','202401','999912','T7RM1',100,0,0,0,0,0,0,5,''),
       ('T701','T7-I2','S701','C2','Q2','ST2','202401','999912','T7RM1',100,0,0,0,0,0,0,3,'');
INSERT INTO pm_raw_material_price (site_id, price_month, track_raw_material, material_class, material_name, material_standard, price, cal_status)
VALUES ('T701','202401','T7RM1','C1','Steel','ST1',10,'Y'),
       ('T702','202401','T7RM1','C1','Steel','ST1',11,'Y');
-- T7-I1 is in approval T7AP1 (lot T7LOT1, committed, status 01); contract T7C1 of the finished approval T7AP0
INSERT INTO pm_supplier_approve_initial (site_id, make_lot_no, make_month, supplier, serial_no, item_points, commit_status, approve_flag, approve_no, file_path, trial_flag)
VALUES ('T701','T7LOT1','202401','S701',1,1,'1','1','T7AP1','','N');
INSERT INTO pm_item_price_approve_detail (site_id, make_lot_no, supplier, itemno) VALUES ('T701','T7LOT1','S701','T7-I1');
INSERT INTO pm_material_price_approve_detail (site_id, make_lot_no, supplier, itemno, material_class, material_quality, material_standard, track_raw_material)
VALUES ('T701','T7LOT1','S701','T7-I1','C1','Q1','ST1','T7RM1');
INSERT INTO pm_supplier_approve_collect (site_id, approve_no, contract_no, supplier, item_points, commit_author, approve_flag,
  approve_status, new_approve_author, file_path, file_path_invalid)
VALUES ('T701','T7AP1','','S701',1,'T7U1','1','01','','',''), ('T701','T7AP0','T7C1','S701',1,'T7U1','1','99','','/old/a=x.pdf','');
INSERT INTO pm_price_contract_process (site_id, contract_no, supplier, item_points, contract_status, contract_create_author,
  supplier_confirm_status, supplier_confrim_author, application_status, application_author, use_seal_status, use_seal_author,
  contract_return_author, contract_return_status, remark, file_flag, file_path)
VALUES ('T701','T7C1','S701',1,'1','T7U1','0','','0','','0','','','0','','N','');
INSERT INTO pm_item_price_change_his (site_id, approve_no, supplier, itemno, file_flag, file_path) VALUES ('T701','T7AP0','S701','T7-I2','N','');
INSERT INTO pm_other_change_amount (site_id, itemno, supplier, effect_ymd, expire_ymd, change_reason, change_subject, period_flag,
  change_amount, material_class, material_quality, material_standard, track_raw_material, record_datetime,
  price_create_author, cal_flag, admit_flg, file_path, make_lot_no, remark, update_author)
VALUES ('T701','T7-I2','S701','20240301','99991201','01','1','Y',1.5,'','','','',now(),'','N','N','','','','T7U1');
INSERT INTO pm_approving_item_info (site_id, process_type, itemno, supplier, create_author) VALUES ('T701','O','T7-I2','S701','T7U1');
INSERT INTO pm_calculate_period (site_id, cal_month, cal_status, month_item, qua_start_month_item, qua_end_month_item,
  half_start_month_item, half_end_month_item, year_start_month_item, year_end_month_item, month_material,
  qua_start_month_material, qua_end_month_material, half_start_month_material, half_end_month_material, cal_section_no)
VALUES ('T701','2024-01','1','202401','-','-','-','-','-','-','202312','-','-','-','-','202401');
