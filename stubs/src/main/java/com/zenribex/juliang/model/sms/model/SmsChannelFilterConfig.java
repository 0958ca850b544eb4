// Stand-in for the maker's library, written from this project's calls: one filter of a channel (table sms_channel_filter_config).
package com.zenribex.juliang.model.sms.model;

public class SmsChannelFilterConfig {

    private String filterConfigId;

    private Integer channelId;

    /** "MobileMaxSendCount" or "MinSendCount". */
    private String channelFilterKey;

    /** "key=value;" pairs. */
    private String filterParameters;

    /** Order of the filters of one channel. */
    private Integer filterIndex;

    public String getFilterConfigId() {
        return filterConfigId;
    }

    public void setFilterConfigId(String filterConfigId) {
        this.filterConfigId = filterConfigId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelFilterKey() {
        return channelFilterKey;
    }

    public void setChannelFilterKey(String channelFilterKey) {
        this.channelFilterKey = channelFilterKey;
    }

    public String getFilterParameters() {
        return filterParameters;
    }

    public void setFilterParameters(String filterParameters) {
        this.filterParameters = filterParameters;
    }

    public Integer getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(Integer filterIndex) {
        this.filterIndex = filterIndex;
    }
}
