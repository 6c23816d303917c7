-- the three batch functions are put aside and replaced by ones that answer a failure (restored by clean-functions.sql)
ALTER FUNCTION pmzt0001() RENAME TO pmzt0001_t7;
ALTER FUNCTION pmzt0002() RENAME TO pmzt0002_t7;
ALTER FUNCTION pmzt0003(varchar) RENAME TO pmzt0003_t7;
CREATE FUNCTION pmzt0001() RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE sql AS $$ SELECT -1::numeric, 'T7'::varchar, 'T7'::varchar, 'T7 failure 1'::varchar $$;
CREATE FUNCTION pmzt0002() RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE sql AS $$ SELECT -1::numeric, 'T7'::varchar, 'T7'::varchar, 'T7 failure 2'::varchar $$;
CREATE FUNCTION pmzt0003(ps_site_id varchar) RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE sql AS $$ SELECT -1::numeric, 'T7'::varchar, 'T7'::varchar, 'T7 failure 3'::varchar $$;
