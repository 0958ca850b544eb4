// Stand-in for the maker's library, written from this project's calls: a sign prepared on a channel, with its number prefix.
package com.zenribex.juliang.services.extend.mapper.sms;

public class SmsChannelSginPreparation {

    private String sgin;

    private Integer channelId;

    private String sqnumber;

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getSqnumber() {
        return sqnumber;
    }

    public void setSqnumber(String sqnumber) {
        this.sqnumber = sqnumber;
    }
}
