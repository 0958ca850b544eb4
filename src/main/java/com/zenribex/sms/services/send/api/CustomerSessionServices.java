/*
 * Declares the customer lookups the sending side needs: protocol account data for CMPP and HTTP
 * clients, a customer's balance together with channel and channel-code data, the list of
 * downstream push programs, and the HTTP protocol field configuration.
 */
package com.zenribex.sms.services.send.api;

import cog.bengxiao.sms.business.model.CustomerBalancingInfo;
import cog.bengxiao.sms.business.model.CustomerInfoForProtocol;
import cog.bengxiao.sms.center.model.ProtocolModel;

import java.util.List;

/**
 * HTTP account data can be fetched either by login name or by customer id, and both return the
 * same CustomerInfoForProtocol type, so callers pick whichever key they hold.
 */
public interface CustomerSessionServices {
    /**
     * 检验CMPP客户数据
     *
     * @param customerName
     * @return
     */
    public CustomerInfoForProtocol getCustomerInfoForCmpp(String customerName);

    /**
     * 检验HTTP客户数据
     *
     * @param customerName
     * @return
     */
    public CustomerInfoForProtocol getCustomerInfoForHttp(String customerName);

    /**
     * 检验HTTP客户数据
     *
     * @param customerId
     * @return
     */
    public CustomerInfoForProtocol getCustomerInfoWithCustomerIdForHttp(String customerId);

    /**
     * 客户余额，通道和渠道号
     *
     * @param customerId
     * @return
     */
    public CustomerBalancingInfo customerBalacing(String customerId);

    /**
     * 客户推送下游程序
     *
     * @return
     */
    public List<String> customerPushWork();

    /**
     * 查询HTTP协议字段配置
     *
     * @return
     */
    public List<ProtocolModel> queryHttpProtocolConfig();
}
