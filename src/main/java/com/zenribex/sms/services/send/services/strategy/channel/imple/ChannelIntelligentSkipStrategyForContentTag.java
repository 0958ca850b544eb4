package com.zenribex.sms.services.send.services.strategy.channel.imple;

import cog.support.util.stringmatching.StringMatchingModel;

import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;
import com.zenribex.sms.services.send.services.strategy.channel.AbstractChannelIntelligentSkipStrategy;

/**
 * 智能通道路由策略-模板标签计算
 * @ClassName ChannelIntelligentSkipStrategyForContentTag
 *
 */
public class ChannelIntelligentSkipStrategyForContentTag extends AbstractChannelIntelligentSkipStrategy {

	@SuppressWarnings("unchecked")
	@Override
	public String hanlderAndReturnChooseValue(Object value) {
		AbstractHandleParameters parameter = (AbstractHandleParameters) value;
		// Returns the tag of the matched template. Null when there is no matching model or nothing
		// was matched.
		StringMatchingModel<SmsContentTemplet> smsContentTempletStringMatchingModel= parameter.getMatchingModel();
		if(smsContentTempletStringMatchingModel != null) {
			if(smsContentTempletStringMatchingModel.getMatchingMode() != null) {
				return smsContentTempletStringMatchingModel.getMatchingMode().getTempletTag();
			}
		}
		return null;
	}

}
