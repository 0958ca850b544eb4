/*
 * Checks customer charging from both ends. Submissions queue charges that the background worker
 * later applies to `customer_info`, and charges queued straight into the worker are merged into
 * log rows. The worker and the customer session come from the shared context. Balances read before
 * a charge come from the session, while balances after it are read from the database, where the
 * worker writes them. Charges are applied asynchronously, so every check waits with `await`
 * instead of asserting at once.
 */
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
        // Starting balances are read from the session so the charge can be measured against them.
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
    }

    @Test
    public void chargesOfOneCustomerAndTypePoppedTogetherMakeOneLogRowWithTheBalanceBefore() throws Exception {
        CustomerSessionForSendServices session = customerSession.getSessionByCustomerId("cust-log");
        BigDecimal before = stored("cust-log").getBalanceMoney();
        // The last argument stays 1 for every charge here, so all charges in this test share one
        // type.
        worker.customerCharing(session, "head-a1", 0.5, 1);
        // Once a batch is logged the worker sleeps 10 s, so the next two charges are popped together.
        await("the first log row", 30, () -> logRows() == 1);
        worker.customerCharing(session, "head-b1,head-b2", 0.25, 1);
        // Popped together with the previous charge, it gives one row with ids joined by ";"
        // (head-b1,head-b2;head-c1) and a value of 0.25 + 0.125 = 0.375.
        worker.customerCharing(session, "head-c1", 0.125, 1);

        await("the second log row", 30, () -> logRows() == 2);
        // Excluding head-a1 selects the merged second row.
        Map<String, Object> log = jdbc().queryForMap("select * from customer_charging_log where customer_id = 'cust-log' and charging_sms_id <> 'head-a1'");
        assertEquals("head-b1,head-b2;head-c1", log.get("charging_sms_id"));
        assertEquals(0, new BigDecimal("0.375").compareTo((BigDecimal) log.get("charging_value")));
        // customer_money is the balance before the merged batch, which is the starting balance
        // less the 0.5 from the first charge.
        assertEquals(0, before.subtract(new BigDecimal("0.5")).compareTo((BigDecimal) log.get("customer_money")));
        // The stored balance ends 0.5 + 0.375 = 0.875 below the start.
        assertEquals(0, before.subtract(new BigDecimal("0.875")).compareTo(stored("cust-log").getBalanceMoney()));
    }

    private static int logRows() {
        return jdbc().queryForObject("select count(*) from customer_charging_log where customer_id = 'cust-log'", Integer.class);
    }

    private static CustomerBalancingInfo balance(String customerId) {
        return customerSession.getSessionBalancingInfoByCustomerId(customerId);
    }

    /**
     * Reads customer_info directly, not the session. BeanPropertyRowMapper maps balance_money and
     * balance_count onto balanceMoney and balanceCount.
     */
    private static CustomerBalancingInfo stored(String customerId) {
        return jdbc().queryForObject("select customer_id, balance_money, balance_count from customer_info where customer_id = ?",
                new org.springframework.jdbc.core.BeanPropertyRowMapper<>(CustomerBalancingInfo.class), customerId);
    }
}
