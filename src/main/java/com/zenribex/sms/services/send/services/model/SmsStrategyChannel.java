/*
 * Describes a strategy's target as either one channel or one channel pool, tagged by assignType.
 * The two static factories each fill assignId and the matching reference and set the tag, leaving
 * the other reference null. Readers therefore check assignType before picking a getter.
 */
package com.zenribex.sms.services.send.services.model;

import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.sms.model.SmsChannelInfo;

/**
 * 短信策略通道实体
 */
public class SmsStrategyChannel {
    /**
     * 通道分配类型(1:单独通道,2:通道池)
     */
    private int assignType;
    /**
     * 通道或通道池ID
     */
    private String assignId;
    /**
     * 短信通道信息
     */
    private SmsChannelInfo smsChannelInfo;
    /**
     * 短信通道池信息
     */
    private SmsChannelBalancingExtend smsChannelBalancing;

    public static SmsStrategyChannel getChannelByChannelId(SmsChannelInfo smsChannelInfo) {
        SmsStrategyChannel smsStrategyChannel = new SmsStrategyChannel();
        // The numeric channel id becomes the string assignId; for example, id 7 gives "7" with
        // assignType 1.
        smsStrategyChannel.setAssignId(String.valueOf(smsChannelInfo.getChannelId()));
        smsStrategyChannel.smsChannelInfo = smsChannelInfo;
        smsStrategyChannel.setAssignType(1);
        return smsStrategyChannel;
    }

    public static SmsStrategyChannel getChannelByBalancingId(SmsChannelBalancingExtend smsChannelBalancingExtend) {
        SmsStrategyChannel smsStrategyChannel = new SmsStrategyChannel();
        // Pool ids are already strings and are stored directly; assignType 2 marks
        // smsChannelBalancing as the filled reference.
        smsStrategyChannel.setAssignId(smsChannelBalancingExtend.getChannelBalancingId());
        smsStrategyChannel.smsChannelBalancing = smsChannelBalancingExtend;
        smsStrategyChannel.setAssignType(2);
        return smsStrategyChannel;
    }

    public int getAssignType() {
        return assignType;
    }

    /**
     * Setting the type does not touch assignId or either reference, so keeping them in step is up
     * to the caller.
     */
    public void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public SmsChannelInfo getSmsChannelInfo() {
        return smsChannelInfo;
    }

    public void setSmsChannelInfo(SmsChannelInfo smsChannelInfo) {
        this.smsChannelInfo = smsChannelInfo;
    }

    public SmsChannelBalancingExtend getSmsChannelBalancing() {
        return smsChannelBalancing;
    }

    public void setSmsChannelBalancing(SmsChannelBalancingExtend smsChannelBalancing) {
        this.smsChannelBalancing = smsChannelBalancing;
    }
}
