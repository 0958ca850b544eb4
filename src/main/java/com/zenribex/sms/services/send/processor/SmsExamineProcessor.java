/*
 * Consumes review-result messages from RabbitMQ and applies each decision to the held SMS heads
 * listed in the message. onMessage decodes the UTF-8 JSON body into an SmsExamineModel, hands it
 * to a bounded thread pool as a HanlderWork task and acks the delivery; only an exception thrown
 * while doing so leads to a nack with requeue. The task moves each head out of the filter table in
 * its own new transaction. With result 51 the head goes into the head table and on to the push
 * channel queue. Otherwise it goes into the intercept table, its mobile details are marked and
 * reports are queued for customers. If any head succeeded, one examine log row per message is
 * written after the loop.
 */
package com.zenribex.sms.services.send.processor;

import cog.bengxiao.sms.business.model.SmsReport;
import cog.support.util.common.ServicesLogger;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSON;
import com.rabbitmq.client.Channel;
import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsExamineLog;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.model.sms.model.example.SmsMobileDetailExample;
import com.zenribex.juliang.services.sms.mapper.SmsExamineLogMapper;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoFilterMapper;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoInterceptMapper;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoMapper;
import com.zenribex.juliang.services.sms.mapper.SmsMobileDetailMapper;
import com.zenribex.sms.services.send.cache.SmsPushDataCache;
import com.zenribex.sms.services.send.model.SmsExamineModel;
import com.zenribex.sms.services.send.services.action.SmsPushChannelQueue;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.ChannelAwareMessageListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class SmsExamineProcessor implements ChannelAwareMessageListener {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String processorName = "sms-examine-processor";

    /**
     * Runs one HanlderWork per accepted message; every thread, core ones included, ends after 60
     * seconds idle.
     */
    private ThreadPoolExecutor hanlderWorkPool;
    /**
     * Holds tasks waiting for a thread and has a capacity equal to maximumPoolSize, so with a
     * maximum of 8, at most 8 busy threads plus 8 queued tasks fit before the rejection handler
     * blocks the caller.
     */
    private BlockingQueue<Runnable> workerQueue;

    @Autowired
    private SmsPushDataCache smsPushDataCache;
    @Autowired
    private SmsHeadInfoFilterMapper smsHeadInfoFilterMapper;
    @Autowired
    private SmsHeadInfoMapper smsHeadInfoMapper;
    @Autowired
    private SmsHeadInfoInterceptMapper smsHeadInfoInterceptMapper;
    @Autowired
    private SmsMobileDetailMapper smsMobileDetailMapper;
    @Autowired
    private SmsPushChannelQueue smsPushChannelQueue;
    @Autowired
    private DataSourceTransactionManager transactionManager;
    @Autowired
    private SmsExamineLogMapper smsExamineLogMapper;

    /**
     * maximumPoolSize must be at least 1 and not below corePoolSize, otherwise the queue or pool
     * constructor throws IllegalArgumentException.
     */
    public SmsExamineProcessor(int maximumPoolSize, int corePoolSize) {
        workerQueue = new ArrayBlockingQueue<>(maximumPoolSize);
        //通过线程池,处理审核数据写入数据库及消息转发工作
        hanlderWorkPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1 * 60, TimeUnit.SECONDS,
                workerQueue, (r, executor) -> {
            //当线程池无法处理时，进行重新投放处理
            if (!executor.isShutdown()) {
                try {
                    // put blocks the listener thread until the queue has room, which slows
                    // consumption instead of dropping work. If the pool is shut down, the task is
                    // discarded. An interrupted wait rejects the task, so the message is requeued.
                    executor.getQueue().put(r);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the listener thread still sees it after the
                    // rejection propagates out of execute.
                    Thread.currentThread().interrupt();
                    throw new RejectedExecutionException(e);
                }
            }
        });

        // Lets idle core threads exit too, so a quiet consumer holds no threads once the
        // keep-alive has passed.
        hanlderWorkPool.allowCoreThreadTimeOut(true);
    }


    /**
     * Logs at info level with the stack trace; otherInfo is not used in the message.
     */
    public void exception(String otherInfo, Exception ex) {
        logger.info("<业务处理器> 处理器名称:{} 系统运行出现异常信息：{}", processorName(), ex.getMessage(), ex);
    }

    @Override
    public void onMessage(Message message, Channel channel) throws Exception {
        try {
            SmsExamineModel messageList = parseMessage(message);
            if (messageList != null) {
                // Processing is asynchronous: the task may still be queued or running when the ack
                // below is sent.
                hanlderWorkPool.execute(new HanlderWork(messageList));
            }
            // Also acks when parsing yielded null, so an empty or unparseable body is dropped
            // rather than redelivered.
            channel.basicAck(message.getMessageProperties().getDeliveryTag(), false);
        } catch (Exception ex) {
            exception("", ex);
            // Reached when execute rejects the task after an interrupted wait in the handler, or
            // when another step throws; only this delivery is requeued.
            channel.basicNack(message.getMessageProperties().getDeliveryTag(), false, true);
        }
    }


    /**
     * Returns null for a null message, an empty body, or a body that cannot be decoded or parsed;
     * failures are logged, not thrown.
     */
    private SmsExamineModel parseMessage(Message message) {
        if (message != null && message.getBody().length > 0) {
            String jsonMessage = null;
            try {
                jsonMessage = new String(message.getBody(), "utf-8");
                return JSON.parseObject(jsonMessage, SmsExamineModel.class);
            } catch (UnsupportedEncodingException ex) {
                // Logs the body as hex because it could not be turned into text.
                logger.info("<业务处理器> 处理器名称:{} 消息转码发生异常,异常信息:{},消息数据:{}", processorName(), ex.getMessage(), StringKit.bytesToHexString(message.getBody()));
            } catch (Exception ex) {
                exception("", new Exception("解析消息出现异常," + ex.getMessage(), ex.getCause()));
                logger.info("<业务处理器> 处理器名称:{} 消息解析错误,异常信息:{},消息数据:{}", processorName(), ex.getMessage(), jsonMessage);
            }
            return null;
        } else {
            return null;
        }
    }

    private String processorName() {
        return processorName;
    }

    /**
     * Worker for one message; it keeps the parsed model and a time mark and uses the outer class's
     * mappers, caches and transaction manager.
     */
    private class HanlderWork implements Runnable {
        private Logger logger = LoggerFactory.getLogger(HanlderWork.class);
        private SmsExamineModel smsExamineModel;
        private long createTimeMark;

        private HanlderWork(SmsExamineModel smsExamineModel) {
            this.smsExamineModel = smsExamineModel;
            this.createTimeMark = System.currentTimeMillis();
        }


        @Override
        public void run() {
            List<String> successSmsHeadList = new ArrayList<>();
            // Reuses the field to hold the queue wait: a task created at 1000 ms and started at
            // 1250 ms gives 250, which is logged next to each head's own duration.
            createTimeMark = System.currentTimeMillis() - this.createTimeMark;
            // A duplicated id is handled twice: after the first one commits, its filter row is
            // gone, so the second finds nothing, throws and is only logged.
            for (String smsHeadId : this.smsExamineModel.getSmsExamineDataList()) {
                long timeMark = System.currentTimeMillis();
                DefaultTransactionDefinition def = new DefaultTransactionDefinition();
                // REQUIRES_NEW gives each head its own transaction, so a failing head rolls back
                // only its own inserts, deletes and updates while earlier heads stay committed.
                def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                TransactionStatus status = transactionManager.getTransaction(def);
                try {
                    SmsHeadInfoFilter smsHeadInfoFilter = smsHeadInfoFilterMapper.selectByPrimaryKey(smsHeadId);
                    if (smsHeadInfoFilter == null) {
                        throw new Exception("找不到待审核的短信信息,SmsHeadId:" + smsHeadId + " ExamineBatch:" + smsExamineModel.getSmsExamineBatch());
                    }
                    // Result 51 passes the head; any other result value intercepts it.
                    String mobileViewer = smsExamineModel.getSmsExamineResult() == 51 ? smsExamineForPass(smsHeadInfoFilter) : smsExamineForIntercept(smsHeadInfoFilter);
                    transactionManager.commit(status);
                    // Only committed heads are collected; the list decides below whether the
                    // examine log is written.
                    successSmsHeadList.add(smsHeadId);
                    logger.info("<审核成功> 处理耗时:{}-{} 审核结果:{} 手机号码:{} 客户发送ID:{} 短信头部ID:{} ", createTimeMark, System.currentTimeMillis() - timeMark, smsExamineModel.getSmsExamineResult(), mobileViewer, smsHeadInfoFilter.getCustomerSendId(), smsHeadId);
                } catch (Exception ex) {
                    // Rolls back this head's changes, records the error with the head id, and lets
                    // the loop continue with the next id.
                    transactionManager.rollback(status);
                    ServicesLogger.recordExceptionLog(ex, "SmsExamine", smsHeadId);
                }
            }
            // Writes the log once per message, not per head, and not at all if every head failed.
            if (successSmsHeadList.size() > 0) {
                insertExamineLog(successSmsHeadList);
            }
        }

        /**
         * Builds the log from the model's batch, reviewer, result, type and parameters with a
         * fresh id and the current time; the head id list is used only when recording a failure,
         * which is not rethrown.
         */
        private void insertExamineLog(List<String> successSmsHeadList) {
            try {
                SmsExamineLog examineLog = new SmsExamineLog();
                examineLog.setSmsExamineBatch(this.smsExamineModel.getSmsExamineBatch());
                examineLog.setSmsExamineLogId(StringKit.getUUId());
                examineLog.setSmsExamineParameters(this.smsExamineModel.getSmsExamineParameters());
                examineLog.setSmsExaminePersonal(this.smsExamineModel.getSmsExaminePersenal());
                examineLog.setSmsExamineResult(this.smsExamineModel.getSmsExamineResult());
                examineLog.setSmsExamineTime(LocalDateTime.now());
                examineLog.setSmsExamineType(this.smsExamineModel.getSmsExamineType());
                smsExamineLogMapper.insertSelective(examineLog);
            } catch (Exception ex) {
                ServicesLogger.recordExceptionLog(ex, "SmsExamine-log", successSmsHeadList);
            }
        }


        /**
         * Inserts the head row before deleting its filter row, both inside the caller's
         * transaction, then loads the head's mobile details and hands them with the head to the
         * push channel queue.
         */
        private String smsExamineForPass(SmsHeadInfoFilter smsHeadInfoFilter) throws Exception {
            SmsHeadInfo smsHeadInfo = parseSmsHeadInfo(smsHeadInfoFilter);
            smsHeadInfoMapper.insert(smsHeadInfo);
            smsHeadInfoFilterMapper.deleteByPrimaryKey(smsHeadInfo.getSmsHeadId());
            SmsMobileDetailExample example = new SmsMobileDetailExample();
            // Details are selected by the month and day of the head's create time (created on 10
            // April gives month 4 and day 10), by send direction 2 and by head id.
            example.setDynamicMonth(smsHeadInfo.getDynamicMonth());
            example.createCriteria().andCreateDayEqualTo(smsHeadInfo.getCreateDay()).andSendDirectionEqualTo(2).andSmsHeadIdEqualTo(smsHeadInfo.getSmsHeadId());
            List<SmsMobileDetail> smsMobileDetailList = smsMobileDetailMapper.selectByExample(example);
            SmsInsertDataModel<SmsHeadInfo> insertParamters = new SmsInsertDataModel<>(smsHeadInfo);
            insertParamters.setMobileInfoList(smsMobileDetailList);
            // If the hand-off throws, the caller rolls back the insert and delete, so the head
            // stays in the filter table.
            smsPushChannelQueue.handle(insertParamters);
            // Summary for the success log: the single mobile when exactly one detail matched,
            // otherwise "Count=" and the size, e.g. "Count=3", or "(null)" when there is no list.
            return smsMobileDetailList != null && smsMobileDetailList.size() == 1 ? smsMobileDetailList.get(0).getMobile() : smsMobileDetailList == null ? "(null)" : "Count=" + smsMobileDetailList.size();
        }

        private SmsHeadInfo parseSmsHeadInfo(SmsHeadInfoFilter smsHeadInfoFilter) throws InvocationTargetException, IllegalAccessException {
            SmsHeadInfo smsHeadInfo = new SmsHeadInfo();
            // Commons BeanUtils takes the destination first, so matching properties of the filter
            // row are copied onto the new head before the fields below override them.
            BeanUtils.copyProperties(smsHeadInfo, smsHeadInfoFilter);
            smsHeadInfo.setCreateDay(smsHeadInfoFilter.getCreateTime().getDayOfMonth());
            smsHeadInfo.setDynamicMonth(smsHeadInfoFilter.getCreateTime().getMonthValue());
            smsHeadInfo.setBatchId(this.smsExamineModel.getSmsExamineBatch());
            // Status 30 marks a passed head, and the batch id set just above is the review batch.
            smsHeadInfo.setSmsHeadStatus(30);
            smsHeadInfo.setSmsHeadStatusDesc("审核成功");
            return smsHeadInfo;
        }


        /**
         * Moves the head to the intercept table, marks all its details with a fixed submit and
         * report result, and queues status reports for customers who receive pushes.
         */
        private String smsExamineForIntercept(SmsHeadInfoFilter smsHeadInfoFilter) throws Exception {
            SmsHeadInfoIntercept smsHeadInfoIntercept = parseSmsHeadInfoIntercept(smsHeadInfoFilter);
            smsHeadInfoInterceptMapper.insert(smsHeadInfoIntercept);
            smsHeadInfoFilterMapper.deleteByPrimaryKey(smsHeadInfoIntercept.getSmsHeadId());

            SmsMobileDetailExample smsMobileDetailExample = new SmsMobileDetailExample();
            smsMobileDetailExample.setDynamicMonth(smsHeadInfoIntercept.getDynamicMonth());
            smsMobileDetailExample.createCriteria().andCreateDayEqualTo(smsHeadInfoIntercept.getCreateDay()).andSendDirectionEqualTo(2).andSmsHeadIdEqualTo(smsHeadInfoIntercept.getSmsHeadId());
            // Loaded before the update so the loop below works from the rows as they were; the
            // update uses the same criteria object.
            List<SmsMobileDetail> smsMobileDetailList = smsMobileDetailMapper.selectByExample(smsMobileDetailExample);
            // One timestamp serves as both submit and report time in the rows and in every queued
            // report.
            LocalDateTime currentDate = LocalDateTime.now();
            SmsMobileDetail updateModel = new SmsMobileDetail();
            updateModel.setDynamicMonth(smsHeadInfoIntercept.getDynamicMonth());
            updateModel.setCreateDay(smsHeadInfoIntercept.getCreateDay());
            updateModel.setSubmitTime(currentDate);
            updateModel.setSubmitStatus(0);   //提交状态
            updateModel.setMsgId("00000-00000-0000000000"); //网关消息ID
            updateModel.setReportStatus(100); //状态报告状态
            updateModel.setReportStatusDesc("TB:0001");
            updateModel.setReportTime(currentDate);
            // The selective update writes only the fields set here, leaving the other columns of
            // the matched details unchanged.
            smsMobileDetailMapper.updateByExampleSelective(updateModel, smsMobileDetailExample);
            for (SmsMobileDetail smsMobileInfo : smsMobileDetailList) {
                // Only details whose report push type is set and above zero get a report; each
                // report goes to its own customer's push queue, with the customer send id as the
                // message id.
                if (smsMobileInfo.getReportPushType() != null && smsMobileInfo.getReportPushType() > 0) {
                    SmsReport smsReport = new SmsReport();
                    smsReport.setMobile(smsMobileInfo.getMobile());
                    smsReport.setMsgId(smsMobileInfo.getCustomerSendId());
                    smsReport.setReport("TB:0001");
                    smsReport.setReportTime(currentDate);
                    smsPushDataCache.saveReportForPushInQueue(smsMobileInfo.getCustomerId(), smsReport);
                }
            }

            return smsMobileDetailList != null && smsMobileDetailList.size() == 1 ? smsMobileDetailList.get(0).getMobile() : smsMobileDetailList == null ? "(null)" : "Count=" + smsMobileDetailList.size();
        }

        /**
         * Spring's BeanUtils takes the source first, the reverse argument order of the commons
         * call in parseSmsHeadInfo.
         */
        private SmsHeadInfoIntercept parseSmsHeadInfoIntercept(SmsHeadInfoFilter smsHeadInfoFilter) throws InvocationTargetException, IllegalAccessException {
            SmsHeadInfoIntercept smsHeadInfoIntercept = new SmsHeadInfoIntercept();
            org.springframework.beans.BeanUtils.copyProperties(smsHeadInfoFilter, smsHeadInfoIntercept);
            smsHeadInfoIntercept.setCreateDay(smsHeadInfoFilter.getCreateTime().getDayOfMonth());
            smsHeadInfoIntercept.setDynamicMonth(smsHeadInfoFilter.getCreateTime().getMonthValue());
            smsHeadInfoIntercept.setBatchId(this.smsExamineModel.getSmsExamineBatch());
            // Status 10 marks an intercepted head.
            smsHeadInfoIntercept.setSmsHeadStatus(10);
            smsHeadInfoIntercept.setSmsHeadStatusDesc("审核失败");
            return smsHeadInfoIntercept;
        }
    }
}
