/*
 * Maps a strategy value to a channel pool id, falling back to a default pool. init loads the
 * strategy's id, name and default pool and builds a lookup from each config's strategy value to
 * its pool id. chooseChannelBalancing then asks the subclass, through hanlderAndReturnChooseValue,
 * which strategy value the message matches and looks that value up. init must run before choosing,
 * since the lookup map is created there.
 */
package com.zenribex.sms.services.send.services.strategy.channel;

import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsChannelStrategy;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategyConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通道智能路由抽象策略
 */
public abstract class AbstractChannelIntelligentSkipStrategy implements IChannelIntelligentSkipStrategy {
    /**
     * 策略ID
     */
    private String strategyId;
    /**
     * 策略名称
     */
    private String strategyName;
    /**
     * 默认通道池ID
     */
    private String defaultChannelBalancingId;
    /**
     * 策略配置信息
     */
    private Map<String, String> strategyConfigMap;

    @Override
    public void init(SmsChannelStrategy channelStrategy, List<SmsChannelStrategyConfig> strategyConfigList) {
        this.strategyId = channelStrategy.getStrategyId();
        this.strategyName = channelStrategy.getStrategyName();
        this.defaultChannelBalancingId = channelStrategy.getDefaultBalancingId();
        // A fresh map is built on each init, so calling init again drops earlier entries;
        // duplicate strategy values keep the last config's pool id.
        this.strategyConfigMap = new HashMap<>();
        for (SmsChannelStrategyConfig strategyConfig : strategyConfigList) {
            strategyConfigMap.put(strategyConfig.getStrategyValue(), strategyConfig.getChannelBalancingId());
        }
    }

    @Override
    public String chooseChannelBalancing(Object value) {
        // With map {"A": "p1"} and default "p0", a subclass result of "A" gives "p1", while "B" or
        // an empty result gives "p0".
        String returnValue=hanlderAndReturnChooseValue(value);
        if(StringKit.isNotEmpty(returnValue)){
            String chooseBalancingId=strategyConfigMap.get(returnValue);
            if(StringKit.isNotEmpty(chooseBalancingId)){
                return chooseBalancingId;
            }
        }
        // Also reached when the matched config has an empty pool id.
        return defaultChannelBalancingId;
    }

    /**
     * 获取与策略关联配置值,完成之后返回所选项
     *
     * @param value
     * @return String
     */
    public abstract String hanlderAndReturnChooseValue(Object value);

    @Override
    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getDefaultChannelBalancingId() {
        return defaultChannelBalancingId;
    }

    public void setDefaultChannelBalancingId(String defaultChannelBalancingId) {
        this.defaultChannelBalancingId = defaultChannelBalancingId;
    }
}
