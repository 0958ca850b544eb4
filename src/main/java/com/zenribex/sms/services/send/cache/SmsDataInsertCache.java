/*
 * Declares the write side of the SMS cache, implemented in Redis by SmsDataInsertCacheImpleRedis.
 * It covers submitted batches of each header type, per-number message details with their
 * send-queue records, submit responses, delivery reports and inbound messages. Several operations
 * come as single and batch pairs; in the Redis implementation a batch shares one pipeline and one
 * sync. The method that takes a Pipeline only queues commands, so the caller owns the connection
 * and must sync it.
 */
package com.zenribex.sms.services.send.cache;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.business.model.SmsReport;
import cog.bengxiao.sms.business.model.SmsSubmitResponse;

import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;

import java.util.List;

import redis.clients.jedis.Pipeline;

public interface SmsDataInsertCache {
    /**
     * 插入提交短信报文
     *
     * @param smsDataModel
     */
    public void insertSmsDataModel(SmsInsertDataModel<SmsHeadInfo> smsDataModel);

    /**
     * Goes to the same submit queue as insertSmsDataModel; the implementation prefixes each entry
     * with the model's class name, so filter and intercept batches remain distinguishable.
     */
    public void insertSmsDataModelByFilter(SmsInsertDataModel<SmsHeadInfoFilter> smsDataModelByFilter);

    public void insertSmsDataModelByIntercept(SmsInsertDataModel<SmsHeadInfoIntercept> smsDataModelByIntercept);

    /**
     * 解析短信明细为提交队列数据
     *
     * @param smsMobileDetail
     */
    public SmsRedisData parseSmsRedisData(SmsMobileDetail smsMobileDetail);

    /**
     * 存储短信明细
     *
     * @param smsMobileDetail
     */
    public void insertSmsMobileDetail(SmsMobileDetail smsMobileDetail);

    /**
     * 存储短信明细
     *
     * @param smsRedisData
     */
    public void insertSmsMobileDetail(SmsRedisData smsRedisData);

    /**
     * 批量插入短信明细
     *
     * @param smsMobileDetailList
     */
    public void batchInsertSmsMobileDetail(List<SmsMobileDetail> smsMobileDetailList);

    /**
     * 插入短信报告
     *
     * @param smsMobileReport
     */
    public void insertSmsReport(SmsReport smsMobileReport);

    /**
     * 批量插入短信报告
     *
     * @param smsMobileReportList
     */
    public void batchInsertSmsReport(List<SmsReport> smsMobileReportList);

    /**
     * 插入短信提交反馈
     *
     * @param smsMobileSubmit
     */
    public void insertSmsSubmitResponse(SmsSubmitResponse smsMobileSubmit);

    /**
     * 批量插入短信提交反馈
     *
     * @param smsMobileSubmitList
     */
    public void batchInsertSmsSubmitResponse(List<SmsSubmitResponse> smsMobileSubmitList);

    /**
     * 保存上行数据到REDIS，等待入库
     *
     * @param smsDeliver
     */
    public void saveDeliverForDbInsert(SmsDeliver smsDeliver);

    /**
     * 上传上行
     *
     * @param smsDeliver
     */
    public void saveDeliver(SmsDeliver smsDeliver);

    /**
     * Queues the push on a pipeline the caller opened. The caller must sync that pipeline and must
     * filter out null messages and messages without a customerId.
     */
    void saveDeliverByPipeline(Pipeline pipeline, SmsDeliver smsDeliver);

    /**
     * 保存上行list
     *
     * @param smsDeliverList
     */
    public void saveDeliverList(List<SmsDeliver> smsDeliverList);
}
