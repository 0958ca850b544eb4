package com.zenribex.sms.services.send.services.strategy;

import cog.support.util.interfaze.Init;

/**
 * 短信策略接口
 */
public interface Strategy<T> extends Init {
    /**
     * 模型验证（可根据场景使用）
     * @param objects
     * @param <E>
     * @return E
     * @throws Exception
     */
    <E> E validate(Object... objects) throws Exception;

    /**
     * 添加规则
     *
     * @param object
     * @throws Exception
     */
    void addRule(String object) throws Exception;

    /**
     * 移除规则
     *
     * @param object
     * @throws Exception
     */
    void removeRule(String object) throws Exception;
}
