// Stand-in for the maker's library, written from this project's calls: rows of sms_head_info_filter.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;

public interface SmsHeadInfoFilterMapper extends BaseMapper<SmsHeadInfoFilter, Object, String> {
}
