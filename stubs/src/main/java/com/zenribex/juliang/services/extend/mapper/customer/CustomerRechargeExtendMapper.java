// Stand-in for the maker's library, written from this project's calls: the balance deductions of the charging worker.
package com.zenribex.juliang.services.extend.mapper.customer;

import com.zenribex.juliang.model.customer.model.CustomerInfo;

import org.apache.ibatis.annotations.Update;

/**
 * The record carries the customer id and the amount to take off (not a new balance). No balance
 * check: the balance may go below zero.
 */
public interface CustomerRechargeExtendMapper {

    @Update("update customer_info set balance_money = balance_money - #{balanceMoney} where customer_id = #{customerId}")
    int customerChargingByMoney(CustomerInfo customerInfo);

    @Update("update customer_info set balance_count = balance_count - #{balanceCount} where customer_id = #{customerId}")
    int customerChargingByCount(CustomerInfo customerInfo);
}
