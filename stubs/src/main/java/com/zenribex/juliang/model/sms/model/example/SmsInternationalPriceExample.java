// Stand-in for the maker's library, written from this project's calls: query on sms_international_price.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SmsInternationalPriceExample extends AbstractExample<SmsInternationalPriceExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {

        public Criteria andPriceStatusEqualTo(Integer value) {
            return addCriterion("price_status =", value, "priceStatus");
        }
    }
}
