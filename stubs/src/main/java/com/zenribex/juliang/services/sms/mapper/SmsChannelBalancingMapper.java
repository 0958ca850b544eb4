// Stand-in for the maker's library, written from this project's calls: rows of sms_channel_balancing.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsChannelBalancing;
import com.zenribex.juliang.model.sms.model.example.SmsChannelBalancingExample;

public interface SmsChannelBalancingMapper extends BaseMapper<SmsChannelBalancing, SmsChannelBalancingExample, String> {
}
