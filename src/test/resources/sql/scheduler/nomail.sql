-- a second APPROVER106 holder without a mail address (copied on PZT05/PZT06 mails)
INSERT INTO sys_user (user_id, site_id, user_code, nick_name, mail, extend_list) VALUES ('T709', '0000', 'T709', 'NoMail', NULL, '[]');
INSERT INTO sys_user_authority (user_id, site_id, role_list) VALUES ('T709', '0000', '[{"roleCode":"APPROVER106"}]');
