// Stand-in for the maker's library, written from this project's calls: a channel pool (table sms_channel_balancing).
package com.zenribex.juliang.model.sms.model;

public class SmsChannelBalancing {

    private String channelBalancingId;

    private String balancingName;

    /** Template tags for send, filter and error, the three lists separated by "|" (e.g. "default,notice|marketing|"). */
    private String tagFlow;

    /** Comma-separated intercept tags this pool refuses. */
    private String interceptTags;

    /** Comma-separated city ids this pool refuses. */
    private String interceptCityIds;

    public String getChannelBalancingId() {
        return channelBalancingId;
    }

    public void setChannelBalancingId(String channelBalancingId) {
        this.channelBalancingId = channelBalancingId;
    }

    public String getBalancingName() {
        return balancingName;
    }

    public void setBalancingName(String balancingName) {
        this.balancingName = balancingName;
    }

    public String getTagFlow() {
        return tagFlow;
    }

    public void setTagFlow(String tagFlow) {
        this.tagFlow = tagFlow;
    }

    public String getInterceptTags() {
        return interceptTags;
    }

    public void setInterceptTags(String interceptTags) {
        this.interceptTags = interceptTags;
    }

    public String getInterceptCityIds() {
        return interceptCityIds;
    }

    public void setInterceptCityIds(String interceptCityIds) {
        this.interceptCityIds = interceptCityIds;
    }
}
