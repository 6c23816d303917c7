DELETE FROM la_orgmast WHERE sys_owner_cd = 'T761';
DELETE FROM sys_user WHERE site_id = 'T761';
DELETE FROM pm_supplier_approve_collect WHERE site_id = 'T761';
DELETE FROM pm_price_contract_process WHERE site_id = 'T761';
DELETE FROM pm_supplier_approve_initial WHERE site_id = 'T761';
DELETE FROM pm_other_change_amount WHERE site_id = 'T761';
DELETE FROM pm_srm_new_item_info WHERE site_id = 'T761';
DELETE FROM pm_material_equipment_supplier_mast WHERE site_id = 'T761';
REFRESH MATERIALIZED VIEW la_orgmast_view;
