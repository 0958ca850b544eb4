// Stand-in for the maker's library, written from this project's calls: a customer's SMS config.
package cog.bengxiao.business.user.services;

import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;

public interface CustomerSmsConfigService {

    /** The customer's customer_sms_config row, or null when it has none. */
    CustomerSmsConfig getCustomerSmsConfigByCustomer(String customerId);
}
