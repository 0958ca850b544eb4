/*
 * Rejects a send when a mobile number has already been sent more times than a configured limit.
 * filter reads the customer's count for the number from the Redis statistics and compares it with
 * the value under MobileMaxSendCount, or 100 when none is set. When the count is over the limit,
 * it records send error BX:0012 and returns RETURN; otherwise it returns CONTINUE.
 */
package com.zenribex.sms.services.send.services.channel.imple;

import cog.bengxiao.business.cache.statistics.SmsStatistics;
import cog.support.cache.redis.JedisDataSource;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.services.channel.AbstractChannelFilter;
import com.zenribex.sms.services.send.services.channel.IChannelFilter;
import com.zenribex.sms.services.send.services.model.ChannelFilterParameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

/**
 * 通道控制器<br>
 * 号码最大发送次数过滤器<br>
 *
 */
public class ChannelMobileMaxSendCountFilter extends AbstractChannelFilter implements IChannelFilter {
    private Logger logger = LoggerFactory.getLogger(ChannelMobileMaxSendCountFilter.class);

    @Autowired
    private JedisDataSource jedisDataSource;
    @Autowired
    private SmsStatistics smsStatistics;

    /**
     * 当前过滤器的中文名
     *
     * @return 中文名
     */
    @Override
    public String getChannelFilterName() {
        return "通道号码最大发送次数";
    }

    /**
     * 过滤器的英文名
     * 用作于过滤器管理器在map中存储的键和通道策略中的策略名称与过滤器列表中的键名保持一致
     *
     * @return 英文名
     */
    @Override
    public String getChannelFilterKey() {
        return "MobileMaxSendCount";
    }

    /**
     * 良性注销
     */
    @Override
    public void destroy() {
    }

    /**
     * 当前通道过滤器处理过程
     *
     * @param channelParameters 通道过滤器参数，内含所有参数，如果不存在，则表示不启用当前策略
     * @param smsHeadInfo 短信内容
     * @param smsMobileInfo 手机号码
     * @return 当前的处理意见，是否进行下一步的执行
     */
    @Override
    public FilterResult filter(ChannelFilterParameters channelParameters, SmsHeadInfo smsHeadInfo, SmsMobileDetail smsMobileInfo) {
        Jedis jedis = null;

        try {
            jedis = jedisDataSource.getResource();

            //检查最大次数是否超过
            int ruleCount = channelParameters.parameters().getInteger(this.getChannelFilterKey(), 100);
            // The count is looked up by customer id and mobile number together.
            int sendCount = this.smsStatistics.getSmsMobileCount(jedis, smsHeadInfo.getCustomerId(), smsMobileInfo.getMobile());

            // The comparison is strict: with a limit of 100, a count of 100 still continues and a
            // count of 101 is rejected.
            if(sendCount > ruleCount){
                // The error is built from both the head details and the mobile details before
                // RETURN ends processing for this number.
                super.createSendError("BX:0012", jedis, smsHeadInfo, smsMobileInfo);
                return FilterResult.RETURN;
            }

            return FilterResult.CONTINUE;
        } catch (Exception ex) {
            logger.info("<通道过滤器> 最低发送限制过滤器，处理出现异常，异常信息:{}", ex.getMessage(), ex);
        } finally {
            // Runs on every path, including the returns above, so the connection always goes back
            // to the pool.
            jedisDataSource.returnResource(jedis);
        }
        return null;
    }
}
