/*
 * Moves status reports and deliver records for per-customer push through Redis lists. Reports are
 * appended as JSON with RPUSH to a list keyed by customer id and later taken from the head with
 * LPOP, so they come out in the order they were queued. Deliver records are popped from a list
 * whose key is a shared prefix plus the customer id. Batched pops and writes use a Jedis pipeline
 * so a batch costs one round trip, while the pipeline variant of the save only queues the command
 * and leaves the sync to whoever owns the pipeline.
 */
package com.zenribex.sms.services.send.cache.redis;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsReport;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.sms.services.send.cache.SmsPushDataCache;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class SmsPushDataCacheImpleRedis extends AbstractCacheForRedis implements SmsPushDataCache {

    @Override
    public List<SmsReport> popReportListByCustomerId(String customerId) {
        List<SmsReport> returnList = new ArrayList<SmsReport>();
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();
            Pipeline pipelined = jedis.pipelined();
            // 取出列表中的值
            String pushKey = "SmsReportPush>" + customerId;
            long length = jedis.llen(pushKey);
            // Pops at most 100 entries, or fewer if the list is shorter; an empty list gives zero
            // LPOPs and an empty result.
            List<Object> popList = batchPopAndReturnList(pipelined, pushKey, (int)length, 100);
            for(Object popObject : popList){
                try {
                    if (popObject == null || StringKit.isEmpty(popObject.toString())) {
                        continue;
                    }
                    SmsReport smsReport = JSONObject.parseObject(popObject.toString(), SmsReport.class);
                    if (smsReport == null) {
                        continue;
                    }
                    // 将MsgId分解！
                    String[] msgIdItems = smsReport.getMsgId().split(";");
                    for (String msgId : msgIdItems) {
                        SmsReport reportCreate = new SmsReport();
                        reportCreate.setReportTime(smsReport.getReportTime());
                        reportCreate.setReport(smsReport.getReport());
                        reportCreate.setMobile(smsReport.getMobile());
                        reportCreate.setMsgId(msgId);
                        returnList.add(reportCreate);
                    }
                } catch (Exception ex) {
                    // 异常不处理
                }
            }
        } finally {
            jedisDataSource.returnResource(jedis);
        }
        return returnList;
    }
    
    /**
     * Queues min(popSize, maxSize) LPOPs and runs them in a single sync, with replies in pop
     * order. With popSize 250 and maxSize 100 it pops 100; with 40 it pops 40.
     */
    private List<Object> batchPopAndReturnList(Pipeline pipelined, String listKey, int popSize, int maxSize){
        int popLength = popSize >= maxSize ? maxSize : popSize;
        for(int i = 0; i < popLength; i++){
            pipelined.lpop(listKey);
        }
        return pipelined.syncAndReturnAll();
    }

    @Override
    public void saveReportForPushInQueue(String customerId, SmsReport mobileReport) {
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();
            // 建立管道
            saveReportPushInQueue(jedis, customerId, mobileReport);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /**
     * 提交单个status数据的推送请求
     * 
     * @param jedis
     * @param customerId
     * @param mobileReport
     */
    private void saveReportPushInQueue(Jedis jedis, String customerId, SmsReport mobileReport) {
        // The pipeline is local to this call, so the sync below sends only the one queued push, or
        // nothing if the report was skipped.
        Pipeline pipelined = jedis.pipelined();
        try {
            saveReportForPushInQueueByPipeline(pipelined, customerId, mobileReport);
            pipelined.sync();
        } catch (Exception ex) {
            // Discards the queued commands so no partial push is sent, then passes the exception
            // on to the caller.
            pipelined.clear();
            // 清理所有命令
            throw ex;
        }
    }

    @Override
    public void saveReportForPushInQueueByPipeline(Pipeline pipelined, String customerId, SmsReport mobileReport) {
        // A null report or empty customer id queues nothing, and the caller gets no sign that it
        // was skipped.
        if (mobileReport == null || StringKit.isEmpty(customerId)) {
            return;
        }

        String sendStringData = JSONObject.toJSONString(mobileReport);
        // 取出值后处理的回执
        String reportPushKey = "SmsReportPush>" + customerId;
        if (StringKit.isNotEmpty(sendStringData)) {
            // RPUSH adds at the tail while the pop methods take from the head, giving first-in,
            // first-out order per customer.
            pipelined.rpush(reportPushKey, sendStringData);
        }
    }

    @Override
    public void saveReportForPushInQueue(String customerId, List<SmsReport> mobileReport) {
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();
            // All reports in the list share this pipeline and are sent together by the single sync
            // after the loop.
            Pipeline pipelined = jedis.pipelined();
            for (SmsReport smsReport : mobileReport) {
                saveReportForPushInQueueByPipeline(pipelined, customerId, smsReport);
            }
            pipelined.sync();
        } finally {
            jedisDataSource.returnResource(jedis);
        }

    }

    @Override
    public List<SmsDeliver> popDeliverListByCustomerId(String customerId) {
        List<SmsDeliver> returnList = new ArrayList<SmsDeliver>();
        Jedis jedis = null;
        try {
            jedis = this.jedisDataSource.getResource();
            String listQueue = SMS_DELIVER_PUSH_KEY + customerId;
            long length = jedis.llen(listQueue);
            if (length <= 0) {
                return returnList;
            }
            // 取出100个数据，如果小于100个数据，则取所有的数据
            int maxLength = length > 100 ? 100 : (int) length;
            Pipeline pipeline = jedis.pipelined();
            // For example, 350 queued entries give 100 pops and 7 queued give 7; the rest stay for
            // the next call.
            for (int i = 0; i < maxLength; i++) {
                pipeline.lpop(listQueue);
            }
            List<Object> queryList = pipeline.syncAndReturnAll();
            if (queryList == null || queryList.size() <= 0) {
                return returnList;
            }
            for (Object object : queryList) {
                if (object == null || StringKit.isEmpty(object.toString())) {
                    continue;
                }
                SmsDeliver pushModel = JSONObject.parseObject(object.toString(), SmsDeliver.class);
                returnList.add(pushModel);
            }
        } finally {
            jedisDataSource.returnResource(jedis);
        }
        return returnList;
    }

}
