// Stand-in for the maker's library, written from this project's calls: query on sms_channel_strategy.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SmsChannelStrategyExample extends AbstractExample<SmsChannelStrategyExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
