/*
 * Reads SMS work items out of Redis lists. Outbound messages are popped in batches from a
 * per-channel queue, and the length of that same queue can be read. Delivery records are popped
 * one at a time from a single shared list. Each method borrows a Jedis connection from the
 * inherited data source and gives it back in a finally block, and each entry is decoded from JSON
 * with fastjson into a business model.
 */
package com.zenribex.sms.services.send.cache.redis;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.sms.services.send.cache.SmsDataQueryCache;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class SmsDataQueryCacheImpleRedis extends AbstractCacheForRedis implements SmsDataQueryCache {

    /**
     * Uses a default batch of 100 entries.
     */
    @Override
    public List<SmsRedisData> popSmsSendDataList(String channelId) throws Exception {
        return popSmsSendDataList(channelId, 100);
    }

    @Override
    public List<SmsRedisData> popSmsSendDataList(String channelId, int listSize) throws Exception {
        // Callers must handle two empty cases: null comes back when the queue is empty at the
        // length check, but an empty list comes back when the pipeline yields nothing.
        Jedis jedis = null;
        List<SmsRedisData> returnList = new ArrayList<SmsRedisData>();
        try {
            jedis = this.jedisDataSource.getResource();
            String channelQueueKey = super.getSmsSendQueueKey(channelId);
            int i = 0;
            // 判断队列中的数据长度
            long length = jedis.llen(channelQueueKey);
            if (length == 0) {
                return null;
            }
            // 如果队列中的数据小于查询的结果，直接取队列值，否则取查询的值
            if (length < listSize) {
                // Caps the batch at the queue length. With 30 queued and 100 requested only 30
                // LPOPs are sent; with 250 queued, 100 are sent.
                listSize = (int) length;
            }
            // All LPOPs go out in one pipelined round trip. The loop runs exactly listSize times
            // because i is compared before it is incremented.
            Pipeline pipelined = jedis.pipelined();
            while (i++ < listSize) {
                pipelined.lpop(channelQueueKey);
            }
            List<Object> result = pipelined.syncAndReturnAll();
            if (result == null || result.size() <= 0) {
                return returnList;
            }
            // 解析数据
            for (Object popStringData : result) {
                // An LPOP on a list emptied by another consumer after the length check returns
                // null, which is skipped here.
                if (popStringData == null) {
                    continue;
                }
                String data = popStringData.toString();
                if (StringKit.isNotEmpty(data)) {
                    try {
                        SmsRedisData smsRedisData = JSONObject.parseObject(data, SmsRedisData.class);
                        if (smsRedisData != null) {
                            returnList.add(smsRedisData);
                        }
                    } catch (Exception ex) {
                        // 无操作，异常数据暂时丢失不处理
                    }
                }
            }
        } finally {
            this.jedisDataSource.returnResource(jedis);
        }
        return returnList;
    }

    @Override
    public long smsSendDataQueueSize(String channelId) throws Exception {
        // Reads the length of the same per-channel key that popSmsSendDataList drains.
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();
            String channelQueueKey = super.getSmsSendQueueKey(channelId);
            return jedis.llen(channelQueueKey);
        } finally {
            this.jedisDataSource.returnResource(jedis);
        }
    }

    @Override
    public SmsDeliver popDeliverForDbInsert() {
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();
            // Takes one entry from the head of the shared delivery list; a missing or empty value
            // gives null.
            String deliverString = jedis.lpop(SMS_DELIVER_DB_KEY);
            if (!StringKit.isNotEmpty(deliverString)) {
                return null;
            }
            return JSONObject.parseObject(deliverString, SmsDeliver.class);
        } finally {
            this.jedisDataSource.returnResource(jedis);
        }
    }

}
