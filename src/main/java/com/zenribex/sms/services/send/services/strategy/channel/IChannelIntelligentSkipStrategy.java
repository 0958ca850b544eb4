package com.zenribex.sms.services.send.services.strategy.channel;

import com.zenribex.juliang.model.sms.model.SmsChannelStrategy;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategyConfig;

import java.util.List;

/**
 * 短信通道策略接口
 */
public interface IChannelIntelligentSkipStrategy {

    /**
     * 初始化数据
     *
     * @param strategyConfig     短信策略数据
     * @param strategyConfigList 策略详情数据
     */
    void init(SmsChannelStrategy strategyConfig, List<SmsChannelStrategyConfig> strategyConfigList);


    /**
     * 通道策略名称
     *
     * @return String
     */
    String getStrategyName();

    /**
     * 通道策略ID
     *
     * @return String
     */
    String getStrategyId();

    /**
     * 通过策略选择适合的通道池ID
     *
     * @param value 短信参数
     * @return String
     */
    String chooseChannelBalancing(Object value);

}
