-- Test data: customers (the cust-pay ones and cust-log are charged by the charging test alone), one domestic section and an international one, channels, two balancings
-- (cust-filter sends on channel 2 alone), a sign skip strategy, a screening word and an
-- international price.
-- Loaded by SendServiceContext before the program starts.
INSERT INTO customer_info (customer_id, customer_name, customer_state, settlement_type, payment_type, charging_type, balance_money, balance_count) VALUES
 ('cust-money', 'MoneyCo', 2, 1, 1, 1, 1000, 0),
 ('cust-count', 'CountCo', 2, 1, 1, 2, 0, 1000),
 ('cust-off', 'OffCo', 1, 1, 1, 1, 1000, 0),
 ('cust-filter', 'FilterCo', 2, 1, 1, 1, 1000, 0),
 ('cust-intl', 'IntlCo', 2, 1, 1, 1, 1000, 0),
 ('cust-skip', 'SkipCo', 2, 1, 1, 1, 1000, 0),
 ('cust-pay', 'PayCo', 2, 1, 1, 1, 1000, 0),
 ('cust-pay-count', 'PayCountCo', 2, 1, 1, 2, 0, 1000),
 ('cust-log', 'LogCo', 2, 1, 1, 1, 1000, 0);
INSERT INTO customer_sms_config (customer_id, sign, extnum, channel_config, channel_config_type, sms_price, international_status, international_price) VALUES
 ('cust-money', '【测试】', '88', 'bal-1', 0, 0.05, 1, NULL),
 ('cust-count', '【计数】', '', 'bal-1', 0, 0.05, 1, NULL),
 ('cust-off', '【停用】', '', 'bal-1', 0, 0.05, 1, NULL),
 ('cust-filter', '【过滤】', '', 'bal-2', 0, 0.05, 1, NULL),
 ('cust-intl', '[Intl]', '', 'bal-1', 0, 0.05, 0, 'price-1'),
 ('cust-skip', '【跳转】', '', 'skip-1', 1, 0.05, 1, NULL),
 ('cust-pay', '【付费】', '', 'bal-1', 0, 0.05, 1, NULL),
 ('cust-pay-count', '【付费】', '', 'bal-1', 0, 0.05, 1, NULL),
 ('cust-log', '【付费】', '', 'bal-1', 0, 0.05, 1, NULL);
INSERT INTO customer_api_config (protocol_username, customer_id, api_type, sqnumber, api_protocol_id, report_push_type) VALUES
 ('cmpp-money', 'cust-money', 1, '1069', NULL, 1),
 ('http-count', 'cust-count', 2, '2077', 'proto-http', 3);
INSERT INTO system_protocol (protocol_id, protocol_name, protocol_type) VALUES
 ('proto-http', 'json', 2), ('proto-cmpp', 'cmpp', 1);
INSERT INTO sms_section_config (section_id, section_name, section_mobile, section_pattern) VALUES
 ('cmcc', 'China Mobile', '135,136,137,138,139', ''),
 ('gj-section-id', 'International', '', '');
INSERT INTO sms_channel_info (channel_id, channel_section, channel_word, channel_price) VALUES
 (1, 'cmcc', 70, 0.03), (2, 'cmcc', 70, 0.02), (3, 'gj-section-id', 70, 0.20);
INSERT INTO sms_channel_balancing (channel_balancing_id, balancing_name, tag_flow, intercept_tags, intercept_city_ids) VALUES
 ('bal-1', 'Default', 'default|review|', 'black', ''),
 ('bal-2', 'Filtered', 'default||', 'black', '');
INSERT INTO sms_channel_balancing_config (balancing_id, channel_id, channel_proportion) VALUES
 ('bal-1', 1, 1), ('bal-1', 3, 1), ('bal-2', 2, 1);
-- Sign skip: once loaded, signs of batch-1 go to bal-2 with the number prefix 77.
INSERT INTO sms_channel_strategy (strategy_id, strategy_name, strategy_type, default_balancing_id) VALUES ('skip-1', 'By sign', 1, 'bal-1');
INSERT INTO sms_channel_strategy_config (strategy_id, strategy_value, channel_balancing_id) VALUES ('skip-1', 'batch-1', 'bal-2');
INSERT INTO sms_sign_batch (sign_batch_id, sgin, sqnumber) VALUES ('batch-1', '【跳转】', '77');
INSERT INTO sms_screening_words (words_id, words_value, words_status) VALUES ('word-1', '违禁', 1);
INSERT INTO sms_countries (telephone_code) VALUES ('852'), ('86');
INSERT INTO sms_international_price (price_id, price_status) VALUES ('price-1', 1);
INSERT INTO sms_international_price_config (price_id, countries_phone_code, price, base_price) VALUES ('price-1', '852', 0.30, 0.20);
