/*
 * Base for the Redis caches. It holds the injected JedisDataSource, shared date formats and the
 * queue key names, and builds the per-channel send queue keys.
 */
package com.zenribex.sms.services.send.cache.redis;

import cog.support.cache.redis.JedisDataSource;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <b>function:</b> REDIS缓存数据基类
 */
public class AbstractCacheForRedis {
    private static final String CHANNEL_QUEUE_KEY = "ChannelQueue>";

    protected static final String SMS_DELIVER_PUSH_KEY = "SmsDeliverPushDeliver>";
    protected static final String SMS_DELIVER_DB_KEY = "SmsDeliverInsertDbQueue";


    protected DateTimeFormatter dateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss");
    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Subclasses borrow a Jedis connection from this source and hand it back in a finally block.
     */
    @Autowired
    protected JedisDataSource jedisDataSource;

    /**
     * 通道队列
     *
     * @param channelId
     * @return
     */
    protected String getSmsSendQueueKey(String channelId) {
        // The key is the prefix plus the id, e.g. channel "7" gives "ChannelQueue>7". The Integer
        // overload yields the same key for 7, so both overloads feed one queue.
        return CHANNEL_QUEUE_KEY + channelId;
    }

    protected String getSmsSendQueueKey(Integer channelId) {
        return CHANNEL_QUEUE_KEY + channelId;
    }


}
