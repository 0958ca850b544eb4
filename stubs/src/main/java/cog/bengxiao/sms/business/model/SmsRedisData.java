// Stand-in for the maker's library, written from this project's calls: one send entry (JSON) on "ChannelQueue>"+channelId and "delayedSend".
package cog.bengxiao.sms.business.model;

import java.util.Date;

public class SmsRedisData {

    private Integer dynamicMonth;
    private String customerId;
    private String customerSendId;
    private String smsSign;
    private String smsContent;
    private String smsMobileId;
    private String mobile;
    private Integer channelId;
    /** Charged message count. */
    private Integer smsCount;
    private String extNumber;
    private Integer createDay;
    /** Report push type; may be null. */
    private Integer pushType;
    private String smsHeadId;
    /** Epoch milliseconds when the entry was built. */
    private Long redisCreateTime;
    private Date createDateTime;
    private String mmsMessageId;
    /** Threshold stored on entries parked on "delayedSend". */
    private Integer minSendCount;

    public SmsRedisData() {
    }

    public Integer getDynamicMonth() {
        return dynamicMonth;
    }

    public void setDynamicMonth(Integer dynamicMonth) {
        this.dynamicMonth = dynamicMonth;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerSendId() {
        return customerSendId;
    }

    public void setCustomerSendId(String customerSendId) {
        this.customerSendId = customerSendId;
    }

    public String getSmsSign() {
        return smsSign;
    }

    public void setSmsSign(String smsSign) {
        this.smsSign = smsSign;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getSmsMobileId() {
        return smsMobileId;
    }

    public void setSmsMobileId(String smsMobileId) {
        this.smsMobileId = smsMobileId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(Integer smsCount) {
        this.smsCount = smsCount;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public void setExtNumber(String extNumber) {
        this.extNumber = extNumber;
    }

    public Integer getCreateDay() {
        return createDay;
    }

    public void setCreateDay(Integer createDay) {
        this.createDay = createDay;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }

    public String getSmsHeadId() {
        return smsHeadId;
    }

    public void setSmsHeadId(String smsHeadId) {
        this.smsHeadId = smsHeadId;
    }

    public Long getRedisCreateTime() {
        return redisCreateTime;
    }

    public void setRedisCreateTime(Long redisCreateTime) {
        this.redisCreateTime = redisCreateTime;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getMmsMessageId() {
        return mmsMessageId;
    }

    public void setMmsMessageId(String mmsMessageId) {
        this.mmsMessageId = mmsMessageId;
    }

    public Integer getMinSendCount() {
        return minSendCount;
    }

    public void setMinSendCount(Integer minSendCount) {
        this.minSendCount = minSendCount;
    }
}
