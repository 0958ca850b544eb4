/*
 * Base for channel filters. It provides the injected statistics, insert cache and Redis source,
 * plus helpers that record a rejected send as a report. createSendError writes a report hash under
 * a new key and appends that key to the submit-response queue, so whatever reads that queue sees
 * the rejection as an ordinary report. The second overload first attaches the head's sign and
 * content to the mobile detail, converts it through the insert cache, then delegates to the first.
 */
package com.zenribex.sms.services.send.services.channel;

import cog.bengxiao.business.cache.statistics.SmsStatistics;
import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;
import cog.support.util.common.model.MapRecord;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.cache.SmsDataInsertCache;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

public abstract class AbstractChannelFilter {
	/**
	 * Formats reportTime; the formatter is immutable, so one instance can be shared by concurrent
	 * calls.
	 */
	protected DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	
	@Autowired
	protected SmsStatistics smsStatistics;
	@Autowired
	protected SmsDataInsertCache smsDataInsertCache;
	@Autowired
	protected JedisDataSource jedisDataSource;
	
	/**
	 * 创建队列的错误集合
	 * @param jedis
	 * @param smsRedisData
	 * @param reportStatusDesc
	 * @throws Exception
	 */
	protected void createSendError(Jedis jedis,SmsRedisData smsRedisData, String reportStatusDesc) throws Exception {
		// All values are strings. Counts and ids go through String.valueOf, createTime is epoch
		// milliseconds from getCreateDateTime, and submitTime is the current epoch milliseconds.
		// Submit is marked as 0/ok, report status as 100, and the caller's description is stored
		// as the report status text.
		MapRecord<String, String> submitResponseMap = new MapRecord<>();
		// A new UUID per call gives each rejection its own hash, so repeated errors for the same
		// mobile do not overwrite each other.
		String mobileReportKey = SmsDataCacheKeyUtil.getMobileReportKey(StringKit.getUUId());
		submitResponseMap
				.add("createDay", String.valueOf(smsRedisData.getCreateDay()))
				.add("mobileSubmitResponseKey", mobileReportKey)
				.add("smsHeadId", smsRedisData.getSmsHeadId())
				.add("smsMobileId", smsRedisData.getSmsMobileId())
				.add("customerId", smsRedisData.getCustomerId())
				.add("mobile", smsRedisData.getMobile())
				.add("msgId", "00000-0000000000-0000")
				.add("channelId", String.valueOf(smsRedisData.getChannelId()))
				.add("smsCount", String.valueOf(smsRedisData.getSmsCount()))
				.add("customerSendId", smsRedisData.getCustomerSendId())
				.add("pushType", String.valueOf(smsRedisData.getPushType()))
				.add("submitTime", String.valueOf(System.currentTimeMillis()))
				.add("createTime", String.valueOf(smsRedisData.getCreateDateTime().getTime()))
				.add("submitResponse", "0")
				.add("submitResponseDesc", "ok")
				.add("reportStatus", "100")
				.add("reportStatusDesc", reportStatusDesc)
				.add("reportTime", dateTimeFormatter.format(LocalDateTime.now()));
		// The hash is written before its key is pushed, so a reader that pops the key finds the
		// fields already set; the two commands are separate, not a transaction.
		jedis.hmset(mobileReportKey, submitResponseMap);
		jedis.rpush(SmsDataCacheKeyUtil.getSubmitResponseQueueKey(), mobileReportKey);
	}
	
	/**
	 * 创建队列的错误集合
	 * @param reportStatusDesc
	 * @param jedis
	 * @param smsHeadInfo
	 * @param smsMobileInfo
	 * @throws Exception
	 */
	protected void createSendError(String reportStatusDesc, Jedis jedis,
									SmsHeadInfo smsHeadInfo,SmsMobileDetail smsMobileInfo) throws Exception {
		// Changes the caller's detail object; the array holds the sign then the content and is set
		// just before parseSmsRedisData reads the same detail.
		smsMobileInfo.setAttachedObject(new String[]{smsHeadInfo.getSmsSign(),smsHeadInfo.getSmsContent()});
		SmsRedisData smsRedisData = smsDataInsertCache.parseSmsRedisData(smsMobileInfo);
		createSendError(jedis,smsRedisData,reportStatusDesc);
	}
	
}
