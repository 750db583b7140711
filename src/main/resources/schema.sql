CREATE TABLE IF NOT EXISTS customer_master (tenant_no INT, company_no INT, contact_no INT, customer_no INT,
  master_cd VARCHAR(120), update_cnt BIGINT, deleted BOOLEAN, PRIMARY KEY (tenant_no, company_no, contact_no, customer_no));
CREATE TABLE IF NOT EXISTS cards_queue (tenant_no INT, card_uid VARCHAR(64), card_cd VARCHAR(64), condition_cd VARCHAR(32),
  PRIMARY KEY (tenant_no, card_uid));
CREATE TABLE IF NOT EXISTS contact (tenant_no INT, contact_no INT, PRIMARY KEY (tenant_no, contact_no));
CREATE TABLE IF NOT EXISTS customer_contract_condition (tenant_no INT, contact_no INT, card_uid VARCHAR(64),
  condition_cd VARCHAR(32), remaining_cnt INT, PRIMARY KEY (tenant_no, contact_no, card_uid, condition_cd));
CREATE TABLE IF NOT EXISTS condition_settings (tenant_no INT, condition_cd VARCHAR(32), condition_nm VARCHAR(120),
  PRIMARY KEY (tenant_no, condition_cd));
CREATE TABLE IF NOT EXISTS ecash_terminal (tenant_no INT, pos_cd VARCHAR(32), ecash_terminal_cd VARCHAR(32),
  PRIMARY KEY (tenant_no, pos_cd, ecash_terminal_cd));
CREATE TABLE IF NOT EXISTS pos_drawer_ecash_terminals (tenant_no INT, pos_cd VARCHAR(32), drawer_no INT,
  ecash_terminal_cd VARCHAR(32), PRIMARY KEY (tenant_no, pos_cd, drawer_no, ecash_terminal_cd));
CREATE TABLE IF NOT EXISTS ecash_transaction (tenant_no INT, pos_cd VARCHAR(32), ecash_terminal_cd VARCHAR(32),
  transaction_ts TIMESTAMP, transaction_type INT, PRIMARY KEY (tenant_no, pos_cd, ecash_terminal_cd, transaction_ts));
