/*
 * Drives the program's three Redis cache beans as gateways would. The query cache pops channel
 * entries queued by real submissions. The insert cache writes a submit response and then a report
 * into one Mobile-MobileResponse hash and onto two work queues. The push cache splits a report by
 * msg id and returns a customer's delivers. Results are checked on the caches or read straight
 * from the Redis database.
 */
package com.zenribex.sms.services.send.cache.redis;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.queued;
import static com.zenribex.sms.services.send.SendServiceContext.redis;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.business.model.SmsReport;
import cog.bengxiao.sms.business.model.SmsSubmitResponse;

import com.zenribex.sms.services.send.SendServiceContext;
import com.zenribex.sms.services.send.cache.SmsDataInsertCache;
import com.zenribex.sms.services.send.cache.SmsDataQueryCache;
import com.zenribex.sms.services.send.cache.SmsPushDataCache;
import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** The three Redis caches as channel and push gateways use them. */
public class RedisCachesTest {

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
    }

    @Test
    public void aChannelGatewayPopsTheNumbersQueuedForItsChannel() throws Exception {
        SmsDataQueryCache queryCache = SendServiceContext.bean(SmsDataQueryCache.class);
        // Two sends as cust-count, both routed to channel 1.
        SendServiceContext.bean(SmsSubmitQueueServices.class).send("cust-count", sms("13800000401", "网关取号"));
        SendServiceContext.bean(SmsSubmitQueueServices.class).send("cust-count", sms("13800000402", "网关取号"));
        await("both channel entries", 15, () -> queued("1", "13800000401") != null && queued("1", "13800000402") != null);

        // Measured after both entries arrive. Entries left by other tests may share the list, so
        // the checks compare sizes rather than expecting exactly two.
        long size = queryCache.smsSendDataQueueSize("1");
        // A count of 1 removes exactly one entry. The result is copied so the next pop's entries
        // can be added to it.
        List<SmsRedisData> popped = new ArrayList<>(queryCache.popSmsSendDataList("1", 1));
        assertEquals(size - 1, queryCache.smsSendDataQueueSize("1"));
        // Without a count, the pop takes the rest, leaving the queue empty.
        popped.addAll(queryCache.popSmsSendDataList("1"));
        assertEquals(0, queryCache.smsSendDataQueueSize("1"));
        // The pop order is not relied on, so the entry is found by its mobile.
        SmsRedisData data = popped.stream().filter(d -> "13800000402".equals(d.getMobile())).findFirst().get();
        assertEquals("【计数】", data.getSmsSign());
        assertEquals("网关取号", data.getSmsContent());
    }

    @Test
    public void aSubmitResponseAndThenAReportShareOneHash() throws Exception {
        SmsDataInsertCache insertCache = SendServiceContext.bean(SmsDataInsertCache.class);
        SmsRedisData sent = new SmsRedisData();
        sent.setMobile("13800000411");
        sent.setChannelId(1);
        sent.setCustomerId("cust-money");
        sent.setSmsMobileId("mobile-411");
        sent.setCustomerSendId("send-411");
        SmsSubmitResponse response = new SmsSubmitResponse();
        response.setMsgId("msg-411");
        response.setStatus(0);
        response.setResponseTime(System.currentTimeMillis());
        response.setAttachedObject(sent);
        // The response and the report carry the same msgId, msg-411, which keys the shared hash.
        insertCache.insertSmsSubmitResponse(response);
        SmsReport report = new SmsReport();
        report.setMsgId("msg-411");
        report.setMobile("13800000411");
        report.setReport("DELIVRD");
        report.setReportTime(LocalDateTime.now());
        insertCache.insertSmsReport(report);

        try (Jedis jedis = redis("redis.database")) {
            // Fields from both writes sit in one hash: submitResponse and smsMobileId from the
            // response, reportStatus and reportStatusDesc from the report.
            Map<String, String> hash = jedis.hgetAll("Mobile-MobileResponse>msg-411");
            assertEquals("0", hash.get("submitResponse"));
            assertEquals("mobile-411", hash.get("smsMobileId"));
            assertEquals("0", hash.get("reportStatus"));
            assertEquals("DELIVRD", hash.get("reportStatusDesc"));
            // The same hash key is pushed onto both the response queue and the report queue.
            assertTrue(jedis.lrange("SMSSubmitResponseQueue", 0, -1).contains("Mobile-MobileResponse>msg-411"));
            assertTrue(jedis.lrange("SMSReportQueue", 0, -1).contains("Mobile-MobileResponse>msg-411"));
        }
    }

    @Test
    public void aPushGatewayGetsOneReportPerMsgIdAndTheCustomersDelivers() throws Exception {
        SmsPushDataCache pushCache = SendServiceContext.bean(SmsPushDataCache.class);
        SmsReport report = new SmsReport();
        // The two ids joined by ';' become two reports, in the same order.
        report.setMsgId("msg-a;msg-b");
        report.setMobile("13800000421");
        report.setReport("DELIVRD");
        report.setReportTime(LocalDateTime.now());
        pushCache.saveReportForPushInQueue("cust-push", report);
        List<SmsReport> reports = pushCache.popReportListByCustomerId("cust-push");
        assertEquals(2, reports.size());
        assertEquals("msg-a", reports.get(0).getMsgId());
        assertEquals("msg-b", reports.get(1).getMsgId());

        SmsDataInsertCache insertCache = SendServiceContext.bean(SmsDataInsertCache.class);
        SmsDeliver first = new SmsDeliver();
        first.setCustomerId("cust-push");
        SmsDeliver second = new SmsDeliver();
        second.setCustomerId("cust-push");
        insertCache.saveDeliver(first);
        // One deliver saved alone and one saved as a list both end up on cust-push's list, so the
        // pop returns 2.
        insertCache.saveDeliverList(Arrays.asList(second));
        assertEquals(2, pushCache.popDeliverListByCustomerId("cust-push").size());
        // The database-insert queue is separate from the push list that was just emptied.
        insertCache.saveDeliverForDbInsert(first);
        assertEquals("cust-push", SendServiceContext.bean(SmsDataQueryCache.class).popDeliverForDbInsert().getCustomerId());
    }
}
