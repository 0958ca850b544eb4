/*
 * Decides whether a mobile number is intercepted or preferred. Rule changes arrive as JSON through
 * addRule and removeRule and go straight to SmsMobileInterceptCache. validate reads up to three
 * Redis hashes, with keys built by that cache for types 3, 2 and 1 in that order, and returns the
 * first model found. init does nothing.
 */
package com.zenribex.sms.services.send.services.strategy.imple;

import cog.support.cache.redis.JedisDataSource;
import cog.support.services.cache.model.MobileInterceptCacheModel;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.sms.model.SmsMobileIntercept;
import com.zenribex.sms.services.send.services.cache.SmsMobileInterceptCache;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import redis.clients.jedis.Jedis;

/**
 * 拦截或者优选号码判断策略，本地缓存与Redis策略
 * 
 */
public class SmsMobileInterceptStrategy extends AbstractSmsStrategy<SmsMobileIntercept> {

	private Logger logger = LoggerFactory.getLogger(SmsMobileInterceptStrategy.class);
	
	@Autowired
	@Qualifier("jedisDataSourceValidate")
	private JedisDataSource jedisDataSourceValidate;
	
	@Autowired
	private SmsMobileInterceptCache smsMobileInterceptCache;
	
	
	/**
	 * 声明管道 
	 */
	@Override
	public String[] getChannel() {
		return new String[]{"MobileIntercept"};
	}

	/**
	 * KEY,用于传参调用handle处理
	 */
	public String getHandleName() {
		return "SmsMobileInterceptStrategy";
	}
	
	@Override
	public void init() throws Exception {
		
	}

	/**
	 * 订阅消息添加后，添加对应的对象接口
	 */
	public void addSmsMobileIntercept(SmsMobileIntercept mobileIntercept) throws Exception {
		smsMobileInterceptCache.addMobile(mobileIntercept);
	}

	/**
	 * 订阅消息删除后，删除对应的对象接口
	 */
	public int removeSmsMobileIntercept(SmsMobileIntercept mobileIntercept) throws Exception {
		// Returns 1 whatever the cache removal did.
		smsMobileInterceptCache.removeMobile(mobileIntercept);
		return 1;
	}
	
	@Override
	public void addRule(String mobileIntercept) throws Exception {
		SmsMobileIntercept smsMobileIntercept = JSONObject.parseObject(mobileIntercept, SmsMobileIntercept.class);
		addSmsMobileIntercept(smsMobileIntercept);
	}
	
	@Override
	public void removeRule(String mobileIntercept) throws Exception {
		SmsMobileIntercept smsMobileIntercept = JSONObject.parseObject(mobileIntercept, SmsMobileIntercept.class);
		removeSmsMobileIntercept(smsMobileIntercept);
	}
	
	/**
	 * 
	 * 获取拦截模型 根据运营商，用户，黑名单等依次判断 入参 inObject[0]-手机号 inObject[1]是用户ID
	 * @return 返回号码类型
	 */
	@Override
	public MobileInterceptCacheModel validate(Object... inObject) throws Exception {
		// null means fewer than two arguments, no entry in any of the three hashes, or a Redis
		// error.
		if (inObject != null && inObject.length >= 2) {
			String mobile = inObject[0].toString();
			String userId = inObject[1].toString();
			Jedis jedis = null;
			try {
				jedis = jedisDataSourceValidate.getResource();
				// Types run 3, 2, then 1, and the first one holding the number wins, so a type-3
				// entry hides types 2 and 1.
				for (int i = 3; i >0; i--) {
					//根据运营商，用户，黑名单等依次取值
					String key = getMobileInterceptKey(i,mobile,userId);
					// The number is the hash field; each type's hash key comes from
					// getMobileInterceptKey.
					MobileInterceptCacheModel  returnObject = MobileInterceptCacheModel.createInstance(jedis.hget(key, mobile));
					if(returnObject!=null) {
						return returnObject;
					}
				}
			} catch (Exception ex) {
				// Errors are logged at info level and the method then returns null, the same as no
				// entry.
				logger.info("短信号码拦截验证时，发生异常,手机号码:{},用户ID:{},{}", mobile,userId,ex);
			} finally {
				jedisDataSourceValidate.returnResource(jedis);
			}
		}
		return null;
	}
	
	/**
	 * 返回拦截值的KEY.
	 * @param interceptType
	 * @param mobile
	 * @param customerId
	 * @return
	 */
	private String getMobileInterceptKey(int interceptType, String mobile, String customerId) {
		// The key format is left to the cache class, so the key validate reads is whatever
		// getMobileValidateKey builds for that type, number and customer.
		return smsMobileInterceptCache.getMobileValidateKey(interceptType, mobile, customerId);
 	}

}
