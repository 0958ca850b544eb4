/*
 * Declares per-customer push queues: delivery reports saved and popped by customer id, singly, as
 * a list or on a caller's pipeline, and inbound messages popped in batches.
 */
package com.zenribex.sms.services.send.cache;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsReport;

import java.util.List;

import redis.clients.jedis.Pipeline;

public interface SmsPushDataCache {
    public List<SmsReport> popReportListByCustomerId(String customerId);

    public void saveReportForPushInQueue(String customerId, SmsReport smsReport);

    public void saveReportForPushInQueue(String customerId, List<SmsReport> smsReport);

    /**
     * Pipeline variant; the caller runs sync.
     */
    public void saveReportForPushInQueueByPipeline(Pipeline pipeline, String customerId, SmsReport smsReport);

    /**
     * 获取批量上行
     *
     * @return
     */
    public List<SmsDeliver> popDeliverListByCustomerId(String customerId);

}
