DELETE FROM sys_user_authority WHERE site_id = 'T762';
DELETE FROM sys_user WHERE site_id = 'T762';
DELETE FROM sys_role WHERE site_id = 'T762';
DELETE FROM mst_site WHERE site_id = 'T762';
