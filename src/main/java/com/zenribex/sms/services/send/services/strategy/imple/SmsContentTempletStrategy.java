/*
 * Matches an SMS sign plus content against regex content templates held in memory, grouped per key
 * in patternSourcesMap, and caches hits in Redis. init loads all templates page by page, fills in
 * missing priorities from the tag map, groups them and sorts each group once. addRule and
 * removeRule then keep the groups current from JSON messages. validate tries the customer's group
 * first, then a Redis entry keyed by an MD5 of the message. After that it tries the empty-sign
 * group and the group stored under the MD5 of the sign text, and it writes any hit back to Redis
 * for a day.
 */
package com.zenribex.sms.services.send.services.strategy.imple;

import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;
import cog.support.util.security.Md5;
import cog.support.util.stringmatching.StringMatching;
import cog.support.util.stringmatching.StringMatchingModel;
import cog.support.util.stringmatching.patter.JavaPattern;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.extend.sms.SmsContentTempletExtend;
import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.juliang.model.sms.model.SmsContentTempletTag;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import redis.clients.jedis.Jedis;

/**
 * 短信内容模版处理，内容模版需要先进行签名验证，验证签名后在加载内容模版验证
 * 
 */
public class SmsContentTempletStrategy extends AbstractSmsStrategy<SmsContentTempletExtend> {
	
	private Logger logger = LoggerFactory.getLogger(SmsContentTempletStrategy.class);
	
	/**
	 * Group key for scope-1 templates that have no sign UUID; validate searches this group
	 * whenever the customer group and the Redis cache both miss.
	 */
	private static final String EMPTY_CONTENT_SIGN = "EMPTY_CONTENT_SIGN";
	
	@Autowired
	@Qualifier("jedisDataSourceValidate")
	private JedisDataSource jedisDataSourceValidate;

	/**
	 * 存在所有模版的Map，存在所有模版的List
	 */
	private Map<String, LinkedList<StringMatching<SmsContentTempletExtend>>> patternSourcesMap;
	
	/**
	 * Tag ID to tag, loaded in init and used only there to give templates without their own
	 * priority a default.
	 */
	private Map<String,SmsContentTempletTag> templetTagMap;

	/**
	 * 排序规则 声明内容过滤规则排序
	 */
	private Comparator sortRuller = new Comparator<StringMatching<SmsContentTempletExtend>>() {
		// Orders ascending by tag priority, then ascending by hit count, so equal priorities put
		// fewer hits first: priorities 2 and 1 give 1 first, and two priority-1 templates with 5
		// and 9 hits give the 5 first.
		@Override
		public int compare(StringMatching<SmsContentTempletExtend> o1, StringMatching<SmsContentTempletExtend> o2) {
			SmsContentTempletExtend contentTemplet1 = o1.getObject();
			SmsContentTempletExtend contentTemplet2 = o2.getObject();
			if (contentTemplet1.getTempletTagPriority() > contentTemplet2.getTempletTagPriority()) {
				return 1;
			} else if (contentTemplet1.getTempletTagPriority() < contentTemplet2.getTempletTagPriority()) {
				return -1;
			} else {
				if (contentTemplet1.getHitCount() > contentTemplet2.getHitCount()) {
					return 1;
				} else if (contentTemplet1.getHitCount() < contentTemplet2.getHitCount()) {
					return -1;
				}
				return 0;
			}
		}
	};

	/**
	 * 管道列表
	 */
	@Override
	public String[] getChannel() {
		return new String[]{"SmsContentTempletChannel"};
	}

	/**
	 * KEY,用于传参调用handle处理
	 */
	public String getHandleName() {
		return "SmsContentTempletStrategy";
	}

	@Override
	public void init() throws Exception {
		// A new map on every init call, so rerunning init drops rules added since the last load.
		patternSourcesMap = new ConcurrentHashMap<String, LinkedList<StringMatching<SmsContentTempletExtend>>>();
		// pageNo goes up on every call, and loading stops at the first null or empty page.
		int pageNo = 1, count = 0;
		logger.info("<内容模版> 内容模版开始初始化数据");
		templetTagMap = smsStrategyDataServices.contentTempletTagList();
		while (true) {
			List<SmsContentTempletExtend> contentTempletList = smsStrategyDataServices.contentTempletList(pageNo++);
			if (contentTempletList == null || contentTempletList.size() <= 0) {
				break;
			}
			for (SmsContentTempletExtend smsStrategyContentTemplet : contentTempletList) {
				try {
					// A null or zero priority takes the tag's priority; it becomes 1 if the tag is
					// unknown or has no priority.
					if (smsStrategyContentTemplet.getTempletPriority() == null||smsStrategyContentTemplet.getTempletPriority()==0) {
						SmsContentTempletTag templetTag = templetTagMap.get(smsStrategyContentTemplet.getTempletTag());
						smsStrategyContentTemplet.setTempletPriority(( templetTag==null || templetTag.getTempletTagPriority() == null ) ? 1: templetTag.getTempletTagPriority());
					}
					// Unsorted insertion is enough here because every group is sorted once after
					// all pages are loaded.
					initRule(smsStrategyContentTemplet, false);
					count++;
				} catch (Exception e) {
					logger.error("<内容模版> 数据初始化时候出现异常,异常信息{}", e.getMessage(), e);
				}
			}
		}
		// Groups with a single template are left alone; Collections.sort is stable, so equal
		// entries keep their load order.
		for (List<StringMatching<SmsContentTempletExtend>> list : patternSourcesMap.values()) {
			if (list.size()  > 1) {
				Collections.sort(list, sortRuller);
			}
		}
		logger.info("<内容模版> 完成数据初始化，共计初始化{}条{}",count, "\r\n");
	}

	/**
	 * 初始化单条规则
	 * @param contentTemplet 内容模版
	 * @param sort 是否进行对内容进行排序，如果不进行排序，加载吧所有的都放入队列首位
	 */
	public void initRule(SmsContentTempletExtend contentTemplet, boolean sort) throws Exception {
		if (contentTemplet == null) {
			throw new Exception("<内容模版> 添加规则数据失败，入参为空");
		}
		// Scope 1 goes under its sign UUID, or under EMPTY_CONTENT_SIGN when the UUID is empty.
		// Any other scope goes under the customer ID. removeSmsContentTemplet() must compute the
		// same key.
		String patternMapKey = contentTemplet.getTempletScope() == 1 ? 
				(StringKit.isNotEmpty(contentTemplet.getSignUuid()) ? contentTemplet.getSignUuid() : EMPTY_CONTENT_SIGN) 
				: contentTemplet.getCustomerId();
		// Creates the group the first time its key is seen.
		LinkedList<StringMatching<SmsContentTempletExtend>> addList = patternSourcesMap.computeIfAbsent(patternMapKey, k -> new LinkedList<>());
		// The template itself rides along as the match object, so a match hands it back through
		// getObject/getMatchingMode.
		JavaPattern pattern = new JavaPattern(false, contentTemplet.getTempletContent(), contentTemplet);
		if (sort) {
			boolean addMark = false;
			for (int i = 0; i < addList.size(); i++) {
				StringMatching<SmsContentTempletExtend> stringMatching = addList.get(i);
				// Inserts before the first entry the new one does not exceed, so it lands ahead of
				// existing equals: with priorities [1,2,2,3], a new 2 goes to index 1.
				if (sortRuller.compare(pattern, stringMatching) <= 0) {
					addList.add(i, pattern);
					addMark = true;
					break;
				} 
			}
			// The list was empty, or every existing entry sorts before the new one.
			if (!addMark) {
				addList.addLast(pattern);
			}
		} else {
			// Used by init, which sorts the lists afterwards; without that sort a newly added
			// template would be matched first.
			addList.addFirst(pattern);
		}
	}

	/**
	 * 添加内容模版，按排序规则插入
	 * @param contentTemplet
	 * @throws Exception
	 */
	public void addSmsContentTemplet(SmsContentTempletExtend contentTemplet) throws Exception {
		// Runtime additions use sorted insertion because no full re-sort follows.
		initRule(contentTemplet, true);
		// patternSourcesMap.size() counts groups, not templates.
		logger.info("<内容模版> 添加内容模版,模版大小:{}，模版ID:{},模版规则:{}", patternSourcesMap.size(),contentTemplet.getTempletId(),contentTemplet.getTempletContent());
	}

	/**
	 * 移除指定的内容模版
	 * @param contentTemplet
	 * @throws Exception
	 */
	public int removeSmsContentTemplet(SmsContentTempletExtend contentTemplet) throws Exception {
		// Must derive the key exactly as initRule does, or the template is looked up in the wrong
		// group and 0 is returned.
		String patternMapKey = contentTemplet.getTempletScope() == 1 ? 
				(StringKit.isNotEmpty(contentTemplet.getSignUuid()) ? contentTemplet.getSignUuid() : EMPTY_CONTENT_SIGN) 
				: contentTemplet.getCustomerId();
		return removeRuleByKey(patternMapKey, contentTemplet);
	}

	/**
	 * 添加规则
	 */
	@Override
	public void addRule(String object) throws Exception {
		SmsContentTempletExtend smsContentTemplet = JSONObject.parseObject(object, SmsContentTempletExtend.class);
		addSmsContentTemplet(smsContentTemplet);
	}

	@Override
	public void removeRule(String object) throws Exception {
		SmsContentTempletExtend smsContentTemplet = JSONObject.parseObject(object, SmsContentTempletExtend.class);
		// Acts only when the message carries cacheUpdatePatternKey and uses it directly as the
		// group key; without it nothing is removed.
		if (StringKit.isNotEmpty(smsContentTemplet.getCacheUpdatePatternKey())) {
			removeRuleByKey(smsContentTemplet.getCacheUpdatePatternKey(), smsContentTemplet);
		}
	}
	
	/**
	 * 根据指定的存在进行删除
	 * @param removePatternKey
	 * @param contentTemplet
	 * @return
	 * @throws Exception
	 */
	public int removeRuleByKey(String removePatternKey, SmsContentTemplet contentTemplet) throws Exception {
		if (contentTemplet == null) {
			throw new Exception("<内容模版> 删除规则数据失败，入参为空");
		}
		List<StringMatching<SmsContentTempletExtend>> sendContentTemplateList = patternSourcesMap.get(removePatternKey);
		if (sendContentTemplateList != null && sendContentTemplateList.size() >= 0) {
			for (int i = 0; i < sendContentTemplateList.size(); i++) {
				StringMatching<SmsContentTempletExtend> stringMatching = sendContentTemplateList.get(i);
				// Removes only the first entry with the same template ID and returns 1; a missing
				// group or no match returns 0.
				if (stringMatching.getObject().getTempletId().equals(contentTemplet.getTempletId())) {
					sendContentTemplateList.remove(i);
					logger.info("<内容模版> 移除内容模版,模版大小:{}，模版ID:{},模版规则:{}", 
							sendContentTemplateList.size(),stringMatching.getObject().getTempletId(),stringMatching.getObject().getTempletContent());
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 短信内容模版匹配缓存Key
	 */
	private static String contentTempletMap = "ContentTempletMapKey";
	
	/**
	 * 匹配连续的汉字字符
	 */
	private static Pattern removePattern = Pattern.compile("[\\u4E00-\\u9FA5]+");

	/**
	 * 验证匹配逻辑 
	 * 入参 inObject[0]签名，inObject[1]内容模版，inObject[2]用户唯一标识
	 */
	@Override
	public <E> E validate(Object... inObject) throws Exception {
		StringMatchingModel<SmsContentTempletExtend> smsStrategyContentTemplet = null;
		// Any argument count other than 3 returns null without lookup.
		if (inObject != null && inObject.length == 3) {
			// Patterns are matched against sign and content joined.
			String content = inObject[0].toString() + inObject[1].toString();
			String customerId = inObject[2].toString();
			//生成Redis缓存使用的内容Key
			String contentMD5 = clearContent(inObject[0].toString(), inObject[1].toString(), customerId);
			//从对应模版分组中查询匹配数据
			smsStrategyContentTemplet = validateFromList(content,patternSourcesMap.get(customerId));
			// Redis is only consulted when the customer group has no match.
			if (smsStrategyContentTemplet == null) {
				SmsContentTempletExtend cacheTemplet = validateByRedis(contentMD5);
				// A cached hit returns at once, wrapping the cached template with the MD5 key, and
				// does not reset the Redis expiry.
				if (cacheTemplet != null) {
					return (E) new StringMatchingModel<SmsContentTempletExtend>(cacheTemplet, contentMD5);
				} else {
					// Both fallback groups are searched and contrastModel picks between them.
					StringMatchingModel<SmsContentTempletExtend> emptySignResult =validateFromList(content,patternSourcesMap.get(EMPTY_CONTENT_SIGN));
					StringMatchingModel<SmsContentTempletExtend> overAllSignResult = null;
					String signString = inObject[0].toString();
					// With an empty sign only the empty-sign group can match.
					if (StringKit.isNotEmpty(signString)) {
						String sign = Md5.getMd5ByString(signString);
						overAllSignResult = validateFromList(content,patternSourcesMap.get(sign));
					}
					smsStrategyContentTemplet= contrastModel(emptySignResult,overAllSignResult);
				}
			}
			// Any match found without the Redis cache is written back, so the next message with
			// the same cache key can be answered from Redis when the customer group misses.
			if (smsStrategyContentTemplet!=null) {
				recordValidateCacheByRedis(contentMD5, smsStrategyContentTemplet.getMatchingMode());
			}
		}
		return (E) smsStrategyContentTemplet;
	}
	
	/**
	 * 获取唯一字符串MD5
	 * @param sign
	 * @param content
	 * @param customerId 
	 * @return
	 */
	private String clearContent(String sign, String content, String customerId) {
		// Key text is sign, then the first run of CJK characters, then the customer ID, for
		// example sign "S", content "ab验证码12是", customer "c1" gives MD5("S验证码c1"), so text after
		// that run does not change the key.
		StringBuilder matchingStrs = new StringBuilder(sign);
		Matcher matcher = removePattern.matcher(content);
		if (matcher.find()) {
			//追加第一段匹配到的连续汉字
			int count = matcher.groupCount();
			// removePattern has no capture groups, so groupCount is 0 and only group(0), the whole
			// run, is appended.
			for (int i = 0; i <= count ; i++) {
				matchingStrs.append(matcher.group(i));
			}
			matchingStrs.append(customerId);
		} else {
			// Without any CJK run the whole content is used.
			matchingStrs.append(content).append(customerId);
		}
		return Md5.getMd5ByString(matchingStrs.toString());
	}

	/**
	 * 从Redis缓存中加载数据
	 * @param contentMD5
	 * @return
	 */
	private SmsContentTempletExtend validateByRedis(String contentMD5) {
		Jedis jedis = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			// The MD5 is the Redis key itself, with no prefix.
			String value = jedis.get(contentMD5);
			if (StringKit.isNotEmpty(value)) {
				return JSONObject.parseObject(value, SmsContentTempletExtend.class);
			}
		} catch (Exception e) {
		} finally {
			// Any Redis or parse error is swallowed and reads as a cache miss returning null.
			jedisDataSourceValidate.returnResource(jedis);
		}
		return null;
	}

	/**
	 * 匹配到内容存入到Redis中,失效时间为一天
	 * @param contentMD5
	 * @param smsContentTempletExtend
	 */
	private void recordValidateCacheByRedis(String contentMD5, SmsContentTempletExtend smsContentTempletExtend) {
		Jedis jedis = null;
		try {
			jedis = jedisDataSourceValidate.getResource();
			jedis.set(contentMD5, JSONObject.toJSONString(smsContentTempletExtend));
			// 86400 seconds is one day; failures are ignored, so caching is best effort.
			jedis.expire(contentMD5, 86400);
		} catch (Exception e) {
		} finally {
			jedisDataSourceValidate.returnResource(jedis);
		}
	}
	
	/**
	 * 对比两个模版，返回一个优先级高的实例模版
	 * @param model
	 * @param modelAfter
	 * @return
	 */
	private StringMatchingModel<SmsContentTempletExtend> contrastModel(StringMatchingModel<SmsContentTempletExtend> model,
			StringMatchingModel<SmsContentTempletExtend> modelAfter) {
		// When both match, each gets the summed position count and the lower tag priority wins,
		// with ties going to the first argument (the empty-sign result): positions 2 and 1 with
		// priorities 3 and 1 give both a count of 3 and return the second.
		if (model!=null&&modelAfter!=null) {
			int c1 = model.getPatternCount();
			int c2 = modelAfter.getPatternCount();
			model.setPatternCount((c1+c2));
			modelAfter.setPatternCount((c1+c2));
			SmsContentTempletExtend contentTemplet =  model.getMatchingMode();
			SmsContentTempletExtend contentTemplet2 =  modelAfter.getMatchingMode();
			if (contentTemplet.getTempletTagPriority() == contentTemplet2.getTempletTagPriority()) {
				return model;
			} else {
				return contentTemplet.getTempletTagPriority()<contentTemplet2.getTempletTagPriority()?model:modelAfter;
			}
		} else {
			// When only one matched, that one is returned; when neither did, null.
			return (model==null)?modelAfter:model;
		}
		
	}
	
	
	/**
	 * 通过指定链表匹配内容模版数据
	 * @param content
	 * @param sendContentTemplateList
	 * @return 
	 * @throws Exception
	 */
	private StringMatchingModel<SmsContentTempletExtend> validateFromList(String content, List<StringMatching<SmsContentTempletExtend>> sendContentTemplateList)
			throws Exception {
		// A null or empty group gives null.
		if (sendContentTemplateList!=null&&sendContentTemplateList.size() > 0) {
			int index = 1 ;
			for (StringMatching<SmsContentTempletExtend> stringMatching : sendContentTemplateList) {
				StringMatchingModel<SmsContentTempletExtend> smsStrategyContentTemplet =  stringMatching.findReturn(content);
				if (smsStrategyContentTemplet != null) {
					// Stores the 1-based position of the first matching pattern, so list order
					// decides which template wins.
					smsStrategyContentTemplet.setPatternCount(index);
					return smsStrategyContentTemplet;
				}
				index ++ ;
			}
		}
		return null;
	}
	
}
