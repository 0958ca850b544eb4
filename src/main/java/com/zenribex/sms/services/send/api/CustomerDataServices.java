/*
 * Declares the lookup of a customer's inbound (uplink) messages, selected by customer id.
 */
package com.zenribex.sms.services.send.api;

import cog.bengxiao.sms.business.model.SmsDeliver;

import java.util.List;

public interface CustomerDataServices {
    /**
     * 查询上行消息
     *
     * @param customerId
     * @return
     */
    public List<SmsDeliver> deliver(String customerId);
}
