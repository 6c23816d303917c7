-- an unconfirmed contract of supplier T72, whose GM T708 holds neither PAM10 nor PAM11 and which has no supplier user
INSERT INTO la_orgmast (sys_owner_cd, org_code, org_name, org_abbr, org_category_code, org_type, person_id)
VALUES ('0000', 'T72', 'T7 Other Ltd', 'T7Oth', '56', '000', 'T708');
INSERT INTO pm_price_contract_process (site_id, contract_no, supplier, item_points, contract_status, contract_create_datetime,
    contract_create_author, supplier_confirm_status, supplier_confrim_author, application_status, application_author,
    use_seal_status, use_seal_author, contract_return_author, contract_return_status, remark, file_flag) VALUES
 ('0000', 'T7C4', 'T72', 1, '1', now(), 'T702', '0', '', '0', '', '0', '', '', '0', '', '0');
REFRESH MATERIALIZED VIEW la_orgmast_view;
