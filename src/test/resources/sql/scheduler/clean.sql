DELETE FROM sys_user_authority WHERE user_id LIKE 'T70%';
DELETE FROM sys_user WHERE user_id LIKE 'T70%';
DELETE FROM pm_other_change_amount WHERE site_id = '0000' AND supplier LIKE 'T7%';
DELETE FROM pm_price_contract_process WHERE site_id = '0000' AND supplier LIKE 'T7%';
DELETE FROM la_orgmast WHERE sys_owner_cd = '0000' AND org_code LIKE 'T7%';
REFRESH MATERIALIZED VIEW la_orgmast_view;
DELETE FROM pm_srm_new_item_info WHERE site_id = '0000' AND supplier LIKE 'T7%';
DELETE FROM la_itemmast_view WHERE supplier LIKE 'T7%';
