DO $$
DECLARE t text;
BEGIN
  FOR t IN SELECT c.table_name FROM information_schema.columns c
             JOIN information_schema.tables b ON (b.table_schema = c.table_schema AND b.table_name = c.table_name)
            WHERE c.table_schema = 'public' AND c.column_name = 'site_id' AND b.table_type = 'BASE TABLE' LOOP
    EXECUTE format('DELETE FROM %I WHERE site_id = %L', t, 'T701');
  END LOOP;
END $$;
DELETE FROM pm_raw_material_price WHERE site_id = 'T702';
DELETE FROM la_itemcomn WHERE sys_owner_cd = 'T701';
DELETE FROM la_orgmast WHERE sys_owner_cd = 'T701';
DELETE FROM la_itemmast_view WHERE itemno IN ('T7-I1', 'T7-I2', 'T7-I3', 'T7-N1');
REFRESH MATERIALIZED VIEW la_itemcomn_view;
REFRESH MATERIALIZED VIEW la_orgmast_view;
