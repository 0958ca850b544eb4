package com.zenribex.sms.services.send.services.strategy.imple;

import cog.support.util.common.CollectionUtil;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.sms.model.SmsChannelBalancingConfig;
import com.zenribex.juliang.model.sms.model.SmsChannelInfo;
import com.zenribex.sms.services.send.services.cache.SmsChannelAssignCache;
import com.zenribex.sms.services.send.services.model.SmsStrategyChannel;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 通道分配策略
 * @ClassName SmsChannelAssignStrategy
 *
 */
public class SmsChannelAssignStrategy extends AbstractSmsStrategy<SmsStrategyChannel> {
	private Logger logger = LoggerFactory.getLogger(SmsChannelAssignStrategy.class);
	//通道分配缓存
	private SmsChannelAssignCache channelCache = SmsChannelAssignCache.getInstance();

	/**
	 * onMessage dispatches on these exact channel names.
	 */
	@Override
	public String[] getChannel() {
		return new String[] {"SmsChannelInfoChannel","SmsChannelBalancingInfoChannel"};
	}

	public String getHandleName() {
		return "SmsChannelAssignStrategy";
	}

	@Override
	public void init() throws Exception {
		logger.info("<通道分配> 通道分配开始初始化数据");
		//初始化通道信息
		channelCache.channelMap = new ConcurrentHashMap<String,SmsChannelInfo>();
		List<SmsChannelInfo> channelList = smsStrategyDataServices.channelList();
		for (SmsChannelInfo channel : channelList) {
			channelCache.channelMap.put(channel.getChannelId()+"", channel);
		}
		logger.info("<通道分配> 成功缓存通道列表,共计加载{}条信息",channelList.size());
		//加载通道分配以及通道负载均衡
		channelCache.assignPool = new ConcurrentHashMap<String,BlockingQueue<SmsChannelInfo>>();
		channelCache.channelBalancingMap =  new ConcurrentHashMap<String,SmsChannelBalancingExtend>();
		List<SmsChannelBalancingExtend> balancingList = smsStrategyDataServices.channelBalancingList();
		for (SmsChannelBalancingExtend channelBalancing : balancingList) {
			loadChannelBalancingConfig(channelBalancing);
			//加入集合
			channelCache.channelBalancingMap.put(channelBalancing.getChannelBalancingId(), channelBalancing);
		}
		logger.info("<通道分配> 成功初始化负载均衡配置"+"\r\n");
	}

	/**负载均衡明细数据
	 * @Title loadChannelBalancingConfig
	 * @param channelBalancing
	 * @return void
	 * @throws
	 */
	private void loadChannelBalancingConfig(SmsChannelBalancingExtend channelBalancing) {
		List<SmsChannelBalancingConfig> channelBalancingList = smsStrategyDataServices.channelBalancingConfigList(channelBalancing.getChannelBalancingId());
		for (SmsChannelBalancingConfig balancingConfig : channelBalancingList) {
			//加载对应的配置生成集合对象
			SmsChannelInfo channel = channelCache.channelMap.get(balancingConfig.getChannelId()+"");
			// Configs whose channel is not cached, or has no section, add nothing to any pool.
			if(channel != null && StringKit.isNotEmpty(channel.getChannelSection())){
				//产生key定位索引key由负载均衡ID和运营商编码
				String mapPoolKey = channelBalancing.getChannelBalancingId()+"&"+channel.getChannelSection();
				// The pool key is "balancingId&section", so each balancing and carrier pair gets
				// its own queue.
				BlockingQueue<SmsChannelInfo> assignQueue = channelCache.assignPool.computeIfAbsent(mapPoolKey, k->new LinkedBlockingQueue<SmsChannelInfo>());
				// Weighting: a channel is queued channelProportion times, and zero or less adds
				// nothing. Proportions A=2 and B=1 give [A,A,B], so validate returns
				// A,A,B,A,A,B...
				int c = balancingConfig.getChannelProportion();
				while(c-->0) {
					assignQueue.add(channel);
				}
			}
		}
	}

	public void addSmsStrategyChannel(SmsStrategyChannel channel) throws Exception{
		// assignType 1 is a single channel. Any other value is treated as a balancing config.
		if(channel.getAssignType() == 1) {
			SmsChannelInfo ch = channel.getSmsChannelInfo();
			//添加通道信息
			channelCache.channelMap.put(ch.getChannelId()+"", ch);
			//重新加载各负载的分配池，通道以新的信息回到池中
			for (SmsChannelBalancingExtend channelBalancing : channelCache.channelBalancingMap.values()) {
				channelCache.assignPool.keySet().removeIf(key -> key.startsWith(channelBalancing.getChannelBalancingId()+"&"));
				loadChannelBalancingConfig(channelBalancing);
			}
			logger.info("<通道分配> 添加通道信息,通道ID:{}",ch.getChannelId());
		}else {
			SmsChannelBalancingExtend channelBalancing = channel.getSmsChannelBalancing();
			loadChannelBalancingConfig(channelBalancing);
			//加入集合
			channelCache.channelBalancingMap.put(channelBalancing.getChannelBalancingId(), channelBalancing);
			logger.info("<通道分配> 添加通道负载信息,通道负载:{}",channelBalancing.getBalancingName());
		}
	}

	public int removeSmsStrategyChannel(SmsStrategyChannel channel) throws Exception {
		if(channel.getAssignType() == 1) {
			//移除通道
			SmsChannelInfo ch = channel.getSmsChannelInfo();
			channelCache.channelMap.remove(ch.getChannelId()+"");
			//同时移出分配池中的该通道
			for (BlockingQueue<SmsChannelInfo> assignQueue : channelCache.assignPool.values()) {
				assignQueue.removeIf(c -> c.getChannelId().equals(ch.getChannelId()));
			}
			logger.info("<通道分配> 移除通道信息,通道ID:{}",ch.getChannelId());
			return 1;
		}else {
			//对于已经存在的数据需要先清除再往池子里面添加数据
			int poolSize = channelCache.assignPool.size();
			SmsChannelBalancingExtend channelBalancing = channel.getSmsChannelBalancing();
			//清除所有该负载的通道运营商数据
			for (String key : channelCache.assignPool.keySet()) {
				if(key.startsWith(channelBalancing.getChannelBalancingId()+"&")) {
					channelCache.assignPool.remove(key);
					String[] items = key.split("&");
					SmsChannelBalancingExtend smsChannelBalancingExtend = channelCache.channelBalancingMap.get(items[0]);
					logger.info("<通道分配> 移除通道负载分配信息,通道负载:{}，运营商ID:{}",smsChannelBalancingExtend.getBalancingName(),items[1]);
				}
			}
			//移除负载信息
			SmsChannelBalancingExtend smsChannelBalancingExtend = channelCache.channelBalancingMap.remove(channelBalancing.getChannelBalancingId());
			if(smsChannelBalancingExtend != null) {
				logger.info("<通道分配> 移除通道负载信息,通道负载:{}",smsChannelBalancingExtend.getBalancingName());
			}
			// Returns the number of pool keys removed. Removing a single channel, above, always
			// returns 1.
			return poolSize - channelCache.assignPool.size();
		}
	}

	@Override
	public void onMessage(String channel, String message) {
		try {
			//对message消息进行解析
			String[] objectString = message.split("_");
			String action = objectString[0];
			StringBuilder stringAppend = new StringBuilder();
			for(int i = 1;i<objectString.length;i++) {
				stringAppend.append(i > 1 ? "_" : "").append(objectString[i]);
			}
			String object = stringAppend.toString();
			if(StringKit.isNotEmpty(channel)) {
				// The channel name is matched by substring against the joined names.
				if(CollectionUtil.join(getChannel(), ",").contains(channel)) {
					SmsStrategyChannel strategyChannel = null;
					//操作的是策略
					if(channel.equals("SmsChannelInfoChannel")) {
						SmsChannelInfo smsChannelInfo = JSONObject.parseObject(object, SmsChannelInfo.class);
						strategyChannel = SmsStrategyChannel.getChannelByChannelId(smsChannelInfo);
					}else if(channel.equals("SmsChannelBalancingInfoChannel")) {
						SmsChannelBalancingExtend smsChannelBalancing = JSONObject.parseObject(object, SmsChannelBalancingExtend.class);
						strategyChannel = SmsStrategyChannel.getChannelByBalancingId(smsChannelBalancing);
					}
					//移除已存在的规则
					removeSmsStrategyChannel(strategyChannel);
					//判断是否是更新操作
					if(action.equals("update")){
						//添加新规则
						addSmsStrategyChannel(strategyChannel);
					}
				}
			}
		}catch (Exception e) {
			// Exceptions are logged and swallowed so the listener keeps receiving messages.
			logger.info("<缓存更新监听> 出现异常，通道:{},消息:{},异常信息:{}",channel,message,e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E validate(Object... inObject) throws Exception {
		// Expects exactly (balancingId, section). Any other argument count returns null.
		if(inObject != null && inObject.length == 2) {
			//第一位负载均衡标识
			String channelBalancingId = inObject[0].toString();
			//第二位运营商编码
			//获取获取分配池
			BlockingQueue<SmsChannelInfo> channelQueue = channelCache.assignPool.get(channelBalancingId+"&"+inObject[1]);
			if(channelQueue == null) {
				return null;
			}
			SmsChannelInfo channel = null;
			try {
				// Polling and then offering back in finally rotates the queue, so repeated calls
				// cycle through the weighted entries. An empty queue gives null.
				channel = channelQueue.poll();
			}finally {
				if(channel != null)channelQueue.offer(channel);//重新放回队列中
			}
			return (E)channel;
		}
		return null;
	}

}
