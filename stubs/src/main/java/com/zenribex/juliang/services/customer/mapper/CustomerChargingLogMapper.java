// Stand-in for the maker's library, written from this project's calls: the customer_charging_log mapper.
package com.zenribex.juliang.services.customer.mapper;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.customer.model.CustomerChargingLog;

/** Only insert is used; customer_charging_log has no Example of its own. */
public interface CustomerChargingLogMapper extends BaseMapper<CustomerChargingLog, AbstractExample<?>, String> {
}
