/*
 * Writes SMS traffic into Redis lists and hashes for other workers to consume. Outgoing messages
 * go onto per-channel send queues, plus a detail hash whose key is queued for submit-response
 * handling. Submit responses and delivery reports are merged into one expiring hash per message id
 * and queued. Inbound replies go either to per-customer push lists or to a database-insert list.
 * Methods that talk to Redis on their own borrow a connection from the inherited data source and
 * return it in finally; insert methods log and swallow exceptions, while deliver methods let them
 * reach the caller.
 */
package com.zenribex.sms.services.send.cache.redis;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.business.model.SmsReport;
import cog.bengxiao.sms.business.model.SmsSubmitResponse;
import cog.bengxiao.sms.center.model.SmsDataCacheKeyUtil;
import cog.support.util.common.ServicesLogger;
import cog.support.util.common.StringKit;
import cog.support.util.common.model.MapRecord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.cache.SmsDataInsertCache;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * Registered as a Spring service, so the inherited jedisDataSource gets autowired.
 */
@Service
public class SmsDataInsertCacheImpleRedis extends AbstractCacheForRedis implements SmsDataInsertCache {
    /**
     * Hides the inherited field of the same name; reportTime in report hashes is formatted with
     * this instance.
     */
    protected DateTimeFormatter dateTimeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss");
    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * One list for every SmsInsertDataModel regardless of header type. Each entry is
     * "className----json", so the class name travels with the JSON.
     */
    private static final String SUBMIT_QUEUE = "Submit-Queue";
    /**
     * Prefix of the per-message detail hash key; the suffix is smsMobileId.
     */
    private static final String SMS_MOBILE_DETAIL = "Mobile-Detail>";

    /**
     * All three header variants share insertSmsData, whose wildcard parameter accepts any
     * SmsInsertDataModel.
     */
    @Override
    public void insertSmsDataModel(SmsInsertDataModel<SmsHeadInfo> smsDataModel) {
        insertSmsData(smsDataModel);
    }

    @Override
    public void insertSmsDataModelByFilter(SmsInsertDataModel<SmsHeadInfoFilter> smsDataModel) {
        insertSmsData(smsDataModel);
    }

    @Override
    public void insertSmsDataModelByIntercept(SmsInsertDataModel<SmsHeadInfoIntercept> smsDataModel) {
        insertSmsData(smsDataModel);
    }

    /**
     * Copies a detail into the flat record that is pushed onto channel queues. attachedObject must
     * be a String[] with the signature at index 0 and the content at index 1. Anything else throws
     * ClassCastException or ArrayIndexOutOfBoundsException, which the detail insert methods catch
     * and log.
     */
    @Override
    public SmsRedisData parseSmsRedisData(SmsMobileDetail smsMobileDetail) {
        String[] msgContent = (String[]) smsMobileDetail.getAttachedObject();
        SmsRedisData smsRedisData = new SmsRedisData();
        smsRedisData.setDynamicMonth(smsMobileDetail.getDynamicMonth());
        smsRedisData.setCustomerId(smsMobileDetail.getCustomerId());
        smsRedisData.setCustomerSendId(smsMobileDetail.getCustomerSendId());
        smsRedisData.setSmsSign(msgContent[0]);
        smsRedisData.setSmsContent(msgContent[1]);
        smsRedisData.setSmsMobileId(smsMobileDetail.getSmsMobileId());
        smsRedisData.setMobile(smsMobileDetail.getMobile());
        smsRedisData.setChannelId(smsMobileDetail.getChannelId());
        smsRedisData.setSmsCount(smsMobileDetail.getChargingNumber());
        smsRedisData.setExtNumber(smsMobileDetail.getExtNumber());
        smsRedisData.setCreateDay(smsMobileDetail.getCreateDay());
        smsRedisData.setPushType(smsMobileDetail.getReportPushType());
        smsRedisData.setSmsHeadId(smsMobileDetail.getSmsHeadId());
        // redisCreateTime records when this record is built, which is separate from the message's
        // own createTime.
        smsRedisData.setRedisCreateTime(System.currentTimeMillis());
        LocalDateTime createTime = smsMobileDetail.getCreateTime();
        // A missing createTime falls back to the current time.
        if (createTime == null) {
            smsRedisData.setCreateDateTime(new Date());
        } else {
            // createTime is read as UTC+8 wall time. Multiplying epoch seconds by 1000 drops
            // sub-second precision, so a time 12.750 s past a minute is stored as 12.000 s. The
            // detail hash instead keeps the milliseconds through toEpochMilli.
            long time = (createTime.toInstant(ZoneOffset.of("+8")).getEpochSecond() * 1000);
            smsRedisData.setCreateDateTime(new Date(time));
        }
        return smsRedisData;
    }


    /**
     * Null models are ignored; entries are appended at the tail of Submit-Queue.
     */
    private void insertSmsData(SmsInsertDataModel<?> smsInsertDataModel) {
        if (smsInsertDataModel == null) {
            return;
        }
        Jedis jedis = null;
        String jsonString = null;
        try {
            jedis = jedisDataSource.getResource();
            jsonString = JSON.toJSONString(smsInsertDataModel);
            // Empty JSON is not pushed.
            if (StringKit.isNotEmpty(jsonString)) {
                jedis.rpush(SUBMIT_QUEUE,
                        smsInsertDataModel.getClassName() + "----" + jsonString);
            }
        } catch (Exception ex) {
            // The error is logged with the JSON, which is still null if serialization failed, and
            // is not rethrown, so the caller cannot tell that the push failed.
            ServicesLogger.recordExceptionLog(ex, "InsertCache", jsonString);
        } finally {
            // The connection goes back to the pool on every path, including the early-exit and
            // exception paths.
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * Uses the same helper as the batch method, so the queue push, the detail hash and the
     * submit-response entry go to Redis in one round trip on sync.
     */
    @Override
    public void insertSmsMobileDetail(SmsMobileDetail smsMobileDetail) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            insertSmsMobileDetailByPipeline(pipeline, smsMobileDetail);
            pipeline.sync();
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsMobileDetail);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * Only appends a ready record to the tail of its channel queue. Unlike the SmsMobileDetail
     * overload, it writes no detail hash and no submit-response entry, and it ignores priority.
     */
    @Override
    public void insertSmsMobileDetail(SmsRedisData smsRedisData) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            String channelQueueKey = super.getSmsSendQueueKey(smsRedisData.getChannelId());
            String jsonString = JSON.toJSONString(smsRedisData);
            jedis.rpush(channelQueueKey, jsonString);
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsRedisData);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * All details share one pipeline and one sync. If an exception is thrown partway, for example
     * from a bad attachedObject, sync is skipped and the whole list is logged. A null list is
     * logged the same way, and an empty list just syncs nothing.
     */
    @Override
    public void batchInsertSmsMobileDetail(List<SmsMobileDetail> smsMobileDetailList) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            for (SmsMobileDetail smsMobileDetail : smsMobileDetailList) {
                insertSmsMobileDetailByPipeline(pipeline, smsMobileDetail);
            }
            pipeline.sync();
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsMobileDetailList);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * Queues the commands for one message without running them; the caller must sync.
     */
    private void insertSmsMobileDetailByPipeline(Pipeline pipeline, SmsMobileDetail smsMobileDetail) throws InvocationTargetException, IllegalAccessException {
        // Detail hash key, e.g. smsMobileId "abc" gives "Mobile-Detail>abc".
        String beanKeyId = SMS_MOBILE_DETAIL + smsMobileDetail.getSmsMobileId();
        SmsRedisData smsRedisData = parseSmsRedisData(smsMobileDetail);
        // A detail with channelId 5 selects the "ChannelQueue>5" list.
        String channelQueueKey = super.getSmsSendQueueKey(smsMobileDetail.getChannelId());
        String jsonString = JSON.toJSONString(smsRedisData);
        // 优先发送的数据放到通道队列头部
        if (smsMobileDetail.getFirstSend() > 0) {
            // Any positive firstSend counts as priority; zero or negative appends at the tail. Two
            // priority messages pushed in a row end up in reverse order, because each lpush goes
            // in front of the one before.
            pipeline.lpush(channelQueueKey, jsonString);
        } else {
            pipeline.rpush(channelQueueKey, jsonString);
        }
        // createTime must be non-null here, even though parseSmsRedisData above tolerates null; it
        // is stored as epoch milliseconds at UTC+8.
        pipeline.hset(beanKeyId, "createTime", String.valueOf(smsMobileDetail.getCreateTime().toInstant(ZoneOffset.of("+8")).toEpochMilli()));
        pipeline.hset(beanKeyId, "createDay", String.valueOf(smsMobileDetail.getCreateDay()));
        pipeline.hset(beanKeyId, "dynamicMonth", String.valueOf(smsMobileDetail.getDynamicMonth()));
        // The hash stores its own key as a field value.
        pipeline.hset(beanKeyId, "mobileSubmitResponseKey", beanKeyId);
        pipeline.hset(beanKeyId, "smsMobileId", smsMobileDetail.getSmsMobileId());
        pipeline.hset(beanKeyId, "mobile", smsMobileDetail.getMobile());
        pipeline.hset(beanKeyId, "pushType", smsMobileDetail.getReportPushType() + "");
        pipeline.hset(beanKeyId, "customerId", smsMobileDetail.getCustomerId());
        pipeline.hset(beanKeyId, "channelId", smsMobileDetail.getChannelId() + "");
        pipeline.hset(beanKeyId, "chargingNumber", smsMobileDetail.getChargingNumber() + "");
        pipeline.hset(beanKeyId, "customerSendId", smsMobileDetail.getCustomerSendId());
        // The key is queued after the hash fields. Redis runs one connection's commands in order,
        // so whoever pops the key finds the hash already written.
        pipeline.rpush(SmsDataCacheKeyUtil.getSubmitResponseQueueKey(), beanKeyId);
    }

    /**
     * Sets pushQueue on the passed-in report from a separate lookup round trip before the pipeline
     * starts. The batch method skips this lookup and leaves pushQueue as it is.
     */
    @Override
    public void insertSmsReport(SmsReport smsMobileReport) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            String mobileReportKey = SmsDataCacheKeyUtil.getMobileReportKey(smsMobileReport.getMsgId());
            Boolean timeOut = jedis.hexists("ReportResponseTimeOutMap", mobileReportKey);
            smsMobileReport.setPushQueue(timeOut);
            Pipeline pipeline = jedis.pipelined();
            insertSmsReportByPipeline(pipeline, smsMobileReport);
            pipeline.sync();
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsMobileReport);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }


    @Override
    public void batchInsertSmsReport(List<SmsReport> smsMobileReportList) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            for (SmsReport smsMobileReport : smsMobileReportList) {
                insertSmsReportByPipeline(pipeline, smsMobileReport);
            }
            pipeline.sync();
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsMobileReportList);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * Shares the hash written by insertSubmitResponseByPipeline, since both use
     * getMobileReportKey(msgId). hmset sets only the listed fields, so submit data and report data
     * merge into one hash.
     */
    private void insertSmsReportByPipeline(Pipeline pipeline, SmsReport smsReport) {
        String mobileResponseKey = SmsDataCacheKeyUtil.getMobileReportKey(smsReport.getMsgId());
        MapRecord<String, String> smsReportMap = new MapRecord<>();
        // "DELIVRD" maps to status 0 and any other text maps to 300, e.g. "UNDELIV" gives 300. A
        // null report throws NullPointerException, which the calling method logs.
        smsReportMap.add(
                "reportStatus",
                smsReport.getReport().equals("DELIVRD") ? "0" : "300")
                .add("reportStatusDesc", smsReport.getReport())
                .add("reportTime", dateTimeFormatter.format(smsReport.getReportTime()))
                .add("msgId", smsReport.getMsgId())
                .add("mobile", smsReport.getMobile())
                .add("mobileResponseKey", mobileResponseKey);
        // Skipping a blank channelId leaves any channelId already in the hash untouched.
        if (StringKit.isNotEmpty(smsReport.getChannelId())) {
            smsReportMap.add("channelId", smsReport.getChannelId());
        }
        pipeline.hmset(mobileResponseKey, smsReportMap);
        // Each write resets the TTL to 259200 seconds, which is 72 hours (3 × 86400), counted from
        // the latest report or submit write.
        pipeline.expire(mobileResponseKey, 259200);
        // Reports go to the tail of SMSReportQueue, whereas submit responses are pushed at the
        // head of their own queue.
        pipeline.rpush("SMSReportQueue", mobileResponseKey);
    }

    @Override
    public void insertSmsSubmitResponse(SmsSubmitResponse smsMobileSubmit) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            insertSubmitResponseByPipeline(pipeline, smsMobileSubmit);
            pipeline.sync();
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsMobileSubmit);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }


    @Override
    public void batchInsertSmsSubmitResponse(List<SmsSubmitResponse> smsMobileSubmitList) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            for (SmsSubmitResponse smsMobileSubmitResponse : smsMobileSubmitList) {
                insertSubmitResponseByPipeline(pipeline, smsMobileSubmitResponse);
            }
            pipeline.sync();
        } catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "InsertCache", smsMobileSubmitList);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * attachedObject must be the SmsRedisData the message was sent from, since it supplies the
     * mobile, channel and customer fields. A null value or another type throws, and the caller
     * logs it.
     */
    private void insertSubmitResponseByPipeline(Pipeline pipelined, SmsSubmitResponse smsSubmitResponse) {
        SmsRedisData smsRedisData = (SmsRedisData) smsSubmitResponse.getAttachedObject();
        String mobileResponseKey = SmsDataCacheKeyUtil.getMobileReportKey(smsSubmitResponse.getMsgId());
        MapRecord<String, String> submitResponseMap = new MapRecord<>();
        submitResponseMap.add("msgId", smsSubmitResponse.getMsgId())
                .add("submitResponse", String.valueOf(smsSubmitResponse.getStatus()))
                .add("submitTime", String.valueOf(smsSubmitResponse.getResponseTime()))
                .add("mobile", smsRedisData.getMobile())
                .add("channelId", String.valueOf(smsRedisData.getChannelId()))
                .add("customerId", smsRedisData.getCustomerId())
                .add("smsMobileId", smsRedisData.getSmsMobileId())
                .add("mobileResponseKey", mobileResponseKey)
                .add("pushType", String.valueOf(smsRedisData.getPushType()))
                .add("customerSendId", smsRedisData.getCustomerSendId());
        // MmsMessageId is written only when present.
        if (StringKit.isNotEmpty(smsRedisData.getMmsMessageId())) {
            submitResponseMap.add("MmsMessageId", smsRedisData.getMmsMessageId());
        }
        // A non-zero status also records a final report: status 200 with the response's report
        // text, or "SB:ERROR" when that text is empty. For example, status 8 with no text yields
        // reportStatus 200 and reportStatusDesc "SB:ERROR". Status 0 writes no report fields.
        if (smsSubmitResponse.getStatus() != 0) {
            submitResponseMap.add("reportStatus", "200").add(
                    "reportStatusDesc", StringKit.isEmpty(smsSubmitResponse.getReport()) ? "SB:ERROR" : smsSubmitResponse.getReport());
        }
        pipelined.hmset(mobileResponseKey, submitResponseMap);
        pipelined.expire(mobileResponseKey, 259200);
        // Pushed at the head, so the newest response key sits first in SMSSubmitResponseQueue.
        pipelined.lpush("SMSSubmitResponseQueue", mobileResponseKey);
    }

    /**
     * Appends the inbound message as JSON to the single SMS_DELIVER_DB_KEY list. A null message
     * returns before any connection is borrowed, and Redis errors are not caught, so they reach
     * the caller.
     */
    @Override
    public void saveDeliverForDbInsert(SmsDeliver smsDeliver) {
        Jedis jedis = null;
        try {
            if (smsDeliver == null) {
                return;
            }
            jedis = jedisDataSource.getResource();
            String sendStringData = JSONObject.toJSONString(smsDeliver);
            if (StringKit.isNotEmpty(sendStringData)) {
                jedis.rpush(SMS_DELIVER_DB_KEY, sendStringData);
            }
        } finally {
            jedisDataSource.returnResource(jedis);
        }

    }

    /**
     * Appends to the customer's own push list, e.g. customerId "c1" goes to
     * "SmsDeliverPushDeliver>c1". Without a customerId the message is dropped silently.
     */
    @Override
    public void saveDeliver(SmsDeliver smsDeliver) {
        Jedis jedis = null;
        try {
            if (smsDeliver == null || StringKit.isEmpty(smsDeliver.getCustomerId())) {
                return;
            }
            jedis = jedisDataSource.getResource();
            String sendStringData = JSONObject.toJSONString(smsDeliver);
            jedis.rpush(SMS_DELIVER_PUSH_KEY + smsDeliver.getCustomerId(), sendStringData);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * Performs no checks, so callers must skip null messages and empty customerIds themselves and
     * sync the pipeline afterwards.
     */
    @Override
    public void saveDeliverByPipeline(Pipeline pipeline, SmsDeliver smsDeliver) {
        String sendStringData = JSONObject.toJSONString(smsDeliver);
        pipeline.rpush(SMS_DELIVER_PUSH_KEY + smsDeliver.getCustomerId(), sendStringData);
    }


    /**
     * Entries without a customerId are skipped, as in saveDeliver. A null list or null element
     * throws before sync is reached, and the exception goes to the caller.
     */
    @Override
    public void saveDeliverList(List<SmsDeliver> smsDeliverList) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            for (SmsDeliver smsDeliver : smsDeliverList) {
                if (StringKit.isEmpty(smsDeliver.getCustomerId())) {
                    continue;
                }
                saveDeliverByPipeline(pipeline, smsDeliver);
            }
            pipeline.sync();
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

}
