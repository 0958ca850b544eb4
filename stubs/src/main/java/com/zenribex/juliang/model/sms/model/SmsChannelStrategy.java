// Stand-in for the maker's library, written from this project's calls: an intelligent channel skip strategy (table sms_channel_strategy).
package com.zenribex.juliang.model.sms.model;

public class SmsChannelStrategy {

    private String strategyId;

    private String strategyName;

    /** 1 chooses by sign, anything else by template tag. */
    private Integer strategyType;

    private String defaultBalancingId;

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public Integer getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(Integer strategyType) {
        this.strategyType = strategyType;
    }

    public String getDefaultBalancingId() {
        return defaultBalancingId;
    }

    public void setDefaultBalancingId(String defaultBalancingId) {
        this.defaultBalancingId = defaultBalancingId;
    }
}
