package com.zenribex.sms.services.send.services.strategy.channel.imple;

import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.sms.services.send.SmsSendServicesManager;
import com.zenribex.sms.services.send.services.cache.SmsChannelIntelligentSkipCache;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;
import com.zenribex.sms.services.send.services.strategy.channel.AbstractChannelIntelligentSkipStrategy;

/**
 * 智能通道路由策略-签名计算
 * @ClassName ChannelIntelligentSkipStrategyForContentSign
 *
 */
public class ChannelIntelligentSkipStrategyForContentSign extends AbstractChannelIntelligentSkipStrategy {

	/**签名编号缓存Bean*/
	private SmsChannelIntelligentSkipCache smsChannelIntelligentSkipCache;

	/**
	 * Looks the cache bean up in the Spring context on first call and keeps it for later calls.
	 */
	public SmsChannelIntelligentSkipCache loadCacheBean() {
		if(smsChannelIntelligentSkipCache == null) {
			smsChannelIntelligentSkipCache = (SmsChannelIntelligentSkipCache) SmsSendServicesManager.context.getBean("smsChannelIntelligentSkipCache");
		}
		return smsChannelIntelligentSkipCache;
	}

	@Override
	public String hanlderAndReturnChooseValue(Object value) {
		AbstractHandleParameters parameter = (AbstractHandleParameters) value;
		//处理签名编号逻辑
		SmsHeadInfo smsHeadInfo = parameter.getDefaultSmsHanlderInfo();
		if(smsHeadInfo != null) {
			// Cached sign info has the form "value&prefix". items[0] is returned as the chosen
			// value, and items[1] is put in front of the head's sqnumber.
			String sginInfo = loadCacheBean().findSginInfo(super.getStrategyId(),smsHeadInfo.getSmsSign());
			if(StringKit.isNotEmpty(sginInfo)) {
				//根据&分割数据
				String[] items = sginInfo.split("&");
				// For example, "B1&12" with sqnumber "345" gives sqnumber "12345" and returns
				// "B1". The cached value must contain '&'.
				smsHeadInfo.setSqnumber(items[1] + smsHeadInfo.getSqnumber());
				return items[0];
			}
		}
		// Null when there is no head info or no sign entry for this strategy.
		return null;
	}

	
	
}
