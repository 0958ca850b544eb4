// Stand-in for the maker's library, written from this project's calls: an uplink (MO) message (JSON in Redis, Dubbo return).
package cog.bengxiao.sms.business.model;

import java.io.Serializable;
import java.time.LocalDateTime;

public class SmsDeliver implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Empty means the deliver is not pushed to a customer. */
    private String customerId;
    private String mobile;
    private String content;
    /** Extension number the mobile replied to. */
    private String extNumber;
    private Integer channelId;
    private LocalDateTime deliverTime;

    public SmsDeliver() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public void setExtNumber(String extNumber) {
        this.extNumber = extNumber;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public LocalDateTime getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(LocalDateTime deliverTime) {
        this.deliverTime = deliverTime;
    }
}
