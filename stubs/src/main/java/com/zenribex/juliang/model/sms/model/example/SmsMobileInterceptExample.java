// Stand-in for the maker's library, written from this project's calls: query on sms_mobile_intercept.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SmsMobileInterceptExample extends AbstractExample<SmsMobileInterceptExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {

        public Criteria andCustomerIdEqualTo(String value) {
            return addCriterion("customer_id =", value, "customerId");
        }
    }
}
