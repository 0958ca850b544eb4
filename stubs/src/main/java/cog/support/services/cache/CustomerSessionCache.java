// Stand-in for the maker's library, written from this project's calls: customer sessions built from MariaDB and kept in memory.
package cog.support.services.cache;

import cog.bengxiao.business.user.services.CustomerSmsConfigService;
import cog.bengxiao.sms.business.model.CustomerBalancingInfo;
import cog.support.services.cache.model.CustomerSessionForSendServices;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;
import com.zenribex.juliang.model.customer.model.CustomerInfo;
import com.zenribex.juliang.services.customer.mapper.CustomerInfoMapper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * A session is the customer_info row plus its customer_sms_config row and its first
 * customer_api_config row (by api_type, then protocol_username). Once built it is kept; only the
 * balances are reloaded.
 */
public class CustomerSessionCache implements ICustomerSession {

    private final Map<String, CustomerSessionForSendServices> sessions = new ConcurrentHashMap<>();

    @Autowired
    private CustomerInfoMapper customerInfoMapper;

    @Autowired
    private CustomerSmsConfigService customerSmsConfigService;

    @Autowired
    private DataSource dataSource;

    @Override
    public CustomerSessionForSendServices getSessionByCustomerId(String customerId) {
        CustomerSessionForSendServices session = sessions.get(customerId);
        if (session != null) {
            return session;
        }
        CustomerInfo customerInfo = customerInfoMapper.selectByPrimaryKey(customerId);
        if (customerInfo == null) {
            return null;
        }
        session = new CustomerSessionForSendServices();
        BeanUtils.copyProperties(customerInfo, session);
        session.setCustomerSmsConfig(customerSmsConfigService.getCustomerSmsConfigByCustomer(customerId));
        session.setCustomerApiConfig(queryApiConfig(customerId));
        // Two threads may build the same session at once; the first one kept wins.
        CustomerSessionForSendServices kept = sessions.putIfAbsent(customerId, session);
        return kept != null ? kept : session;
    }

    @Override
    public CustomerBalancingInfo getSessionBalancingInfoByCustomerId(String customerId) {
        CustomerInfo customerInfo = customerInfoMapper.selectByPrimaryKey(customerId);
        if (customerInfo == null) {
            return null;
        }
        CustomerBalancingInfo balancingInfo = new CustomerBalancingInfo();
        balancingInfo.setCustomerId(customerInfo.getCustomerId());
        balancingInfo.setChargingType(customerInfo.getChargingType());
        balancingInfo.setBalanceMoney(customerInfo.getBalanceMoney());
        balancingInfo.setBalanceCount(customerInfo.getBalanceCount());
        return balancingInfo;
    }

    @Override
    public void batchUpdateSessionBalancingInfoByCustomerId(List<String> customerIds) {
        for (String customerId : new LinkedHashSet<>(customerIds)) {
            CustomerSessionForSendServices session = sessions.get(customerId);
            if (session != null) {
                CustomerInfo customerInfo = customerInfoMapper.selectByPrimaryKey(customerId);
                session.setBalanceMoney(customerInfo.getBalanceMoney());
                session.setBalanceCount(customerInfo.getBalanceCount());
            }
        }
    }

    private CustomerApiConfig queryApiConfig(String customerId) {
        List<CustomerApiConfig> rows = new NamedParameterJdbcTemplate(dataSource).query(
                "select * from customer_api_config where customer_id = :customerId order by api_type, protocol_username limit 1",
                Collections.singletonMap("customerId", customerId),
                BeanPropertyRowMapper.newInstance(CustomerApiConfig.class));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
