/*
 * Checks that rule changes published on Redis channels are applied by the running strategies and
 * caches without a restart. Each message is "update_" or "delete_" followed by the JSON of one
 * rule. After publishing, the test waits briefly and then either submits for a seeded customer and
 * reads the saved detail, or asks a strategy bean directly. Tests that change shared seed data
 * restore it in a finally block so that later tests see the original balancing and channel.
 */
package com.zenribex.sms.services.send.services.strategy;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.details;
import static com.zenribex.sms.services.send.SendServiceContext.jdbc;
import static com.zenribex.sms.services.send.SendServiceContext.redis;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cog.support.util.stringmatching.StringMatchingModel;

import com.zenribex.juliang.model.sms.model.SmsChannelInfo;
import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.sms.services.send.SendServiceContext;
import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;
import com.zenribex.sms.services.send.services.cache.SmsChannelAssignCache;
import com.zenribex.sms.services.send.services.strategy.imple.SmsChannelAssignStrategy;
import com.zenribex.sms.services.send.services.strategy.imple.SmsContentTempletStrategy;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** Rule changes published on Redis reach the running strategies. */
public class LiveUpdateTest {

    /**
     * Shared by all tests and set once the context has started.
     */
    private static SmsSubmitQueueServices submitQueue;

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
        submitQueue = SendServiceContext.bean(SmsSubmitQueueServices.class);
    }

    @Test
    public void aPublishedScreeningWordFiltersUntilItIsDeleted() throws Exception {
        String word = "{\"wordsId\":\"word_live\",\"wordsValue\":\"赌_博\",\"wordsStatus\":1}";
        publish("SmsScreeningWords", "update_" + word);
        // While the word is active the detail is saved with send_direction 2; after the delete it
        // is saved with 1.
        assertEquals(2, send("13800000501", "赌_博广告").get("send_direction"));

        publish("SmsScreeningWords", "delete_" + word);
        assertEquals(1, send("13800000502", "赌_博广告").get("send_direction"));
    }

    @Test
    public void aPublishedBalancingChangesTheChannelOfTheNextSubmission() throws Exception {
        String balancing = "{\"channelBalancingId\":\"bal-2\",\"balancingName\":\"Filtered\",\"tagFlow\":\"default||\",\"interceptTags\":\"black\"}";
        // The database change alone does nothing until the update is published and the balancing
        // is reloaded from it.
        jdbc().update("update sms_channel_balancing_config set channel_id = 1 where balancing_id = 'bal-2'");
        try {
            publish("SmsChannelBalancingInfoChannel", "update_" + balancing);
            assertEquals(1, send("13800000511", "换通道").get("channel_id"));
        } finally {
            // Channel 2 is restored and republished even on failure, and the final send checks
            // that the restore took effect.
            jdbc().update("update sms_channel_balancing_config set channel_id = 2 where balancing_id = 'bal-2'");
            publish("SmsChannelBalancingInfoChannel", "update_" + balancing);
        }
        assertEquals(2, send("13800000512", "换回").get("channel_id"));
    }

    @Test
    public void aPublishedTemplateGoesBeforeTheFirstTemplateRankedAtOrAboveIt() throws Exception {
        // tpl-a's text "订单" is absent from the content, so only tpl-b and tpl-c can match "会议通知".
        publish("SmsContentTempletChannel", "update_" + template("tpl-a", "订单", 1, 0));
        publish("SmsContentTempletChannel", "update_" + template("tpl-b", "会议", 2, 5));
        // same tag priority as tpl-b, fewer hits: it ranks before tpl-b and is tried first
        publish("SmsContentTempletChannel", "update_" + template("tpl-c", "通知", 2, 0));

        // The first argument, the empty string, is passed through as given.
        StringMatchingModel<SmsContentTemplet> matched = SendServiceContext.bean(SmsContentTempletStrategy.class).validate("", "会议通知", "cust-tpl");
        assertEquals("tpl-c", matched.getMatchingMode().getTempletId());
    }

    @Test
    public void aBalancingMessageTouchesThatBalancingAloneAndKeepsItsUnderscores() throws Exception {
        // The balancing name holds an underscore, and it must survive the split after the
        // "update_" prefix intact.
        publish("SmsChannelBalancingInfoChannel", "update_{\"channelBalancingId\":\"bal-2\",\"balancingName\":\"Filtered_2\",\"tagFlow\":\"default||\",\"interceptTags\":\"black\"}");
        assertEquals("Filtered_2", SmsChannelAssignCache.getInstance().getSmsChannelBalancing("bal-2").getBalancingName());

        // "bal" is part of the ids bal-1 and bal-2
        publish("SmsChannelBalancingInfoChannel", "delete_{\"channelBalancingId\":\"bal\",\"balancingName\":\"none\"}");
        // Both balancings still assign a channel, so the delete removed nothing.
        assertNotNull(assign().validate("bal-1", "cmcc"));
        assertNotNull(assign().validate("bal-2", "cmcc"));
    }

    @Test
    public void aDeletedChannelLeavesTheAssignmentUntilItIsPublishedAgain() throws Exception {
        publish("SmsChannelInfoChannel", "delete_" + channelOne(70));
        try {
            // With channel 1 deleted, bal-1 has no channel for cmcc.
            assertNull(assign().validate("bal-1", "cmcc"));
            publish("SmsChannelInfoChannel", "update_" + channelOne(10));
            // The republished channel carries word 10, which shows that the assignment uses the
            // new object.
            assertEquals(10, ((SmsChannelInfo) assign().validate("bal-1", "cmcc")).getChannelWord().intValue());
        } finally {
            // Restores word 70 so the rest of the class sees the seeded channel.
            publish("SmsChannelInfoChannel", "update_" + channelOne(70));
        }
    }

    @Test
    public void aDeletedSkipStrategyLeavesTheStrategiesWhoseIdsHoldItsId() throws Exception {
        publish("SmsChannelSkip", "delete_{\"strategyId\":\"skip\",\"strategyName\":\"none\"}");
        submitQueue.send("cust-skip", sms("13800000521", "跳转"));
        await("the detail", 15, () -> details("13800000521").size() == 1);
        // The send still completes with send_direction 1 after deleting the strategy id "skip".
        assertEquals(1, details("13800000521").get(0).get("send_direction"));
    }

    private static SmsChannelAssignStrategy assign() {
        return SendServiceContext.bean(SmsChannelAssignStrategy.class);
    }

    private static String channelOne(int channelWord) {
        return "{\"channelId\":1,\"channelSection\":\"cmcc\",\"channelWord\":" + channelWord + ",\"channelPrice\":0.03}";
    }

    private static String template(String id, String pattern, int tagPriority, int hitCount) {
        return "{\"templetId\":\"" + id + "\",\"templetContent\":\"" + pattern + "\",\"templetScope\":0,\"customerId\":\"cust-tpl\","
                + "\"templetTag\":\"notice\",\"templetTagPriority\":" + tagPriority + ",\"hitCount\":" + hitCount + "}";
    }

    /**
     * Publishing gives no acknowledgement, so the 500 ms sleep is what gives subscribers time to
     * apply the change before the next check.
     */
    private static void publish(String channel, String message) throws Exception {
        try (Jedis jedis = redis("redis.database")) {
            jedis.publish(channel, message);
        }
        Thread.sleep(500);
    }

    /** Submits for cust-filter (balancing bal-2) and returns the saved detail. */
    private static Map<String, Object> send(String mobile, String content) throws Exception {
        submitQueue.send("cust-filter", sms(mobile, content));
        await("the detail", 15, () -> details(mobile).size() == 1);
        return details(mobile).get(0);
    }
}
