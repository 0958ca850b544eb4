// Stand-in for the maker's library, written from this project's calls: the sending side's customer sessions.
package cog.support.services.cache;

import cog.bengxiao.sms.business.model.CustomerBalancingInfo;
import cog.support.services.cache.model.CustomerSessionForSendServices;

import java.util.List;

public interface ICustomerSession {

    /** The customer with its SMS and API config, loaded on first use and then kept; null for an unknown customer. */
    CustomerSessionForSendServices getSessionByCustomerId(String customerId);

    /** The customer's balance as the database holds it now; null for an unknown customer. */
    CustomerBalancingInfo getSessionBalancingInfoByCustomerId(String customerId);

    /** Reloads the balances of the kept sessions of these customers (the list may repeat ids). */
    void batchUpdateSessionBalancingInfoByCustomerId(List<String> customerIds);
}
