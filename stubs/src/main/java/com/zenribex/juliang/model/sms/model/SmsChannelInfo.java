// Stand-in for the maker's library, written from this project's calls: a sending channel (table sms_channel_info).
package com.zenribex.juliang.model.sms.model;

import java.math.BigDecimal;

public class SmsChannelInfo {

    private Integer channelId;

    /** Carrier section id (SmsSectionConfig.sectionId) the channel serves. */
    private String channelSection;

    /** Characters per segment. */
    private Integer channelWord;

    private BigDecimal channelPrice;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelSection() {
        return channelSection;
    }

    public void setChannelSection(String channelSection) {
        this.channelSection = channelSection;
    }

    public Integer getChannelWord() {
        return channelWord;
    }

    public void setChannelWord(Integer channelWord) {
        this.channelWord = channelWord;
    }

    public BigDecimal getChannelPrice() {
        return channelPrice;
    }

    public void setChannelPrice(BigDecimal channelPrice) {
        this.channelPrice = channelPrice;
    }
}
