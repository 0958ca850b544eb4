/*
 * Checks what a full start brings up: the channel-balancing and international price caches are
 * loaded, both listener containers are running, a charging thread is alive and the Dubbo port
 * accepts connections. The second test builds SmsStategyValidate by hand with a failing strategy
 * to show that init turns the failure into an IllegalStateException.
 */
package com.zenribex.sms.services.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenribex.sms.services.send.services.action.SmsStategyValidate;
import com.zenribex.sms.services.send.services.cache.SmsChannelAssignCache;
import com.zenribex.sms.services.send.services.cache.SmsInternationalCache;
import com.zenribex.sms.services.send.services.strategy.imple.SmsChannelAssignStrategy;

import java.net.Socket;
import java.util.Map;

import org.junit.Test;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SmsSendServicesManagerTest {

    @Test
    public void startLoadsTheRulesAndStartsListenersWorkerAndDubbo() throws Exception {
        ClassPathXmlApplicationContext context = SendServiceContext.start();

        // smsSubmitProcessor's init loaded the strategies and prices from MariaDB
        assertNotNull(SmsChannelAssignCache.getInstance().getSmsChannelBalancing("bal-1"));
        // Looks up phone code 852 under price-1, both from fixture.sql.
        assertNotNull(SmsInternationalCache.getInstance().getPriceByPhoneCode("price-1", "852"));

        Map<String, SimpleMessageListenerContainer> containers = context.getBeansOfType(SimpleMessageListenerContainer.class);
        // Exactly two containers are expected, one per queue listener.
        assertEquals(2, containers.size());
        for (SimpleMessageListenerContainer container : containers.values()) {
            assertTrue(container.isRunning());
        }
        // Matched by a name fragment, so any live thread whose name contains CustomerCharging
        // passes.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().contains("CustomerCharging") && thread.isAlive()));
        // Opens a TCP socket to the port; a refused connection returns false and is retried until
        // 15 s pass.
        SendServiceContext.await("Dubbo's port", 15, () -> {
            try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(SendServiceContext.setting("dubbo.port")))) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test(expected = IllegalStateException.class)
    public void aStrategyThatFailsToLoadStopsTheStart() {
        SmsStategyValidate validate = new SmsStategyValidate();
        // The anonymous subclass overrides only init, so its checked Exception is what
        // validate.init must turn into an IllegalStateException.
        validate.setChannelAssignStrategy(new SmsChannelAssignStrategy() {
            @Override
            public void init() throws Exception {
                throw new Exception("database unavailable");
            }
        });
        // Needs no Spring context. The test passes only if this call throws IllegalStateException.
        validate.init();
    }
}
