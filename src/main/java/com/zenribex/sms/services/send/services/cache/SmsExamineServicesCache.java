package com.zenribex.sms.services.send.services.cache;

import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.StringKit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;

@Service
public class SmsExamineServicesCache {

    /**
     * Each instance gets its own code when it is constructed. Only one instance's code is kept in
     * Redis.
     */
    private String runCode = StringKit.getUUId();

    private static String RUN_CODE_KEY = "RunCodeKey";

    @Autowired
    private JedisDataSource jedisDataSource;

    /**
     * The first instance to find the key empty writes its own code and gets true; the write only
     * takes if the key is still empty, so of two instances racing one gets false. Others get false
     * while that code stays stored, because no expiry is set here. Redis errors propagate to the
     * caller.
     */
    public boolean canRun() {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            String runCodeRedis = jedis.get(RUN_CODE_KEY);
            if (StringKit.isEmpty(runCodeRedis)) {
                return jedis.setnx(RUN_CODE_KEY, runCode) == 1;
            }
            return runCodeRedis.equals(runCode);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }
}
