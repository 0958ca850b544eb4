// Stand-in for the maker's library, written from this project's calls: the weight of a channel in a pool (table sms_channel_balancing_config).
package com.zenribex.juliang.model.sms.model;

public class SmsChannelBalancingConfig {

    private String balancingId;

    private Integer channelId;

    /** Number of times the channel is queued in the pool. */
    private Integer channelProportion;

    public String getBalancingId() {
        return balancingId;
    }

    public void setBalancingId(String balancingId) {
        this.balancingId = balancingId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getChannelProportion() {
        return channelProportion;
    }

    public void setChannelProportion(Integer channelProportion) {
        this.channelProportion = channelProportion;
    }
}
