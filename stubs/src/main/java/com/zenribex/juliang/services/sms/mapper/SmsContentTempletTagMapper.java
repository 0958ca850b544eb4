// Stand-in for the maker's library, written from this project's calls: rows of sms_content_templet_tag.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsContentTempletTag;
import com.zenribex.juliang.model.sms.model.example.SmsContentTempletTagExample;

public interface SmsContentTempletTagMapper extends BaseMapper<SmsContentTempletTag, SmsContentTempletTagExample, String> {
}
