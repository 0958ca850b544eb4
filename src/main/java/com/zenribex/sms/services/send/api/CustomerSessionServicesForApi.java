/*
 * Builds per-customer protocol login data for CMPP and HTTP. It looks up the API config by account
 * or customer id, loads the customer record and SMS config for that config's customer id, and
 * merges all three into one CustomerInfoForProtocol with Spring BeanUtils. The public lookups
 * catch every exception, log it through ServicesLogger and return null, so a caller gets null both
 * for an unknown account and for a failure. The class also reads balances from the customer
 * session cache, lists the customer ids that the report-push query returns for argument 3, and
 * converts system protocols of type 2 into ProtocolModel objects.
 */
package com.zenribex.sms.services.send.api;

import cog.bengxiao.business.user.services.CustomerApiService;
import cog.bengxiao.business.user.services.CustomerSmsConfigService;
import cog.bengxiao.business.user.services.UserService;
import cog.bengxiao.sms.business.model.CustomerBalancingInfo;
import cog.bengxiao.sms.business.model.CustomerInfoForProtocol;
import cog.bengxiao.sms.business.model.exception.CustomerLoginException;
import cog.bengxiao.sms.center.model.ProtocolModel;
import cog.support.services.cache.ICustomerSession;
import cog.support.util.common.ServicesLogger;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;
import com.zenribex.juliang.model.customer.model.CustomerInfo;
import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;
import com.zenribex.juliang.model.extend.customer.CustomerCmppApiConfig;
import com.zenribex.juliang.model.extend.customer.CustomerHttpApiConfig;
import com.zenribex.juliang.model.system.model.SystemProtocol;
import com.zenribex.juliang.model.system.model.example.SystemProtocolExample;
import com.zenribex.juliang.services.system.mapper.SystemProtocolMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * API接口提供的用户会话
 */
public class CustomerSessionServicesForApi implements CustomerSessionServices {

    /**
     * 用户服务信息，包括用户信息及用户配置信息
     */
    @Autowired
    private UserService userService;

    /**
     * 系统消息的查询接口
     */
    @Autowired
    private CustomerApiService customerApiService;

    /**
     * 使用短信查询服务
     */
    @Autowired
    private CustomerSmsConfigService customerSmsConfigService;

    /**
     * 为客户提供用户会话服务接口
     */
    @Autowired
    private ICustomerSession customerSession;

    /**
     * 系统协议
     */
    @Autowired
    private SystemProtocolMapper systemProtocolMapper;

    /**
     * 获取用户信息根据CMPP接口
     * @param protocolUsername
     * @return
     */
    @Override
    public CustomerInfoForProtocol getCustomerInfoForCmpp(String protocolUsername) {
        try{
            // A null config means no CMPP account matches the login name; null is returned without
            // logging.
            CustomerCmppApiConfig apiConfig = customerApiService.queryCmppConfigByAccount(protocolUsername);

            if(apiConfig == null){
                return null;
            }

            CustomerInfo customerInfo = userService.getcustomerInfo(apiConfig.getCustomerId());

            CustomerSmsConfig customerSmsConfig = customerSmsConfigService.getCustomerSmsConfigByCustomer(apiConfig.getCustomerId());

            // The CMPP path needs both the customer record and the SMS config; if either is
            // missing, it returns null before any copying.
            if(customerInfo == null || customerSmsConfig == null){
                return null;
            }

            CustomerInfoForProtocol customerInfoForProtocol = new CustomerInfoForProtocol();

            // copyProperties copies properties whose names match, and a later copy overwrites an
            // earlier one. For a name present in all three sources, the value from apiConfig wins
            // here, then the SMS config, then the customer info.
            BeanUtils.copyProperties(customerInfo,customerInfoForProtocol);
            BeanUtils.copyProperties(customerSmsConfig,customerInfoForProtocol);
            BeanUtils.copyProperties(apiConfig,customerInfoForProtocol);

            // The returned session is not used; the only effect is the call itself.
            customerSession.getSessionByCustomerId(customerInfo.getCustomerId());

            // Set after the copies, so the result overrides any extnum the copies placed there. It
            // combines the API account's sqnumber with the customer's configured extnum, and the
            // next line keeps the sqnumber on its own.
            customerInfoForProtocol.setExtnum(apiConfig.getSqnumber()+customerSmsConfig.getExtnum());
            customerInfoForProtocol.setChannelCustomerSqnumber(apiConfig.getSqnumber());

            return customerInfoForProtocol;
        }catch (Exception e){
            // Any failure, including a null pointer from missing data, is logged with the login
            // name and turned into null.
            ServicesLogger.recordExceptionLog(e, "用户会话服务","Cmpp用户接口登录名称登录失败，协议名称：" + protocolUsername);
            return null;
        }
    }

    /**
     * 获取用户信息根据Http协议,登录名
     * @param protocolUsername
     * @return
     */
    @Override
    public CustomerInfoForProtocol getCustomerInfoForHttp(String protocolUsername) {
        try{
            CustomerHttpApiConfig apiConfig = customerApiService.queryHttpConfigByAccount(protocolUsername);
            // Exceptions from the helper are caught here and logged with the HTTP login name, so
            // the helper may throw freely.
            return parseProtocolInfoByApiConfig(apiConfig);
        }catch (Exception e) {
            ServicesLogger.recordExceptionLog(e, "用户会话服务","Http用户接口登录名登录失败，协议名称：" + protocolUsername);
            return null;
        }
    }

    /**
     * 获取用户信息根据客户Id,及HTTP协议接口
     * @param customerId
     * @return
     */
    @Override
    public CustomerInfoForProtocol getCustomerInfoWithCustomerIdForHttp(String customerId) {
        try{
            CustomerHttpApiConfig apiConfig = customerApiService.queryHttpConfigByCustomerId(customerId);
            // Same conversion as the login-name path, except that the HTTP config is looked up by
            // customer id.
            return parseProtocolInfoByApiConfig(apiConfig);
        }catch (Exception e) {
            ServicesLogger.recordExceptionLog(e, "用户会话服务","Http接口用户用户ID登录失败，用户ID：" + customerId);
            return null;
        }
    }

    /**
     * 兼容不同的Http类协议的解析
     * @param apiConfig
     * @return
     */
    private CustomerInfoForProtocol parseProtocolInfoByApiConfig(CustomerHttpApiConfig apiConfig) throws CustomerLoginException {
        // Returns null for an unknown account without logging, unlike a thrown exception, which
        // the callers do log.
        if(apiConfig == null){
            return null;
        }

        //用户信息
        CustomerInfo customerInfo = userService.getcustomerInfo(apiConfig.getCustomerId());

        //用户短信的配置信息
        CustomerSmsConfig customerSmsConfig = customerSmsConfigService.getCustomerSmsConfigByCustomer(apiConfig.getCustomerId());

        // Unlike the CMPP path, there is no null check on the customer record or SMS config. A
        // null source makes copyProperties throw, and the caller logs that failure and returns
        // null.
        CustomerInfoForProtocol customerInfoForProtocol = new CustomerInfoForProtocol();

        //复制信息
        BeanUtils.copyProperties(apiConfig,customerInfoForProtocol);
        // The copy order differs from the CMPP path: apiConfig is copied first, so for a shared
        // property name the SMS config's value ends up in the result.
        BeanUtils.copyProperties(customerInfo,customerInfoForProtocol);
        BeanUtils.copyProperties(customerSmsConfig,customerInfoForProtocol);

        //获取用户会话数据
        customerSession.getSessionByCustomerId(customerInfo.getCustomerId());

        customerInfoForProtocol.setChannelCustomerSqnumber(apiConfig.getSqnumber());

        // Stores the config's API protocol id as the adapter value on the result.
        customerInfoForProtocol.setApiProtocolAdapter(apiConfig.getApiProtocolId());

        //处理扩展号问题
        customerInfoForProtocol.setExtnum(apiConfig.getSqnumber()+customerSmsConfig.getExtnum());
        customerInfoForProtocol.setChannelCustomerSqnumber(apiConfig.getSqnumber());

        return customerInfoForProtocol;
    }

    /**
     * 用户余额信息
     * @param customerId
     * @return
     */
    @Override
    public CustomerBalancingInfo customerBalacing(String customerId) {
        try{
            // The balance comes straight from the session cache; any exception is logged with the
            // customer id and yields null.
            return customerSession.getSessionBalancingInfoByCustomerId(customerId);
        }catch (Exception e){
            ServicesLogger.recordExceptionLog(e, "用户会话服务","查询用户余额出现异常，用户ID：" + customerId);
            return null;
        }
    }

    /**
     * 拉取客户推送工作
     */
    @Override
    public List<String> customerPushWork() {
        // This method has no try/catch, so query exceptions reach the caller, unlike the lookups
        // above. The result keeps one customer id per returned config, in query order, duplicates
        // included.
        List<CustomerApiConfig> customerHttpApiConfigList = customerApiService.queryCustomerApiConfigByReportPush(3);

        List<String> returnList = new ArrayList<>();

        for(CustomerApiConfig apiConfig:customerHttpApiConfigList){
            returnList.add(apiConfig.getCustomerId());
        }

        return returnList;
    }

    @Override
    public List<ProtocolModel> queryHttpProtocolConfig() {
        SystemProtocolExample systemProtocolExample = new SystemProtocolExample();
        // Only protocol rows with type 2 are selected. There is no exception handling, so mapper
        // errors propagate to the caller.
        systemProtocolExample.createCriteria().andProtocolTypeEqualTo(2);
        List<SystemProtocol> protocols = systemProtocolMapper.selectByExample(systemProtocolExample);
        List<ProtocolModel> protocolModelList = new ArrayList<>();
        for(SystemProtocol protocol: protocols){
            // Each row is copied field by field into a new ProtocolModel, and the list keeps the
            // mapper's order.
            ProtocolModel protocolModel =  new ProtocolModel(protocol.getProtocolId(),protocol.getProtocolName(),
                        protocol.getProtocolParameters(),protocol.getProtocolParametersDesc(),
                        protocol.getProtocolValue(),protocol.getProtocolType(),protocol.getCustomerSet());
            protocolModelList.add(protocolModel);
        }
        return protocolModelList;
    }
}
