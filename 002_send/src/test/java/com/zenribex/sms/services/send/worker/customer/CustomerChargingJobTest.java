package com.zenribex.sms.services.send.worker.customer;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.details;
import static com.zenribex.sms.services.send.SendServiceContext.jdbc;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static org.junit.Assert.assertEquals;

import cog.bengxiao.sms.business.model.CustomerBalancingInfo;
import cog.support.services.cache.ICustomerSession;
import cog.support.services.cache.model.CustomerSessionForSendServices;

import com.zenribex.sms.services.send.SendServiceContext;
import com.zenribex.sms.services.send.api.CustomerSessionServices;
import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Charges queued by submissions and applied by the background worker. */
public class CustomerChargingJobTest {

    private static CustomerChargingForDatabaseWorker worker;

    private static ICustomerSession customerSession;

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
        worker = SendServiceContext.bean(CustomerChargingForDatabaseWorker.class);
        customerSession = SendServiceContext.bean(ICustomerSession.class);
    }

    @Test
    public void submissionsLowerTheMoneyAndCountBalances() throws Exception {
        BigDecimal money = balance("cust-pay").getBalanceMoney();
        int count = balance("cust-pay-count").getBalanceCount();
        SmsSubmitQueueServices submitQueue = SendServiceContext.bean(SmsSubmitQueueServices.class);
        submitQueue.send("cust-pay", sms("13800000301", "扣费一"));
        submitQueue.send("cust-pay", sms("13800000302", "扣费二"));
        submitQueue.send("cust-pay-count", sms("13800000303", "扣费三"));
        await("the details", 15, () -> details("13800000301").size() + details("13800000302").size() + details("13800000303").size() == 3);

        // 0.05 a message for the money customer, one message for the count customer
        await("the charged balances", 30, () -> money.subtract(new BigDecimal("0.10")).compareTo(stored("cust-pay").getBalanceMoney()) == 0
                && stored("cust-pay-count").getBalanceCount() == count - 1);
        CustomerBalancingInfo reported = SendServiceContext.bean(CustomerSessionServices.class).customerBalacing("cust-pay");
        assertEquals(0, money.subtract(new BigDecimal("0.10")).compareTo(reported.getBalanceMoney()));
    }

    @Test
    public void chargesOfOneCustomerAndTypeMakeOneLogRowWithTheBalanceBefore() throws Exception {
        CustomerSessionForSendServices session = customerSession.getSessionByCustomerId("cust-log");
        BigDecimal before = stored("cust-log").getBalanceMoney();
        worker.customerCharing(session, "head-a1,head-a2", 0.5, 1);
        worker.customerCharing(session, "head-b1", 0.25, 1);

        await("the log row", 30, () -> jdbc().queryForObject("select count(*) from customer_charging_log where customer_id = 'cust-log'", Integer.class) == 1);
        Map<String, Object> log = jdbc().queryForMap("select * from customer_charging_log where customer_id = 'cust-log'");
        assertEquals("head-a1,head-a2;head-b1", log.get("charging_sms_id"));
        assertEquals(0, new BigDecimal("0.75").compareTo((BigDecimal) log.get("charging_value")));
        assertEquals(0, before.compareTo((BigDecimal) log.get("customer_money")));
        assertEquals(0, before.subtract(new BigDecimal("0.75")).compareTo(stored("cust-log").getBalanceMoney()));
    }

    @Test
    public void aChargeForAnUnknownCustomerIsRolledBackAndTheWorkerGoesOn() throws Exception {
        CustomerSessionForSendServices ghost = new CustomerSessionForSendServices();
        ghost.setCustomerId("cust-ghost");
        ghost.setSettlementType(1);
        ghost.setPaymentType(1);
        ghost.setChargingType(1);
        worker.customerCharing(ghost, "head-ghost", 1.0, 1);
        await("the ghost charge to be taken", 30, () -> !queued("head-ghost"));
        assertEquals(0, (int) jdbc().queryForObject("select count(*) from customer_charging_log where customer_id = 'cust-ghost'", Integer.class));

        BigDecimal before = stored("cust-pay").getBalanceMoney();
        worker.customerCharing(customerSession.getSessionByCustomerId("cust-pay"), "head-after-ghost", 1.0, 1);
        await("the next charge", 30, () -> before.subtract(BigDecimal.ONE).compareTo(stored("cust-pay").getBalanceMoney()) == 0);
    }

    private static boolean queued(String headId) {
        try (redis.clients.jedis.Jedis jedis = SendServiceContext.redis("redis.validate.database")) {
            return jedis.lrange("CustomerCharingList", 0, -1).stream().anyMatch(c -> c.contains(headId));
        }
    }

    private static CustomerBalancingInfo balance(String customerId) {
        return customerSession.getSessionBalancingInfoByCustomerId(customerId);
    }

    private static CustomerBalancingInfo stored(String customerId) {
        return jdbc().queryForObject("select customer_id, balance_money, balance_count from customer_info where customer_id = ?",
                new org.springframework.jdbc.core.BeanPropertyRowMapper<>(CustomerBalancingInfo.class), customerId);
    }
}
