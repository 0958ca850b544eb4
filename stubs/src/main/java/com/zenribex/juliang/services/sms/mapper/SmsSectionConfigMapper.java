// Stand-in for the maker's library, written from this project's calls: rows of sms_section_config.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsSectionConfig;
import com.zenribex.juliang.model.sms.model.example.SmsSectionConfigExample;

public interface SmsSectionConfigMapper extends BaseMapper<SmsSectionConfig, SmsSectionConfigExample, String> {
}
