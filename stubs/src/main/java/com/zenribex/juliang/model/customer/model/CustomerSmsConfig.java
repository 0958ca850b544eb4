// Stand-in for the maker's library, written from this project's calls: a row of customer_sms_config.
package com.zenribex.juliang.model.customer.model;

import java.math.BigDecimal;

public class CustomerSmsConfig {

    /** primary key: one SMS config per customer */
    private String customerId;

    private String sign;

    private String extnum;

    /** a channel balancing id, or an intelligent-skip strategy id when channelConfigType is 1 */
    private String channelConfig;

    private Integer channelConfigType;

    /** price of one domestic message */
    private BigDecimal smsPrice;

    /** 1 = international sending blocked */
    private Integer internationalStatus;

    /** id of the international price table */
    private String internationalPrice;

    /** 1 = MMS allowed */
    private Integer servicesConfigStatus;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtnum() {
        return extnum;
    }

    public void setExtnum(String extnum) {
        this.extnum = extnum;
    }

    public String getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(String channelConfig) {
        this.channelConfig = channelConfig;
    }

    public Integer getChannelConfigType() {
        return channelConfigType;
    }

    public void setChannelConfigType(Integer channelConfigType) {
        this.channelConfigType = channelConfigType;
    }

    public BigDecimal getSmsPrice() {
        return smsPrice;
    }

    public void setSmsPrice(BigDecimal smsPrice) {
        this.smsPrice = smsPrice;
    }

    public Integer getInternationalStatus() {
        return internationalStatus;
    }

    public void setInternationalStatus(Integer internationalStatus) {
        this.internationalStatus = internationalStatus;
    }

    public String getInternationalPrice() {
        return internationalPrice;
    }

    public void setInternationalPrice(String internationalPrice) {
        this.internationalPrice = internationalPrice;
    }

    public Integer getServicesConfigStatus() {
        return servicesConfigStatus;
    }

    public void setServicesConfigStatus(Integer servicesConfigStatus) {
        this.servicesConfigStatus = servicesConfigStatus;
    }
}
