// Stand-in for the maker's library, written from this project's calls: the system_protocol mapper.
package com.zenribex.juliang.services.system.mapper;

import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.system.model.SystemProtocol;
import com.zenribex.juliang.model.system.model.example.SystemProtocolExample;

public interface SystemProtocolMapper extends BaseMapper<SystemProtocol, SystemProtocolExample, String> {
}
