// Stand-in for the maker's support library, written from this project's calls: base of the Redis pub/sub message handlers.
package cog.support.cache.redis.message;

/**
 * Every bean of this type gets every published message from RedisSubscribeMessageListener and
 * checks the channel itself.
 */
public class RedisSubscribeMessageHandle {

    public RedisSubscribeMessageHandle() {
    }

    /** The channels this handler is interested in; null by default (subclasses override). */
    public String[] getChannel() {
        return null;
    }

    /** Called with the channel name and the raw message; subclasses override it. */
    public void onMessage(String channel, String message) {
        // The base handler ignores every message.
    }
}
