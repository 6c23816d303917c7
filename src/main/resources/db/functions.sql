-- =====================================================================
-- Stored functions the services call (CommonSpRepository, the schedulers).
-- Each returns one status row: rn_status (0 = ok, -1 = failure), rs_sql_code,
-- rs_err_code, rs_err_msg (PMSC0013 adds rs_exists_flag). Failures are caught
-- and reported through that row (SQLSTATE / SQLERRM). Arguments are varchar
-- (Hibernate binds String and null as varchar) or numeric (BigDecimal).
-- Month rule used throughout (as in the SQL of the screens): price month M runs
-- from the 26th of M-1 to the 25th of M.
-- Ratios (price_rate, item_price_ratio, material_cost_ratio) are new / old.
-- =====================================================================

-- ---------------------------------------------------------------------
-- Internal helpers
-- ---------------------------------------------------------------------

-- first day (yyyyMMdd) of price month yyyyMM
CREATE OR REPLACE FUNCTION pm_month_start(p_month varchar) RETURNS varchar
LANGUAGE sql IMMUTABLE AS $$
  SELECT to_char(to_date(p_month || '26', 'YYYYMMDD') - interval '1 month', 'YYYYMMDD')
$$;

-- new / old, null when old is 0 or missing
CREATE OR REPLACE FUNCTION pm_rate(p_new numeric, p_old numeric) RETURNS numeric
LANGUAGE sql IMMUTABLE AS $$
  SELECT CASE WHEN coalesce(p_old, 0) = 0 THEN NULL ELSE round(p_new / p_old, 4) END
$$;

-- the item is in an approval still in play (same test as Psm01_01RepositoryImpl.approveCheck)
CREATE OR REPLACE FUNCTION pm_in_approval(p_site varchar, p_itemno varchar, p_supplier varchar) RETURNS boolean
LANGUAGE sql STABLE AS $$
  SELECT EXISTS (SELECT 1
                   FROM pm_supplier_approve_collect a
                   JOIN pm_supplier_approve_initial b ON (b.site_id = a.site_id AND b.approve_no = a.approve_no AND b.supplier = a.supplier)
                   JOIN pm_item_price_approve_detail c ON (c.site_id = b.site_id AND c.make_lot_no = b.make_lot_no AND c.supplier = b.supplier)
                  WHERE a.site_id = p_site
                    AND a.supplier = p_supplier
                    AND c.itemno = p_itemno
                    AND a.approve_status NOT IN ('99', 'N', '00'))
$$;

-- approve flag of a user: same lookup as Psm01_01RepositoryImpl.getRoleId (default '1'), so the
-- rows a user calculates are listed for that user on PSM01
CREATE OR REPLACE FUNCTION pm_approve_flag(p_user varchar) RETURNS varchar
LANGUAGE sql STABLE AS $$
  SELECT coalesce((SELECT m.key1
                     FROM sys_user u
                     JOIN sys_user_authority au ON (au.site_id = u.site_id AND au.user_id = u.user_id)
                     CROSS JOIN LATERAL json_array_elements(au.role_list::json) r
                     JOIN mst_code m ON (m.code_id = 'ROLE_APPROVE_FLAG' AND m.code_data1 = r ->> 'roleCode')
                    WHERE u.user_code = p_user
                    LIMIT 1), '1')
$$;

-- Work tables of one calculation run: the priced items (tmp_pm_calc) and their materials (tmp_pm_mat).
CREATE OR REPLACE FUNCTION pm_calc_tmp() RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  DROP TABLE IF EXISTS tmp_pm_calc;
  DROP TABLE IF EXISTS tmp_pm_mat;
  CREATE TEMP TABLE tmp_pm_calc (
    src_id varchar(40), supplier varchar(4), itemno varchar(30), effect_month varchar(6), effect_date varchar(8),
    period_type varchar(1), material_flag varchar(1), change_reason varchar(2), before_price numeric,
    after_price numeric, last_other_cost numeric, other_cost numeric, material_cost numeric,
    serial_no integer, make_lot_no varchar(14));
  CREATE TEMP TABLE tmp_pm_mat (
    src_id varchar(40), supplier varchar(4), itemno varchar(30), effect_month varchar(6),
    material_class varchar(40), material_quality varchar(40), material_standard varchar(40),
    track_raw_material varchar(40), use_quota numeric, last_material_cost numeric, material_cost numeric);
END $$;

-- Writes the approval working rows of the run: items in approval go to pm_approving_item_info and
-- are left out; one lot per supplier (type letter + yyyyMMdd + 5-digit sequence) in
-- pm_supplier_approve_initial (uncommitted, approve_no ''), pm_supplier_calculate_period,
-- pm_item_price_approve_detail and pm_material_price_approve_detail. Sets tmp_pm_calc.make_lot_no.
CREATE OR REPLACE FUNCTION pm_calc_write(p_site varchar, p_type varchar, p_new_item_flag varchar, p_user varchar,
                                         p_trial varchar, p_section varchar) RETURNS void
LANGUAGE plpgsql AS $$
DECLARE
  r record;
  v_prefix varchar := p_type || to_char(now(), 'YYYYMMDD');
  v_lot varchar;
  v_flag varchar := pm_approve_flag(p_user);
  v_pgm varchar := 'pmsc' || CASE WHEN p_section IS NULL THEN '0007' ELSE '0016' END;
BEGIN
  INSERT INTO pm_approving_item_info (site_id, process_type, itemno, supplier, create_author, update_author, update_pgmid)
  SELECT DISTINCT p_site, p_type, itemno, supplier, p_user, p_user, v_pgm
    FROM tmp_pm_calc WHERE pm_in_approval(p_site, itemno, supplier);
  DELETE FROM tmp_pm_mat m USING tmp_pm_calc t WHERE m.src_id = t.src_id AND pm_in_approval(p_site, t.itemno, t.supplier);
  DELETE FROM tmp_pm_calc WHERE pm_in_approval(p_site, itemno, supplier);

  FOR r IN SELECT supplier, count(DISTINCT itemno) AS points FROM tmp_pm_calc GROUP BY supplier ORDER BY supplier LOOP
    SELECT v_prefix || lpad((coalesce(max(right(make_lot_no, 5)::integer), 0) + 1)::text, 5, '0') INTO v_lot
      FROM pm_supplier_approve_initial
     WHERE left(make_lot_no, 9) = v_prefix AND make_lot_no ~ '^.{9}[0-9]{5}$';
    UPDATE tmp_pm_calc SET make_lot_no = v_lot WHERE supplier = r.supplier;
    INSERT INTO pm_supplier_approve_initial (site_id, make_lot_no, make_month, supplier, serial_no, price_make_datetime,
           item_points, commit_status, approve_flag, approve_no, file_path, trial_flag, new_item_flag, cal_section_no,
           create_author, update_author, update_pgmid)
    SELECT p_site, v_lot, to_char(now(), 'YYYYMM'), r.supplier, count(*) + 1, now(),
           r.points, '0', v_flag, '', '', coalesce(p_trial, 'N'), p_new_item_flag, p_section,
           p_user, p_user, v_pgm
      FROM pm_supplier_approve_initial
     WHERE site_id = p_site AND supplier = r.supplier AND make_month = to_char(now(), 'YYYYMM');
    INSERT INTO pm_supplier_calculate_period (site_id, make_lot_no, create_author, update_author, update_pgmid)
    VALUES (p_site, v_lot, p_user, p_user, v_pgm);
  END LOOP;

  INSERT INTO pm_item_price_approve_detail (site_id, make_lot_no, supplier, itemno, cal_section_no, effect_month,
         effect_date, period_type, serial_no, material_flag, change_reason, first_change_period, change_price,
         before_change_price, current_period_new_price, last_other_cost, last_period_new_price, other_cost,
         item_price_ratio, material_cost, create_author, update_author, update_pgmid)
  SELECT p_site, make_lot_no, supplier, itemno, coalesce(p_section, effect_month), effect_month,
         effect_date, period_type, serial_no, material_flag, change_reason, 'Y', after_price - before_price,
         before_price, after_price, last_other_cost, before_price, other_cost,
         pm_rate(after_price, before_price), material_cost, p_user, p_user, v_pgm
    FROM tmp_pm_calc;

  INSERT INTO pm_material_price_approve_detail (site_id, make_lot_no, supplier, itemno, cal_section_no, effect_month,
         serial_no, material_class, material_quality, material_standard, track_raw_material, use_quota,
         last_material_cost, material_cost, material_cost_ratio, create_author, update_author, update_pgmid)
  SELECT p_site, t.make_lot_no, m.supplier, m.itemno, coalesce(p_section, m.effect_month), m.effect_month,
         1, m.material_class, m.material_quality, m.material_standard, m.track_raw_material, m.use_quota,
         m.last_material_cost, m.material_cost, pm_rate(m.material_cost, m.last_material_cost), p_user, p_user, v_pgm
    FROM tmp_pm_mat m JOIN tmp_pm_calc t ON (t.src_id = m.src_id);
END $$;

-- The price calculation of one source (N item master, S special price, O other change amount):
-- takes the uncalculated rows (cal_flag 'N'), prices them against the last final price, writes the
-- approval working rows and marks the sources calculated. p_only_author limits O to rows created by
-- that author (pmzt0003).
CREATE OR REPLACE FUNCTION pm_calc_sources(p_site varchar, p_type varchar, p_new_item_flag varchar, p_user varchar,
                                           p_only_author varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  PERFORM pm_calc_tmp();
  DELETE FROM pm_approving_item_info WHERE site_id = p_site AND process_type = p_type AND create_author = p_user;

  IF p_type = 'N' THEN
    -- same split as the relation editor's lists: "0" the open SRM new items (getNewRelationDetail), "1"/"2"
    -- the others, split by the equipment masters (Pmb02_01RepositoryImpl.getRelationDetailList)
    INSERT INTO tmp_pm_calc
    SELECT i.itemno_dbid, i.supplier, i.itemno, i.effect_month, pm_month_start(i.effect_month), i.period_type,
           i.material_flag, coalesce(i.change_reason, ''), coalesce(f.current_period_new_price, 0), i.item_price,
           coalesce(f.other_cost, 0), i.other_cost, i.material_cost, 1, NULL
      FROM pm_itemmast i
      LEFT JOIN LATERAL (SELECT * FROM pm_final_item_price_detail f
                          WHERE f.site_id = i.site_id AND f.supplier = i.supplier AND f.itemno = i.itemno
                            AND f.effect_month <= i.effect_month
                          ORDER BY f.effect_month DESC LIMIT 1) f ON true
     WHERE i.site_id = p_site AND i.cal_flag = 'N'
       AND CASE WHEN EXISTS (SELECT 1 FROM pm_srm_new_item_info n WHERE n.site_id = i.site_id AND n.itemno = i.itemno
                                AND n.supplier = i.supplier AND n.contract_flag = 'N') THEN p_new_item_flag = '0'
                WHEN p_new_item_flag = '0' THEN false
                WHEN p_new_item_flag = '1'
                THEN NOT EXISTS (SELECT 1 FROM pm_material_equipment_supplier_mast s WHERE s.site_id = i.site_id AND s.supplier = i.supplier)
                 AND NOT EXISTS (SELECT 1 FROM pm_material_equipment_itemmast t WHERE t.site_id = i.site_id AND t.itemno = i.itemno)
                ELSE EXISTS (SELECT 1 FROM pm_material_equipment_supplier_mast s WHERE s.site_id = i.site_id AND s.supplier = i.supplier)
                 AND EXISTS (SELECT 1 FROM pm_material_equipment_itemmast t WHERE t.site_id = i.site_id AND t.itemno = i.itemno) END;
    INSERT INTO tmp_pm_mat
    SELECT t.src_id, t.supplier, t.itemno, t.effect_month, r.material_class, r.material_quality, r.material_standard,
           r.track_raw_material, r.use_quota, fm.material_cost, r.material_cost
      FROM tmp_pm_calc t
      JOIN pm_item_material_relation r ON (r.site_id = p_site AND r.itemno = t.itemno AND r.supplier = t.supplier)
      LEFT JOIN LATERAL (SELECT fm.material_cost FROM pm_final_material_price_detail fm
                          WHERE fm.site_id = p_site AND fm.supplier = t.supplier AND fm.itemno = t.itemno
                            AND fm.material_class = r.material_class AND fm.material_quality = r.material_quality
                            AND fm.material_standard = r.material_standard AND fm.track_raw_material = r.track_raw_material
                            AND fm.effect_month <= t.effect_month
                          ORDER BY fm.effect_month DESC LIMIT 1) fm ON true;
  ELSIF p_type = 'S' THEN
    INSERT INTO tmp_pm_calc
    SELECT s.special_itemno_dbid, s.supplier, s.itemno, s.effect_month, pm_month_start(s.effect_month),
           coalesce(i.period_type, 'M'),
           CASE WHEN EXISTS (SELECT 1 FROM pm_material_special_price m WHERE m.special_itemno_dbid = s.special_itemno_dbid) THEN 'Y' ELSE 'N' END,
           '', coalesce(f.current_period_new_price, 0), s.item_price, coalesce(f.other_cost, 0), s.other_cost,
           s.material_cost, 1, NULL
      FROM pm_special_itemno_price s
      LEFT JOIN pm_itemmast i ON (i.site_id = s.site_id AND i.itemno = s.itemno AND i.supplier = s.supplier)
      LEFT JOIN LATERAL (SELECT * FROM pm_final_item_price_detail f
                          WHERE f.site_id = s.site_id AND f.supplier = s.supplier AND f.itemno = s.itemno
                            AND f.effect_month <= s.effect_month
                          ORDER BY f.effect_month DESC LIMIT 1) f ON true
     WHERE s.site_id = p_site AND s.cal_flag = 'N';
    INSERT INTO tmp_pm_mat
    SELECT t.src_id, t.supplier, t.itemno, t.effect_month, m.material_class, m.material_quality, m.material_standard,
           m.track_raw_material, NULL, fm.material_cost, m.material_cost
      FROM tmp_pm_calc t
      JOIN pm_material_special_price m ON (m.special_itemno_dbid = t.src_id)
      LEFT JOIN LATERAL (SELECT fm.material_cost FROM pm_final_material_price_detail fm
                          WHERE fm.site_id = p_site AND fm.supplier = t.supplier AND fm.itemno = t.itemno
                            AND fm.material_class = m.material_class AND fm.material_quality = m.material_quality
                            AND fm.material_standard = m.material_standard AND fm.track_raw_material = m.track_raw_material
                            AND fm.effect_month <= t.effect_month
                          ORDER BY fm.effect_month DESC LIMIT 1) fm ON true;
  ELSIF p_type = 'O' THEN
    -- an effect date from the 26th on belongs to the next price month (+6 days)
    INSERT INTO tmp_pm_calc
    SELECT o.other_change_dbid, o.supplier, o.itemno, to_char(to_date(o.effect_ymd, 'YYYYMMDD') + 6, 'YYYYMM'), o.effect_ymd,
           coalesce(i.period_type, 'M'), coalesce(i.material_flag, 'N'), o.change_reason,
           coalesce(f.current_period_new_price, i.item_price, 0),
           coalesce(f.current_period_new_price, i.item_price, 0) + o.change_amount,
           coalesce(f.other_cost, i.other_cost, 0),
           coalesce(f.other_cost, i.other_cost, 0) + CASE WHEN o.change_subject = '1' THEN o.change_amount ELSE 0 END,
           coalesce(f.material_cost, i.material_cost, 0) + CASE WHEN o.change_subject = '2' THEN o.change_amount ELSE 0 END,
           row_number() OVER (PARTITION BY o.supplier, o.itemno ORDER BY o.effect_ymd, o.change_reason, o.other_change_dbid), NULL
      FROM pm_other_change_amount o
      LEFT JOIN pm_itemmast i ON (i.site_id = o.site_id AND i.itemno = o.itemno AND i.supplier = o.supplier)
      LEFT JOIN LATERAL (SELECT * FROM pm_final_item_price_detail f
                          WHERE f.site_id = o.site_id AND f.supplier = o.supplier AND f.itemno = o.itemno
                            AND f.effect_month <= to_char(to_date(o.effect_ymd, 'YYYYMMDD') + 6, 'YYYYMM')
                          ORDER BY f.effect_month DESC LIMIT 1) f ON true
     WHERE o.site_id = p_site AND o.cal_flag = 'N'
       AND (p_only_author IS NULL OR o.create_author = p_only_author);
    INSERT INTO tmp_pm_mat
    SELECT t.src_id, t.supplier, t.itemno, t.effect_month, o.material_class, o.material_quality, o.material_standard,
           o.track_raw_material, NULL, coalesce(fm.material_cost, r.material_cost, 0),
           coalesce(fm.material_cost, r.material_cost, 0) + o.change_amount
      FROM tmp_pm_calc t
      JOIN pm_other_change_amount o ON (o.other_change_dbid = t.src_id AND o.change_subject = '2')
      LEFT JOIN pm_item_material_relation r ON (r.site_id = p_site AND r.itemno = t.itemno AND r.supplier = t.supplier
                AND r.material_class = o.material_class AND r.material_quality = o.material_quality
                AND r.material_standard = o.material_standard AND r.track_raw_material = o.track_raw_material)
      LEFT JOIN LATERAL (SELECT fm.material_cost FROM pm_final_material_price_detail fm
                          WHERE fm.site_id = p_site AND fm.supplier = t.supplier AND fm.itemno = t.itemno
                            AND fm.material_class = o.material_class AND fm.material_quality = o.material_quality
                            AND fm.material_standard = o.material_standard AND fm.track_raw_material = o.track_raw_material
                            AND fm.effect_month <= t.effect_month
                          ORDER BY fm.effect_month DESC LIMIT 1) fm ON true;
  ELSE
    RAISE EXCEPTION 'unknown process type %', p_type;
  END IF;

  PERFORM pm_calc_write(p_site, p_type, p_new_item_flag, p_user, 'N', NULL);

  IF p_type = 'N' THEN
    UPDATE pm_itemmast i SET cal_flag = 'Y', make_lot_no = t.make_lot_no, update_datetime = now(), update_author = p_user,
           update_pgmid = 'pmsc0007', update_counter = i.update_counter + 1
      FROM tmp_pm_calc t WHERE i.itemno_dbid = t.src_id;
    UPDATE pm_srm_new_item_info s SET cal_flag = 'Y', make_lot_no = t.make_lot_no, update_datetime = now(), update_author = p_user,
           update_pgmid = 'pmsc0007', update_counter = s.update_counter + 1
      FROM tmp_pm_calc t
     WHERE s.site_id = p_site AND s.itemno = t.itemno AND s.supplier = t.supplier AND s.contract_flag = 'N';
  ELSIF p_type = 'S' THEN
    UPDATE pm_special_itemno_price s SET cal_flag = 'Y', make_lot_no = t.make_lot_no, update_datetime = now(), update_author = p_user,
           update_pgmid = 'pmsc0007', update_counter = s.update_counter + 1
      FROM tmp_pm_calc t WHERE s.special_itemno_dbid = t.src_id;
  ELSE
    UPDATE pm_other_change_amount o SET cal_flag = 'Y', make_lot_no = t.make_lot_no, price_create_datetime = now(),
           price_create_author = p_user, update_datetime = now(), update_author = p_user,
           update_pgmid = 'pmsc0007', update_counter = o.update_counter + 1
      FROM tmp_pm_calc t WHERE o.other_change_dbid = t.src_id;
  END IF;
END $$;

-- ---------------------------------------------------------------------
-- Called functions
-- ---------------------------------------------------------------------

-- PMSC0001: raw-material rate info. For every calculation period (pm_calculate_period) and period
-- type M/Q/H (the material month columns), the average imported price of each raw material in that
-- span, and its rate to the same type's average of the previous section (1 when none); then the
-- imported prices are marked calculated (cal_status 'Y').
CREATE OR REPLACE FUNCTION pmsc0001(ps_site_id varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  DELETE FROM pm_raw_material_price_rate_info WHERE site_id = ps_site_id;
  INSERT INTO pm_raw_material_price_rate_info (site_id, track_raw_material, material_class, material_name, material_spec,
         month, period_type, start_month, end_month, avg_price, price_rate, create_author, update_author, update_pgmid)
  SELECT ps_site_id, track_raw_material, material_class, material_name, material_spec, month, period_type,
         start_month, end_month, avg_price,
         coalesce(pm_rate(avg_price, lag(avg_price) OVER (PARTITION BY track_raw_material, material_class, material_name,
                                                          material_spec, period_type ORDER BY month)), 1),
         ps_user_id, ps_user_id, 'pmsc0001'
    FROM (SELECT r.track_raw_material, coalesce(r.material_class, '') AS material_class,
                 coalesce(r.material_name, '') AS material_name, coalesce(r.material_standard, '') AS material_spec,
                 p.cal_section_no AS month, t.period_type, t.start_month, t.end_month, round(avg(r.price), 4) AS avg_price
            FROM pm_calculate_period p
           CROSS JOIN LATERAL (VALUES ('M', p.month_material, p.month_material),
                                      ('Q', p.qua_start_month_material, p.qua_end_month_material),
                                      ('H', p.half_start_month_material, p.half_end_month_material)) t (period_type, start_month, end_month)
            JOIN pm_raw_material_price r ON (r.site_id = p.site_id AND r.price_month BETWEEN t.start_month AND t.end_month)
           WHERE p.site_id = ps_site_id AND p.cal_section_no IS NOT NULL AND trim(t.start_month) <> '-'
           GROUP BY 1, 2, 3, 4, 5, 6, 7, 8) a;
  UPDATE pm_raw_material_price SET cal_status = 'Y', update_datetime = now(), update_author = ps_user_id,
         update_pgmid = 'pmsc0001', update_counter = update_counter + 1
   WHERE site_id = ps_site_id AND cal_status = 'N';
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0002: the item master row (pm_itemmast) of one relation-editor row, updated or created from
-- its values; material cost = sum of its material relations, material_flag 'Y' when it has any;
-- cal_flag back to 'N' so PMSC0007 prices it.
CREATE OR REPLACE FUNCTION pmsc0002(ps_site_id varchar, ps_itemno varchar, ps_supplier varchar, ps_period_flag varchar,
       ps_period_type varchar, ps_cal_method varchar, pn_change_reason varchar, pn_item_price numeric,
       pn_other_cost numeric, pn_mold_cost numeric, ps_effect_month varchar, ps_end_month varchar,
       ps_expire_flag varchar, ps_remark varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
DECLARE
  v_cost numeric;
  v_flag varchar;
BEGIN
  SELECT coalesce(sum(material_cost), 0), CASE WHEN count(*) > 0 THEN 'Y' ELSE 'N' END INTO v_cost, v_flag
    FROM pm_item_material_relation WHERE site_id = ps_site_id AND itemno = ps_itemno AND supplier = ps_supplier;
  UPDATE pm_itemmast
     SET period_flag = coalesce(ps_period_flag, ''), period_type = coalesce(ps_period_type, ''),
         cal_method = coalesce(ps_cal_method, ''), change_reason = pn_change_reason,
         item_price = coalesce(pn_item_price, 0), other_cost = coalesce(pn_other_cost, 0),
         re_other_cost = coalesce(pn_other_cost, 0), mold_cost = coalesce(pn_mold_cost, 0),
         effect_month = coalesce(ps_effect_month, ''), end_month = coalesce(ps_end_month, ''),
         expire_flag = coalesce(ps_expire_flag, 'N'), remark = coalesce(ps_remark, ''),
         material_cost = v_cost, material_flag = v_flag, cal_flag = 'N',
         update_datetime = now(), update_author = ps_user_id, update_pgmid = 'pmsc0002', update_counter = update_counter + 1
   WHERE site_id = ps_site_id AND itemno = ps_itemno AND supplier = ps_supplier;
  IF NOT FOUND THEN
    INSERT INTO pm_itemmast (site_id, itemno, supplier, period_flag, period_type, cal_method, effect_month, end_month,
           material_cost, other_cost, re_other_cost, item_price, process_cost, purchase_cost, tool_cost, package_cost,
           manage_cost, profits, mold_cost, material_flag, cal_flag, expire_flag, remark, admit_flg, make_lot_no,
           change_reason, create_author, update_author, update_pgmid)
    VALUES (ps_site_id, ps_itemno, ps_supplier, coalesce(ps_period_flag, ''), coalesce(ps_period_type, ''),
           coalesce(ps_cal_method, ''), coalesce(ps_effect_month, ''), coalesce(ps_end_month, ''),
           v_cost, coalesce(pn_other_cost, 0), coalesce(pn_other_cost, 0), coalesce(pn_item_price, 0), 0, 0, 0, 0,
           0, 0, coalesce(pn_mold_cost, 0), v_flag, 'N', coalesce(ps_expire_flag, 'N'), coalesce(ps_remark, ''), 'N', '',
           pn_change_reason, ps_user_id, ps_user_id, 'pmsc0002');
  END IF;
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0003: deletion of an item (N: its pm_itemmast row and material relations; S: the special
-- price rows are already deleted by the caller) and of its data in the unsubmitted lot
-- ps_make_lot_no; a lot left without items is deleted whole. ps_material_flag is not needed.
CREATE OR REPLACE FUNCTION pmsc0003(ps_site_id varchar, ps_itemno varchar, ps_supplier varchar, ps_material_flag varchar,
       ps_make_lot_no varchar, ps_process_type varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  IF ps_process_type = 'N' THEN
    DELETE FROM pm_item_material_relation WHERE site_id = ps_site_id AND itemno = ps_itemno AND supplier = ps_supplier;
    DELETE FROM pm_itemmast WHERE site_id = ps_site_id AND itemno = ps_itemno AND supplier = ps_supplier;
  END IF;
  IF EXISTS (SELECT 1 FROM pm_supplier_approve_initial
              WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no AND commit_status = '0') THEN
    DELETE FROM pm_item_price_approve_detail
     WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no AND itemno = ps_itemno AND supplier = ps_supplier;
    DELETE FROM pm_material_price_approve_detail
     WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no AND itemno = ps_itemno AND supplier = ps_supplier;
    IF EXISTS (SELECT 1 FROM pm_item_price_approve_detail WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no) THEN
      UPDATE pm_supplier_approve_initial
         SET item_points = (SELECT count(DISTINCT itemno) FROM pm_item_price_approve_detail
                             WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no),
             update_datetime = now(), update_author = ps_user_id, update_pgmid = 'pmsc0003', update_counter = update_counter + 1
       WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no;
    ELSE
      DELETE FROM pm_supplier_approve_initial WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no;
      DELETE FROM pm_supplier_calculate_period WHERE site_id = ps_site_id AND make_lot_no = ps_make_lot_no;
    END IF;
  END IF;
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0007: the price calculation of source N, S or O (see pm_calc_sources); items in approval
-- are listed in pm_approving_item_info for the user instead.
CREATE OR REPLACE FUNCTION pmsc0007(ps_site_id varchar, ps_process_type varchar, ps_new_item_flag varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  PERFORM pm_calc_sources(ps_site_id, ps_process_type, ps_new_item_flag, ps_user_id, NULL);
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0010: every finished approval queued in pm_finish_approve_process_temporary with this
-- process flag is moved into the final tables: the final item/material price rows it replaces
-- (same supplier, item, month [, material]) are kept in the *_backup tables under its approve_no
-- (what contract invalidation restores), then replaced; it gets contract detail rows (contract_no
-- '' until a contract is made), a pm_final_other_change_detail row when it holds O lots, and
-- change history rows (pm_item_price_change_his, which invalidation also uses). The queue rows are
-- then deleted.
CREATE OR REPLACE FUNCTION pmsc0010(ps_site_id varchar, ps_process_flag varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
DECLARE
  v_no varchar;
BEGIN
  FOR v_no IN SELECT DISTINCT t.approve_no FROM pm_finish_approve_process_temporary t
               WHERE t.site_id = ps_site_id AND t.process_flag = ps_process_flag ORDER BY 1 LOOP
    -- the last row of each item and month of the approval
    DROP TABLE IF EXISTS tmp_pm_final;
    CREATE TEMP TABLE tmp_pm_final AS
    SELECT DISTINCT ON (d.supplier, d.itemno, d.effect_month) d.*, i.file_path AS lot_file_path
      FROM pm_item_price_approve_detail d
      JOIN pm_supplier_approve_initial i ON (i.site_id = d.site_id AND i.make_lot_no = d.make_lot_no AND i.supplier = d.supplier)
     WHERE i.site_id = ps_site_id AND i.approve_no = v_no
     ORDER BY d.supplier, d.itemno, d.effect_month, d.serial_no DESC, d.make_lot_no DESC;

    INSERT INTO pm_final_item_price_detail_backup (approve_no, site_id, supplier, itemno, effect_month, last_other_cost,
           other_cost, last_period_new_price, current_period_new_price, item_price_ratio, material_flag,
           first_change_period, file_path, remark)
    SELECT v_no, f.site_id, f.supplier, f.itemno, f.effect_month, f.last_other_cost, f.other_cost, f.last_period_new_price,
           f.current_period_new_price, f.item_price_ratio, f.material_flag, f.first_change_period, f.file_path, f.remark
      FROM pm_final_item_price_detail f JOIN tmp_pm_final d USING (site_id, supplier, itemno, effect_month);
    DELETE FROM pm_final_item_price_detail f USING tmp_pm_final d
     WHERE f.site_id = d.site_id AND f.supplier = d.supplier AND f.itemno = d.itemno AND f.effect_month = d.effect_month;
    INSERT INTO pm_final_item_price_detail (site_id, supplier, itemno, effect_month, last_other_cost, other_cost,
           last_period_new_price, current_period_new_price, item_price_ratio, material_cost, material_flag,
           first_change_period, file_path, remark, create_author, update_author, update_pgmid)
    SELECT site_id, supplier, itemno, effect_month, last_other_cost, other_cost, last_period_new_price,
           current_period_new_price, item_price_ratio, material_cost, material_flag, first_change_period,
           lot_file_path, '', ps_user_id, ps_user_id, 'pmsc0010'
      FROM tmp_pm_final;

    DROP TABLE IF EXISTS tmp_pm_final_mat;
    CREATE TEMP TABLE tmp_pm_final_mat AS
    SELECT DISTINCT ON (m.supplier, m.itemno, m.material_class, m.material_quality, m.material_standard,
                        m.track_raw_material, m.effect_month) m.*
      FROM pm_material_price_approve_detail m
      JOIN pm_supplier_approve_initial i ON (i.site_id = m.site_id AND i.make_lot_no = m.make_lot_no AND i.supplier = m.supplier)
     WHERE i.site_id = ps_site_id AND i.approve_no = v_no
     ORDER BY m.supplier, m.itemno, m.material_class, m.material_quality, m.material_standard, m.track_raw_material,
              m.effect_month, m.make_lot_no DESC;
    INSERT INTO pm_final_material_price_detail_backup (approve_no, before_approve_no, site_id, supplier, itemno,
           material_class, material_quality, material_standard, track_raw_material, effect_month, last_material_cost,
           material_cost, material_cost_ratio)
    SELECT v_no, f.approve_no, f.site_id, f.supplier, f.itemno, f.material_class, f.material_quality, f.material_standard,
           f.track_raw_material, f.effect_month, f.last_material_cost, f.material_cost, f.material_cost_ratio
      FROM pm_final_material_price_detail f
      JOIN tmp_pm_final_mat m USING (site_id, supplier, itemno, material_class, material_quality, material_standard,
                                     track_raw_material, effect_month);
    DELETE FROM pm_final_material_price_detail f USING tmp_pm_final_mat m
     WHERE f.site_id = m.site_id AND f.supplier = m.supplier AND f.itemno = m.itemno
       AND f.material_class = m.material_class AND f.material_quality = m.material_quality
       AND f.material_standard = m.material_standard AND f.track_raw_material = m.track_raw_material
       AND f.effect_month = m.effect_month;
    INSERT INTO pm_final_material_price_detail (site_id, approve_no, supplier, itemno, material_class, material_quality,
           material_standard, track_raw_material, effect_month, last_material_cost, material_cost, material_cost_ratio,
           create_author, update_author, update_pgmid)
    SELECT site_id, v_no, supplier, itemno, material_class, material_quality, material_standard, track_raw_material,
           effect_month, last_material_cost, material_cost, material_cost_ratio, ps_user_id, ps_user_id, 'pmsc0010'
      FROM tmp_pm_final_mat;

    IF EXISTS (SELECT 1 FROM pm_supplier_approve_initial
                WHERE site_id = ps_site_id AND approve_no = v_no AND left(make_lot_no, 1) = 'O') THEN
      INSERT INTO pm_final_other_change_detail (approve_no, create_author, update_author, update_pgmid)
      VALUES (v_no, ps_user_id, ps_user_id, 'pmsc0010');
    END IF;

    -- one contract line per item: its months' span, reasons and the latest price
    INSERT INTO pm_item_price_contract_detail (site_id, approve_no, contract_no, supplier, itemno, effect_ymd, expire_ymd,
           period_type, change_reason, mold_cost, except_mold_cost, price_total, create_author, update_author, update_pgmid)
    SELECT d.site_id, v_no, '', d.supplier, d.itemno, min(d.effect_date), max(d.effect_month) || '25',
           max(d.period_type), left(coalesce(string_agg(DISTINCT nullif(d.change_reason, ''), ','), ''), 100),
           coalesce(max(i.mold_cost), 0),
           (array_agg(d.current_period_new_price ORDER BY d.effect_month DESC))[1] - coalesce(max(i.mold_cost), 0),
           (array_agg(d.current_period_new_price ORDER BY d.effect_month DESC))[1],
           ps_user_id, ps_user_id, 'pmsc0010'
      FROM tmp_pm_final d
      LEFT JOIN pm_itemmast i ON (i.site_id = d.site_id AND i.itemno = d.itemno AND i.supplier = d.supplier)
     GROUP BY d.site_id, d.supplier, d.itemno;

    INSERT INTO pm_item_price_change_his (site_id, approve_no, supplier, itemno, serial_no, effect_month, effect_ymd,
           change_reason, before_price, after_price, change_amount, approval_finish_datetime, remark, file_flag, file_path,
           create_author, update_author, update_pgmid)
    SELECT d.site_id, v_no, d.supplier, d.itemno,
           coalesce((SELECT max(h.serial_no) FROM pm_item_price_change_his h
                      WHERE h.site_id = d.site_id AND h.supplier = d.supplier AND h.itemno = d.itemno
                        AND h.effect_month = d.effect_month), 0) + 1,
           d.effect_month, d.effect_date, d.change_reason, d.before_change_price, d.current_period_new_price,
           d.change_price, now(), '', 'N', '', ps_user_id, ps_user_id, 'pmsc0010'
      FROM tmp_pm_final d;

    DELETE FROM pm_finish_approve_process_temporary t
     WHERE t.site_id = ps_site_id AND t.approve_no = v_no AND t.process_flag = ps_process_flag;
  END LOOP;
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0011: the user's uncommitted O calculation undone: the lots that user made (create_author)
-- have their working rows deleted and their other change amounts back to uncalculated.
CREATE OR REPLACE FUNCTION pmsc0011(ps_site_id varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  DROP TABLE IF EXISTS tmp_pm_lot;
  CREATE TEMP TABLE tmp_pm_lot AS
  SELECT make_lot_no FROM pm_supplier_approve_initial
   WHERE site_id = ps_site_id AND left(make_lot_no, 1) = 'O' AND commit_status = '0' AND create_author = ps_user_id;
  UPDATE pm_other_change_amount SET cal_flag = 'N', make_lot_no = '', price_create_datetime = NULL,
         update_datetime = now(), update_author = ps_user_id, update_pgmid = 'pmsc0011', update_counter = update_counter + 1
   WHERE site_id = ps_site_id AND cal_flag = 'Y' AND make_lot_no IN (SELECT make_lot_no FROM tmp_pm_lot);
  DELETE FROM pm_item_price_approve_detail WHERE site_id = ps_site_id AND make_lot_no IN (SELECT make_lot_no FROM tmp_pm_lot);
  DELETE FROM pm_material_price_approve_detail WHERE site_id = ps_site_id AND make_lot_no IN (SELECT make_lot_no FROM tmp_pm_lot);
  DELETE FROM pm_supplier_calculate_period WHERE site_id = ps_site_id AND make_lot_no IN (SELECT make_lot_no FROM tmp_pm_lot);
  DELETE FROM pm_supplier_approve_initial WHERE site_id = ps_site_id AND make_lot_no IN (SELECT make_lot_no FROM tmp_pm_lot);
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0012: the returned contract's prices made effective: each contracted item master takes the
-- contract line's price and the other cost of its last month, and the contract's SRM new items are marked contracted
-- (contract_flag 'Y', make_lot_no = approve_no, as contract invalidation resets them). The change
-- history PSR02 lists was written by PMSC0010; PSR02 shows it once the return status is '1'.
CREATE OR REPLACE FUNCTION pmsc0012(ps_site_id varchar, ps_contract_no varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  UPDATE pm_itemmast i SET item_price = c.price_total, other_cost = coalesce(f.other_cost, i.other_cost),
         re_other_cost = coalesce(f.other_cost, i.re_other_cost),
         update_datetime = now(), update_author = ps_user_id, update_pgmid = 'pmsc0012', update_counter = i.update_counter + 1
    FROM pm_item_price_contract_detail c
    LEFT JOIN pm_final_item_price_detail f
      ON (f.site_id = c.site_id AND f.supplier = c.supplier AND f.itemno = c.itemno AND f.effect_month = left(c.expire_ymd, 6))
   WHERE c.site_id = ps_site_id AND c.contract_no = ps_contract_no
     AND i.site_id = c.site_id AND i.supplier = c.supplier AND i.itemno = c.itemno;
  UPDATE pm_srm_new_item_info s SET contract_flag = 'Y', make_lot_no = c.approve_no,
         update_datetime = now(), update_author = ps_user_id, update_pgmid = 'pmsc0012', update_counter = s.update_counter + 1
    FROM pm_item_price_contract_detail c
   WHERE c.site_id = ps_site_id AND c.contract_no = ps_contract_no
     AND s.site_id = c.site_id AND s.supplier = c.supplier AND s.itemno = c.itemno AND s.contract_flag = 'N';
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0013: rs_exists_flag '1' when the item is in an approval still in play, else '0'.
CREATE OR REPLACE FUNCTION pmsc0013(ps_site_id varchar, ps_itemno varchar, ps_supplier varchar, ps_process_type varchar,
       ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar, rs_exists_flag varchar)
LANGUAGE plpgsql AS $$
BEGIN
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar,
         (CASE WHEN pm_in_approval(ps_site_id, ps_itemno, ps_supplier) THEN '1' ELSE '0' END)::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar, ''::varchar;
END $$;

-- PMSC0015: '1' snapshots the approval ps_approve_no into the *_his tables the approval sheets read
-- (item totals per item and section with the reasons and amounts joined by ',', material lines,
-- the O change lines); '2' deletes that snapshot.
CREATE OR REPLACE FUNCTION pmsc0015(ps_site_id varchar, ps_approve_no varchar, ps_handle_flag varchar, ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  DELETE FROM pm_item_price_approve_his WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  DELETE FROM pm_material_price_approve_his WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  DELETE FROM pm_other_change_collect_approve_his WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  IF ps_handle_flag = '1' THEN
    DROP TABLE IF EXISTS tmp_pm_his;
    CREATE TEMP TABLE tmp_pm_his AS
    SELECT d.* FROM pm_item_price_approve_detail d
      JOIN pm_supplier_approve_initial i ON (i.site_id = d.site_id AND i.make_lot_no = d.make_lot_no AND i.supplier = d.supplier)
     WHERE i.site_id = ps_site_id AND i.approve_no = ps_approve_no;
    INSERT INTO pm_item_price_approve_his (approve_no, site_id, supplier, itemno, cal_section_no, period_type,
           change_reason_agg, change_amount_agg, last_other_cost, last_period_new_price, other_cost,
           current_period_new_price, item_price_ratio)
    SELECT ps_approve_no, site_id, supplier, itemno, cal_section_no, max(period_type),
           string_agg(change_reason, ',' ORDER BY effect_month, serial_no),
           string_agg(change_price::varchar, ',' ORDER BY effect_month, serial_no),
           (array_agg(last_other_cost ORDER BY effect_month, serial_no))[1],
           (array_agg(last_period_new_price ORDER BY effect_month, serial_no))[1],
           (array_agg(other_cost ORDER BY effect_month DESC, serial_no DESC))[1],
           (array_agg(current_period_new_price ORDER BY effect_month DESC, serial_no DESC))[1],
           (array_agg(item_price_ratio ORDER BY effect_month DESC, serial_no DESC))[1]
      FROM tmp_pm_his GROUP BY site_id, supplier, itemno, cal_section_no;
    INSERT INTO pm_material_price_approve_his (approve_no, site_id, supplier, itemno, cal_section_no, period_type,
           material_class, material_quality, material_standard, track_raw_material, last_material_cost, material_cost,
           material_cost_ratio, change_reason_agg, change_amount_agg)
    SELECT ps_approve_no, m.site_id, m.supplier, m.itemno, m.cal_section_no, d.period_type, m.material_class,
           m.material_quality, m.material_standard, m.track_raw_material, m.last_material_cost, m.material_cost,
           m.material_cost_ratio, d.change_reason, (m.material_cost - coalesce(m.last_material_cost, 0))::varchar
      FROM pm_material_price_approve_detail m
      JOIN (SELECT make_lot_no, supplier, itemno, effect_month, max(period_type) AS period_type,
                   string_agg(change_reason, ',' ORDER BY serial_no) AS change_reason
              FROM tmp_pm_his GROUP BY make_lot_no, supplier, itemno, effect_month) d
        ON (d.make_lot_no = m.make_lot_no AND d.supplier = m.supplier AND d.itemno = m.itemno AND d.effect_month = m.effect_month)
     WHERE m.site_id = ps_site_id;
    INSERT INTO pm_other_change_collect_approve_his (approve_no, site_id, supplier, itemno, change_reason, change_subject,
           effect_ymd, expire_ymd, change_amount, before_price, after_price, period_type)
    SELECT ps_approve_no, o.site_id, o.supplier, o.itemno, o.change_reason, o.change_subject, o.effect_ymd, o.expire_ymd,
           o.change_amount, d.before_change_price, d.current_period_new_price, d.period_type
      FROM pm_other_change_amount o
      JOIN tmp_pm_his d ON (d.make_lot_no = o.make_lot_no AND d.supplier = o.supplier AND d.itemno = o.itemno
                            AND d.change_reason = o.change_reason AND d.effect_date = o.effect_ymd)
     WHERE o.site_id = ps_site_id;
  END IF;
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0016: the periodic calculation of section ps_cal_section_no for one supplier (all when ''):
-- each item master whose period type has a period in this section (pm_calculate_period item
-- columns; '-' = none) and whose materials have rates (pm_raw_material_price_rate_info, month =
-- section, same period type) gets material costs x rate and item price moved by the material
-- difference; written as N lots of the section with the trial flag given. Items in approval are
-- listed in pm_approving_item_info (process type N).
CREATE OR REPLACE FUNCTION pmsc0016(ps_site_id varchar, ps_cal_section_no varchar, ps_supplier varchar, ps_trial_flag varchar,
       ps_user_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  PERFORM pm_calc_tmp();
  DELETE FROM pm_approving_item_info WHERE site_id = ps_site_id AND process_type = 'N' AND create_author = ps_user_id
     AND (coalesce(ps_supplier, '') = '' OR supplier = ps_supplier);
  INSERT INTO tmp_pm_mat
  SELECT i.itemno_dbid, i.supplier, i.itemno,
         CASE i.period_type WHEN 'M' THEN p.month_item WHEN 'Q' THEN p.qua_start_month_item
                            WHEN 'H' THEN p.half_start_month_item WHEN 'Y' THEN p.year_start_month_item END,
         r.material_class, r.material_quality, r.material_standard, r.track_raw_material, r.use_quota,
         r.material_cost, round(r.material_cost * coalesce(q.price_rate, 1), 4)
    FROM pm_itemmast i
    JOIN pm_calculate_period p ON (p.site_id = i.site_id AND p.cal_section_no = ps_cal_section_no)
    JOIN pm_item_material_relation r ON (r.site_id = i.site_id AND r.itemno = i.itemno AND r.supplier = i.supplier)
    LEFT JOIN pm_raw_material_price_rate_info q
      ON (q.site_id = i.site_id AND q.track_raw_material = r.track_raw_material AND q.month = ps_cal_section_no
          AND q.period_type = i.period_type)
   WHERE i.site_id = ps_site_id AND (coalesce(ps_supplier, '') = '' OR i.supplier = ps_supplier);
  DELETE FROM tmp_pm_mat WHERE trim(coalesce(effect_month, '-')) = '-'
     OR src_id NOT IN (SELECT r.src_id FROM tmp_pm_mat r
                         JOIN pm_itemmast i ON (i.itemno_dbid = r.src_id)
                         JOIN pm_raw_material_price_rate_info q
                           ON (q.site_id = ps_site_id AND q.track_raw_material = r.track_raw_material
                               AND q.month = ps_cal_section_no AND q.period_type = i.period_type));
  INSERT INTO tmp_pm_calc
  SELECT i.itemno_dbid, i.supplier, i.itemno, m.effect_month, pm_month_start(m.effect_month), i.period_type, 'Y',
         coalesce(i.change_reason, ''), i.item_price, i.item_price - i.material_cost + m.cost, i.other_cost, i.other_cost,
         m.cost, 1, NULL
    FROM pm_itemmast i
    JOIN (SELECT src_id, max(effect_month) AS effect_month, sum(material_cost) AS cost FROM tmp_pm_mat GROUP BY src_id) m
      ON (m.src_id = i.itemno_dbid);
  PERFORM pm_calc_write(ps_site_id, 'N', '1', ps_user_id, ps_trial_flag, ps_cal_section_no);
  UPDATE pm_itemmast i SET cal_flag = 'Y', make_lot_no = t.make_lot_no, update_datetime = now(), update_author = ps_user_id,
         update_pgmid = 'pmsc0016', update_counter = i.update_counter + 1
    FROM tmp_pm_calc t WHERE i.itemno_dbid = t.src_id;
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PMSC0017: before the caller deletes an approval (and its contract), its rows are copied into the
-- *_del_his tables the PSR12 screens read, the collect row with ps_invalid_remark and now().
-- ps_new_item_flag is not needed.
CREATE OR REPLACE FUNCTION pmsc0017(ps_site_id varchar, ps_approve_no varchar, ps_new_item_flag varchar, ps_user_id varchar,
       ps_contract_no varchar, ps_invalid_remark varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO pm_supplier_approve_collect_del_his (approve_dbid, site_id, approve_no, contract_no, supplier, item_points,
         commit_author, commit_datetime, approve_status, new_approve_datetime, new_item_flag, file_path, file_path_invalid,
         invalid_remark, invalid_datetime)
  SELECT approve_dbid, site_id, approve_no, contract_no, supplier, item_points, commit_author, commit_datetime,
         approve_status, new_approve_datetime, new_item_flag, file_path, file_path_invalid, ps_invalid_remark, now()
    FROM pm_supplier_approve_collect WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  INSERT INTO pm_supplier_approve_initial_del_his (site_id, approve_no, make_lot_no, supplier)
  SELECT site_id, approve_no, make_lot_no, supplier
    FROM pm_supplier_approve_initial WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  INSERT INTO pm_item_price_contract_detail_del_his (site_id, approve_no, supplier, itemno, effect_ymd, expire_ymd,
         period_type, change_reason, mold_cost, except_mold_cost, price_total)
  SELECT site_id, approve_no, supplier, itemno, effect_ymd, expire_ymd, period_type, change_reason, mold_cost,
         except_mold_cost, price_total
    FROM pm_item_price_contract_detail WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  -- a contract of several approvals is copied once
  INSERT INTO pm_price_contract_process_del_his (site_id, contract_no, contract_status, contract_create_datetime,
         contract_create_author, contract_return_status)
  SELECT site_id, contract_no, contract_status, contract_create_datetime, contract_create_author, contract_return_status
    FROM pm_price_contract_process p
   WHERE p.site_id = ps_site_id AND p.contract_no = ps_contract_no AND trim(ps_contract_no) <> ''
     AND NOT EXISTS (SELECT 1 FROM pm_price_contract_process_del_his h
                      WHERE h.site_id = p.site_id AND h.contract_no = p.contract_no);
  INSERT INTO pm_item_price_approve_del_his SELECT * FROM pm_item_price_approve_his
   WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  INSERT INTO pm_material_price_approve_del_his SELECT * FROM pm_material_price_approve_his
   WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  INSERT INTO pm_other_change_collect_approve_del_his SELECT * FROM pm_other_change_collect_approve_his
   WHERE site_id = ps_site_id AND approve_no = ps_approve_no;
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;

-- PM_DBLINK_LHASC003: STAND-IN. The real function publishes to an outside system through a
-- database link that cannot be had here; the code reveals no work on this database, so it only
-- returns success. Called with the site alone or with the process type too.
CREATE OR REPLACE FUNCTION pm_dblink_lhasc003(ps_site_id varchar, ps_process_type varchar DEFAULT NULL)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE sql AS $$
  SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar
$$;

-- pmzt0001 (job PZT01, nightly run): STAND-IN. The code reveals no work for it; it only returns
-- success.
CREATE OR REPLACE FUNCTION pmzt0001()
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE sql AS $$
  SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar
$$;

-- pmzt0002 (job PZT02, quantity comparison): STAND-IN. The code reveals no work for it; it only
-- returns success.
CREATE OR REPLACE FUNCTION pmzt0002()
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE sql AS $$
  SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar
$$;

-- pmzt0003 (job PZT04): every item whose mold period ended (end_month before the current price
-- month) and that still carries a mold cost gets an other-change row taking the mold cost off
-- (reason = mst_code MOLD_EXPIRATION_REASON, subject '1', from the month after end_month), its
-- mold cost set to 0, and these rows are calculated like O (cal_flag 'Y', price_create_datetime
-- now), which PZT03 mails about.
CREATE OR REPLACE FUNCTION pmzt0003(ps_site_id varchar)
RETURNS TABLE (rn_status numeric, rs_sql_code varchar, rs_err_code varchar, rs_err_msg varchar)
LANGUAGE plpgsql AS $$
DECLARE
  v_reason varchar;
BEGIN
  SELECT code_data1 INTO v_reason FROM mst_code WHERE site_id = ps_site_id AND code_id = 'MOLD_EXPIRATION_REASON' LIMIT 1;
  IF v_reason IS NULL THEN
    RAISE EXCEPTION 'mst_code MOLD_EXPIRATION_REASON missing for site %', ps_site_id;
  END IF;
  DROP TABLE IF EXISTS tmp_pm_mold;
  CREATE TEMP TABLE tmp_pm_mold AS
  SELECT itemno_dbid, itemno, supplier, end_month, mold_cost FROM pm_itemmast
   WHERE site_id = ps_site_id AND mold_cost <> 0 AND end_month ~ '^[0-9]{6}$'
     AND end_month < to_char(now() + interval '6 days', 'YYYYMM');
  INSERT INTO pm_other_change_amount (site_id, itemno, supplier, effect_ymd, expire_ymd, change_reason, change_subject,
         period_flag, change_amount, material_class, material_quality, material_standard, track_raw_material,
         record_datetime, price_create_author, cal_flag, admit_flg, file_path, make_lot_no, remark,
         create_author, update_author, update_pgmid)
  SELECT ps_site_id, itemno, supplier, end_month || '26', '99991231', v_reason, '1', 'Y', -mold_cost, '', '', '', '',
         now(), 'pmzt0003', 'N', 'N', '', '', '', 'pmzt0003', 'pmzt0003', 'pmzt0003'
    FROM tmp_pm_mold;
  UPDATE pm_itemmast i SET mold_cost = 0, update_datetime = now(), update_author = 'pmzt0003', update_pgmid = 'pmzt0003',
         update_counter = i.update_counter + 1
    FROM tmp_pm_mold m WHERE i.itemno_dbid = m.itemno_dbid;
  PERFORM pm_calc_sources(ps_site_id, 'O', '1', 'pmzt0003', 'pmzt0003');
  RETURN QUERY SELECT 0::numeric, ''::varchar, ''::varchar, ''::varchar;
EXCEPTION WHEN OTHERS THEN
  RETURN QUERY SELECT -1::numeric, SQLSTATE::varchar, SQLSTATE::varchar, SQLERRM::varchar;
END $$;
