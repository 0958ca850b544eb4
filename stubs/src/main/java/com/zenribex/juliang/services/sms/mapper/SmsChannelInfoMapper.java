// Stand-in for the maker's library, written from this project's calls: rows of sms_channel_info.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsChannelInfo;
import com.zenribex.juliang.model.sms.model.example.SmsChannelInfoExample;

public interface SmsChannelInfoMapper extends BaseMapper<SmsChannelInfo, SmsChannelInfoExample, Integer> {
}
