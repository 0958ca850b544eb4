// Stand-in for the maker's library, written from this project's calls: an uplink (MO) message (JSON in Redis, Dubbo return).
package cog.bengxiao.sms.business.model;

import java.io.Serializable;

public class SmsDeliver implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Empty means the deliver is not pushed to a customer. */
    private String customerId;

    public SmsDeliver() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
