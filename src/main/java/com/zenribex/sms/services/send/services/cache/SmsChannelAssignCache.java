/*
 * Holds one shared, in-memory set of sms channel maps: channel info, balancing entries,
 * round-robin queues of channels, and signature preparation data with its open status per channel
 * id. Callers fill the public fields, and getInstance hands out the single object.
 */
package com.zenribex.sms.services.send.services.cache;

import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.sms.model.SmsChannelInfo;
import com.zenribex.juliang.services.extend.mapper.sms.SmsChannelSginPreparation;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class SmsChannelAssignCache {
	
	/** 通道队列长度 */
	public final static int QUEUE_LENGTH = 200;
	
	/** 通道信息缓存 */
	public Map<String, SmsChannelInfo> channelMap;
	
	/** 智能通道均衡缓存map */
	public Map<String,SmsChannelBalancingExtend> channelBalancingMap;
	
	/** 轮询分配池 */
	public Map<String, BlockingQueue<SmsChannelInfo>> assignPool;
	
	/** 通道签名缓存 */
	public Map<String, SmsChannelSginPreparation>  smsChannelSignPreparationMap;
	
	/** 通道签名开关集合 <channelId，Status>*/
	public Map<String, Integer> smsChannelSignPreparationOpenStatusMap;
	
	/**
	 * 懒汉单例模式，程序用此类时才实例化
	 */
	private static class SmsChannelAssignCacheCreater{
		
		/**
		 * Created once, on the first getInstance call, when the JVM initializes this holder class.
		 */
		private static SmsChannelAssignCache instance = new SmsChannelAssignCache();
	}
	
	/**
	 * 获得单例
	 */
	public static SmsChannelAssignCache getInstance(){
		
		return SmsChannelAssignCacheCreater.instance;
		
	}
	
	public SmsChannelBalancingExtend getSmsChannelBalancing(String balancingId){
		
		return this.channelBalancingMap.get(balancingId);
	}
	
}
