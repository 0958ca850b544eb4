// Stand-in for the maker's library, written from this project's calls: rows of sms_international_price_config.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsInternationalPriceConfig;
import com.zenribex.juliang.model.sms.model.example.SmsInternationalPriceConfigExample;

public interface SmsInternationalPriceConfigMapper extends BaseMapper<SmsInternationalPriceConfig, SmsInternationalPriceConfigExample, String> {
}
