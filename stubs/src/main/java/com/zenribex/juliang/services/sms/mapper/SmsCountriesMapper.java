// Stand-in for the maker's library, written from this project's calls: rows of sms_countries.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsCountries;
import com.zenribex.juliang.model.sms.model.example.SmsCountriesExample;

public interface SmsCountriesMapper extends BaseMapper<SmsCountries, SmsCountriesExample, String> {
}
