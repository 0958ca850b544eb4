/*
 * Accumulates one customer's charge for a given charge type: which message batches it covers and
 * the total count or cost. A record starts with a first batch list or with none, then
 * appendSmsHeadIds and appendSmsValue fold further batches into it. returnSmsHeadIdString yields
 * the merged list, while getSmsHeadIds still returns only the list given at creation or through
 * the setter.
 */
package com.zenribex.sms.services.send.services.model;

/**
 * 用户收费记录模型
 */
public class CustomerChargingModel {
    /**
     * 客户Id
     */
    private String customerId;
    /**
     * 计费短信批次Ids
     */
    private String smsHeadIds;
    /**
     * 带引入收费的短信批次Ids
     */
    private StringBuilder smsHeadIdsAppend;
    /**
     * 收费类型
     */
    private String type;
    /**
     * 消息数量或费用
     */
    private double value;

    public CustomerChargingModel() {
    }

    public CustomerChargingModel(String customerId, String type) {
        this.customerId = customerId;
        // Starts with an empty builder so the first appendSmsHeadIds adds no separator; smsHeadIds
        // stays null here.
        this.smsHeadIdsAppend = new StringBuilder();
        this.type = type;
    }

    public CustomerChargingModel(String customerId, String smsHeadIds, String type, int value) {
        this.customerId = customerId;
        this.smsHeadIds = smsHeadIds;
        // smsHeadIds must not be null here, since the StringBuilder(String) constructor throws on
        // null.
        this.smsHeadIdsAppend = new StringBuilder(smsHeadIds);
        this.type = type;
        this.value = value;
    }

    public CustomerChargingModel(String customerId, String smsHeadIds, String type, double value) {
        this.customerId = customerId;
        this.smsHeadIds = smsHeadIds;
        this.smsHeadIdsAppend = new StringBuilder(smsHeadIds);
        this.type = type;
        this.value = value;
    }

    public void appendSmsHeadIds(String smsheadids) {
        // The separator goes only between entries: an empty builder plus "b" gives "b", then "a"
        // gives "b;a". This needs the builder set by a constructor with arguments or by
        // setSmsHeadIds, because the no-argument constructor leaves it null.
        if(smsHeadIdsAppend.length()>0){
            smsHeadIdsAppend.append(";");
        }
        smsHeadIdsAppend.append(smsheadids);
    }

    public void appendSmsValue(int value){
        // The int is widened to double and added to the running total, so counts and fees share
        // one field.
        this.value +=value;
    }
    public void appendSmsValue(double value){
        this.value +=value;
    }
    public String returnSmsHeadIdString() {
        return smsHeadIdsAppend.toString();
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSmsHeadIds() {
        return smsHeadIds;
    }

    public void setSmsHeadIds(String smsHeadIds) {
        this.smsHeadIds = smsHeadIds;
        // Resets the merged list to the new value, discarding anything appended before.
        this.smsHeadIdsAppend=new StringBuilder(this.smsHeadIds);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
