// Stand-in for the maker's library, written from this project's calls: where conditions on the monthly sms_mobile_detail tables.
package com.zenribex.juliang.model.sms.model.criteria;

import cog.mybatis.database.example.GeneratedCriteria;

public class SmsMobileDetailCriteria extends GeneratedCriteria<SmsMobileDetailCriteria> {

    public SmsMobileDetailCriteria andCreateDayEqualTo(Integer value) {
        return addCriterion("create_day =", value, "createDay");
    }

    public SmsMobileDetailCriteria andSendDirectionEqualTo(Integer value) {
        return addCriterion("send_direction =", value, "sendDirection");
    }

    public SmsMobileDetailCriteria andSmsHeadIdEqualTo(String value) {
        return addCriterion("sms_head_id =", value, "smsHeadId");
    }

    public SmsMobileDetailCriteria andActionMarkEqualTo(Integer value) {
        return addCriterion("action_mark =", value, "actionMark");
    }

    public SmsMobileDetailCriteria andSubmitStatusIsNull() {
        return addCriterion("submit_status is null");
    }
}
