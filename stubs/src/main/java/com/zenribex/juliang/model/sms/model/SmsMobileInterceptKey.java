// Stand-in for the maker's library, written from this project's calls: the key of an intercept row (table sms_mobile_intercept).
package com.zenribex.juliang.model.sms.model;

public class SmsMobileInterceptKey {

    private Integer interceptId;

    public Integer getInterceptId() {
        return interceptId;
    }

    public void setInterceptId(Integer interceptId) {
        this.interceptId = interceptId;
    }
}
