INSERT INTO la_itemmast_view (itemno, supplier) VALUES ('IT006', 'S006');
