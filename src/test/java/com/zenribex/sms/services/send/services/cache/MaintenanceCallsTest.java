/*
 * Runs against the started send-service context and exercises the calls used to maintain it. These
 * are reloading intercept and area tables into the caches, loading skip-strategy sign routing,
 * electing one instance to run, and re-pushing stored details to the channel queue. Each test
 * seeds rows with `jdbc()` or edits Redis directly, calls the maintenance method, and checks
 * through the matching strategy bean or the saved details. `SendServiceContext.start()` is called
 * again inside some tests to reach the autowire factory, which builds new bean instances that are
 * not the shared ones.
 */
package com.zenribex.sms.services.send.services.cache;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.details;
import static com.zenribex.sms.services.send.SendServiceContext.jdbc;
import static com.zenribex.sms.services.send.SendServiceContext.redis;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static com.zenribex.sms.services.send.SendServiceContext.queued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cog.support.services.cache.model.MobileInterceptCacheModel;

import com.zenribex.sms.services.send.SendServiceContext;
import com.zenribex.sms.services.send.processor.SmsHandlePushChannelQueue;
import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;
import com.zenribex.sms.services.send.services.strategy.imple.SmsMobileAreaStrategy;
import com.zenribex.sms.services.send.services.strategy.imple.SmsMobileInterceptStrategy;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

import redis.clients.jedis.Jedis;

/** Calls a maintainer makes on the running context. */
public class MaintenanceCallsTest {

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
    }

    @Test
    public void loadMobileInterceptFillsTheRedisListsOnceForAnUnchangedTable() throws Exception {
        // Type 1 has no customer, while types 2 and 3 belong to cust-count. The black and white
        // tags are what a customer's balancing intercepts on.
        jdbc().update("insert into sms_mobile_intercept (intercept_mobile, intercept_type, customer_id, mobile_intercept_tag) values"
                + " ('13800000601', 1, null, 'black'), ('13800000602', 2, 'cust-count', 'black'), ('13800000603', 3, 'cust-count', 'white')");
        SmsMobileInterceptCache cache = SendServiceContext.bean(SmsMobileInterceptCache.class);
        cache.loadMobileIntercept();
        assertEquals(3, cache.mobileListSize());

        SmsMobileInterceptStrategy strategy = SendServiceContext.bean(SmsMobileInterceptStrategy.class);
        // The type 1 row has no customer, so the number is intercepted even for cust-money.
        assertEquals(1, ((MobileInterceptCacheModel) strategy.validate("13800000601", "cust-money")).getInterceptType().intValue());
        assertEquals(2, ((MobileInterceptCacheModel) strategy.validate("13800000602", "cust-count")).getInterceptType().intValue());
        assertEquals(3, ((MobileInterceptCacheModel) strategy.validate("13800000603", "cust-count")).getInterceptType().intValue());

        // Removes cust-count's blacklist from the validate Redis database behind the cache's back.
        try (Jedis validate = redis("redis.validate.database")) {
            validate.del("UserBlackIntercept-cust-count");
        }
        // The table has not changed, so the reload does not refill the deleted list and 602 is no
        // longer intercepted.
        cache.loadMobileIntercept();
        assertEquals(null, strategy.validate("13800000602", "cust-count"));
    }

    @Test
    public void loadAreaConfigGivesProvinceAndCityOfANumber() throws Exception {
        // The 7-digit segment 1380061 is the start of 13800610000, which the strategy then
        // resolves to {province, city}.
        jdbc().update("insert into sms_mobile_area (mobile_segment, section_id, provinceid, cityid) values ('1380061', 'cmcc', 'GD', 'SZ')");
        SmsMobileAreaCache cache = SendServiceContext.bean(SmsMobileAreaCache.class);
        cache.loadAreaConfig();

        assertEquals(1, cache.areaConfigSize());
        assertArrayEquals(new String[] {"GD", "SZ"}, (String[]) SendServiceContext.bean(SmsMobileAreaStrategy.class).validate("13800610000", "cmcc"));
    }

    @Test
    public void loadConfigSendsTheSignOfAStrategyToItsBalancingWithItsPrefix() throws Exception {
        SmsChannelIntelligentSkipCache cache = SendServiceContext.bean(SmsChannelIntelligentSkipCache.class);
        // Clearing skip-1's sign info first makes the first send independent of earlier loads, and
        // that send stays on channel 1.
        cache.clearSginInfoByStrategyId("skip-1");
        assertEquals(1, send("13800000621").get("channel_id"));

        cache.loadConfig("skip-1");
        // The loaded value joins the balancing id and the prefix with "&": balancing batch-1,
        // prefix 77.
        assertEquals("batch-1&77", cache.findSginInfo("skip-1", "【跳转】"));
        Map<String, Object> detail = send("13800000622");
        assertEquals(2, detail.get("channel_id"));
        // Head tables are split by month, with an unpadded month number as suffix (for example
        // sms_head_info_4 in April), and the prefix is stored as sqnumber.
        assertEquals("77", jdbc().queryForObject("select sqnumber from sms_head_info_" + java.time.LocalDate.now().getMonthValue()
                + " where sms_head_id = ?", String.class, detail.get("sms_head_id")));
    }

    @Test
    public void canRunIsTrueForTheFirstInstanceOnly() throws Exception {
        AutowireCapableBeanFactory factory = SendServiceContext.start().getAutowireCapableBeanFactory();
        // Both instances are created fresh, so neither shares state with the context's own bean.
        SmsExamineServicesCache first = factory.createBean(SmsExamineServicesCache.class);
        SmsExamineServicesCache second = factory.createBean(SmsExamineServicesCache.class);
        try (Jedis jedis = redis("redis.database")) {
            // Deleting RunCodeKey lets the first caller claim the run right. The second instance
            // is then refused, while the holder keeps getting true.
            jedis.del("RunCodeKey");
        }
        assertTrue(first.canRun());
        assertFalse(second.canRun());
        assertTrue(first.canRun());
    }

    @Test
    public void smsHandlePushChannelQueueRepushesTheDetailsOfDayTenInApril() throws Exception {
        jdbc().update("insert into sms_head_info_4 (sms_head_id, customer_id, create_day, sms_sign, sms_content) values ('head-repush', 'cust-money', 10, '【测试】', '补发')");
        // All three details are on channel 1 with action_mark 12 and first_send 0. The third one
        // points at a head row that does not exist.
        jdbc().update("insert into sms_mobile_detail_4 (sms_mobile_id, sms_head_id, customer_id, create_day, create_time, mobile, channel_id, action_mark, first_send)"
                + " values ('mobile-repush', 'head-repush', 'cust-money', 10, '2026-04-10 09:00:00', '13800000631', 1, 12, 0),"
                + " ('mobile-sent', 'head-repush', 'cust-money', 10, '2026-04-10 09:00:00', '13800000632', 1, 12, 0),"
                + " ('mobile-headless', 'head-gone', 'cust-money', 10, '2026-04-10 09:00:00', '13800000633', 1, 12, 0)");
        // Setting submit_status to 0 on this row is what keeps it out of the re-push below.
        jdbc().update("update sms_mobile_detail_4 set submit_status = 0 where sms_mobile_id = 'mobile-sent'");

        // run() is called directly on a new instance, so the push has finished before the
        // assertions.
        SendServiceContext.start().getAutowireCapableBeanFactory().createBean(SmsHandlePushChannelQueue.class).run();

        assertNotNull(queued("1", "13800000631"));
        // The content comes from the joined head row, so the detail without a head is not queued.
        assertEquals("补发", queued("1", "13800000631").getSmsContent());
        assertEquals(null, queued("1", "13800000632"));
        assertEquals(null, queued("1", "13800000633"));
    }

    private static Map<String, Object> send(String mobile) throws Exception {
        SendServiceContext.bean(SmsSubmitQueueServices.class).send("cust-skip", sms(mobile, "跳转"));
        // Waits until exactly one detail row exists for the number before reading it.
        await("the detail", 15, () -> details(mobile).size() == 1);
        return details(mobile).get(0);
    }
}
