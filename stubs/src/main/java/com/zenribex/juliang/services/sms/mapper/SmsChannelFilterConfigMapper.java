// Stand-in for the maker's library, written from this project's calls: rows of sms_channel_filter_config.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsChannelFilterConfig;
import com.zenribex.juliang.model.sms.model.example.SmsChannelFilterConfigExample;

public interface SmsChannelFilterConfigMapper extends BaseMapper<SmsChannelFilterConfig, SmsChannelFilterConfigExample, String> {
}
