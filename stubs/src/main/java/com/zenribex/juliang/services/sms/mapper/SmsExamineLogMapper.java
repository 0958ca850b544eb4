// Stand-in for the maker's library, written from this project's calls: rows of sms_examine_log.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsExamineLog;

public interface SmsExamineLogMapper extends BaseMapper<SmsExamineLog, Object, String> {
}
