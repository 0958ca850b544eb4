// Stand-in for the maker's library, written from this project's calls: the customers' API accounts.
package cog.bengxiao.business.user.services;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;
import com.zenribex.juliang.model.extend.customer.CustomerCmppApiConfig;
import com.zenribex.juliang.model.extend.customer.CustomerHttpApiConfig;

import java.util.List;

/**
 * Accounts are rows of customer_api_config keyed by protocol_username; api_type 1 is a CMPP
 * account, 2 an HTTP account.
 */
public interface CustomerApiService {

    /** The CMPP account of that name, or null. */
    CustomerCmppApiConfig queryCmppConfigByAccount(String account);

    /** The HTTP account of that name, or null. */
    CustomerHttpApiConfig queryHttpConfigByAccount(String account);

    /** The customer's HTTP account (the first by name when it has several), or null. */
    CustomerHttpApiConfig queryHttpConfigByCustomerId(String customerId);

    /** Every account with that report push type, one entry per account (never null). */
    List<CustomerApiConfig> queryCustomerApiConfigByReportPush(int reportPushType);
}
