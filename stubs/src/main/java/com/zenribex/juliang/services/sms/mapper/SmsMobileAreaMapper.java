// Stand-in for the maker's library, written from this project's calls: rows of sms_mobile_area.
package com.zenribex.juliang.services.sms.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.sms.model.SmsMobileArea;

/** The example is untyped: the area cache pages this mapper with an (empty) SmsMobileInterceptExample. */
public interface SmsMobileAreaMapper extends BaseMapper<SmsMobileArea, Object, String> {
}
