package com.zenribex.sms.services.send;

import cog.support.util.interfaze.Init;

/**
 * 数据信息处理接口
 */
public interface SmsHandleServices extends Init {

    /**
     * 对数据进行处理
     */
    void handle(Object handleObj)throws Exception;

    /**
     * 销毁服务
     */
    void destroy();
}
