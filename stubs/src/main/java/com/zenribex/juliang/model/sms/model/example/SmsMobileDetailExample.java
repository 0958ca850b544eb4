// Stand-in for the maker's library, written from this project's calls: query on the monthly sms_mobile_detail_<m> tables.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;

import com.zenribex.juliang.model.sms.model.criteria.SmsMobileDetailCriteria;

public class SmsMobileDetailExample extends AbstractExample<SmsMobileDetailCriteria> {

    /** Month 1..12: the query runs on sms_mobile_detail_<month>. */
    private Integer dynamicMonth;

    @Override
    protected SmsMobileDetailCriteria createCriteriaInternal() {
        return new SmsMobileDetailCriteria();
    }

    public Integer getDynamicMonth() {
        return dynamicMonth;
    }

    public void setDynamicMonth(Integer dynamicMonth) {
        this.dynamicMonth = dynamicMonth;
    }
}
