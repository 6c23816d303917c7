-- mold-expiry change amounts priced today: T7-ITEM-1 twice (one line in the mail), T7-ITEM-2 not calculated
INSERT INTO pm_other_change_amount (site_id, itemno, supplier, effect_ymd, expire_ymd, change_reason, change_subject,
    period_flag, change_amount, material_class, material_quality, material_standard, track_raw_material,
    record_datetime, price_create_datetime, price_create_author, cal_flag, admit_flg, file_path, make_lot_no, remark) VALUES
 ('0000', 'T7-ITEM-1', 'T71', '20240101', '99991231', '99', '1', '0', 1, '', '', '', '', now(), now(), 'T702', 'Y', '0', '', '', ''),
 ('0000', 'T7-ITEM-1', 'T71', '20240201', '99991231', '99', '1', '0', 2, '', '', '', '', now(), now(), 'T702', 'Y', '0', '', '', ''),
 ('0000', 'T7-ITEM-2', 'T71', '20240101', '99991231', '99', '1', '0', 1, '', '', '', '', now(), now(), 'T702', 'N', '0', '', '', '');
