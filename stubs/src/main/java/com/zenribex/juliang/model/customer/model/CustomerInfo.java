// Stand-in for the maker's library, written from this project's calls: a row of customer_info.
package com.zenribex.juliang.model.customer.model;

import java.math.BigDecimal;

public class CustomerInfo {

    /** primary key */
    private String customerId;

    private String customerName;

    /** 2 = may send */
    private Integer customerState;

    /** the account charged when paymentType is not 1 */
    private String parentCustomerId;

    /** 1 = charged when sending */
    private Integer settlementType;

    /** 1 = pays itself, otherwise the parent pays */
    private Integer paymentType;

    /** 1 = by money, 2 = by count */
    private Integer chargingType;

    private BigDecimal balanceMoney;

    private Integer balanceCount;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getCustomerState() {
        return customerState;
    }

    public void setCustomerState(Integer customerState) {
        this.customerState = customerState;
    }

    public String getParentCustomerId() {
        return parentCustomerId;
    }

    public void setParentCustomerId(String parentCustomerId) {
        this.parentCustomerId = parentCustomerId;
    }

    public Integer getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(Integer settlementType) {
        this.settlementType = settlementType;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getChargingType() {
        return chargingType;
    }

    public void setChargingType(Integer chargingType) {
        this.chargingType = chargingType;
    }

    public BigDecimal getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(BigDecimal balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public Integer getBalanceCount() {
        return balanceCount;
    }

    public void setBalanceCount(Integer balanceCount) {
        this.balanceCount = balanceCount;
    }
}
