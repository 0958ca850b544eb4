// Stand-in for the maker's library, written from this project's calls: where conditions on the monthly sms_head_info tables.
package com.zenribex.juliang.model.sms.model.criteria;

import cog.mybatis.database.example.GeneratedCriteria;

import java.util.List;

public class SmsHeadInfoCriteria extends GeneratedCriteria<SmsHeadInfoCriteria> {

    public SmsHeadInfoCriteria andCreateDayEqualTo(Integer value) {
        return addCriterion("create_day =", value, "createDay");
    }

    public SmsHeadInfoCriteria andSmsHeadIdIn(List<String> values) {
        return addCriterion("sms_head_id in", values, "smsHeadId");
    }
}
