// Stand-in for the maker's library, written from this project's calls: rows of sms_head_info_<m> (the record's or example's dynamicMonth picks the month).
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.example.SmsHeadInfoExample;

public interface SmsHeadInfoMapper extends BaseMapper<SmsHeadInfo, SmsHeadInfoExample, String> {
}
