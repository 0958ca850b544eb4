// Stand-in for the maker's library, written from this project's calls: customer lookups.
package cog.bengxiao.business.user.services;

import com.zenribex.juliang.model.customer.model.CustomerInfo;

public interface UserService {

    /** The customer_info row, or null for an unknown customer. */
    CustomerInfo getcustomerInfo(String customerId);
}
