// Stand-in for the maker's library, written from this project's calls: the columns of customer_api_config every account has.
package com.zenribex.juliang.model.customer.model;

public class CustomerApiConfig {

    private String customerId;

    /** above 0 = reports are pushed; 3 = pulled by the push work */
    private Integer reportPushType;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Integer getReportPushType() {
        return reportPushType;
    }

    public void setReportPushType(Integer reportPushType) {
        this.reportPushType = reportPushType;
    }
}
