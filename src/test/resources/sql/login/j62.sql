-- site T762 (code C762) with roles and two users: T7621 (ADMIN, PAM10), T7622 whose password is its user code
INSERT INTO mst_site (site_id, site_code, description) VALUES ('T762', 'C762', 'T7 login site');
INSERT INTO sys_role (role_id, site_id, role_code, role_name, menu_list) VALUES
 ('T762-ADMIN', 'T762', 'ADMIN', 'Admin', '[{"menuId":"PMB01"}]'),
 ('T762-PAM10', 'T762', 'PAM10', 'GM', '[{"menuId":"PSP01"}]');
INSERT INTO sys_user (user_id, site_id, user_code, nick_name, mail, extend_list, person_id, password) VALUES
 ('T7621', 'T762', 'T7621', 'Login User', 'l762@t7.invalid', '[]', 'P7621', '{noop}secret762'),
 ('T7622', 'T762', 'T7622', 'New User', NULL, '[]', 'P7622', '{noop}T7622');
INSERT INTO sys_user_authority (user_id, site_id, role_list) VALUES
 ('T7621', 'T762', '[{"roleCode":"ADMIN"},{"roleCode":"PAM10"}]'),
 ('T7622', 'T762', '[{"roleCode":"PAM10"}]');
