// Stand-in for the maker's library, written from this project's calls: the base type of a customer's filter policies.
package com.zenribex.juliang.model.extend.customer;

/**
 * The project only passes it to filters, which pick the kind they handle by instanceof.
 */
public class CustomerFilterPolicyConfig {
}
