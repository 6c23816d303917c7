DELETE FROM pm_raw_material_price WHERE site_id = '0000' AND track_raw_material = 'T7RAW9';
