// Stand-in for the maker's library, written from this project's calls: rows of sms_international_price.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsInternationalPrice;
import com.zenribex.juliang.model.sms.model.example.SmsInternationalPriceExample;

public interface SmsInternationalPriceMapper extends BaseMapper<SmsInternationalPrice, SmsInternationalPriceExample, String> {
}
