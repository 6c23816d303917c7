DELETE FROM mst_code WHERE site_id = 'T763';
DELETE FROM sys_user WHERE site_id = 'T763';
