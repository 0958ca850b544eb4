/*
 * Sends submissions through the submit queue bean as different fixture customers and follows each
 * path. These are a normal save, charge and queue; a mobile list under one head; a screening word
 * sent to review; a blacklist intercept; early rejections; and international pricing and refusal.
 * Results are read from this month's detail and head tables, ChannelQueue>1, the customer report
 * push lists and the charging list or log. Each test uses its own mobile numbers because data
 * stays in place across tests and classes.
 */
package com.zenribex.sms.services.send;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.details;
import static com.zenribex.sms.services.send.SendServiceContext.jdbc;
import static com.zenribex.sms.services.send.SendServiceContext.queued;
import static com.zenribex.sms.services.send.SendServiceContext.redis;
import static com.zenribex.sms.services.send.SendServiceContext.reported;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.business.model.SmsSubmit;

import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** Submissions sent on the submit queue, through the program's own context. */
public class SmsSubmitJobTest {

    private static SmsSubmitQueueServices submitQueue;

    /**
     * Month of the run, used for the monthly head and intercept tables.
     */
    private static final int MONTH = LocalDate.now().getMonthValue();

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
        submitQueue = SendServiceContext.bean(SmsSubmitQueueServices.class);
    }

    @Test
    public void oneNumberIsSavedChargedAndQueuedForItsChannel() throws Exception {
        submitQueue.send("cust-money", sms("13800000001", "验证码1234"));
        await("the detail", 15, () -> details("13800000001").size() == 1);

        Map<String, Object> detail = details("13800000001").get(0);
        String headId = (String) detail.get("sms_head_id");
        // A single number gives a head with mobile_count 1.
        assertEquals(1, jdbc().queryForObject("select mobile_count from sms_head_info_" + MONTH + " where sms_head_id = ?", Integer.class, headId).intValue());
        // 1 is the direction of a number routed to a channel, against 2 for one held for review in
        // the next test.
        assertEquals(1, detail.get("send_direction"));
        await("the channel entry", 10, () -> queued("1", "13800000001") != null);
        SmsRedisData queued = queued("1", "13800000001");
        assertEquals("【测试】", queued.getSmsSign());
        assertEquals("验证码1234", queued.getSmsContent());
        // Up to 30 s, because charged accepts either the queued charge or the row already written
        // to the log.
        await("the charge", 30, () -> charged(headId));
    }

    @Test
    public void aMobileListGivesOneHeadAndOneDetailPerNumber() throws Exception {
        SmsSubmit submit = sms(null, "会议通知");
        submit.setMobileList(Arrays.asList("13500000002", "13600000002", "13700000002"));
        submitQueue.send("cust-count", submit);
        // Waits on the first and last numbers; the middle one is read right after.
        await("three details", 15, () -> details("13700000002").size() == 1 && details("13500000002").size() == 1);

        String headId = (String) details("13500000002").get(0).get("sms_head_id");
        assertEquals(headId, details("13600000002").get(0).get("sms_head_id"));
        assertEquals(headId, details("13700000002").get(0).get("sms_head_id"));
        // Three numbers share one head, so mobile_count is 3.
        assertEquals(3, jdbc().queryForObject("select mobile_count from sms_head_info_" + MONTH + " where sms_head_id = ?", Integer.class, headId).intValue());
    }

    @Test
    public void aScreeningWordSendsTheHeadToReviewAndNothingToTheChannel() throws Exception {
        submitQueue.send("cust-money", sms("13800000003", "这是违禁内容"));
        await("the detail", 15, () -> details("13800000003").size() == 1);

        Map<String, Object> detail = details("13800000003").get(0);
        assertEquals(2, detail.get("send_direction"));
        // The head was stored under review with word-1 in its screening_words column.
        assertEquals("word-1", jdbc().queryForObject("select screening_words from sms_head_info_filter where sms_head_id = ?", String.class, detail.get("sms_head_id")));
        // A detail row exists, yet nothing was queued for channel 1.
        assertEquals(null, queued("1", "13800000003"));
    }

    @Test
    public void aBlackListedNumberIsInterceptedAndReported() throws Exception {
        try (Jedis jedis = redis("redis.database")) {
            // Publishes the rule as JSON after the update_ prefix on MobileIntercept, and the
            // program is expected to store it in the validate database.
            jedis.publish("MobileIntercept", "update_{\"interceptMobile\":\"13900000004\",\"interceptType\":2,"
                    + "\"customerId\":\"cust-money\",\"mobileInterceptTag\":\"black\"}");
        }
        try (Jedis validate = redis("redis.validate.database")) {
            // Sending before the rule is stored could let the number through, so the test waits
            // for it in UserBlackIntercept-cust-money.
            await("the intercept rule", 10, () -> validate.hget("UserBlackIntercept-cust-money", "13900000004") != null);
        }
        submitQueue.send("cust-money", sms("13900000004", "您好"));
        await("the detail", 15, () -> details("13900000004").size() == 1);

        assertEquals("BX:0001", details("13900000004").get(0).get("report_status_desc"));
        // The intercepted number also has its head in this month's intercept table.
        assertEquals(1, (int) jdbc().queryForObject("select count(*) from sms_head_info_intercept_" + MONTH + " where sms_head_id = ?",
                Integer.class, details("13900000004").get(0).get("sms_head_id")));
        await("the report", 10, () -> reported("cust-money", "13900000004", "BX:0001"));
    }

    @Test
    public void emptyContentAndAStoppedCustomerAreReported() throws Exception {
        // Empty content for cust-money and a normal message for cust-off.
        submitQueue.send("cust-money", sms("13800000005", ""));
        submitQueue.send("cust-off", sms("13800000006", "您好"));

        await("SE:0170", 15, () -> reported("cust-money", "13800000005", "SE:0170"));
        await("SE:0062", 15, () -> reported("cust-off", "13800000006", "SE:0062"));
        // The empty-content message is reported without any detail row being stored.
        assertTrue(details("13800000005").isEmpty());
    }

    @Test
    public void anInternationalNumberIsPricedFromThePriceTable() throws Exception {
        char[] latin = new char[200];
        Arrays.fill(latin, 'a');
        SmsSubmit submit = sms("85261234567", new String(latin));
        // The international flag is set as a public field.
        submit.international = true;
        submitQueue.send("cust-intl", submit);
        await("the detail", 15, () -> details("85261234567").size() == 1);

        Map<String, Object> detail = details("85261234567").get(0);
        assertEquals("852", detail.get("country_code"));
        // compareTo ignores scale, so 0.3 and 0.30 both pass where equals would fail on 0.3.
        assertEquals(0, new BigDecimal("0.30").compareTo((BigDecimal) detail.get("cost_price")));
        // 206 latin characters with the sign: 160 a segment, 154 once split, so 2
        assertEquals(2, detail.get("charging_number"));
    }

    @Test
    public void anInternationalNumberOfACustomerWithoutInternationalSendingIsInterceptedBX0014() throws Exception {
        SmsSubmit submit = sms("85261234568", "hello");
        submit.international = true;
        submitQueue.send("cust-money", submit);
        await("the detail", 15, () -> details("85261234568").size() == 1);

        // cust-money has no international sending, so this number gets BX:0014 instead of a price.
        assertEquals("BX:0014", details("85261234568").get(0).get("report_status_desc"));
    }

    /** The charge of the head is queued on CustomerCharingList or already in the charging log. */
    static boolean charged(String headId) {
        // Reads the validate database first and falls back to the charging log once the charge has
        // left the list.
        try (Jedis jedis = redis("redis.validate.database")) {
            if (jedis.lrange("CustomerCharingList", 0, -1).stream().anyMatch(c -> c.contains(headId))) {
                return true;
            }
        }
        // Matches the head id anywhere inside charging_sms_id.
        return jdbc().queryForObject("select count(*) from customer_charging_log where charging_sms_id like ?", Integer.class, "%" + headId + "%") > 0;
    }
}
