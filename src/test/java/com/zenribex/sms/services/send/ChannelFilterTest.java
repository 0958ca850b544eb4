/*
 * Runs channel 2's filters end to end. Each test stores one filter row for channel 2 and announces
 * it on the SmsChannelFilter Redis channel. It then submits messages for cust-filter and reads
 * Redis to see where each number ends up: an entry on ChannelQueue>2, a wait in delayedSend, or a
 * BX report on SubmitResponseQueue. The shared program is started once in start. After every test,
 * removeFilters drops the filter and empties delayedSend. The send helper returns only once the
 * number's detail row exists, so the checks that follow it see the filter's decision.
 */
package com.zenribex.sms.services.send;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.details;
import static com.zenribex.sms.services.send.SendServiceContext.jdbc;
import static com.zenribex.sms.services.send.SendServiceContext.redis;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static com.zenribex.sms.services.send.SendServiceContext.queued;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.business.model.SmsSubmit;

import com.alibaba.fastjson.JSON;
import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** Channel 2 (cust-filter's only channel) with the filters of sms_channel_filter_config. */
public class ChannelFilterTest {

    /**
     * Producer bean taken from the running context, so start must run before any test or helper
     * uses it.
     */
    private static SmsSubmitQueueServices submitQueue;

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
        submitQueue = SendServiceContext.bean(SmsSubmitQueueServices.class);
    }

    @After
    public void removeFilters() throws Exception {
        // A null key leaves channel 2 with no filter rows, so the next test starts unfiltered
        // whatever order JUnit runs the tests in.
        configure(null, null);
        try (Jedis jedis = redis("redis.database")) {
            // Numbers still held by a MinSendCount test would otherwise be counted by held() in
            // the test that follows.
            jedis.del("delayedSend");
        }
    }

    @Test
    public void mobileMaxSendCountTurnsTheThirdSendIntoBX0012UntilTheFilterIsRemoved() throws Exception {
        // With a limit of 2, sends 1 and 2 reach ChannelQueue>2 and send 3 should come back as
        // BX:0012, so exactly two entries for the mobile stay queued.
        configure("MobileMaxSendCount", "MobileMaxSendCount=2;");
        for (int i = 1; i <= 3; i++) {
            send("13800000101", i);
        }
        await("the BX:0012 record", 10, () -> responded("13800000101", "BX:0012"));
        assertEquals(2, queuedCount("13800000101"));

        // Removing the filter must work on the running program: send 4 should make the queued
        // count 3, which is the 2 earlier entries plus this one.
        configure(null, null);
        send("13800000101", 4);
        await("the fourth send on the channel", 10, () -> queuedCount("13800000101") == 3);
    }

    @Test
    public void minSendCountHoldsNumbersUntilTheSignCountIsReached() throws Exception {
        // The three sends use three mobiles with the same sign. With a threshold of 3, the first
        // two are held and the third reaches the count and goes straight to the channel.
        configure("MinSendCount", "MinSendCount=3;");
        send("13800000111", 1);
        send("13800000112", 2);
        assertNull(queued("2", "13800000111"));
        // Both numbers that came before the third send are waiting in delayedSend.
        assertEquals(2, held());

        send("13800000113", 3);
        assertNotNull(queued("2", "13800000113"));
        // the scan runs every 30 seconds
        await("the held numbers on the channel", 40, () -> queued("2", "13800000111") != null && queued("2", "13800000112") != null);
        // The scan releases held numbers by taking them off delayedSend, not by copying them.
        assertEquals(0, held());
    }

    @Test
    public void aNumberHeldForThreeMinutesFailsWithBX0011() throws Exception {
        configure("MinSendCount", "MinSendCount=3;");
        send("13800000121", 1);
        try (Jedis jedis = redis("redis.database")) {
            // Pops the held entry and moves its redisCreateTime back by 181000 ms, just past three
            // minutes (180000 ms). It then pushes the entry back, so the next scan treats it as
            // expired without the test waiting three minutes.
            SmsRedisData waiting = JSON.parseObject(jedis.lpop("delayedSend"), SmsRedisData.class);
            waiting.setRedisCreateTime(System.currentTimeMillis() - 181000L);
            jedis.rpush("delayedSend", JSON.toJSONString(waiting));
        }
        await("the BX:0011 record", 40, () -> responded("13800000121", "BX:0011"));
        assertEquals(0, held());
    }

    @Test
    public void aHeldNumberDoesNotStopTheRestOfItsList() throws Exception {
        // A threshold of 5 is above the list's three numbers, so all three are held; none of them
        // is dropped because another of its numbers was held.
        configure("MinSendCount", "MinSendCount=5;");
        // No single mobile: the numbers come only from the mobile list.
        SmsSubmit submit = sms(null, "列表");
        submit.setMobileList(Arrays.asList("13500000131", "13600000131", "13700000131"));
        submitQueue.send("cust-filter", submit);
        await("three held numbers", 15, () -> held() == 3);
    }

    /** Replaces channel 2's filters by the one given (none for null) and publishes the change. */
    private static void configure(String filterKey, String parameters) throws Exception {
        // Deleting first keeps at most one filter row for channel 2. Its filter_index of 1 places
        // it first.
        jdbc().update("delete from sms_channel_filter_config where channel_id = 2");
        if (filterKey != null) {
            // The id is built from the key, for example "filter-MinSendCount". The delete above
            // keeps reuse across tests from colliding.
            jdbc().update("insert into sms_channel_filter_config (filter_config_id, channel_id, filter_index, channel_filter_key, filter_parameters)"
                    + " values (?, 2, 1, ?, ?)", "filter-" + filterKey, filterKey, parameters);
        }
        try (Jedis jedis = redis("redis.database")) {
            // The running program learns of the change from this message, which names channel 2
            // after the update_ prefix.
            jedis.publish("SmsChannelFilter", "update_2");
            // a fresh count for the sign of every test
            jedis.del("SmsStatistics>SignCount>cust-filter>【过滤】");
        }
        // The subscriber handles the message on its own thread, so the pause gives it time to
        // reload before the next send.
        Thread.sleep(500);
    }

    /** Sends one submission and waits until its number has passed the filters. */
    private static void send(String mobile, int n) throws Exception {
        // Counting rows first lets repeated sends to one mobile, as in the four-send test, wait
        // for one more row rather than for any row.
        int before = details(mobile).size();
        // The counter is appended to the content, for example 过滤3 for the third send, so repeated
        // sends carry distinct contents.
        submitQueue.send("cust-filter", sms(mobile, "过滤" + n));
        await("the detail", 15, () -> details(mobile).size() > before);
        // The extra 300 ms lets the number move on from its detail row to the channel queue or the
        // hold list before the caller reads Redis.
        Thread.sleep(300);
    }

    private static int held() {
        try (Jedis jedis = redis("redis.database")) {
            // Counts entries for every mobile, which is meaningful only because removeFilters
            // empties the list after each test.
            return jedis.llen("delayedSend").intValue();
        }
    }

    private static long queuedCount(String mobile) {
        try (Jedis jedis = redis("redis.database")) {
            // Matches the raw JSON text instead of parsing it. Every entry for the mobile is
            // counted, duplicates included, while queued() stops at the first.
            return jedis.lrange("ChannelQueue>2", 0, -1).stream().filter(e -> e.contains("\"mobile\":\"" + mobile + "\"")).count();
        }
    }

    /** A record on the submit-response queue for the mobile with the report given. */
    private static boolean responded(String mobile, String report) {
        try (Jedis jedis = redis("redis.database")) {
            // SubmitResponseQueue holds hash keys, and each hash is read for its mobile and
            // reportStatusDesc fields.
            for (String key : jedis.lrange("SubmitResponseQueue", 0, -1)) {
                if (mobile.equals(jedis.hget(key, "mobile")) && report.equals(jedis.hget(key, "reportStatusDesc"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
