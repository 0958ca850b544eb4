// Stand-in for the maker's library, written from this project's calls: a strategy value and the pool it leads to (table sms_channel_strategy_config).
package com.zenribex.juliang.model.sms.model;

public class SmsChannelStrategyConfig {

    private String strategyId;

    /** A template tag or a sign batch id, by strategy type. */
    private String strategyValue;

    private String channelBalancingId;

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyValue() {
        return strategyValue;
    }

    public void setStrategyValue(String strategyValue) {
        this.strategyValue = strategyValue;
    }

    public String getChannelBalancingId() {
        return channelBalancingId;
    }

    public void setChannelBalancingId(String channelBalancingId) {
        this.channelBalancingId = channelBalancingId;
    }
}
