-- new SRM items: T7-N1/T7-N3 for purchaser T707, T7-N2 for T708; T7-N4 flagged 'Y', T7-N5 already in the item master
INSERT INTO pm_srm_new_item_info (site_id, itemno, supplier, cal_flag, contract_flag, remark) VALUES
 ('0000', 'T7-N1', 'T71', 'N', 'N', 'N,T707'),
 ('0000', 'T7-N2', 'T72', 'N', 'N', 'N,T708'),
 ('0000', 'T7-N3', 'T71', 'N', 'N', 'N,T707'),
 ('0000', 'T7-N4', 'T71', 'N', 'N', 'Y,T707'),
 ('0000', 'T7-N5', 'T71', 'N', 'N', 'N,T707');
INSERT INTO la_itemmast_view (itemno, supplier) VALUES ('T7-N5', 'T71');
