// Stand-in for the maker's library, written from this project's calls: rows of sms_screening_words.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsScreeningWords;
import com.zenribex.juliang.model.sms.model.example.SmsScreeningWordsExample;

public interface SmsScreeningWordsMapper extends BaseMapper<SmsScreeningWords, SmsScreeningWordsExample, String> {
}
