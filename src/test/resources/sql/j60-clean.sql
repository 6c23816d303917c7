DELETE FROM la_orgmast WHERE sys_owner_cd = 'T060';
DELETE FROM la_itemcomn WHERE sys_owner_cd = 'T060';
REFRESH MATERIALIZED VIEW la_orgmast_view;
REFRESH MATERIALIZED VIEW la_itemcomn_view;
DELETE FROM mst_code WHERE site_id = 'T060';
