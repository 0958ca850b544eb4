// Stand-in for the maker's library, written from this project's calls: rows of sms_channel_strategy_config.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsChannelStrategyConfig;
import com.zenribex.juliang.model.sms.model.example.SmsChannelStrategyConfigExample;

public interface SmsChannelStrategyConfigMapper extends BaseMapper<SmsChannelStrategyConfig, SmsChannelStrategyConfigExample, String> {
}
