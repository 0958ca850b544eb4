// Stand-in for the maker's library, written from this project's calls: one number of a message (monthly tables sms_mobile_detail_<m>).
package com.zenribex.juliang.model.sms.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class SmsMobileDetail {

    private String smsMobileId;

    private String smsHeadId;

    private String customerId;

    private Integer createDay;

    private LocalDateTime createTime;

    private String mobile;

    private Integer chargingNumber;

    private String customerSendId;

    /** Above 0: pushed to the head of the channel queue. */
    private Integer firstSend;

    private String extNumber;

    /** 1 send, 2 filter (review), 3 intercept. */
    private Integer sendDirection;

    private Integer submitStatus;

    private LocalDateTime submitTime;

    private Integer reportStatus;

    private String msgId;

    private String reportStatusDesc;

    private LocalDateTime reportTime;

    private Integer reportPushType;

    private String sectionId;

    private String provinceid;

    private String cityid;

    private Integer channelId;

    private String countryCode;

    private BigDecimal costPrice;

    private BigDecimal channelPrice;

    private Integer actionMark;

    /** Month 1..12 of createTime; picks the monthly table, not a column. */
    private Integer dynamicMonth;

    /** Working value, not a column: the intercept cache model, later {sign, content}. */
    private Object attachedObject;

    public String getSmsMobileId() {
        return smsMobileId;
    }

    public void setSmsMobileId(String smsMobileId) {
        this.smsMobileId = smsMobileId;
    }

    public String getSmsHeadId() {
        return smsHeadId;
    }

    public void setSmsHeadId(String smsHeadId) {
        this.smsHeadId = smsHeadId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Integer getCreateDay() {
        return createDay;
    }

    public void setCreateDay(Integer createDay) {
        this.createDay = createDay;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getChargingNumber() {
        return chargingNumber;
    }

    public void setChargingNumber(Integer chargingNumber) {
        this.chargingNumber = chargingNumber;
    }

    public String getCustomerSendId() {
        return customerSendId;
    }

    public void setCustomerSendId(String customerSendId) {
        this.customerSendId = customerSendId;
    }

    public Integer getFirstSend() {
        return firstSend;
    }

    public void setFirstSend(Integer firstSend) {
        this.firstSend = firstSend;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public void setExtNumber(String extNumber) {
        this.extNumber = extNumber;
    }

    public Integer getSendDirection() {
        return sendDirection;
    }

    public void setSendDirection(Integer sendDirection) {
        this.sendDirection = sendDirection;
    }

    public Integer getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(Integer submitStatus) {
        this.submitStatus = submitStatus;
    }

    public LocalDateTime getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(LocalDateTime submitTime) {
        this.submitTime = submitTime;
    }

    public Integer getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReportStatusDesc() {
        return reportStatusDesc;
    }

    public void setReportStatusDesc(String reportStatusDesc) {
        this.reportStatusDesc = reportStatusDesc;
    }

    public LocalDateTime getReportTime() {
        return reportTime;
    }

    public void setReportTime(LocalDateTime reportTime) {
        this.reportTime = reportTime;
    }

    public Integer getReportPushType() {
        return reportPushType;
    }

    public void setReportPushType(Integer reportPushType) {
        this.reportPushType = reportPushType;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public BigDecimal getChannelPrice() {
        return channelPrice;
    }

    public void setChannelPrice(BigDecimal channelPrice) {
        this.channelPrice = channelPrice;
    }

    public Integer getActionMark() {
        return actionMark;
    }

    public void setActionMark(Integer actionMark) {
        this.actionMark = actionMark;
    }

    public Integer getDynamicMonth() {
        return dynamicMonth;
    }

    public void setDynamicMonth(Integer dynamicMonth) {
        this.dynamicMonth = dynamicMonth;
    }

    public Object getAttachedObject() {
        return attachedObject;
    }

    public void setAttachedObject(Object attachedObject) {
        this.attachedObject = attachedObject;
    }
}
