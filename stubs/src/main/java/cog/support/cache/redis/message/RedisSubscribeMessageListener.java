// Stand-in for the maker's support library, written from this project's calls: the Redis pub/sub subscriber feeding the handlers.
package cog.support.cache.redis.message;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.SmartLifecycle;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * On context start, subscribes the pattern "*" on its own connection (daemon thread) and hands every
 * message to every RedisSubscribeMessageHandle bean.
 */
public class RedisSubscribeMessageListener implements SmartLifecycle, ApplicationContextAware {

    private static final Logger logger = LoggerFactory.getLogger(RedisSubscribeMessageListener.class);

    private final String host;
    private final int port;
    private ApplicationContext applicationContext;
    private List<RedisSubscribeMessageHandle> handles;
    private boolean running;
    private final JedisPubSub pubSub = new JedisPubSub() {
        @Override
        public void onPMessage(String pattern, String channel, String message) {
            for (RedisSubscribeMessageHandle handle : handles) {
                handle.onMessage(channel, message);
            }
        }
    };

    /** Spring bean: constructor-arg host, port. */
    public RedisSubscribeMessageListener(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void start() {
        handles = new ArrayList<RedisSubscribeMessageHandle>(
                applicationContext.getBeansOfType(RedisSubscribeMessageHandle.class).values());
        running = true;
        Thread thread = new Thread(() -> {
            // Blocks until punsubscribed.
            try (Jedis jedis = new Jedis(host, port)) {
                jedis.psubscribe(pubSub, "*");
            }
        }, "RedisSubscribeMessageListener");
        thread.setDaemon(true);
        thread.start();
        logger.info("<Redis subscribe> listening on {}:{} for {} handlers", host, port, handles.size());
    }

    @Override
    public void stop() {
        running = false;
        pubSub.punsubscribe();
        logger.info("<Redis subscribe> stopped");
    }

    @Override
    public void stop(Runnable callback) {
        stop();
        callback.run();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isAutoStartup() {
        return true;
    }

    /** Starts after, and stops before, the other lifecycle beans. */
    @Override
    public int getPhase() {
        return Integer.MAX_VALUE;
    }
}
