// Stand-in for the maker's library, written from this project's calls: the head of a sent message (monthly tables sms_head_info_<m>).
package com.zenribex.juliang.model.sms.model;

import java.time.LocalDateTime;

public class SmsHeadInfo {

    private String smsHeadId;

    private String batchId;

    /** Day of month of createTime. */
    private Integer createDay;

    private String customerId;

    private Integer submitType;

    private Integer smsType;

    private String smsContent;

    private Integer mobileCount;

    private Integer smsHeadStatus;

    private String smsHeadStatusDesc;

    private String smsSign;

    private LocalDateTime createTime;

    private String customerSendId;

    private String sqnumber;

    private String templetId;

    private String channelBalancing;

    private String screeningWords;

    /** Month 1..12 of createTime; picks the monthly table, not a column. */
    private Integer dynamicMonth;

    public String getSmsHeadId() {
        return smsHeadId;
    }

    public void setSmsHeadId(String smsHeadId) {
        this.smsHeadId = smsHeadId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public Integer getCreateDay() {
        return createDay;
    }

    public void setCreateDay(Integer createDay) {
        this.createDay = createDay;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Integer getSubmitType() {
        return submitType;
    }

    public void setSubmitType(Integer submitType) {
        this.submitType = submitType;
    }

    public Integer getSmsType() {
        return smsType;
    }

    public void setSmsType(Integer smsType) {
        this.smsType = smsType;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public Integer getMobileCount() {
        return mobileCount;
    }

    public void setMobileCount(Integer mobileCount) {
        this.mobileCount = mobileCount;
    }

    public Integer getSmsHeadStatus() {
        return smsHeadStatus;
    }

    public void setSmsHeadStatus(Integer smsHeadStatus) {
        this.smsHeadStatus = smsHeadStatus;
    }

    public String getSmsHeadStatusDesc() {
        return smsHeadStatusDesc;
    }

    public void setSmsHeadStatusDesc(String smsHeadStatusDesc) {
        this.smsHeadStatusDesc = smsHeadStatusDesc;
    }

    public String getSmsSign() {
        return smsSign;
    }

    public void setSmsSign(String smsSign) {
        this.smsSign = smsSign;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getCustomerSendId() {
        return customerSendId;
    }

    public void setCustomerSendId(String customerSendId) {
        this.customerSendId = customerSendId;
    }

    public String getSqnumber() {
        return sqnumber;
    }

    public void setSqnumber(String sqnumber) {
        this.sqnumber = sqnumber;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getChannelBalancing() {
        return channelBalancing;
    }

    public void setChannelBalancing(String channelBalancing) {
        this.channelBalancing = channelBalancing;
    }

    public String getScreeningWords() {
        return screeningWords;
    }

    public void setScreeningWords(String screeningWords) {
        this.screeningWords = screeningWords;
    }

    public Integer getDynamicMonth() {
        return dynamicMonth;
    }

    public void setDynamicMonth(Integer dynamicMonth) {
        this.dynamicMonth = dynamicMonth;
    }
}
