/*
 * Holds back SMS sends whose signature has not yet reached a minimum count. filter reads the
 * customer's count for the message signature from the Redis statistics and compares it with the
 * value configured under MinSendCount, or 100 when none is set. Below that value, the message is
 * turned into a SmsRedisData record, stamped with the threshold and appended to the Redis list
 * delayedSend, and RETURN is given. A Timer started in the constructor drains that list every 30
 * seconds: it pushes ready records to the channel queue, fails records older than 180000 ms with
 * BX:0011 and re-appends the rest. destroy stops the timer and then runs one last pass.
 */
package com.zenribex.sms.services.send.services.channel.imple;

import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.services.action.SmsPushChannelQueue;
import com.zenribex.sms.services.send.services.channel.AbstractChannelFilter;
import com.zenribex.sms.services.send.services.channel.IChannelFilter;
import com.zenribex.sms.services.send.services.model.ChannelFilterParameters;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;

/**
 * 通道控制器<br>
 * 通道内容最小发送条数过滤器<br>
 * 如果发送内容的签名没有达到最小条数，会将当前的推送封装成redisDataInfo对象，放到待发送的list中<br>
 * 每30秒会去扫描，将大于等于最小条数的进行发送，
 * 如果超过3分钟仍不满足，则状态变更为失败<br>
 */
@SuppressWarnings("ALL")
public class ChannelContentMinSendCountFilter extends AbstractChannelFilter implements IChannelFilter {
    private Logger logger = LoggerFactory.getLogger(ChannelContentMinSendCountFilter.class);
    /**
     * Redis list key shared by both sides: filter appends to its tail with rpush, and the scanner
     * takes from its head with lpop and re-appends records that must keep waiting.
     */
    private final String DELAYED_SEND = "delayedSend";
    /**
     * Threshold used when the channel parameters give no value under MinSendCount.
     */
    private final Integer DEFAULT_COUNT = 100;
    private final Integer DELAYED_SEND_TIME = 600;
    /**
     * The Timer is created with the instance, so each filter instance has its own background
     * scanner.
     */
    private Timer timerDelayedSend = new Timer();

    /**
     * 当前过滤器的中文名
     *
     * @return 中文名
     */
    @Override
    public String getChannelFilterName() {
        return "通道内容最低发送条数";
    }

    /**
     * 过滤器的英文名
     * 用作于过滤器管理器在map中存储的键和通道策略中的策略名称与过滤器列表中的键名保持一致
     *
     * @return 英文名
     */
    @Override
    public String getChannelFilterKey() {
        return "MinSendCount";
    }

    /**
     * 良性注销
     */
    @Override
    public void destroy() {
        // Cancelling first stops further scheduled passes; the final pass below then drains what
        // is still queued on the calling thread.
        timerDelayedSend.purge();
        timerDelayedSend.cancel();

        hanlderDelayedSend();
    }

    /**
     * 启动定时任务，延迟30秒后每30秒处理一次延时发送
     */
    public ChannelContentMinSendCountFilter() {
        // The first pass runs 30000 ms after construction and then one runs every 30000 ms, so a
        // queued record is rechecked about every 30 seconds until it is sent or times out.
        timerDelayedSend.schedule(new TimerTask() {
            @Override
            public void run() {
                hanlderDelayedSend();
            }
        }, 30000L, 30000L);
    }

    /**
     * 当前通道过滤器处理过程
     *
     * @param channelParameters 通道过滤器参数，内含所有参数，如果不存在，则表示不启用当前策略
     * @param smsHeadInfo       短信内容
     * @param smsMobileInfo     手机号码
     * @return 当前的处理意见，是否进行下一步的执行
     */
    @Override
    public FilterResult filter(ChannelFilterParameters channelParameters, SmsHeadInfo smsHeadInfo, SmsMobileDetail smsMobileInfo) {
        Jedis jedis = null;

        try {
            jedis = jedisDataSource.getResource();

            //检查相应的签名出现的次数是否在最小次数之上
            int contentCount = this.smsStatistics.getSmsSginCount(jedis, smsHeadInfo.getCustomerId(), smsHeadInfo.getSmsSign());
            // Example: with the parameter set to 100 and a current signature count of 40, 40 <
            // 100, so the message is queued and RETURN is given; at a count of 100 or more it
            // passes with CONTINUE.
            int ruleCount = channelParameters.parameters().getInteger(this.getChannelFilterKey(), this.DEFAULT_COUNT);

            if (contentCount < ruleCount) {
                //小于最小条数，将对象放到待发送队列，进行延时发送
                delayedSend(jedis, ruleCount, smsHeadInfo, smsMobileInfo);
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

    /**
     * 处理延时发送队列
     */
    private void hanlderDelayedSend() {
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();

            long length = jedis.llen(DELAYED_SEND);
            // An empty list ends the pass without any logging.
            if (length <= 0) {
                return;
            }

            logger.info("<通道过滤器> 最低发送限制过滤器，开始处理延时发送");
            int sendCount = 0, errorCount = 0, waitCount = 0;

            //只处理已存在的条数，因为处理过的都会放到结尾，重复处理会导致循环处理，下次再处理
            for (int i = 0; i < length; ++i) {
                String popStringData = jedis.lpop(DELAYED_SEND);

                try {
                    // An empty pop means the list ran out before the snapshot length was reached,
                    // so the pass stops early.
                    if (!StringKit.isNotEmpty(popStringData)) {
                        break;
                    }
                    SmsRedisData smsRedisData = JSONObject.parseObject(popStringData, SmsRedisData.class);

                    if (smsRedisData != null) {
                        int contentCount = this.smsStatistics.getSmsSginCount(jedis, smsRedisData.getCustomerId(), smsRedisData.getSmsSign());

                        // This compares against the threshold stored in the record when it was
                        // queued, not against the current channel parameter.
                        if (contentCount >= smsRedisData.getMinSendCount()) {
                            //已达到最低发送数，取出推送
                            SmsPushChannelQueue.smsPushChannelQueue.pushChannelQueue(smsRedisData);
                            ++sendCount;
                        } else {
                            //判断是否已超时，超过3分钟以上，直接变更为失败
                            if ((System.currentTimeMillis() - smsRedisData.getRedisCreateTime()) > 180000L) {
                                // Example: a record created 200000 ms ago that is still below its
                                // threshold is over 180000 ms and is failed here; one created
                                // 100000 ms ago goes back to the tail.
                                super.createSendError(jedis, smsRedisData, "BX:0011");
                                ++errorCount;
                            } else {
                                //未超时，重新放到队列末尾
                                jedis.rpush(DELAYED_SEND, popStringData);
                                ++waitCount;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // If handling one record throws, its raw string is put back on the tail and
                    // counted as waiting, so the pass carries on without dropping that record.
                    jedis.rpush(DELAYED_SEND, popStringData);
                    ++waitCount;
                }
            }

            logger.info("<通道过滤器> 发送条数:{},超时条数:{},继续等待条数:{}", sendCount, errorCount, waitCount);

        } catch (Exception ex) {
            logger.info("<通道过滤器> 最低发送限制过滤器，处理延时发送，出现异常，异常信息:{}", ex.getMessage(), ex);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * 封装后的待发送队列，进行延时发送
     *
     * @param jedis        redis实例
     * @param smsRedisData 待发送队列实体
     */
    private void delayedSend(Jedis jedis, int rulerCount, SmsRedisData smsRedisData) throws Exception {
        // The threshold is stored in the record so the scanner can decide later without the
        // channel parameters, which it does not have.
        smsRedisData.setMinSendCount(rulerCount);
        String sendStringData = JSONObject.toJSONString(smsRedisData);

        if (StringKit.isNotEmpty(sendStringData)) {
            // Only a non-empty serialised form is queued; the caller gives RETURN either way.
            jedis.rpush(DELAYED_SEND, sendStringData);
        }
    }

    /**
     * 封装成待发送队列实体，进行延时发送
     *
     * @param jedis         redis实例
     * @param smsHeadInfo   短信签名钱提信息
     * @param smsMobileInfo 手机号码信息
     * @throws Exception
     */
    private void delayedSend(Jedis jedis, int rulerCount, SmsHeadInfo smsHeadInfo, SmsMobileDetail smsMobileInfo) throws Exception {
        // The sign and content are set as the mobile detail's attached object before the detail is
        // converted into the queued record.
        smsMobileInfo.setAttachedObject(new String[]{smsHeadInfo.getSmsSign(), smsHeadInfo.getSmsContent()});
        SmsRedisData smsRedisData = this.smsDataInsertCache.parseSmsRedisData(smsMobileInfo);

        delayedSend(jedis, rulerCount, smsRedisData);
    }
}
