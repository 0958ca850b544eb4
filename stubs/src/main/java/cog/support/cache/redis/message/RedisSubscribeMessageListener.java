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
 * message to every RedisSubscribeMessageHandle bean. Reconnects after a pause when the connection drops.
 */
public class RedisSubscribeMessageListener implements SmartLifecycle, ApplicationContextAware {

    private static final Logger logger = LoggerFactory.getLogger(RedisSubscribeMessageListener.class);
    private static final long RECONNECT_PAUSE_MILLIS = 3000;

    private final String host;
    private final int port;
    private ApplicationContext applicationContext;
    private volatile List<RedisSubscribeMessageHandle> handles = new ArrayList<RedisSubscribeMessageHandle>();
    private volatile boolean running;
    private volatile Jedis jedis;
    private volatile JedisPubSub pubSub;
    private Thread thread;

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
    public synchronized void start() {
        if (running) {
            return;
        }
        handles = new ArrayList<RedisSubscribeMessageHandle>(
                applicationContext.getBeansOfType(RedisSubscribeMessageHandle.class).values());
        running = true;
        thread = new Thread(this::listen, "RedisSubscribeMessageListener");
        thread.setDaemon(true);
        thread.start();
        logger.info("<Redis subscribe> listening on {}:{} for {} handlers", host, port, handles.size());
    }

    private void listen() {
        while (running) {
            try {
                Jedis connection;
                JedisPubSub subscriber;
                synchronized (this) {
                    if (!running) {
                        break;
                    }
                    connection = new Jedis(host, port);
                    subscriber = new JedisPubSub() {
                        @Override
                        public void onPMessage(String pattern, String channel, String message) {
                            dispatch(channel, message);
                        }
                    };
                    jedis = connection;
                    pubSub = subscriber;
                }
                // Blocks until punsubscribed or the connection drops.
                connection.psubscribe(subscriber, "*");
            } catch (Exception e) {
                if (running) {
                    logger.warn("<Redis subscribe> connection lost, reconnecting: {}", e.toString());
                }
            } finally {
                closeConnection();
            }
            if (running) {
                try {
                    Thread.sleep(RECONNECT_PAUSE_MILLIS);
                } catch (InterruptedException e) {
                    // Woken by stop(); the loop checks running.
                }
            }
        }
    }

    private void dispatch(String channel, String message) {
        for (RedisSubscribeMessageHandle handle : handles) {
            try {
                handle.onMessage(channel, message);
            } catch (Exception e) {
                logger.error("<Redis subscribe> handler {} failed, channel: {}, message: {}",
                        handle.getClass().getSimpleName(), channel, message, e);
            }
        }
    }

    private void closeConnection() {
        Jedis current = jedis;
        jedis = null;
        if (current != null) {
            try {
                current.close();
            } catch (Exception e) {
                logger.debug("<Redis subscribe> close failed: {}", e.toString());
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        JedisPubSub current = pubSub;
        if (current != null && current.isSubscribed()) {
            try {
                current.punsubscribe();
            } catch (Exception e) {
                logger.debug("<Redis subscribe> punsubscribe failed: {}", e.toString());
            }
        }
        closeConnection();
        thread.interrupt();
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
