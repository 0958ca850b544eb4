// Stand-in for the maker's library, written from this project's calls: rows of sms_mobile_intercept.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsMobileIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileInterceptKey;
import com.zenribex.juliang.model.sms.model.example.SmsMobileInterceptExample;

public interface SmsMobileInterceptMapper extends BaseMapper<SmsMobileIntercept, SmsMobileInterceptExample, SmsMobileInterceptKey> {
}
