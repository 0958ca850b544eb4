// Stand-in for the maker's library, written from this project's calls: rows of sms_content_templet.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.juliang.model.sms.model.example.SmsContentTempletExample;

public interface SmsContentTempletMapper extends BaseMapper<SmsContentTemplet, SmsContentTempletExample, String> {
}
