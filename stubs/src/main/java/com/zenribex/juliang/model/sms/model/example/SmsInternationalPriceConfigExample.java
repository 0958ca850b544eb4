// Stand-in for the maker's library, written from this project's calls: query on sms_international_price_config.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SmsInternationalPriceConfigExample extends AbstractExample<SmsInternationalPriceConfigExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {

        public Criteria andPriceIdEqualTo(String value) {
            return addCriterion("price_id =", value, "priceId");
        }
    }
}
