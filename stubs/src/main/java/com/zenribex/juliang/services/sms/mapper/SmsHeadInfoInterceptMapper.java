// Stand-in for the maker's library, written from this project's calls: rows of sms_head_info_intercept_<m> (the record's dynamicMonth picks the month).
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;

public interface SmsHeadInfoInterceptMapper extends BaseMapper<SmsHeadInfoIntercept, Object, String> {
}
