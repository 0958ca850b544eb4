package com.zenribex.sms.services.send.services.strategy.imple;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategy;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategyConfig;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;
import com.zenribex.sms.services.send.services.strategy.channel.IChannelIntelligentSkipStrategy;
import com.zenribex.sms.services.send.services.strategy.channel.imple.ChannelIntelligentSkipStrategyForContentSign;
import com.zenribex.sms.services.send.services.strategy.channel.imple.ChannelIntelligentSkipStrategyForContentTag;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**  短信智能通道跳转策略执行
 * @ClassName SmsChannelIntelligentSkipStrategy
 *
 */
public class SmsChannelIntelligentSkipStrategy extends AbstractSmsStrategy<SmsChannelStrategy> {
	private Logger logger = LoggerFactory.getLogger(SmsChannelIntelligentSkipStrategy.class);
	//智能通道跳转策略配置项
	private Map<String,IChannelIntelligentSkipStrategy> skipConfigMap;
	
	@Override
	public String[] getChannel() {
		return new String[] {"SmsChannelSkip"};
	}

	public String getHandleName() {
		return "SmsChannelIntelligentSkipStrategy";
	}

	@Override
	public void init() throws Exception {
		logger.info("<通道跳转> 短信通道跳转策略开始初始化数据");
		// Each strategy is added on its own, so a failing config is logged and skipped instead of
		// stopping init.
		this.skipConfigMap = new ConcurrentHashMap<String,IChannelIntelligentSkipStrategy>();
		List<SmsChannelStrategy> strategySkipList = smsStrategyDataServices.strategyList();
		for (SmsChannelStrategy strategySkip : strategySkipList) {
			try {
				//逐个进行添加操作
				addSmsChannelStrategy(strategySkip);
			}catch (Exception e) {
				logger.error("<通道跳转> 初始化智能通道跳转异常,跳转ID：{},异常信息:{}",strategySkip.getStrategyId()  , e);
			}
		}
		logger.info("<通道跳转> 短信通道跳转策略初始化完成,共计完成{}条策略配置数据{}",this.skipConfigMap.size(),"\r\n");
	}

	public void addSmsChannelStrategy(SmsChannelStrategy strategySkip) throws Exception{
		List<SmsChannelStrategyConfig> strategyConfigList = smsStrategyDataServices.strategyConfig(strategySkip.getStrategyId());
		// strategyType 1 chooses by sign. Any other value chooses by template tag.
		IChannelIntelligentSkipStrategy channelSkipStrategy = strategySkip.getStrategyType()==1?new ChannelIntelligentSkipStrategyForContentSign():new ChannelIntelligentSkipStrategyForContentTag();
		channelSkipStrategy.init(strategySkip, strategyConfigList);
		//放入集合
		skipConfigMap.put(strategySkip.getStrategyId(), channelSkipStrategy);
		logger.info("<通道跳转> 添加通道跳转规则，规则ID:{},规则名称:{}",strategySkip.getStrategyId(),strategySkip.getStrategyName());
	}

	public int removeSmsChannelStrategy(SmsChannelStrategy strategySkip) throws Exception {
		int count = 0;
		//遍历集合移除相关属性数据
		for (String tag : skipConfigMap.keySet()) {
			// Keys are matched on the whole strategy id. The count of removed keys is returned.
			if(tag.equals(strategySkip.getStrategyId())) {
				skipConfigMap.remove(tag);
				logger.info("<通道跳转> 移除通道跳转规则，规则ID:{},规则名称:{}",strategySkip.getStrategyId(),strategySkip.getStrategyName());
				count++;
			}
		}
		return count;
	}

	@Override
	public void addRule(String object) throws Exception {
		// The message body is the strategy as JSON.
		SmsChannelStrategy smsChannelStrategy = JSONObject.parseObject(object, SmsChannelStrategy.class);
		addSmsChannelStrategy(smsChannelStrategy);
	}

	@Override
	public void removeRule(String object) throws Exception {
		SmsChannelStrategy smsChannelStrategy = JSONObject.parseObject(object, SmsChannelStrategy.class);
		removeSmsChannelStrategy(smsChannelStrategy);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <E> E validate(Object...inObject) throws Exception {
		//第一个参数是策略ID第二个参数是处理逻辑对象
		String strategyId = (String)inObject[0];
		//获取对应的跳转策略
		IChannelIntelligentSkipStrategy channelSkipStrategy = skipConfigMap.get(strategyId);
		// An unknown id throws instead of returning null.
		if(channelSkipStrategy == null) {
			throw new Exception("找不道通道跳转的规则配置，ID:"+strategyId);
		}
		//返回封装的数据
		return (E)channelSkipStrategy.chooseChannelBalancing(inObject[1]);
	}


	

	
}
