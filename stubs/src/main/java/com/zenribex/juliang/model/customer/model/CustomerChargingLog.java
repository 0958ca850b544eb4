// Stand-in for the maker's library, written from this project's calls: a row of customer_charging_log.
package com.zenribex.juliang.model.customer.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class CustomerChargingLog {

    /** primary key */
    private String chargingRecordId;

    private String customerId;

    /** the head ids charged */
    private String chargingSmsId;

    private BigDecimal chargingValue;

    private Integer chargingCount;

    /** balance before this charge */
    private BigDecimal customerMoney;

    /** balance before this charge */
    private Integer customerCount;

    private LocalDateTime chargingDate;

    public String getChargingRecordId() {
        return chargingRecordId;
    }

    public void setChargingRecordId(String chargingRecordId) {
        this.chargingRecordId = chargingRecordId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getChargingSmsId() {
        return chargingSmsId;
    }

    public void setChargingSmsId(String chargingSmsId) {
        this.chargingSmsId = chargingSmsId;
    }

    public BigDecimal getChargingValue() {
        return chargingValue;
    }

    public void setChargingValue(BigDecimal chargingValue) {
        this.chargingValue = chargingValue;
    }

    public Integer getChargingCount() {
        return chargingCount;
    }

    public void setChargingCount(Integer chargingCount) {
        this.chargingCount = chargingCount;
    }

    public BigDecimal getCustomerMoney() {
        return customerMoney;
    }

    public void setCustomerMoney(BigDecimal customerMoney) {
        this.customerMoney = customerMoney;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public LocalDateTime getChargingDate() {
        return chargingDate;
    }

    public void setChargingDate(LocalDateTime chargingDate) {
        this.chargingDate = chargingDate;
    }
}
