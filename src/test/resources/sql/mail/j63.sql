-- site T763: sender and subject settings, a submitter whose mail entry joins two addresses, one without mail
INSERT INTO mst_code (site_id, code_id, key1, code_data1, mainten_flag) VALUES
 ('T763', 'C0006', 'mailfrom', 'from763@t7.invalid', '0'),
 ('T763', 'C0008', 'partPriceApprovalNoticeOppose', 'T763 returned', '0');
INSERT INTO sys_user (user_id, site_id, user_code, nick_name, mail, extend_list) VALUES
 ('T7631', 'T763', 'T7631', 'Submitter1', 'm1a@t7.invalid;m1b@t7.invalid;', '[]'),
 ('T7632', 'T763', 'T7632', 'NoMail', NULL, '[]');
