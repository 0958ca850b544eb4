// Stand-in for the maker's library, written from this project's calls: the where clause on system_protocol.
package com.zenribex.juliang.model.system.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SystemProtocolExample extends AbstractExample<SystemProtocolExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {

        public Criteria andProtocolTypeEqualTo(Integer value) {
            return addCriterion("protocol_type =", value, "protocolType");
        }
    }
}
