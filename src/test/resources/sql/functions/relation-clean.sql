DELETE FROM la_itemmast_view WHERE itemno = 'IT006';
DELETE FROM pm_item_material_relation WHERE site_id = 'T006';
DELETE FROM pm_itemmast WHERE site_id = 'T006';
DELETE FROM pm_item_price_approve_detail WHERE site_id = 'T006';
DELETE FROM pm_material_price_approve_detail WHERE site_id = 'T006';
DELETE FROM pm_supplier_calculate_period WHERE site_id = 'T006';
DELETE FROM pm_supplier_approve_initial WHERE site_id = 'T006';
DELETE FROM pm_approving_item_info WHERE site_id = 'T006';
