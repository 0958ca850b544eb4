// Stand-in for the maker's library, written from this project's calls: query on the monthly sms_head_info_<m> tables.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;

import com.zenribex.juliang.model.sms.model.criteria.SmsHeadInfoCriteria;

public class SmsHeadInfoExample extends AbstractExample<SmsHeadInfoCriteria> {

    /** Month 1..12: the query runs on sms_head_info_<month>. */
    private Integer dynamicMonth;

    @Override
    protected SmsHeadInfoCriteria createCriteriaInternal() {
        return new SmsHeadInfoCriteria();
    }

    public Integer getDynamicMonth() {
        return dynamicMonth;
    }

    public void setDynamicMonth(Integer dynamicMonth) {
        this.dynamicMonth = dynamicMonth;
    }
}
