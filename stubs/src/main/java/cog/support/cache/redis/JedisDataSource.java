// Stand-in for the maker's support library, written from this project's calls: a pooled Redis connection source.
package cog.support.cache.redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

public class JedisDataSource {

    private final JedisPool pool;

    /** Spring bean: constructor-arg host, port, database (Redis database index). */
    public JedisDataSource(String host, int port, int database) {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(64);
        config.setMaxIdle(16);
        this.pool = new JedisPool(config, host, port, Protocol.DEFAULT_TIMEOUT, null, database);
    }

    /** Borrows a connection; hand it back with returnResource in finally. */
    public Jedis getResource() {
        return pool.getResource();
    }

    /** Gives the connection back to its pool; null is a no-op. */
    public void returnResource(Jedis jedis) {
        if (jedis != null) {
            jedis.close();
        }
    }

    /** Spring destroy-method. */
    public void close() {
        pool.close();
    }
}
