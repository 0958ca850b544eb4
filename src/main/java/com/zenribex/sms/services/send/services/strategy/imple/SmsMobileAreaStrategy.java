/*
 * Looks up area information for a mobile number from a Redis hash per section ID, using the first
 * seven digits as the field. init starts a background thread that runs the area cache's
 * loadAreaConfig; add and remove do nothing.
 */
package com.zenribex.sms.services.send.services.strategy.imple;

import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsMobileArea;
import com.zenribex.sms.services.send.services.cache.SmsMobileAreaCache;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import redis.clients.jedis.Jedis;

/**
 * 匹配号码区域信息，采用Redis，本地缓存策略
 * 
 */
public class SmsMobileAreaStrategy extends AbstractSmsStrategy<SmsMobileArea> {

	private Logger logger = LoggerFactory.getLogger(SmsMobileAreaStrategy.class);
	
	@Autowired
	@Qualifier("jedisDataSourceValidate")
	private JedisDataSource jedisDataSourceValidate;
	
	@Autowired
	private SmsMobileAreaCache smsMobileAreaCache;
	
	
	/**
	 * 声明管道 
	 */
	@Override
	public String[] getChannel() {
		return new String[]{"MobileArea"};
	}
	/**
	 * KEY,用于传参调用handle处理
	 */
	public String getHandleName() {
		return "SmsMobileAreaStrategy";
	}
	

	@Override
	public void init() throws Exception {
		// init returns before loading finishes, so validate may run while the thread is still
		// working.
		new Thread(new Runnable() {
			@Override
			public void run() {
				logger.info("<号码区域> 开始进入后台初始化");
				smsMobileAreaCache.loadAreaConfig();
				logger.info("<号码区域> 后台初始化初始化完毕");
			}
		}).start();
	}

	/**
	 * 数据暂时不需要ADD
	 */
	public void addSmsMobileArea(SmsMobileArea mobileArea) throws Exception {
		
	}

	/**
	 * 数据暂时不需要移除
	 */
	public int removeSmsMobileArea(SmsMobileArea mobileArea) throws Exception {
		// Always 0; nothing is stored here.
		return 0;
	}
	

	@Override
	public String[] validate(Object... inObject) throws Exception {
		// Fewer than two arguments fall through to the two-empty-string default.
		if (inObject != null && inObject.length >= 2) {
			String mobile = inObject[0].toString();
			String sectionId = inObject[1].toString();
			Jedis jedis = null;
			try {
				jedis = jedisDataSourceValidate.getResource();
				// A number shorter than seven characters throws here, is logged, and gets the
				// default; "13812345678" reads field "1381234".
				String area = jedis.hget(SmsMobileAreaCache.MOBILE_AREA_MAP_KEY+sectionId, mobile.substring(0,7));
				if (StringKit.isNotEmpty(area)) {
					// The stored value is split on "&", so "x&y" becomes ["x","y"]; the element
					// count follows the stored text.
					return area.split("&");
				}
			} catch (Exception ex) {
				logger.info("短信号码拦截验证时，发生异常,手机号码:{},运营商ID:{},{}", mobile,sectionId,ex);
			} finally {
				jedisDataSourceValidate.returnResource(jedis);
			}
		}
		// Returned on a miss, a Redis error, or too few arguments.
		return new String[]{"","" };
	}

}
