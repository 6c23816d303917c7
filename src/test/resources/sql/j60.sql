INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type)
VALUES ('T060', 'S601', 'Test Supplier Full', 'TestSup', '06', '000'),
       ('T060', 'S602', 'Other Maker', 'Other', '56', '000'),
       ('T060', 'S603', 'Test Dept', 'TestDept', '01', '000');
INSERT INTO la_itemcomn (sys_owner_cd, itemno, item_name) VALUES ('T060', 'ITEM-60', 'Test Item');
REFRESH MATERIALIZED VIEW la_orgmast_view;
REFRESH MATERIALIZED VIEW la_itemcomn_view;
INSERT INTO mst_code (site_id, code_id, key1, code_data1, mainten_flag)
VALUES ('T060', 'T60_CODE', 'B', 'second', '0'), ('T060', 'T60_CODE', 'A', 'first', '0');
