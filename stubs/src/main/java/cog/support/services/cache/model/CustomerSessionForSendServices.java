// Stand-in for the maker's library, written from this project's calls: a customer with its SMS and API config, as the sending side keeps it.
package cog.support.services.cache.model;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;
import com.zenribex.juliang.model.customer.model.CustomerInfo;
import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;

public class CustomerSessionForSendServices extends CustomerInfo {

    /** null when the customer has none */
    private CustomerSmsConfig customerSmsConfig;

    /** null when the customer has none */
    private CustomerApiConfig customerApiConfig;

    public CustomerSmsConfig getCustomerSmsConfig() {
        return customerSmsConfig;
    }

    public void setCustomerSmsConfig(CustomerSmsConfig customerSmsConfig) {
        this.customerSmsConfig = customerSmsConfig;
    }

    public CustomerApiConfig getCustomerApiConfig() {
        return customerApiConfig;
    }

    public void setCustomerApiConfig(CustomerApiConfig customerApiConfig) {
        this.customerApiConfig = customerApiConfig;
    }
}
