/*
 * Declares the read side of the SMS cache: popping queued send records for a channel, optionally
 * with a count per pop, and popping inbound messages waiting for database insertion.
 */
package com.zenribex.sms.services.send.cache;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsRedisData;

import java.util.List;

public interface SmsDataQueryCache {
    /**
     * 获取等待提交的短信
     */
    public List<SmsRedisData> popSmsSendDataList(String channelId) throws Exception;

    /**
     * 获取等待提交的短信
     */
    public List<SmsRedisData> popSmsSendDataList(String channelId, int dataCountInOnePop) throws Exception;

    public long smsSendDataQueueSize(String channelId) throws Exception;

    /**
     * 返回脏数据的DELIVER，成功返回null
     *
     * @return
     */
    public SmsDeliver popDeliverForDbInsert();
}
