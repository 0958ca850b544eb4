// Stand-in for the maker's library, written from this project's calls: reads the accounts in customer_api_config.
package cog.bengxiao.business.user.services.imple;

import cog.bengxiao.business.user.services.CustomerApiService;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;
import com.zenribex.juliang.model.extend.customer.CustomerCmppApiConfig;
import com.zenribex.juliang.model.extend.customer.CustomerHttpApiConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class CustomerApiServiceImple implements CustomerApiService {

    /** api_type of a CMPP account. */
    private static final int API_TYPE_CMPP = 1;

    /** api_type of an HTTP account. */
    private static final int API_TYPE_HTTP = 2;

    @Autowired
    private DataSource dataSource;

    @Override
    public CustomerCmppApiConfig queryCmppConfigByAccount(String account) {
        return first(query("select * from customer_api_config where protocol_username = :value and api_type = :apiType",
                account, API_TYPE_CMPP, CustomerCmppApiConfig.class));
    }

    @Override
    public CustomerHttpApiConfig queryHttpConfigByAccount(String account) {
        return first(query("select * from customer_api_config where protocol_username = :value and api_type = :apiType",
                account, API_TYPE_HTTP, CustomerHttpApiConfig.class));
    }

    @Override
    public CustomerHttpApiConfig queryHttpConfigByCustomerId(String customerId) {
        return first(query("select * from customer_api_config where customer_id = :value and api_type = :apiType"
                + " order by protocol_username limit 1", customerId, API_TYPE_HTTP, CustomerHttpApiConfig.class));
    }

    @Override
    public List<CustomerApiConfig> queryCustomerApiConfigByReportPush(int reportPushType) {
        return query("select * from customer_api_config where report_push_type = :value order by customer_id",
                reportPushType, null, CustomerApiConfig.class);
    }

    private <T> List<T> query(String sql, Object value, Integer apiType, Class<T> type) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("apiType", apiType);
        return new NamedParameterJdbcTemplate(dataSource).query(sql, params, BeanPropertyRowMapper.newInstance(type));
    }

    private static <T> T first(List<T> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
