INSERT INTO customer_master VALUES (1, 2, 99, 99, 'P1_old', 41, TRUE);
INSERT INTO condition_settings VALUES (1, 'GOLD', 'Gold customer');
INSERT INTO contact VALUES (1, 10), (1, 11), (1, 12), (1, 13);
INSERT INTO customer_contract_condition VALUES (1, 10, 'U1', 'GOLD', 5), (1, 10, 'U1', 'SILVER', 5), (1, 11, 'U1', 'GOLD', 3),
  (1, 12, 'U2', 'X9', 7), (1, 13, 'U3', 'GOLD', 1), (1, 13, 'U5', 'GOLD', 1);
INSERT INTO cards_queue VALUES (1, 'Q1', '9999', 'GOLD');
INSERT INTO ecash_terminal VALUES (1, 'P1', 'T1'), (1, 'P1', 'T2'), (1, 'P1', 'T3');
INSERT INTO pos_drawer_ecash_terminals VALUES (1, 'P1', 1, 'T1'), (1, 'P1', 1, 'T2'), (1, 'P1', 2, 'T3');
INSERT INTO ecash_transaction VALUES (1, 'P1', 'T1', '2026-12-01 00:00:00', 3), (1, 'P1', 'T1', '2026-12-01 23:59:59', 3),
  (1, 'P1', 'T1', '2026-12-02 00:00:00', 3), (1, 'P1', 'T1', '2026-11-30 23:59:59', 3), (1, 'P1', 'T1', '2026-12-01 12:00:00', 1),
  (1, 'P2', 'T1', '2026-12-01 12:00:00', 3), (1, 'P1', 'T2', '2026-12-01 08:00:00', 3), (1, 'P1', 'T3', '2026-12-01 08:00:00', 3);
