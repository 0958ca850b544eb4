// Stand-in for the maker's library, written from this project's calls: rows of sms_channel_strategy.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsChannelStrategy;
import com.zenribex.juliang.model.sms.model.example.SmsChannelStrategyExample;

public interface SmsChannelStrategyMapper extends BaseMapper<SmsChannelStrategy, SmsChannelStrategyExample, String> {
}
