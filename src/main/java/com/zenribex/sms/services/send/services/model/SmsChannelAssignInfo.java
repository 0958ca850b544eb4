/*
 * Holds the route chosen for a message: a single channel and a channel pool, side by side. The
 * constructor and the static factory store both references as given. Either may be null, and
 * nothing here checks that only one is set, so callers read whichever one the route used.
 */
package com.zenribex.sms.services.send.services.model;

import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.sms.model.SmsChannelInfo;

/**
 * 短信分配通道或通道池信息
 */
public class SmsChannelAssignInfo {
    /**
     * 短信通道信息
     */
    private SmsChannelInfo smsChannelInfo;
    /**
     * 短信通道池信息(二选一)
     */
    private SmsChannelBalancingExtend smsChannelBalancingExtend;

    public SmsChannelAssignInfo(SmsChannelInfo smsChannelInfo, SmsChannelBalancingExtend smsChannelBalancingExtend) {
        this.smsChannelInfo = smsChannelInfo;
        this.smsChannelBalancingExtend = smsChannelBalancingExtend;
    }

    /**
     * 获取实例化对象
     *
     * @param smsChannelInfo          短信通道信息
     * @param smsChannelBalancingInfo 短信通道池信息
     * @return SmsChannelAssignInfo
     */
    public static SmsChannelAssignInfo getSmsChannelAssignInfo(SmsChannelInfo smsChannelInfo, SmsChannelBalancingExtend smsChannelBalancingInfo) {
        // Does the same as the constructor, offered as a named factory call.
        return new SmsChannelAssignInfo(smsChannelInfo, smsChannelBalancingInfo);
    }

    public SmsChannelInfo getSmsChannelInfo() {
        return smsChannelInfo;
    }

    public void setSmsChannelInfo(SmsChannelInfo smsChannelInfo) {
        this.smsChannelInfo = smsChannelInfo;
    }

    public SmsChannelBalancingExtend getSmsChannelBalancingExtend() {
        return smsChannelBalancingExtend;
    }

    public void setSmsChannelBalancingExtend(SmsChannelBalancingExtend smsChannelBalancingExtend) {
        this.smsChannelBalancingExtend = smsChannelBalancingExtend;
    }
}
