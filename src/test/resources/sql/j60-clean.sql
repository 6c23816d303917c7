DELETE FROM la_orgmast WHERE sys_owner_cd = 'T060';
DELETE FROM la_orgmast_view WHERE sys_owner_cd = 'T060';
DELETE FROM la_itemcomn_view WHERE sys_owner_cd = 'T060';
DELETE FROM mst_code WHERE site_id = 'T060';
