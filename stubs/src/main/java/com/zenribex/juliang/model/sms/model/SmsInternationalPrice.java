// Stand-in for the maker's library, written from this project's calls: an international price table (table sms_international_price).
package com.zenribex.juliang.model.sms.model;

public class SmsInternationalPrice {

    private String priceId;

    /** 1 in use. */
    private Integer priceStatus;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public Integer getPriceStatus() {
        return priceStatus;
    }

    public void setPriceStatus(Integer priceStatus) {
        this.priceStatus = priceStatus;
    }
}
