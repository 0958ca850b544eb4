// Stand-in for the maker's library, written from this project's calls: an intercepted or preferred number (table sms_mobile_intercept).
package com.zenribex.juliang.model.sms.model;

public class SmsMobileIntercept extends SmsMobileInterceptKey {

    private String interceptMobile;

    /** 1 system, 2 customer black list, 3 customer white list. */
    private Integer interceptType;

    private String customerId;

    /** Matched against SmsChannelBalancingExtend.getMobileInterceptByList(). */
    private String mobileInterceptTag;

    private String insertDesc;

    public String getInterceptMobile() {
        return interceptMobile;
    }

    public void setInterceptMobile(String interceptMobile) {
        this.interceptMobile = interceptMobile;
    }

    public Integer getInterceptType() {
        return interceptType;
    }

    public void setInterceptType(Integer interceptType) {
        this.interceptType = interceptType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMobileInterceptTag() {
        return mobileInterceptTag;
    }

    public void setMobileInterceptTag(String mobileInterceptTag) {
        this.mobileInterceptTag = mobileInterceptTag;
    }

    public String getInsertDesc() {
        return insertDesc;
    }

    public void setInsertDesc(String insertDesc) {
        this.insertDesc = insertDesc;
    }
}
