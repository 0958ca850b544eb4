// Stand-in for the maker's library, written from this project's calls: rows of sms_channel_balancing_config.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsChannelBalancingConfig;
import com.zenribex.juliang.model.sms.model.example.SmsChannelBalancingConfigExample;

public interface SmsChannelBalancingConfigMapper extends BaseMapper<SmsChannelBalancingConfig, SmsChannelBalancingConfigExample, String> {
}
