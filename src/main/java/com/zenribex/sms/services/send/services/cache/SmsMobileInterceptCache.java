/*
 * Keeps a Redis copy of SMS number-intercept rules loaded from the database, along with a running
 * total of entries. loadMobileIntercept compares that total with the table's row count. If they
 * differ, it wipes the copy and rebuilds it page by page, one pipeline per page. Each rule is a
 * field (the mobile) in a hash chosen by intercept type, and an index hash records which hash keys
 * exist so they can be deleted later. The add and remove methods each borrow a connection, queue
 * commands on a pipeline, sync, then clean up in finally. Errors are only logged, never rethrown.
 */
package com.zenribex.sms.services.send.services.cache;

import cog.mybatis.database.services.ICommonServices;
import cog.support.cache.redis.JedisDataSource;
import cog.support.services.cache.model.MobileInterceptCacheModel;
import cog.support.util.common.StringKit;
import cog.support.util.common.model.DataPage;

import com.zenribex.juliang.model.sms.model.SmsMobileIntercept;
import com.zenribex.juliang.model.sms.model.example.SmsMobileInterceptExample;
import com.zenribex.juliang.services.sms.mapper.SmsMobileInterceptMapper;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class SmsMobileInterceptCache {

	private Logger logger = LoggerFactory.getLogger(SmsMobileInterceptCache.class);
	/**
	 * Only used multiplied by ten, so each page query asks for 50000 rows.
	 */
	private static final int DEFAULT_PAGE_SIZE = 5000;
	
	/**
	 * Index hash whose fields are the rule hash keys and whose values count adds per key;
	 * clearMobileList deletes every key named here.
	 */
	private static final String SYSTEM_INTERCEPT_KEY_LIST = "SystemInterceptKeyListMap";
	/**
	 * Total number of adds as a string; loadMobileIntercept compares it with the database count.
	 */
	private static final String SYSTEM_INTERCEPT_COUNT_KEY = "SystemInterceptCountKey";
	/**
	 * Type 1 keys are this prefix plus the first four characters of the mobile, so system rules
	 * are split into buckets by number prefix.
	 */
	private static final String SYSTEM_INTERCEPT_KEY = "SystemIntercept";
	private static final String USER_BLACK_INTERCEPT_KEY = "UserBlackIntercept-";
	private static final String USER_WHITE_INTERCEPT_KEY = "UserWhiteIntercept-";
	
	@Autowired
	@Qualifier("jedisDataSourceValidate")
	private JedisDataSource jedisDataSourceValidate;
	@Autowired
	private ICommonServices iCommonServices;
	@Autowired
	private SmsMobileInterceptMapper smsMobileInterceptMapper;
	
	public void loadMobileIntercept() {
		Jedis jedis = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			// A missing or empty value counts as 0, so the first run against a non-empty table
			// always reloads; a non-numeric value throws and ends in the outer catch.
			String value = jedis.get(SYSTEM_INTERCEPT_COUNT_KEY);
			int cacheCount = StringKit.isNotEmpty(value) ? Integer.parseInt(value) : 0;
			long timeMark = System.currentTimeMillis();
			logger.info("<\u53f7\u7801\u62e6\u622a> \u5f00\u59cb\u521d\u59cb\u5316\u7f13\u5b58\uff0c\u65f6\u95f4\uff1a{}",LocalDateTime.now());
			//获取库总数
			SmsMobileInterceptExample example = new SmsMobileInterceptExample();
			// Row count for an example with no criteria; it is also passed to every page query as
			// the total record count.
			int pageCount = smsMobileInterceptMapper.returnPaginationCount(example);
			//缓存数量与库总数一致时无需重新加载
			if(cacheCount == pageCount) return;
			//清除redis结果
			clearMobileList(jedis);
			//从数据库读取数据
			int pageNo = 1;
			List<SmsMobileIntercept> mobileInterceptList;
			// The loop ends when a page comes back null or empty, because pageCount is never
			// decremented, or when a page fails, which goes on to the outer catch.
			while(pageCount > 0){
				// Post-increment makes the first query page 1, then 2, and so on.
				mobileInterceptList = mobileInterceptList(pageNo++, pageCount);
				if(mobileInterceptList == null || mobileInterceptList.size() <= 0) break;
				// One pipeline per page sends the whole page in one round trip, and it is synced
				// before the next page is read.
				Pipeline pipeline = jedis.pipelined();
				for(SmsMobileIntercept mobileIntercept:mobileInterceptList){
					try {
						// Per-row errors are ignored so one bad row, such as a type 1 mobile
						// shorter than four characters, does not stop the rest of the page.
						addMobileRuler(pipeline,mobileIntercept);
					} catch (Exception e) {}
				}
				pipeline.sync();
			}
			logger.info("<\u53f7\u7801\u62e6\u622a> \u53f7\u7801\u62e6\u622a\u6570\u636e\u521d\u59cb\u5316\u6210\u529f!,\u5904\u7406\u8017\u65f6:{}",System.currentTimeMillis() - timeMark);
		} catch (Exception ex) {
			logger.error("<\u53f7\u7801\u62e6\u622a> \u6570\u636e\u521d\u59cb\u5316\u65f6\uff0c\u53d1\u751f\u5f02\u5e38.{}",ex);
		} finally {
			jedisDataSourceValidate.returnResource(jedis);
		}
	}
	
	/**
	 * Builds a fresh criteria-free example for each call and asks for page pageNo of 50000 rows; a
	 * null or empty list ends the caller's loop.
	 */
	private List<SmsMobileIntercept> mobileInterceptList(int pageNo,int pageCount){
		SmsMobileInterceptExample example = new SmsMobileInterceptExample();
		DataPage<SmsMobileIntercept> smsMobileInterceptDataPage
				= iCommonServices.queryForDataPage(pageNo, pageCount,
						(DEFAULT_PAGE_SIZE * 10), example, smsMobileInterceptMapper);
		return smsMobileInterceptDataPage.getListData();
	}
	
	/**
	 * Not pipelined: one DEL per indexed key, then the index itself, then the counter is set back
	 * to "0".
	 */
	private void clearMobileList(Jedis jedis) {
		Set<String> mapKeyList = jedis.hkeys(SYSTEM_INTERCEPT_KEY_LIST);
		for(String mapKey:mapKeyList)
			jedis.del(mapKey);
		jedis.del(SYSTEM_INTERCEPT_KEY_LIST);
		jedis.set(SYSTEM_INTERCEPT_COUNT_KEY,"0");
	}
	
	/**
	 * Returns 0 when the counter is missing or empty, and also on any error, which is logged.
	 */
	public long mobileListSize(){
		long returnValue = 0;
		Jedis jedis = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			String countString = jedis.get(SYSTEM_INTERCEPT_COUNT_KEY);
			returnValue = StringKit.isNotEmpty(countString) ? Integer.parseInt(countString) : 0;
		} catch (Exception ex) {
			logger.error("<\u53f7\u7801\u62e6\u622a> \u83b7\u53d6\u7f13\u5b58\u5927\u5c0f\u51fa\u73b0\u5f02\u5e38\uff0c\u53d1\u751f\u5f02\u5e38.{}",ex);
		} finally {
			jedisDataSourceValidate.returnResource(jedis);
		}
		return returnValue;
	}
	
	/**
	 * Queues three commands. For type 2, customer C1 and mobile 13800000000, it stores the
	 * serialized model under field 13800000000 in UserBlackIntercept-C1 and adds 1 to both that
	 * index field and the total. Re-adding the same mobile overwrites the field but still raises
	 * both counters.
	 */
	private void addMobileRuler(Pipeline pipeline,SmsMobileIntercept mobileIntercept) {
		String mapKey = getMobileValidateKey(mobileIntercept);
		pipeline.hset(mapKey, 
				mobileIntercept.getInterceptMobile(), 
				MobileInterceptCacheModel.createInstance(mobileIntercept).toRedisStringData());
		pipeline.hincrBy(SYSTEM_INTERCEPT_KEY_LIST, mapKey, 1);
		pipeline.incrBy(SYSTEM_INTERCEPT_COUNT_KEY, 1);
	}
	
	/**
	 * Deletes only the hash field; the index entry and the total counter stay as they were, so
	 * mobileListSize and the load comparison still count removed entries.
	 */
	private void removeMobileRuler(Pipeline pipeline,SmsMobileIntercept mobileIntercept) {
		pipeline.hdel(getMobileValidateKey(mobileIntercept),
				mobileIntercept.getInterceptMobile());
	}
	
	/**
	 * 根据号码拦截列表对象获取在redis中的key
	 * @param mobileIntercept
	 * @return
	 */
	public String getMobileValidateKey(SmsMobileIntercept mobileIntercept) {
		return getMobileValidateKey(mobileIntercept.getInterceptType(),
									mobileIntercept.getInterceptMobile(),
									mobileIntercept.getCustomerId());
	}

	/**
	 * 获取拦截类型的key
	 * @param interceptType
	 * @param mobile
	 * @param customerId
	 * @return
	 */
	public String getMobileValidateKey(int interceptType,String mobile,String customerId) {
		// Type 1 with mobile 13912345678 gives SystemIntercept1391. Any type other than 1 to 3
		// gives null. Type 1 needs a mobile of at least four characters or substring throws, and a
		// null customerId becomes the text "null" in the key.
		if(interceptType == 1)
			return SYSTEM_INTERCEPT_KEY + mobile.substring(0, 4);
		else if(interceptType == 2)
			return USER_BLACK_INTERCEPT_KEY + customerId;
		else if(interceptType == 3)
			return USER_WHITE_INTERCEPT_KEY + customerId;
		else 
			return null;
	}

	/**
	 * 删除号码拦截列表
	 * @param mobileIntercept
	 */
	public void removeMobile(SmsMobileIntercept mobileIntercept){
		Jedis jedis = null;
		Pipeline pipeline = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			pipeline = jedis.pipelined();
			removeMobileRuler(pipeline,mobileIntercept);
			pipeline.sync();
		} catch (Exception ex) {
			logger.info("<\u53f7\u7801\u62e6\u622a> \u77ed\u4fe1\u53f7\u7801\u62e6\u622a\u6dfb\u52a0\u65f6\uff0c\u53d1\u751f\u5f02\u5e38.{}",ex);
		} finally {
			// Pipeline cleanup runs before the connection goes back to the pool, whether or not
			// sync was reached.
			if(pipeline != null) pipeline.clear();
			jedisDataSourceValidate.returnResource(jedis);
		}
	}
	
	/**
	 * 删除号码拦截列表
	 * @param mobileInterceptList
	 */
	public void removeMobileList(List<SmsMobileIntercept> mobileInterceptList){
		Jedis jedis = null;
		Pipeline pipeline = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			pipeline = jedis.pipelined();
			// All removals share one pipeline and one sync; an empty list syncs nothing, and a
			// null list throws inside the try and is only logged.
			for(SmsMobileIntercept smsMobileIntercept:mobileInterceptList)
				removeMobileRuler(pipeline,smsMobileIntercept);
			pipeline.sync();
		} catch (Exception ex) {
			logger.info("<\u53f7\u7801\u62e6\u622a> \u77ed\u4fe1\u53f7\u7801\u62e6\u622a\u6dfb\u52a0\u65f6\uff0c\u53d1\u751f\u5f02\u5e38.{}",ex);
		} finally {
			if(pipeline != null) pipeline.clear();
			jedisDataSourceValidate.returnResource(jedis);
		}
	}
	
	/**
	 * 增加号码拦截列表
	 * @param mobileInterceptList
	 */
	public void addMobileList(List<SmsMobileIntercept> mobileInterceptList){
		Jedis jedis = null;
		Pipeline pipeline = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			pipeline = jedis.pipelined();
			// Unlike the load loop, a row that throws here ends the batch: later rows are not
			// queued, sync is skipped, and the error is only logged.
			for(SmsMobileIntercept smsMobileIntercept:mobileInterceptList)
				addMobileRuler(pipeline,smsMobileIntercept);
			pipeline.sync();
		} catch (Exception ex) {
			logger.info("<\u53f7\u7801\u62e6\u622a> \u77ed\u4fe1\u53f7\u7801\u62e6\u622a\u6dfb\u52a0\u65f6\uff0c\u53d1\u751f\u5f02\u5e38.{}",ex);
		} finally {
			if(pipeline != null) pipeline.clear();
			jedisDataSourceValidate.returnResource(jedis);
		}
	}
	
	/**
	 * 增加号码拦截列表
	 * @param mobileIntercept
	 */
	public void addMobile(SmsMobileIntercept mobileIntercept){
		Jedis jedis = null;
		Pipeline pipeline = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			pipeline = jedis.pipelined();
			addMobileRuler(pipeline,mobileIntercept);
			pipeline.sync();
		} catch (Exception ex) {
			logger.info("<\u53f7\u7801\u62e6\u622a> \u77ed\u4fe1\u53f7\u7801\u62e6\u622a\u6dfb\u52a0\u65f6\uff0c\u53d1\u751f\u5f02\u5e38.{}",ex);
		} finally {
			if(pipeline != null) pipeline.clear();
			jedisDataSourceValidate.returnResource(jedis);
		}
	}
	
}
