// Stand-in for the maker's library, written from this project's calls: a CMPP account (customer_api_config row with api_type 1).
package com.zenribex.juliang.model.extend.customer;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;

public class CustomerCmppApiConfig extends CustomerApiConfig {

    /** the account's number prefix */
    private String sqnumber;

    public String getSqnumber() {
        return sqnumber;
    }

    public void setSqnumber(String sqnumber) {
        this.sqnumber = sqnumber;
    }
}
