-- site '0000' is hard-coded in the batches: users T701-T708 hold the roles they mail to
INSERT INTO sys_user (user_id, site_id, user_code, nick_name, mail, extend_list) VALUES
 ('T701', '0000', 'T701', 'Reminder', 't701@t7.invalid', '[]'),
 ('T702', '0000', 'T702', 'Pricer', 't702@t7.invalid', '[]'),
 ('T703', '0000', 'T703', 'GM', 't703@t7.invalid', '[]'),
 ('T704', '0000', 'T704', 'Buyer105', 't704@t7.invalid', '[]'),
 ('T705', '0000', 'T705', 'Buyer106', 't705@t7.invalid', '[]'),
 ('T706', '0000', 'T706', 'SupUser', 't706@t7.invalid', '[{"key":"supplierCd","value":"T71"}]'),
 ('T707', '0000', 'T707', 'Purchaser7', 't707@t7.invalid', '[]'),
 ('T708', '0000', 'T708', 'Purchaser8', 't708@t7.invalid', '[]');
INSERT INTO sys_user_authority (user_id, site_id, role_list) VALUES
 ('T701', '0000', '[{"roleCode":"CPMS_EMAIL_REMINDER"}]'),
 ('T702', '0000', '[{"roleCode":"CPMSAPPROVER001"}]'),
 ('T703', '0000', '[{"roleCode":"PAM11"}]'),
 ('T704', '0000', '[{"roleCode":"APPROVER105"}]'),
 ('T705', '0000', '[{"roleCode":"APPROVER106"}]'),
 ('T706', '0000', '[{"roleCode":"CPMSSUPPLIER"}]');
