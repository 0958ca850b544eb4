// Stand-in for the maker's library, written from this project's calls: a customer's balance, returned over Dubbo.
package cog.bengxiao.sms.business.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustomerBalancingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerId;

    /** 1 = balanceMoney applies, 2 = balanceCount applies */
    private Integer chargingType;

    private BigDecimal balanceMoney;

    private Integer balanceCount;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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
