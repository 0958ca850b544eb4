// Stand-in for the maker's library, written from this project's calls: customer lookups in customer_info.
package cog.bengxiao.business.user.services.imple;

import cog.bengxiao.business.user.services.UserService;

import com.zenribex.juliang.model.customer.model.CustomerInfo;
import com.zenribex.juliang.services.customer.mapper.CustomerInfoMapper;

import org.springframework.beans.factory.annotation.Autowired;

public class UserServiceImple implements UserService {

    @Autowired
    private CustomerInfoMapper customerInfoMapper;

    @Override
    public CustomerInfo getcustomerInfo(String customerId) {
        return customerInfoMapper.selectByPrimaryKey(customerId);
    }
}
