package com.zenribex.sms.services.send.services.model;

import cog.support.util.common.model.MapRecord;

/**
 * 通道过滤参数
 */
public class SmsChannelFilterParameters extends MapRecord<String,String> {

    /**
     * 通过外部数据源读取配置
     * @param parameters
     */
    public void loadConfigFromString(String parameters){

    }
}
