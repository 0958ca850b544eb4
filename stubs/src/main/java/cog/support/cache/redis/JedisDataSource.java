// Stand-in for the maker's support library, written from this project's calls: a pooled Redis connection source.
package cog.support.cache.redis;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

public class JedisDataSource {

    private static final Logger logger = LoggerFactory.getLogger(JedisDataSource.class);

    private final JedisPool pool;

    /** Spring bean: constructor-arg host, port, database (Redis database index). */
    public JedisDataSource(String host, int port, int database) {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(64);
        config.setMaxIdle(16);
        // Fail after 10 s instead of hanging when the pool is exhausted.
        config.setMaxWaitMillis(10000);
        // Drops stale connections (e.g. after a Redis restart) before they are handed out.
        config.setTestOnBorrow(true);
        this.pool = new JedisPool(config, host, port, Protocol.DEFAULT_TIMEOUT, null, database);
    }

    /** Borrows a connection; hand it back with returnResource in finally. */
    public Jedis getResource() {
        return pool.getResource();
    }

    /**
     * Gives the connection back; null is a no-op. Jedis.close() returns it to its pool, clearing a
     * pending pipeline or transaction, and destroys it instead when it is broken. Never throws.
     */
    public void returnResource(Jedis jedis) {
        if (jedis == null) {
            return;
        }
        try {
            jedis.close();
        } catch (Exception e) {
            // close() has already handed an unresettable connection back as broken.
            logger.warn("<Redis> connection returned as broken: {}", e.toString());
        }
    }

    /** Spring destroy-method. */
    public void close() {
        pool.close();
    }
}
