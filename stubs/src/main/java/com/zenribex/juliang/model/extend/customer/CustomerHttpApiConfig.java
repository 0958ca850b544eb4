// Stand-in for the maker's library, written from this project's calls: an HTTP account (customer_api_config row with api_type 2).
package com.zenribex.juliang.model.extend.customer;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;

public class CustomerHttpApiConfig extends CustomerApiConfig {

    /** the account's number prefix */
    private String sqnumber;

    /** the system_protocol the account speaks */
    private String apiProtocolId;

    public String getSqnumber() {
        return sqnumber;
    }

    public void setSqnumber(String sqnumber) {
        this.sqnumber = sqnumber;
    }

    public String getApiProtocolId() {
        return apiProtocolId;
    }

    public void setApiProtocolId(String apiProtocolId) {
        this.apiProtocolId = apiProtocolId;
    }
}
