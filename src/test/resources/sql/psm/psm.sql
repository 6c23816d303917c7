-- Part-price approval (J12-J24): site T090, suppliers T901-T904, users T9U1 (code T9C1, submitter) and
-- T9U2-T9U4 (approvers of JG05/JG01/JG03 in the test settings).
INSERT INTO mst_code (site_id, code_id, key1, code_data1, code_data2, mainten_flag, order_index) VALUES
 ('T090','COMMIT_STATUS','0','未提交',NULL,'0',1), ('T090','COMMIT_STATUS','1','已提交',NULL,'0',2),
 ('T090','APPROVE_STATUS','05','审批中',NULL,'0',1), ('T090','APPROVE_STATUS','99','已审批',NULL,'0',2),
 ('T090','PERIOD_TYPE','M','月',NULL,'0',1),
 ('T090','PRICE_DISPLAY_DIGIT','1','T901','2','0',1),
 ('T090','C0006','mailfrom','cpms@test.local',NULL,'0',1),
 ('T090','C0008','partPriceApprovalNoticeAgree','审批通知',NULL,'0',1),
 ('T090','C0008','partPriceApprovalNoticeOppose','退回通知',NULL,'0',2),
 ('T090','C0008','partPriceApprovalNoticeAgreeEnd','完成通知',NULL,'0',3);
INSERT INTO sys_user (user_id, site_id, user_code, nick_name, mail) VALUES
 ('T9U1','T090','T9C1','Buyer','t9c1@test.local'), ('T9U2','T090','T9C2','Boss','t9c2@test.local'),
 ('T9U3','T090','T9C3','Boss1','t9c3@test.local'), ('T9U4','T090','T9C4','Boss3','t9c4@test.local');
INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type) VALUES
 ('T090','T901','Maker One','M1','06','000'), ('T090','T902','Maker Two','M2','06','000'),
 ('T090','T903','Maker Trial','M3','06','000'), ('T090','T904','Maker Busy','M4','06','000'),
 ('T090','T905','Maker Five','M5','06','000');
INSERT INTO la_itemcomn (sys_owner_cd, itemno, item_name) VALUES ('T090','T9-ITEM1','Bolt');
REFRESH MATERIALIZED VIEW la_orgmast_view;
REFRESH MATERIALIZED VIEW la_itemcomn_view;
-- calculated rows (what PMSC0007 leaves): one uncommitted lot per supplier; T904 also has lot N9040001 in approval
INSERT INTO pm_supplier_approve_initial (supplier_approve_dbid, site_id, make_lot_no, make_month, supplier, serial_no,
  price_make_datetime, item_points, commit_author, commit_status, approve_flag, approve_no, file_path, trial_flag,
  new_item_flag, cal_section_no, create_author) VALUES
 ('T9I1','T090','N9010001','202401','T901',1,'2024-01-15 10:00',1,'','0','1','','a.pdf','N','1','202401','T9C1'),
 ('T9I2','T090','S9020001','202401','T902',1,'2024-01-16 10:00',1,'','0','2','','','N','1','202401','T9C1'),
 ('T9I3','T090','N9030001','202401','T903',1,'2024-01-17 10:00',1,'','0','1','','','Y','1','202401','T9C1'),
 ('T9I4','T090','N9040001','202401','T904',1,'2024-01-18 10:00',1,'T9C1','1','1','T9A000000001','','N','1','202401','T9C1'),
 ('T9I5','T090','N9040002','202402','T904',1,'2024-02-18 10:00',1,'','0','1','','','N','1','202402','T9C1'),
 ('T9I6','T090','S9010001','202401','T901',1,'2024-01-15 11:00',1,'','0','2','','b.pdf','N','1','202401','T9C1'),
 ('T9I7','T090','N9010002','202401','T901',2,'2024-01-15 12:00',1,'','0','1','','','N','1','202401','T9C1');
INSERT INTO pm_supplier_approve_collect (site_id, approve_no, contract_no, supplier, item_points, commit_author,
  approve_flag, approve_status, new_approve_author, file_path, new_item_flag) VALUES
 ('T090','T9A000000001','','T904',1,'T9C1','1','05','T9C1','','1');
INSERT INTO pm_item_price_approve_detail (site_id, make_lot_no, supplier, itemno, cal_section_no, effect_month,
  effect_date, period_type, serial_no, material_flag, change_reason, first_change_period, other_cost,
  last_other_cost, last_period_new_price, current_period_new_price, item_price_ratio, material_cost) VALUES
 ('T090','N9010001','T901','T9-ITEM1','202401','202401','20240101','M',1,'Y','01','Y',2,1,10,12,20,10),
 ('T090','S9020001','T902','T9-ITEM2','202401','202401','20240101','M',1,'Y','01','Y',2,1,10,12,20,10),
 ('T090','N9030001','T903','T9-ITEM3','202401','202401','20240101','M',1,'Y','01','Y',2,1,10,12,20,10),
 ('T090','N9040001','T904','T9-ITEM4','202401','202401','20240101','M',1,'Y','01','Y',2,1,10,12,20,10),
 ('T090','N9040002','T904','T9-ITEM4','202402','202402','20240201','M',1,'Y','01','Y',2,1,10,12,20,10),
 ('T090','S9010001','T901','T9-ITEM5','202401','202401','20240101','M',1,'Y','01','Y',2,1,10,12,20,10),
 ('T090','N9010002','T901','T9-ITEM6','202401','202401','20240101','M',1,'Y','01','Y',2,1,10,12,20,10);
INSERT INTO pm_material_price_approve_detail (site_id, make_lot_no, supplier, itemno, cal_section_no, effect_month,
  serial_no, material_class, material_quality, material_standard, track_raw_material, last_material_cost,
  material_cost, material_cost_ratio) VALUES
 ('T090','N9010001','T901','T9-ITEM1','202401','202401',1,'Steel','Q235','M8','Fe',9,10,11.1);
INSERT INTO pm_supplier_calculate_period (site_id, make_lot_no) VALUES ('T090','N9030001');
INSERT INTO pm_calculate_period (site_id, cal_month, cal_status, month_item, qua_start_month_item,
  qua_end_month_item, half_start_month_item, half_end_month_item, year_start_month_item, year_end_month_item,
  month_material, qua_start_month_material, qua_end_month_material, half_start_month_material,
  half_end_month_material, cal_section_no) VALUES
 ('T090','202401','1','202401','-','-','-','-','-','-','202312','-','-','-','-','202401');
INSERT INTO pm_itemmast (site_id, itemno, supplier, period_flag, period_type, cal_method, effect_month, end_month,
  material_cost, other_cost, re_other_cost, item_price, process_cost, purchase_cost, tool_cost, package_cost,
  manage_cost, profits, mold_cost, material_flag, cal_flag, expire_flag, remark, admit_flg, make_lot_no) VALUES
 ('T090','T9-ITEM1','T901','Y','M','1','202401','999912',10,2,0,12,0,0,0,0,0,0,0,'Y','Y','N','','N','N9010001');
INSERT INTO pm_special_itemno_price (site_id, itemno, supplier, effect_month, expire_month, item_price,
  material_cost, other_cost, cal_flag, admit_flg, file_path, make_lot_no, remark) VALUES
 ('T090','T9-ITEM2','T902','202401','999912',12,10,2,'Y','N','','S9020001','');
-- the approval sheet of T9A000000001 (what PMSC0015 '1' keeps)
INSERT INTO pm_item_price_approve_his (approve_no, site_id, supplier, itemno, cal_section_no, period_type,
  change_reason_agg, change_amount_agg, last_other_cost, last_period_new_price, other_cost,
  current_period_new_price, item_price_ratio) VALUES
 ('T9A000000001','T090','T904','T9-ITEM4','202401','M','01','1',1,10,2,12,20);
INSERT INTO pm_material_price_approve_his (approve_no, site_id, supplier, itemno, cal_section_no, period_type,
  material_class, material_quality, material_standard, track_raw_material, last_material_cost, material_cost,
  material_cost_ratio, change_reason_agg, change_amount_agg) VALUES
 ('T9A000000001','T090','T904','T9-ITEM4','202401','M','Steel','Q235','M8','Fe',9,10,11.1,'01','1');
-- a special price not yet calculated (PMSC0007 'S' makes its lot)
INSERT INTO pm_special_itemno_price (site_id, itemno, supplier, effect_month, expire_month, item_price,
  material_cost, other_cost, cal_flag, admit_flg, file_path, make_lot_no, remark) VALUES
 ('T090','T9-ITEM9','T905','202401','999912',15,10,5,'N','N','','','');
