/*
 * Consumes lists of SmsSubmit messages and hands each submission to a bounded thread pool, where a
 * HanlderWork checks the customer's session and the message type, builds handle parameters, runs
 * the validation strategy and charges the customer. Whatever happens, its finally block saves the
 * send, filter and intercept data models that were built, records statistics, passes sendable data
 * to the channel queue and queues status reports for intercepted numbers. Failures are turned into
 * error codes through reportByException and pushed back to the customer through SmsPushDataCache.
 * The constructor builds the pool; init and whenSystemClose start and stop the validation and
 * channel services around it.
 */
package com.zenribex.sms.services.send.processor;

import cog.bengxiao.business.cache.statistics.SmsStatistics;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsBatchModel;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsReportBatchModel;
import cog.bengxiao.business.sms.services.SmsSendDataServices;
import cog.bengxiao.sms.business.model.SmsReport;
import cog.bengxiao.sms.business.model.SmsSubmit;
import cog.bengxiao.sms.business.model.exception.CustomerLoginException;
import cog.bengxiao.sms.business.model.exception.SmsDataCacheException;
import cog.bengxiao.sms.business.model.exception.SmsDataParametersInitException;
import cog.bengxiao.sms.business.model.exception.SmsHandleException;
import cog.support.services.cache.ICustomerSession;
import cog.support.services.cache.model.CustomerSessionForSendServices;
import cog.support.util.common.ServicesLogger;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.SmsHandleServices;
import com.zenribex.sms.services.send.cache.SmsPushDataCache;
import com.zenribex.sms.services.send.services.action.SmsPushChannelQueue;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;
import com.zenribex.sms.services.send.services.model.BatchSynchroHandleParameters;
import com.zenribex.sms.services.send.services.model.SingleHandleParameters;
import com.zenribex.sms.services.send.worker.customer.CustomerChargingForDatabaseWorker;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Rejected, undeliverable or failed submissions end up as SmsReport entries in SmsPushDataCache
 * rather than as exceptions thrown back to the message consumer.
 */
public class SmsSubmitProcessor extends AbstractRabbitMQProcessor<SmsSubmit> {

    private static final String processorName = "sms-submit-processor";

    public SmsSubmitProcessor(int maximumPoolSize,int corePoolSize) {
        super(SmsSubmit.class);
        // The queue holds as many tasks as the pool has maximum threads, so with maximumPoolSize
        // 10, up to 10 tasks run and 10 wait, and the next execute() blocks in the rejection
        // handler.
        workerQueue = new ArrayBlockingQueue<Runnable>(maximumPoolSize);
        // when the queue is full, block the caller until there is room
        hanlderWorkPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60,
                TimeUnit.SECONDS, workerQueue, (r,executor)->{
            // Once the pool is shut down, or when the wait is interrupted, the task is rejected, so
            // handle() reports the submission with SE:0192.
            if (!executor.isShutdown()) {
                try {
                    executor.getQueue().put(r);
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            throw new RejectedExecutionException(processorName);
        });
        // Core threads are also dropped after 60 idle seconds, so an idle processor can end up
        // with no threads at all.
        hanlderWorkPool.allowCoreThreadTimeOut(true);
    }

    /**
     * Autowired fields are injected after the constructor has run, so the constructor must not use
     * any of them.
     */
    @Autowired
    private ICustomerSession customerSession;

    private ThreadPoolExecutor hanlderWorkPool;

    @Autowired
    private SmsHandleServices stategyValidate;

    @Autowired
    private SmsPushChannelQueue smsPushChannelQueue;

    @Autowired
    private CustomerChargingForDatabaseWorker customerCharging;

    @Autowired
    private SmsPushDataCache smsPushDataCache;

    @Autowired
    private SmsStatistics smsStatistics;

    @Autowired
    private SmsSendDataServices smsSendDataServices;

    private BlockingQueue<Runnable> workerQueue;

    /**
     * Prepares the validation services and the channel queue before any submission is handled.
     */
    @Override
    public void init() throws Exception {
        stategyValidate.init();
        smsPushChannelQueue.init();
    }

    @Override
    public void whenSystemClose() throws Exception {
        // shutdown() accepts no new tasks; queued and running ones are given up to 60 seconds to
        // finish before the services they use are destroyed.
        hanlderWorkPool.shutdown();
        hanlderWorkPool.awaitTermination(60, TimeUnit.SECONDS);
        stategyValidate.destroy();
        smsPushChannelQueue.destroy();
    }

    /**
     * A null or empty list is ignored; otherwise each submission becomes its own task, carrying
     * the message id as its batch id.
     */
    @Override
    public void handle(List<SmsSubmit> message, String messageId) {
        if (message != null && message.size() > 0) {
            for (SmsSubmit smsSubmit : message) {
                try {
                    hanlderWorkPool.execute(new HanlderWork(messageId, smsSubmit));
                } catch (Exception ex) {
                    // If one submission cannot be handed to the pool, an SE:0192 report is queued
                    // for every submission in the list and the exception is logged, and then the
                    // loop goes on to the next submission.
                    for (SmsSubmit sms : message) {
                        SmsReport smsReport = new SmsReport();
                        smsReport.setMobile(sms.getMobile());
                        smsReport.setMsgId(sms.getCustomerSendId());
                        smsReport.setReport("SE:0192");
                        smsReport.setReportTime(LocalDateTime.now());
                        smsPushDataCache.saveReportForPushInQueue(sms.getCustomerId(), smsReport);
                    }
                    ServicesLogger.recordExceptionLog(ex, "提交线程", message);
                }
            }
        }
    }

    private class HanlderWork implements Runnable {
        private Logger logger = LoggerFactory.getLogger(HanlderWork.class);
        private final String batchId;
        private final SmsSubmit smsSubmit;
        /**
         * Set when the task is built, so it marks when the submission was handed to the pool.
         */
        private long createTime;
        private long waitTime;
        private long handleBeginTime;
        private CustomerSessionForSendServices customerSessionForSendServices;
        /**
         * Stays null until initSmsSubmit succeeds; reportByException and the finally block both
         * check it before using it.
         */
        private AbstractHandleParameters handleParameters;

        private HanlderWork(String batchId, SmsSubmit smsSubmit) {
            super();
            this.batchId = batchId;
            this.smsSubmit = smsSubmit;
            this.createTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                handleBeginTime = System.currentTimeMillis();
                // Time the task spent waiting in the queue before a thread picked it up.
                waitTime = handleBeginTime - createTime;
                customerSessionForSendServices = customerSession
                        .getSessionByCustomerId(smsSubmit.getCustomerId());
                // DomesticMMS is accepted only when the customer's SMS config exists and has
                // servicesConfigStatus 1, otherwise SE:0065; VoiceMessage is refused with SE:0067,
                // and any other type goes on.
                if(smsSubmit.getSmsType() == SmsSubmit.SmsType.DomesticMMS){
                    if(customerSessionForSendServices.getCustomerSmsConfig() == null
                            || customerSessionForSendServices.getCustomerSmsConfig().getServicesConfigStatus() != 1){
                        throw new SmsHandleException("SE:0065");
                    }
                }else if(smsSubmit.getSmsType() == SmsSubmit.SmsType.DomesticMMS){
                    throw new SmsHandleException("SE:0066");
                }else if(smsSubmit.getSmsType() == SmsSubmit.SmsType.VoiceMessage){
                    throw new SmsHandleException("SE:0067");
                }
                // Only customers whose state is 2 may send; any other state ends with SE:0062.
                if(customerSessionForSendServices.getCustomerState() != 2){
                    throw new SmsHandleException("SE:0062");
                }
                // A non-empty mobile selects single-number handling; an empty one selects batch
                // handling.
                AbstractHandleParameters handleParametersCreate =
                        StringKit.isNotEmpty(smsSubmit.getMobile())?
                                new SingleHandleParameters(customerSessionForSendServices) :
                                new BatchSynchroHandleParameters(customerSessionForSendServices);
                handleParametersCreate.initSmsSubmit(batchId, smsSubmit);
                // Assigned only after initSmsSubmit returns, so if it throws, no error model is
                // filled and the finally block saves nothing.
                handleParameters = handleParametersCreate;
                stategyValidate.handle(handleParameters);
                // Charging comes after validation, and a failed charge surfaces as an
                // SmsHandleException with BX:0010, which the handler below turns into a report.
                customerCharging(handleParameters);
            } catch (CustomerLoginException c) {
                // The numeric error status becomes a string here and is padded into SE:00xx form
                // by reportByException.
                reportByException(smsSubmit.getCustomerId(),String.valueOf(c.getErrorStatus()),smsSubmit);
                ServicesLogger.recordExceptionLog(c, "SmsSubmit", smsSubmit);
                return;
            } catch (SmsDataParametersInitException s) {
                reportByException(smsSubmit.getCustomerId(),s.getErrorCode(),smsSubmit);
                ServicesLogger.recordExceptionLog(s, "SmsSubmit", smsSubmit);
                return;
            } catch (SmsDataCacheException|SmsHandleException e) {
                reportByException(smsSubmit.getCustomerId(),e.getErrorCode(),smsSubmit);
                return;
            } catch (Exception e) {
                // Any other failure is reported as BX:0083 and logged together with whichever data
                // models had been built by then.
                reportByException(smsSubmit.getCustomerId(),"BX:0083",smsSubmit);
                ServicesLogger.recordExceptionLog(e, "SmsSubmit", parseParametersString(handleParameters));
                return;
            } finally {
                // Runs after the returns in the catch blocks too, so a submission that failed
                // after its parameters were built still has its data models, including the error
                // model filled by reportByException, saved.
                if (handleParameters != null) {
                    long insertTime = System.currentTimeMillis();
                    int result = handleSaveSmsData(handleParameters);
                    long currentTime = System.currentTimeMillis();
                    // The four times logged are the queue wait, the saving time, the time since
                    // run began and the total time since the task was built.
                    logger.info("<短信处理> 处理耗时:{}-{}-{}-{} 手机号码:{} 模板匹配:{} 短信头部ID:{} 客户发送ID:{} 入库条数:{}",waitTime,
                            (currentTime - insertTime),(currentTime - handleBeginTime),(currentTime - createTime),
                            handleParameters.getMobileView(),handleParameters.getContentTempletViwer(),
                            handleParameters.getSmsHeadIdView(),getCustomerSendInfo(),result);
                }
            }
        }

        /**
         * Gives the submit type's description followed by the customer send id in brackets, or
         * "(empty)" when there is none.
         */
        private String getCustomerSendInfo(){
            return  smsSubmit.getSubmitType().getStringDesc()+
                    "("+(StringKit.isNotEmpty(smsSubmit.getCustomerSendId())?smsSubmit.getCustomerSendId():"empty")+")";
        }

        private void reportByException(String customerId,String errorCode,SmsSubmit smsSubmit){
            // Codes shorter than four characters are padded, so "62" becomes "SE:0062", while
            // "BX:0083" stays as it is.
            errorCode = errorCode.length() < 4 ? "SE:"+StringKit.leftPad(errorCode,4,"0") : errorCode;
            if(handleParameters != null){
                handleParameters.parseFullToErrorModel(errorCode);
                handleParameters.getErrorSmsDataModel().getSmsHeadInfo()
                        .setSmsHeadStatusDesc(StringKit.isEmpty(errorCode)?"处理失败":errorCode);
            }
            // No report is pushed for WEBAPP submissions or when the customer id is empty.
            if(smsSubmit != null && StringKit.isNotEmpty(customerId)
                && smsSubmit.getSubmitType() != SmsSubmit.SubmitType.WEBAPP){
                SmsReport smsReport = new SmsReport();
                smsReport.setMobile(smsSubmit.getMobile());
                smsReport.setMsgId(smsSubmit.getCustomerSendId());
                smsReport.setReport(StringKit.isEmpty(errorCode)?"83":errorCode);
                smsReport.setReportTime(LocalDateTime.now());
                smsPushDataCache.saveReportForPushInQueue(customerId,smsReport);
            }
        }

        /**
         * Saves each of the three models that is non-null and valid, and adds up the counts
         * returned by saveSmsDataModel; if a step throws, the exception is logged and the count
         * reached so far is returned.
         */
        private int handleSaveSmsData(AbstractHandleParameters handleParameters){
            int result = 0;
            try{
                CustomerSessionForSendServices sendServicesSession = handleParameters.getCustomerSession();
                SmsInsertDataModel<SmsHeadInfo> smsDataModel = handleParameters.getSendSmsDataModel();
                if(smsDataModel != null && smsDataModel.isValid()){
                    result +=smsSendDataServices.saveSmsDataModel(smsDataModel);
                    recordStatistics(LocalDateTime.now(), smsDataModel.getMobileInfoList());
                    // Data goes to the channel queue only after it has been saved and counted
                    // without an exception.
                    smsPushChannelQueue.handle(handleParameters);
                }
                SmsInsertDataModel<SmsHeadInfoFilter> smsDataModelFilter = handleParameters.getFilterSmsDataModel();
                if(smsDataModelFilter != null && smsDataModelFilter.isValid()){
                    result +=smsSendDataServices.saveSmsDataModel(smsDataModelFilter);
                    recordStatistics(LocalDateTime.now(),smsDataModelFilter.getMobileInfoList());
                }
                SmsInsertDataModel<SmsHeadInfoIntercept> smsDataModelIntercept = handleParameters.getErrorSmsDataModel();
                if(smsDataModelIntercept != null && smsDataModelIntercept.isValid()){
                    result +=smsSendDataServices.saveSmsDataModel(smsDataModelIntercept);
                    // Intercepted data is counted at the time held by the parameters, while its
                    // report statistics below use the current time.
                    recordStatistics(handleParameters.getLocalDateTime(),smsDataModelIntercept.getMobileInfoList());
                    pushReport(sendServicesSession.getCustomerId(),smsDataModelIntercept);
                    recordStatisticsByReport(LocalDateTime.now(),smsDataModelIntercept.getMobileInfoList());
                }
            }catch (Exception ex){
                ServicesLogger.recordExceptionLog(ex,"SmsSubmitxCache",parseParametersString(handleParameters));
            }
            return result;
        }

        /**
         * Only details that carry a report status description are counted, with their report
         * status, channel and charging number.
         */
        private void recordStatisticsByReport(LocalDateTime createTime,List<SmsMobileDetail> smsMobileDetailList){
            List<SmsStatisticsReportBatchModel> batchModelList = new ArrayList<>();
            for(SmsMobileDetail smsMobileDetail : smsMobileDetailList){
                if(StringKit.isNotEmpty(smsMobileDetail.getReportStatusDesc())){
                    batchModelList.add(
                            SmsStatisticsReportBatchModel.createNormal(smsMobileDetail.getCustomerId(),
                                    smsMobileDetail.getReportStatus(),smsMobileDetail.getChannelId(),smsMobileDetail.getChargingNumber())
                    );
                }
            }
            smsStatistics.recordBatchSmsSendWhenReport(createTime,batchModelList);
        }

        /**
         * Every detail is counted, one entry each, with its customer, channel and charging number.
         */
        private void recordStatistics(LocalDateTime createTime,List<SmsMobileDetail> smsMobileDetailList){
            List<SmsStatisticsBatchModel> batchModelList = new ArrayList<>();
            for(SmsMobileDetail smsMobileDetail : smsMobileDetailList){
                batchModelList.add(
                        SmsStatisticsBatchModel.createNormal(smsMobileDetail.getCustomerId(),
                        smsMobileDetail.getChannelId(),smsMobileDetail.getChargingNumber())
                );
            }
            smsStatistics.recordBatchSmsSendWhenHanlder(createTime,batchModelList);
        }

        /**
         * Builds the log text from the valid models only, so it can be an empty string when no
         * parameters or no valid models exist.
         */
        private String parseParametersString(AbstractHandleParameters parameters){
            StringBuilder stringBuilder = new StringBuilder();
            if(parameters != null){
                SmsInsertDataModel<SmsHeadInfo> smsDataModel = parameters.getSendSmsDataModel();
                if(smsDataModel != null && smsDataModel.isValid()){
                    stringBuilder.append("[SmsHeadInfo]="+smsDataModel.toString()+";");
                }
                SmsInsertDataModel<SmsHeadInfoFilter> smsHeadInfoFilterSmsDataModel = parameters.getFilterSmsDataModel();
                if(smsHeadInfoFilterSmsDataModel != null && smsHeadInfoFilterSmsDataModel.isValid()){
                    stringBuilder.append("[SmsHeadInfoFilter]="+smsHeadInfoFilterSmsDataModel.toString()+",");
                }
                SmsInsertDataModel<SmsHeadInfoIntercept> smsHeadInfoInterceptSmsDataModel = parameters.getErrorSmsDataModel();
                if(smsHeadInfoInterceptSmsDataModel != null && smsHeadInfoInterceptSmsDataModel.isValid()){
                    stringBuilder.append("[SmsHeadInfoIntercept]="+smsHeadInfoInterceptSmsDataModel.toString());
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Reports go only to details that have a status description and a report push type greater
         * than zero, all saved in one call.
         */
        private void pushReport(String customerId, SmsInsertDataModel<?> smsDataModelIntercept){
            List<SmsMobileDetail> reportList = smsDataModelIntercept.getMobileInfoList();
            if(reportList != null && reportList.size() > 0){
                List<SmsReport> mobileReport = new ArrayList<>();
                for(SmsMobileDetail smsMobileReport : reportList){
                    if(StringKit.isNotEmpty(smsMobileReport.getReportStatusDesc())
                            && smsMobileReport.getReportPushType() != null
                            && smsMobileReport.getReportPushType() > 0){
                        SmsReport smsReport = new SmsReport();
                        smsReport.setMsgId(smsMobileReport.getCustomerSendId());
                        smsReport.setReport(smsMobileReport.getReportStatusDesc());
                        smsReport.setMobile(smsMobileReport.getMobile());
                        // nextInt(8) gives 0 to 7 and %5 maps it to 0,1,2,3,4,0,1,2, so the delay
                        // is 4 to 8 seconds; for example 6 gives 1, so the report time is submit
                        // time plus 5 seconds.
                        int s = (timePlusRandom.nextInt(8)%5)+4;
                        smsReport.setReportTime(smsMobileReport
                                .getSubmitTime().plusSeconds(s));
                        mobileReport.add(smsReport);
                    }
                }
                // Called even when no detail qualified, in which case the list passed is empty.
                smsPushDataCache.saveReportForPushInQueue(customerId,mobileReport);
            }
        }
    }

    /**
     * Shared by every worker thread of every instance of this processor.
     */
    private static final Random timePlusRandom = new Random();

    /**
     * Charges the customer's session with the cost money and count for the parameters' head ids;
     * both a thrown exception and a false result become BX:0010.
     */
    private void customerCharging(AbstractHandleParameters handleParameters)throws SmsHandleException {
        boolean chargingResult;
        try {
            CustomerSessionForSendServices session = handleParameters.getCustomerSession();
            chargingResult = customerCharging.customerCharing(session,
                    handleParameters.getSmsHeadIdsString(),
                    handleParameters.getSmsCostMony(), handleParameters.getSmsCostCount());
        } catch (Exception ex) {
            // Only the cause of the caught exception is kept, not the exception itself.
            throw new SmsHandleException("BX:0010",ex.getCause());
        }
        if (!chargingResult) {
            throw new SmsHandleException("BX:0010");
        }
    }

    @Override
    public String processorName() {
        return processorName;
    }
}
