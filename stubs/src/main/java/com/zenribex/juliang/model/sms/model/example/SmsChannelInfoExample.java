// Stand-in for the maker's library, written from this project's calls: query on sms_channel_info.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SmsChannelInfoExample extends AbstractExample<SmsChannelInfoExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
