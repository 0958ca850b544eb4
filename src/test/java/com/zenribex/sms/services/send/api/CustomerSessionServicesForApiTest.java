/*
 * Calls the customer session API the way a gateway does: as a Dubbo consumer on a direct URL to
 * the running program, with no registry. The reference is built in connect, once the program has
 * started, and destroyed in disconnect. The checks cover customer lookup by CMPP and HTTP account,
 * balance, push customers and HTTP protocol config, against values from fixture.sql.
 */
package com.zenribex.sms.services.send.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cog.bengxiao.sms.business.model.CustomerInfoForProtocol;
import cog.bengxiao.sms.center.model.ProtocolModel;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.zenribex.sms.services.send.SendServiceContext;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The customer session API as a gateway calls it: over Dubbo, straight to the configured port. */
public class CustomerSessionServicesForApiTest {

    private static ReferenceConfig<CustomerSessionServices> reference;

    private static CustomerSessionServices api;

    @BeforeClass
    public static void connect() throws Exception {
        SendServiceContext.start();
        reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("gateway-test"));
        reference.setInterface(CustomerSessionServices.class);
        reference.setUrl("dubbo://127.0.0.1:" + SendServiceContext.setting("dubbo.port"));
        // get builds the proxy, and each call on api is a remote call.
        api = reference.get();
    }

    @AfterClass
    public static void disconnect() {
        reference.destroy();
    }

    @Test
    public void gatewaysGetCustomersBalancesPushCustomersAndProtocols() throws Exception {
        CustomerInfoForProtocol cmpp = api.getCustomerInfoForCmpp("cmpp-money");
        assertEquals("cust-money", cmpp.getCustomerId());
        // the account's sqnumber, then the customer's extnum
        assertEquals("106988", cmpp.getExtnum());

        CustomerInfoForProtocol http = api.getCustomerInfoForHttp("http-count");
        assertEquals("proto-http", http.getApiProtocolAdapter());
        assertEquals("2077", http.getExtnum());
        // An unknown account comes back as null, not as an exception.
        assertNull(api.getCustomerInfoForCmpp("nobody"));

        // compareTo ignores scale, so 1000 and 1000.00 are equal.
        assertEquals(0, BigDecimal.valueOf(1000).compareTo(api.customerBalacing("cust-off").getBalanceMoney()));
        // cust-count is the only push customer the fixture defines.
        assertEquals(Collections.singletonList("cust-count"), api.customerPushWork());
        List<ProtocolModel> protocols = api.queryHttpProtocolConfig();
        assertEquals(1, protocols.size());
        assertEquals("proto-http", protocols.get(0).getProtocolId());
    }
}
