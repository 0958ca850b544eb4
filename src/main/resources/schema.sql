-- Schema of the SMS send service (MariaDB). Load it into the database that jdbc.url names:
--   mariadb -h127.0.0.1 -uroot -e 'CREATE DATABASE IF NOT EXISTS sms_send DEFAULT CHARSET utf8mb4'
--   mariadb -h127.0.0.1 -uroot sms_send < schema.sql

-- Customers, their SMS and API configs, the charging log and the system protocols.

-- customer_state 2 = may send; settlement_type 1 = charged when sending; payment_type 1 = pays
-- itself, otherwise parent_customer_id pays; charging_type 1 = by money, 2 = by count.
CREATE TABLE IF NOT EXISTS customer_info (
    customer_id varchar(64) NOT NULL,
    customer_name varchar(128) DEFAULT NULL,
    customer_state int NOT NULL,
    parent_customer_id varchar(64) DEFAULT NULL,
    settlement_type int NOT NULL,
    payment_type int NOT NULL,
    charging_type int NOT NULL,
    balance_money decimal(12,4) NOT NULL DEFAULT 0,
    balance_count int NOT NULL DEFAULT 0,
    PRIMARY KEY (customer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- channel_config: a channel balancing id, or an intelligent-skip strategy id when
-- channel_config_type = 1; international_status 1 = international blocked;
-- services_config_status 1 = MMS allowed.
CREATE TABLE IF NOT EXISTS customer_sms_config (
    customer_id varchar(64) NOT NULL,
    sign varchar(64) DEFAULT NULL,
    extnum varchar(20) NOT NULL DEFAULT '',
    channel_config varchar(64) DEFAULT NULL,
    channel_config_type int NOT NULL DEFAULT 0,
    sms_price decimal(12,4) NOT NULL,
    international_status int NOT NULL DEFAULT 1,
    international_price varchar(64) DEFAULT NULL,
    services_config_status int NOT NULL DEFAULT 0,
    PRIMARY KEY (customer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row per account: api_type 1 = CMPP, 2 = HTTP (api_protocol_id then names a system_protocol).
-- report_push_type above 0 = reports are pushed, 3 = pulled by the customer push work.
CREATE TABLE IF NOT EXISTS customer_api_config (
    protocol_username varchar(64) NOT NULL,
    customer_id varchar(64) NOT NULL,
    api_type int NOT NULL,
    sqnumber varchar(20) NOT NULL DEFAULT '',
    api_protocol_id varchar(64) DEFAULT NULL,
    report_push_type int NOT NULL DEFAULT 0,
    PRIMARY KEY (protocol_username),
    KEY idx_customer_api_config_customer (customer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- customer_money / customer_count: the balance before the charge.
CREATE TABLE IF NOT EXISTS customer_charging_log (
    charging_record_id varchar(64) NOT NULL,
    customer_id varchar(64) NOT NULL,
    charging_sms_id text,
    charging_value decimal(12,4) DEFAULT NULL,
    charging_count int DEFAULT NULL,
    customer_money decimal(12,4) DEFAULT NULL,
    customer_count int DEFAULT NULL,
    charging_date datetime DEFAULT NULL,
    PRIMARY KEY (charging_record_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- protocol_type 2 = HTTP protocol.
CREATE TABLE IF NOT EXISTS system_protocol (
    protocol_id varchar(64) NOT NULL,
    protocol_name varchar(128) DEFAULT NULL,
    protocol_parameters text,
    protocol_parameters_desc text,
    protocol_value text,
    protocol_type int NOT NULL,
    customer_set text,
    PRIMARY KEY (protocol_id),
    KEY idx_system_protocol_type (protocol_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Strategy, channel, template and pricing tables read by the send service's strategies.

CREATE TABLE IF NOT EXISTS sms_content_templet (
    templet_id varchar(64) NOT NULL,
    customer_id varchar(64),
    sign_uuid varchar(64),
    templet_scope int,
    templet_tag varchar(64),
    templet_priority int,
    templet_content text,
    hit_count int,
    templet_status int,
    PRIMARY KEY (templet_id),
    KEY idx_templet_status (templet_status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_content_templet_tag (
    templet_tag varchar(64) NOT NULL,
    templet_tag_priority int,
    PRIMARY KEY (templet_tag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_screening_words (
    words_id varchar(64) NOT NULL,
    words_value varchar(255),
    words_status int,
    PRIMARY KEY (words_id),
    KEY idx_words_status (words_status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_mobile_intercept (
    intercept_id int NOT NULL AUTO_INCREMENT,
    intercept_mobile varchar(32),
    intercept_type int,
    customer_id varchar(64),
    mobile_intercept_tag varchar(64),
    insert_desc varchar(255),
    PRIMARY KEY (intercept_id),
    KEY idx_intercept_customer (customer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_mobile_area (
    mobile_segment varchar(16) NOT NULL,
    section_id varchar(64),
    provinceid varchar(64),
    cityid varchar(64),
    PRIMARY KEY (mobile_segment)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_section_config (
    section_id varchar(64) NOT NULL,
    section_name varchar(128),
    section_mobile text,
    section_pattern varchar(1000),
    PRIMARY KEY (section_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_channel_info (
    channel_id int NOT NULL,
    channel_section varchar(64),
    channel_word int,
    channel_price decimal(12,4),
    PRIMARY KEY (channel_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_channel_balancing (
    channel_balancing_id varchar(64) NOT NULL,
    balancing_name varchar(128),
    tag_flow varchar(1000),
    intercept_tags varchar(1000),
    intercept_city_ids varchar(2000),
    PRIMARY KEY (channel_balancing_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_channel_balancing_config (
    balancing_id varchar(64) NOT NULL,
    channel_id int NOT NULL,
    channel_proportion int,
    PRIMARY KEY (balancing_id, channel_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_channel_strategy (
    strategy_id varchar(64) NOT NULL,
    strategy_name varchar(128),
    strategy_type int,
    default_balancing_id varchar(64),
    PRIMARY KEY (strategy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_channel_strategy_config (
    strategy_id varchar(64) NOT NULL,
    strategy_value varchar(128) NOT NULL,
    channel_balancing_id varchar(64),
    PRIMARY KEY (strategy_id, strategy_value)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_countries (
    telephone_code varchar(16) NOT NULL,
    PRIMARY KEY (telephone_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_international_price (
    price_id varchar(64) NOT NULL,
    price_status int,
    PRIMARY KEY (price_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sms_international_price_config (
    price_id varchar(64) NOT NULL,
    countries_phone_code varchar(16) NOT NULL,
    price decimal(12,4),
    base_price decimal(12,4),
    PRIMARY KEY (price_id, countries_phone_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Sign -> sign batch, with the number prefix used by by-sign skip strategies (StrategyConfigBySign).
CREATE TABLE IF NOT EXISTS sms_sign_batch (
    sign_batch_id varchar(64) NOT NULL,
    sgin varchar(64) NOT NULL,
    sqnumber varchar(32),
    PRIMARY KEY (sign_batch_id, sgin)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Signs prepared on a channel (SmsChannelSginPreparation); preparation_status 1 = approved.
CREATE TABLE IF NOT EXISTS sms_channel_sgin_preparation (
    channel_id int NOT NULL,
    sgin varchar(64) NOT NULL,
    sqnumber varchar(32),
    preparation_status int,
    PRIMARY KEY (channel_id, sgin)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Message records: heads (send / filter / intercept), numbers, review log, channel filters.

-- Send heads; rows live in the monthly tables sms_head_info_1..12.
CREATE TABLE IF NOT EXISTS sms_head_info (
    sms_head_id varchar(64) NOT NULL,
    batch_id varchar(64) NULL,
    create_day int NULL,
    customer_id varchar(64) NULL,
    submit_type int NULL,
    sms_type int NULL,
    sms_content text NULL,
    mobile_count int NULL,
    sms_head_status int NULL,
    sms_head_status_desc varchar(255) NULL,
    sms_sign varchar(1024) NULL,
    create_time datetime NULL,
    customer_send_id varchar(128) NULL,
    sqnumber varchar(64) NULL,
    templet_id varchar(64) NULL,
    channel_balancing varchar(64) NULL,
    screening_words varchar(64) NULL,
    PRIMARY KEY (sms_head_id),
    KEY idx_sms_head_info_day (create_day)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS sms_head_info_1 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_2 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_3 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_4 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_5 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_6 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_7 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_8 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_9 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_10 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_11 LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_12 LIKE sms_head_info;

-- Heads waiting for review (one table, looked up by primary key).
CREATE TABLE IF NOT EXISTS sms_head_info_filter (
    sms_head_id varchar(64) NOT NULL,
    batch_id varchar(64) NULL,
    create_day int NULL,
    customer_id varchar(64) NULL,
    submit_type int NULL,
    sms_type int NULL,
    sms_content text NULL,
    mobile_count int NULL,
    sms_head_status int NULL,
    sms_head_status_desc varchar(255) NULL,
    sms_sign varchar(1024) NULL,
    create_time datetime NULL,
    customer_send_id varchar(128) NULL,
    sqnumber varchar(64) NULL,
    templet_id varchar(64) NULL,
    channel_balancing varchar(64) NULL,
    screening_words varchar(64) NULL,
    action_user varchar(64) NULL,
    sms_head_filter_mark int NULL,
    PRIMARY KEY (sms_head_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Intercepted heads, with the columns of a send head; rows live in sms_head_info_intercept_1..12.
CREATE TABLE IF NOT EXISTS sms_head_info_intercept LIKE sms_head_info;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_1 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_2 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_3 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_4 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_5 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_6 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_7 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_8 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_9 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_10 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_11 LIKE sms_head_info_intercept;
CREATE TABLE IF NOT EXISTS sms_head_info_intercept_12 LIKE sms_head_info_intercept;

-- One row per number; rows live in the monthly tables sms_mobile_detail_1..12.
-- send_direction: 1 send, 2 filter (review), 3 intercept.
CREATE TABLE IF NOT EXISTS sms_mobile_detail (
    sms_mobile_id varchar(64) NOT NULL,
    sms_head_id varchar(64) NULL,
    customer_id varchar(64) NULL,
    create_day int NULL,
    create_time datetime NULL,
    mobile varchar(64) NULL,
    charging_number int NULL,
    customer_send_id varchar(128) NULL,
    first_send int NULL,
    ext_number varchar(64) NULL,
    send_direction int NULL,
    submit_status int NULL,
    submit_time datetime NULL,
    report_status int NULL,
    msg_id varchar(64) NULL,
    report_status_desc varchar(255) NULL,
    report_time datetime NULL,
    report_push_type int NULL,
    section_id varchar(64) NULL,
    provinceid varchar(64) NULL,
    cityid varchar(64) NULL,
    channel_id int NULL,
    country_code varchar(16) NULL,
    cost_price decimal(12,4) NULL,
    channel_price decimal(12,4) NULL,
    action_mark int NULL,
    PRIMARY KEY (sms_mobile_id),
    KEY idx_sms_mobile_detail_head (sms_head_id, create_day),
    KEY idx_sms_mobile_detail_day (create_day, action_mark)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_1 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_2 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_3 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_4 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_5 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_6 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_7 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_8 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_9 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_10 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_11 LIKE sms_mobile_detail;
CREATE TABLE IF NOT EXISTS sms_mobile_detail_12 LIKE sms_mobile_detail;

-- One row per review batch (sms_examine_result 51 = passed).
CREATE TABLE IF NOT EXISTS sms_examine_log (
    sms_examine_log_id varchar(64) NOT NULL,
    sms_examine_batch varchar(64) NULL,
    sms_examine_parameters text NULL,
    sms_examine_personal varchar(64) NULL,
    sms_examine_result int NULL,
    sms_examine_time datetime NULL,
    sms_examine_type int NULL,
    PRIMARY KEY (sms_examine_log_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Filters of a channel, run in filter_index order; channel_filter_key is "MobileMaxSendCount" or
-- "MinSendCount", filter_parameters holds "key=value;" pairs.
CREATE TABLE IF NOT EXISTS sms_channel_filter_config (
    filter_config_id varchar(64) NOT NULL,
    channel_id int NULL,
    channel_filter_key varchar(64) NULL,
    filter_parameters varchar(1024) NULL,
    filter_index int NULL,
    PRIMARY KEY (filter_config_id),
    KEY idx_sms_channel_filter_config_channel (channel_id, filter_index)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
