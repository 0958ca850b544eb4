/*
 * Routes each mobile entry of an SMS batch through its channel's filter chain and hands entries
 * that get through to the insert cache. init builds three lookup tables from the filter config
 * rows: filter beans by key, ordered filter keys per channel id, and parsed parameters keyed
 * "channelId&filterKey". handle depends on these tables, so init must run first. For each mobile,
 * filters run in list order: RETURN drops the mobile, RETURNANDSEND pushes it and stops, and any
 * other result moves on to the next filter. A Redis message on the SmsChannelFilter channel
 * reloads one channel's config through updateChannelFilter.
 */
package com.zenribex.sms.services.send.services.action;

import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.support.cache.redis.message.RedisSubscribeMessageHandle;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsChannelFilterConfig;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.model.sms.model.example.SmsChannelFilterConfigExample;
import com.zenribex.juliang.services.sms.mapper.SmsChannelFilterConfigMapper;
import com.zenribex.sms.services.send.SmsHandleServices;
import com.zenribex.sms.services.send.cache.SmsDataInsertCache;
import com.zenribex.sms.services.send.services.channel.IChannelFilter;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;
import com.zenribex.sms.services.send.services.model.ChannelFilterParameters;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmsPushChannelQueue extends RedisSubscribeMessageHandle implements SmsHandleServices {
	private Logger logger = LoggerFactory.getLogger(SmsPushChannelQueue.class);
	/**
	 * Filter beans keyed by their own getChannelFilterKey; holds only the injected filters that
	 * are non-null.
	 */
	private Map<String, IChannelFilter> channelFilterMap;
	/**
	 * Key is the channel id as text, e.g. "5"; the value lists filter keys in run order, with
	 * MobileMaxSendCount moved to the front.
	 */
	private Map<String, LinkedList<String>> channelFilterList; //主要用于保证读取的顺序
	/**
	 * Parsed parameters keyed channelId + "&" + filterKey, e.g. "5&MobileMaxSendCount"; a filter
	 * runs for a channel only if both this entry and the filter bean exist.
	 */
	private Map<String, ChannelFilterParameters> channelFilterParametersMap;
	public static SmsPushChannelQueue smsPushChannelQueue;
	@Autowired
	private IChannelFilter channelContentMinCountFilter;
	@Autowired
	private IChannelFilter channelMobileMaxCountFilter;
	@Autowired
	private SmsDataInsertCache smsDataInsertCache;
	@Autowired
	private SmsChannelFilterConfigMapper smsChannelFilterConfigMapper;

	@Override
	public void handle(Object handleParameters) throws Exception {
		// Null and other argument types are ignored without error; both accepted types lead to the
		// same per-mobile routing.
		if (handleParameters != null) {
			if (handleParameters instanceof AbstractHandleParameters) {
				AbstractHandleParameters insertParameters = (AbstractHandleParameters) handleParameters;
				SmsInsertDataModel<SmsHeadInfo> smsDataModel = insertParameters.getSendSmsDataModel();
				handleByParameters(smsDataModel);
			} else if (handleParameters instanceof SmsInsertDataModel) {
				@SuppressWarnings("unchecked")
				SmsInsertDataModel<SmsHeadInfo> smsDataModel = (SmsInsertDataModel<SmsHeadInfo>) handleParameters;
				handleByParameters(smsDataModel);
			}
		}
	}

	private void handleByParameters(SmsInsertDataModel<SmsHeadInfo> smsDataModel) throws Exception {
		if (smsDataModel != null && smsDataModel.isValid()) {
			SmsHeadInfo smsHeadInfo = smsDataModel.getSmsHeadInfo();
			List<SmsMobileDetail> smsMobileInfoList = smsDataModel.getMobileInfoList();
			// The label lets a filter result jump to the next mobile, skipping the push at the end
			// of the loop body.
			mobiles:
			for (SmsMobileDetail smsMobileInfo : smsMobileInfoList) {
				// Messages with exactly this signature bypass all filters and are pushed directly;
				// getSmsSign must not be null here.
				if (!smsHeadInfo.getSmsSign().equals("【示例科技测试】")) {
					Integer channel = smsMobileInfo.getChannelId();
					// Lookup uses the id as a string, so a null channel becomes "null", finds no
					// filters and is pushed directly.
					LinkedList<String> channelFilters = channelFilterList.get(String.valueOf(channel));
					if (channelFilters != null && channelFilters.size() > 0) {
						for (String channelFilterKey : channelFilters) {
							IChannelFilter channelFilter = channelFilterMap.get(channelFilterKey);
							ChannelFilterParameters channelFilterParameters = channelFilterParametersMap.get(String.valueOf(channel) + "&" + channelFilterKey);
							// A key listed for the channel but lacking a bean or parameters is
							// skipped.
							if (channelFilter != null && channelFilterParameters != null) {
								IChannelFilter.FilterResult result = channelFilter.filter(channelFilterParameters, smsHeadInfo, smsMobileInfo);
								// A null result counts as a pass.
								if (result == null) {
									continue;
								}
								switch (result) {
								// RETURN drops this mobile: it is neither pushed nor checked by
								// later filters.
								case RETURN:
									continue mobiles;
								// Pushes once and then skips both the remaining filters and the
								// push after the loop, so the mobile is not queued twice.
								case RETURNANDSEND:
									pushChannelQueue(smsHeadInfo, smsMobileInfo);
									continue mobiles;
								default:
									break;
								}
							}
						}
					}
				}
				// Reached when the signature bypasses filtering, the channel has no filters, or
				// every filter passed.
				pushChannelQueue(smsHeadInfo, smsMobileInfo);
			}
		}
	}

	/**
	 * Attaches a two-element array [sign, content] to the entry before inserting it on its own.
	 */
	public void pushChannelQueue(SmsHeadInfo smsHeadInfo, SmsMobileDetail smsMobileInfo) throws Exception {
		smsMobileInfo.setAttachedObject(new String[] { smsHeadInfo.getSmsSign(), smsHeadInfo.getSmsContent() });
		smsDataInsertCache.insertSmsMobileDetail(smsMobileInfo);
	}

	/**
	 * Passes an already built Redis record straight to the cache, with no sign or content
	 * attached.
	 */
	public void pushChannelQueue(SmsRedisData smsRedisData) throws Exception {
		smsDataInsertCache.insertSmsMobileDetail(smsRedisData);
	}

	/**
	 * Tags every entry with the shared sign and content first, then inserts the whole list in one
	 * batch call.
	 */
	public void pushChannelQueue(SmsHeadInfo smsHeadInfo, List<SmsMobileDetail> smsMobileInfoList) throws Exception {
		for (SmsMobileDetail smsMobileInfo : smsMobileInfoList) {
			smsMobileInfo.setAttachedObject(new String[] { smsHeadInfo.getSmsSign(), smsHeadInfo.getSmsContent() });
		}
		smsDataInsertCache.batchInsertSmsMobileDetail(smsMobileInfoList);
	}

	@Override
	public void destroy() {
		if (channelContentMinCountFilter != null) {
			channelContentMinCountFilter.destroy();
		}
		if (channelMobileMaxCountFilter != null) {
			channelMobileMaxCountFilter.destroy();
		}
	}

	@Override
	public void init() {
		logger.info("<通道过滤器> 初始化过滤器");
		// The maps are rebuilt from scratch, so calling init again discards any earlier config.
		channelFilterMap = new HashMap<String, IChannelFilter>();
		if (channelMobileMaxCountFilter != null) {
			// If both filters report the same key, the content filter put next replaces this one.
			channelFilterMap.put(channelMobileMaxCountFilter.getChannelFilterKey(), channelMobileMaxCountFilter);
		}
		if (channelContentMinCountFilter != null) {
			channelFilterMap.put(channelContentMinCountFilter.getChannelFilterKey(), channelContentMinCountFilter);
		}
		channelFilterList = new HashMap<String, LinkedList<String>>();
		channelFilterParametersMap = new HashMap<String, ChannelFilterParameters>();
		SmsChannelFilterConfigExample example = new SmsChannelFilterConfigExample();
		// Rows come sorted by channel, then filter_index, so addLast keeps the configured order
		// within each channel.
		example.setOrderByClause("channel_id,filter_index asc");
		List<SmsChannelFilterConfig> filterConfigList = smsChannelFilterConfigMapper.selectByExample(example);
		loadChannelConfig(filterConfigList);
		smsPushChannelQueue = this;
		logger.info("<通道过滤器> 初始化成功,共计初始化{}条\r\n", filterConfigList.size());
	}

	private void loadChannelConfig(List<SmsChannelFilterConfig> filterConfigList) {
		// Null or empty input leaves the maps unchanged.
		if (filterConfigList != null && filterConfigList.size() > 0) {
			for (SmsChannelFilterConfig smsChannelFilterConfig : filterConfigList) {
				LinkedList<String> filterList = channelFilterList.computeIfAbsent(String.valueOf(smsChannelFilterConfig.getChannelId()), (k) -> new LinkedList<String>());
				// MobileMaxSendCount always goes first whatever its filter_index: rows A,
				// MobileMaxSendCount, B give [MobileMaxSendCount, A, B].
				if (smsChannelFilterConfig.getChannelFilterKey().equals("MobileMaxSendCount")) {
					filterList.addFirst(smsChannelFilterConfig.getChannelFilterKey());
				} else {
					filterList.addLast(smsChannelFilterConfig.getChannelFilterKey());
				}
				// This key format matches the one handleByParameters builds; a duplicate row for
				// the same channel and filter replaces the parameters but appends the key again.
				String channelFilterParametersKey = smsChannelFilterConfig.getChannelId() + "&" + smsChannelFilterConfig.getChannelFilterKey();
				ChannelFilterParameters channelFilterParameters = new ChannelFilterParameters();
				// Parameters are parsed once here, not on every filter call.
				channelFilterParameters.init(smsChannelFilterConfig.getFilterParameters());
				channelFilterParametersMap.put(channelFilterParametersKey, channelFilterParameters);
				logger.info("<通道过滤器> 添加通道过滤器,通道ID:{},过滤器KEY:{}", smsChannelFilterConfig.getChannelId(), channelFilterParametersKey);
			}
		}
	}

	public void updateChannelFilter(Integer channelId) {
		// Clears only this channel's entries, then reloads just its rows, leaving other channels
		// untouched.
		LinkedList<String> filterList = channelFilterList.get(String.valueOf(channelId));
		if (filterList != null) {
			for (String filterKey : filterList) {
				String channelFilterParametersKey = channelId + "&" + filterKey;
				// Parameter entries are removed using the old key list, so the list must be
				// dropped only after this loop.
				ChannelFilterParameters removeObject = channelFilterParametersMap.remove(channelFilterParametersKey);
				if (removeObject != null) {
					logger.info("<通道过滤器> 移除通道过滤器,通道ID:{},过滤器KEY:{}", channelId, filterKey);
				}
			}
			channelFilterList.remove(String.valueOf(channelId));
		}
		SmsChannelFilterConfigExample example = new SmsChannelFilterConfigExample();
		// If the channel has no rows left, it ends with no filters and its mobiles are pushed
		// unfiltered.
		example.createCriteria().andChannelIdEqualTo(channelId);
		example.setOrderByClause("channel_id,filter_index asc");
		List<SmsChannelFilterConfig> filterConfigList = smsChannelFilterConfigMapper.selectByExample(example);
		loadChannelConfig(filterConfigList);
	}

	public IChannelFilter getChannelContentMinCountFilter() {
		return channelContentMinCountFilter;
	}

	public void setChannelContentMinCountFilter(IChannelFilter channelContentMinCountFilter) {
		this.channelContentMinCountFilter = channelContentMinCountFilter;
	}

	public IChannelFilter getChannelMobileMaxCountFilter() {
		return channelMobileMaxCountFilter;
	}

	public void setChannelMobileMaxCountFilter(IChannelFilter channelMobileMaxCountFilter) {
		this.channelMobileMaxCountFilter = channelMobileMaxCountFilter;
	}

	/**
	 * The second underscore-separated part of the message is the channel id: "x_42" reloads
	 * channel 42; other Redis channels are ignored.
	 */
	public void onMessage(String channel, String message) {
		try {
			String[] objectString = message.split("_");
			String object = objectString[1];
			if (StringKit.isNotEmpty(channel) && channel.equals("SmsChannelFilter")) {
				if (StringKit.isNotEmpty(object)) {
					updateChannelFilter(Integer.parseInt(object));
				}
			}
		} catch (Exception e) {
			logger.info("<缓存更新监听> 出现异常，通道:{},消息:{},异常信息:{}", channel, message, e);
		}
	}
}
