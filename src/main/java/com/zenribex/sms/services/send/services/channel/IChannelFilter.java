package com.zenribex.sms.services.send.services.channel;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.services.model.ChannelFilterParameters;

/**
 * Each filter reports one of the three FilterResult values to its caller through filter.
 */
public interface IChannelFilter {
	
	public static enum FilterResult{
		CONTINUE,
		RETURN,
		RETURNANDSEND;
	}
	
	/**
	 * 获取通道过滤器名称
	 * @return
	 */
	public String getChannelFilterName();
	
	/**
	 * 获取通道过滤器标识
	 * @return
	 */
	public String getChannelFilterKey();
	
	/**
	 * 注销通道过滤器
	 */
	public void destroy();
	
	/**
	 * 通道过滤器开始拦截
	 * @param filterParameters				过滤器参数
	 * @param smsHeadInfo						短信头信息
	 * @param smsMobileInfo					短信发送号码数据
	 * @return FilterResult
	 */
	public FilterResult filter(ChannelFilterParameters filterParameters,SmsHeadInfo smsHeadInfo,SmsMobileDetail smsMobileInfo);
	
}
