/*
 * Keeps a Redis hash for each smart strategy that maps a signature to its batch id and order
 * number, rebuilt from the database on demand. loadConfig deletes the strategy's hash, queues one
 * hset per configured signature on a pipeline, and then flushes it. findSginInfo reads one field,
 * and clearSginInfoByStrategyId deletes the hash. Each public method borrows a Jedis connection
 * and returns it in finally, and exceptions are logged rather than thrown.
 */
package com.zenribex.sms.services.send.services.cache;

import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.extend.send.StrategyConfigBySign;
import com.zenribex.juliang.services.extend.mapper.send.SmsSendServicesMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class SmsChannelIntelligentSkipCache {

    private Logger logger = LoggerFactory.getLogger(SmsChannelIntelligentSkipCache.class);

    /**
     * 根据智能策略ID,进行分组
     */
    private static final String CHANNEL_SKIP_SGIN_BATCH_MAP = "ChannelSkipSginBatchMap>";

    @Autowired
    private JedisDataSource jedisDataSourceValidate;

    @Autowired
    private SmsSendServicesMapper smsSendServicesMapper;

    /**
     * 加载某个策略的签名缓存
     *
     * @param strategyId 智能策略ID
     */
    public void loadConfig(String strategyId) {
        Jedis jedis = null;
        Pipeline pipeline = null;
        try {
            jedis = jedisDataSourceValidate.getResource();
            // 清除某一个智能策略的签名信息
            clearSginInfoByStrategyIdAndRedis(jedis, strategyId);
            pipeline = jedis.pipelined();
            // 查询出智能策略的签名配置信息
            List<StrategyConfigBySign> configBySignList = smsSendServicesMapper.queryStrategyConfigModel(strategyId);
            if (configBySignList != null && configBySignList.size() >= 0) {
                // 遍历签名配置信息
                String mapKey = CHANNEL_SKIP_SGIN_BATCH_MAP + strategyId;
                for (StrategyConfigBySign strategyConfigBySign : configBySignList) {
                    // 添加签名信息
                    addSginInfo(pipeline, mapKey, strategyConfigBySign);
                }
            }
            // Sends all queued hsets in one round trip; if the query or a write throws first, the
            // hash stays deleted and the failure shows only in the log.
            pipeline.sync();
        } catch (Exception ex) {
            logger.info("<智能跳转签名缓存> 按签名跳转的加载规则配置时，出现异常:{}", ex.getMessage(), ex);
        } finally {
            if (pipeline != null) {
                pipeline.clear();
            }
            jedisDataSourceValidate.returnResource(jedis);
        }
    }


    /**
     * 添加签名信息
     *
     * @param pipeline               Redis管道
     * @param mapKey                 缓存Key
     * @param strategyConfigBySign 智能策略的签名配置信息
     */
    private void addSginInfo(Pipeline pipeline, String mapKey, StrategyConfigBySign strategyConfigBySign) {
        // The value is batch id and order number joined by &, so batch 12 with order 3 is stored
        // as 12&3, and findSginInfo returns this string unchanged.
        pipeline.hset(mapKey, strategyConfigBySign.getSgin(), strategyConfigBySign.getSignBatchId() + "&" + strategyConfigBySign.getSqnumber());
    }

    /**
     * 清除签名信息
     *
     * @param jedis      jedis
     * @param strategyId 智能策略ID
     */
    private void clearSginInfoByStrategyIdAndRedis(Jedis jedis, String strategyId) {
        String mapKey = CHANNEL_SKIP_SGIN_BATCH_MAP + strategyId;
        jedis.del(mapKey);
    }

    /**
     * @param strategyId 智能策略ID
     * 清除签名信息
     */
    public void clearSginInfoByStrategyId(String strategyId) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSourceValidate.getResource();
            clearSginInfoByStrategyIdAndRedis(jedis, strategyId);
        } catch (Exception ex) {
            logger.info("<智能跳转签名缓存> 清除签名信息出现问题,智能跳转ID:{}，异常信息:{}", strategyId, ex.getMessage(), ex);
        } finally {
            jedisDataSourceValidate.returnResource(jedis);
        }
    }

    /**
     * 查询签名信息
     *
     * @param strategyId 智能策略ID
     * @param sign       签名
     * @return 签名信息缓存格式  签名批次ID&顺序号
     */
    public String findSginInfo(String strategyId, String sign) {
        // A sign that StringKit treats as empty returns null without borrowing a connection.
        if (StringKit.isEmpty(sign)) {
            return null;
        }
        Jedis jedis = null;
        try {
            jedis = jedisDataSourceValidate.getResource();
            String mapKey = CHANNEL_SKIP_SGIN_BATCH_MAP + strategyId;
            // Null when the strategy has no hash or the sign is not a field of it; a Redis error
            // also yields null, so callers cannot tell a miss from a failure.
            return jedis.hget(mapKey, sign);
        } catch (Exception ex) {
            logger.info("<智能跳转签名缓存> 查询签名信息出现异常，异常信息:{}", ex.getMessage(), ex);
            return null;
        } finally {
            jedisDataSourceValidate.returnResource(jedis);
        }
    }
}
