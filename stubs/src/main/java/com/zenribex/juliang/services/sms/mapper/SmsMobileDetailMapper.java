// Stand-in for the maker's library, written from this project's calls: rows of sms_mobile_detail_<m> (the record's or example's dynamicMonth picks the month).
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.model.sms.model.example.SmsMobileDetailExample;

public interface SmsMobileDetailMapper extends BaseMapper<SmsMobileDetail, SmsMobileDetailExample, String> {
}
