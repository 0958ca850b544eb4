package com.zenribex.sms.services.send.services.strategy.imple;

import cog.bengxiao.sms.business.model.exception.SmsHandleException;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.services.extend.mapper.sms.SmsChannelSginPreparation;
import com.zenribex.sms.services.send.services.cache.SmsChannelAssignCache;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 短信通道签名报备策略
 * @ClassName SmsChannelSginPreparationStrategy
 *
 */
public class SmsChannelSginPreparationStrategy extends AbstractSmsStrategy<SmsChannelSginPreparation> {
	private Logger logger = LoggerFactory.getLogger(SmsChannelSginPreparationStrategy.class);

	//通道签名分配缓存
	private SmsChannelAssignCache channelCache = SmsChannelAssignCache.getInstance();

	@Override
	public String[] getChannel() {
		return new String[] {"SmsChannelSginPreparationStrategy"};
	}

	public String getHandleName() {
		return "SmsChannelSginPreparationStrategy";
	}

	@Override
	public void init() throws Exception {
		logger.info("<签名报备> 加载签名报备信息");
		//通道签名报备缓存初始化
		Map<String,Integer> nOpenStatusMap = new ConcurrentHashMap<String,Integer>();
		Map<String,SmsChannelSginPreparation> tempMap = new ConcurrentHashMap<String,SmsChannelSginPreparation>();
		List<SmsChannelSginPreparation> channelSginList = smsStrategyDataServices.channelSignList();
		for (SmsChannelSginPreparation sginPreparation : channelSginList) {
			// The key is "sign-channelId". A duplicate key overwrites the earlier entry but is
			// still counted.
			tempMap.put(sginPreparation.getSgin()+"-"+sginPreparation.getChannelId(), sginPreparation);
			//统计每个通道的报备签名数量
			Integer value = nOpenStatusMap.get(sginPreparation.getChannelId()+"");
			if(value != null) {
				nOpenStatusMap.put(sginPreparation.getChannelId()+"", value+1);
			}else {
				//如果value为null则初始化为1
				nOpenStatusMap.put(sginPreparation.getChannelId()+"", 1);
			}
		}
		//替换缓存数据
		channelCache.smsChannelSignPreparationMap =  tempMap;
		channelCache.smsChannelSignPreparationOpenStatusMap = nOpenStatusMap;
		logger.info("<签名报备> 成功签名列表,共计加载{}条信息\r\n",channelSginList.size());
	}

	/**
	 * Any add or remove message reloads the whole list, so the message content is not used.
	 */
	@Override
	public void addRule(String object) throws Exception {
		//直接进行重新初始化
		init();
	}

	@Override
	public void removeRule(String object) throws Exception {
		//直接进行重新初始化
		init();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E validate(Object... inObject) throws Exception {
		//第一参数为通道ID第二个参数为签名编号
		Integer channelId = (Integer)inObject[0];
		String sgin = (String)inObject[1];
		// Channels with no prepared signs skip the check and return null. Otherwise an empty or
		// unprepared sign throws BX:0018.
		if(channelCache.smsChannelSignPreparationOpenStatusMap.get(channelId+"") != null) {
			//开启了需要进行验证数据是否是OK的
			//验证失败，抛出签名异常
			if(StringKit.isEmpty(sgin)) {
				throw new SmsHandleException("BX:0018");
			}
			E returnObject = (E) channelCache.smsChannelSignPreparationMap.get(sgin+"-"+channelId);
			if( returnObject == null) {
				throw new SmsHandleException("BX:0018");
			}
			//查询成功则进行返回
			return returnObject;
		}
		return null;
	}

}
