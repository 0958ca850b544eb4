package com.zenribex.sms.services.send.services.filter;

import com.zenribex.juliang.model.extend.customer.CustomerFilterPolicyConfig;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;

/**
 * 所有过滤器都遵循的接口规范
 *
 */
public interface SmsHandleFilter {

    /**
     * 过滤器将要处理的过程
     */
    void filter(CustomerFilterPolicyConfig customerFilterPolicyConfig, AbstractHandleParameters parameters);
}
