/*
 * Base for strategies whose rules are refreshed through Redis publish messages. onMessage reads an
 * action and a payload, then calls removeRule and, for updates, addRule as well. init, addRule and
 * removeRule do nothing here, so subclasses override them, and the data service is injected by
 * Spring.
 */
package com.zenribex.sms.services.send.services.strategy;

import cog.support.cache.redis.message.RedisSubscribeMessageHandle;
import cog.support.util.common.CollectionUtil;
import cog.support.util.common.StringKit;

import com.zenribex.sms.services.send.services.SmsStrategyDataServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 短信策略抽象类
 */
public abstract class AbstractSmsStrategy<T> extends RedisSubscribeMessageHandle implements Strategy<T> {
    private Logger logger = LoggerFactory.getLogger(AbstractSmsStrategy.class);
    @Autowired
    protected SmsStrategyDataServices smsStrategyDataServices;

    @Override
    public void init() throws Exception {

    }

    @Override
    public void addRule(String object) throws Exception {

    }

    @Override
    public void removeRule(String object) throws Exception {

    }

    /**
     * Message is "action_payload"; the parts after the first "_" are joined again with "_", e.g.
     * "update_a_b" gives payload "a_b".
     */
    public void onMessage(String channel, String message) {
        try {
            // split drops trailing empty parts, so "update_a_" yields payload "a", and a message
            // without "_" yields an empty payload.
            String[] objectString =message.split("_");
            String action=objectString[0];
            StringBuilder stringAppend=new StringBuilder();
            for (int i = 1; i < objectString.length; i++) {
                stringAppend.append(i > 1 ? "_" : "").append(objectString[i]);
            }
            String object=stringAppend.toString();
            // The channel is accepted if it is non-empty and appears anywhere in the comma-joined
            // list from getChannel.
            if (StringKit.isNotEmpty(channel) && CollectionUtil.join(this.getChannel(), ",").contains(channel)) {

                //首先移除当前项目，在追加新数据
                removeRule(object);
                if (action.equals("update")) {
                    addRule(object);
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so it never leaves onMessage.
            logger.info("<缓存更新监听> 出现异常，通道:{},消息:{},异常信息:{}",channel,message,e);

        }
    }
}
