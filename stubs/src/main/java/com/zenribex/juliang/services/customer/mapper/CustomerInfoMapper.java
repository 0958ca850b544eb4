// Stand-in for the maker's library, written from this project's calls: the customer_info mapper.
package com.zenribex.juliang.services.customer.mapper;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.mapper.BaseMapper;

import com.zenribex.juliang.model.customer.model.CustomerInfo;

/** Only selectByPrimaryKey is used; customer_info has no Example of its own. */
public interface CustomerInfoMapper extends BaseMapper<CustomerInfo, AbstractExample<?>, String> {
}
