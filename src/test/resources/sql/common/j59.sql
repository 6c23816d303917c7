-- Psr05_01Service.downloadData reads site '0000'
INSERT INTO pm_raw_material_price (site_id, price_month, track_raw_material, material_class, material_name, material_standard, price, cal_status)
VALUES ('0000', '202401', 'T7RAW9', 'Steel', 'S45C', 'D10', 7.25, '1'), ('0000', '202403', 'T7RAW9', 'Steel', 'S45C', 'D10', 7.5, '1');
