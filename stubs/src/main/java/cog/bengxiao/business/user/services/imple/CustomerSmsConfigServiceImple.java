// Stand-in for the maker's library, written from this project's calls: reads customer_sms_config.
package cog.bengxiao.business.user.services.imple;

import cog.bengxiao.business.user.services.CustomerSmsConfigService;

import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;

import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class CustomerSmsConfigServiceImple implements CustomerSmsConfigService {

    @Autowired
    private DataSource dataSource;

    @Override
    public CustomerSmsConfig getCustomerSmsConfigByCustomer(String customerId) {
        List<CustomerSmsConfig> rows = new NamedParameterJdbcTemplate(dataSource).query(
                "select * from customer_sms_config where customer_id = :customerId",
                Collections.singletonMap("customerId", customerId),
                BeanPropertyRowMapper.newInstance(CustomerSmsConfig.class));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
