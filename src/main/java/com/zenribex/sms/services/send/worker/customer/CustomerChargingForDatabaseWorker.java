/*
 * Moves customer SMS charges through a Redis list so that sending need not wait on the database.
 * customerCharing decides who pays and whether to charge at all, then one of the two ForRedis
 * methods right-pushes a JSON CustomerChargingModel onto the list. Each work call left-pops up to
 * 100 entries and sums them per customer and charge type. It then deducts each sum and writes a
 * charging log in its own transaction, and finally refreshes the cached sessions of the charged
 * customers. When fewer than 100 entries come back the pass sleeps ten seconds, so a backlog
 * drains quickly and an empty list is polled slowly.
 */
package com.zenribex.sms.services.send.worker.customer;

import cog.support.cache.redis.JedisDataSource;
import cog.support.services.cache.ICustomerSession;
import cog.support.services.cache.model.CustomerSessionForSendServices;
import cog.support.util.common.ServicesLogger;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSON;
import com.zenribex.juliang.model.customer.model.CustomerChargingLog;
import com.zenribex.juliang.model.customer.model.CustomerInfo;
import com.zenribex.juliang.services.customer.mapper.CustomerChargingLogMapper;
import com.zenribex.juliang.services.customer.mapper.CustomerInfoMapper;
import com.zenribex.juliang.services.extend.mapper.customer.CustomerRechargeExtendMapper;
import com.zenribex.sms.services.send.services.model.CustomerChargingModel;
import com.zenribex.sms.services.send.worker.AbstractThreadServices;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class CustomerChargingForDatabaseWorker extends AbstractThreadServices {
    private static final Logger logger = LoggerFactory.getLogger(CustomerChargingForDatabaseWorker.class);
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 用户扣费key*/
    private static final String CUSTOMER_CHARGING_LIST = "CustomerCharingList";
    /**
     * Redis source holding the charging list; every push and pop borrows a connection and returns
     * it in a finally block.
     */
    @Autowired @Qualifier("jedisDataSourceValidate")
    private JedisDataSource jedisDataSourceValidate;
    @Autowired
    private DataSourceTransactionManager transactionManager;
    @Autowired
    private ICustomerSession customerSession;
    @Autowired
    private CustomerInfoMapper customerInfoMapper;
    @Autowired
    private CustomerRechargeExtendMapper customerRechargeExtendMapper;
    @Autowired
    private CustomerChargingLogMapper customerChargingLogMapper;
    public CustomerChargingForDatabaseWorker(int maxRunCount, String workName) { super(maxRunCount, workName); }

    public void work() throws Exception {
        List<CustomerChargingModel> customerChargingModels = null;
        try {
            customerChargingModels = batchPopCharging();
            if(customerChargingModels != null && customerChargingModels.size() > 0){
                // Entries are grouped by customer and type. For example, pops of C1 money 0.05, C1
                // money 0.05 and C1 count 1 give two groups: C1>money with value 0.10 and both
                // head id sets, and C1>count with value 1.
                Map<String, CustomerChargingModel> chargingModelMap = new HashMap<>();
                String mapKey;
                CustomerChargingModel countModel;
                for (CustomerChargingModel customerChargingModel : customerChargingModels) {
                    mapKey = customerChargingModel.getCustomerId()+">"+customerChargingModel.getType();
                    countModel = chargingModelMap.computeIfAbsent(mapKey, (e)->new CustomerChargingModel(customerChargingModel.getCustomerId(), customerChargingModel.getType()));
                    countModel.appendSmsHeadIds(customerChargingModel.getSmsHeadIds());
                    countModel.appendSmsValue(customerChargingModel.getValue());
                }

                // One id is added per group, so a customer charged by both money and count appears
                // twice.
                List<String> customerList = new ArrayList<>();
                for (CustomerChargingModel countModel1 : chargingModelMap.values()) {
                    // A group whose transaction fails rethrows here, which skips the remaining
                    // groups and the session refresh; the exception is logged below with the whole
                    // popped batch.
                    customerChargingByCount(countModel1);
                    customerList.add(countModel1.getCustomerId());
                }
                customerSession.batchUpdateSessionBalancingInfoByCustomerId(customerList);
            }
            // A full batch of 100 suggests more entries are waiting, so the next pass runs at
            // once. The sleep is skipped when an exception is thrown.
            if(customerChargingModels == null || customerChargingModels.size() < 100) Thread.sleep(1000*10);
        }catch (Exception ex) {
            ServicesLogger.recordExceptionLog(ex, "用户扣费",customerChargingModels);
        }
    }

    /**
     * Charges one aggregated group in a new transaction, independent of any caller transaction. It
     * rolls back and rethrows on any failure, so the deduction and its log row commit together or
     * not at all.
     */
    private void customerChargingByCount(CustomerChargingModel countModel) {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionStatus status = transactionManager.getTransaction(def);
        try{
            // Read before the deduction runs, so the log stores the balance as it was before this
            // charge. A missing customer makes the balance getters throw and the transaction roll
            // back.
            CustomerInfo customerInfo = customerInfoMapper.selectByPrimaryKey(countModel.getCustomerId());
            CustomerChargingLog customerChargingLog = new CustomerChargingLog();
            CustomerInfo customerInfoUpdate = new CustomerInfo();
            customerInfoUpdate.setCustomerId(countModel.getCustomerId());
            // Only the exact type "money" charges money; any other type, including "count", is
            // handled as a count charge.
            if(countModel.getType().equals("money")){
                // The balance field carries the summed charge, not a new balance, into the money
                // deduction statement.
                customerInfoUpdate.setBalanceMoney(BigDecimal.valueOf(countModel.getValue()));
                customerChargingLog.setChargingValue(BigDecimal.valueOf(countModel.getValue()));
                customerChargingLog.setChargingCount(0);
                customerRechargeExtendMapper.customerChargingByMoney(customerInfoUpdate);
            }else{
                // The summed value is cast to int, which truncates any fraction.
                customerInfoUpdate.setBalanceCount((int)countModel.getValue());
                customerChargingLog.setChargingCount((int)countModel.getValue());
                customerChargingLog.setChargingValue(BigDecimal.ZERO);
                customerRechargeExtendMapper.customerChargingByCount(customerInfoUpdate);
            }
            customerChargingLog.setChargingDate(LocalDateTime.now());
            customerChargingLog.setChargingRecordId(StringKit.getUUId());
            // Records which SMS heads the charge covered, built from the head ids merged during
            // aggregation.
            customerChargingLog.setChargingSmsId(countModel.returnSmsHeadIdString());
            customerChargingLog.setCustomerId(countModel.getCustomerId());
            customerChargingLog.setCustomerCount(customerInfo.getBalanceCount());
            customerChargingLog.setCustomerMoney(customerInfo.getBalanceMoney());
            customerChargingLogMapper.insert(customerChargingLog);
            transactionManager.commit(status);
        }catch (Exception e){
            transactionManager.rollback(status);
            throw e;
        }
    }

    /**
     * Reads the list length first and pipelines that many LPOPs, capped at 100, so one round trip
     * fetches the batch. For example, a length of 250 pops 100 and a length of 7 pops 7.
     */
    private List<CustomerChargingModel> batchPopCharging(){
        List<CustomerChargingModel> returnList = new ArrayList<>();
        Jedis jedis = null;
        try{
            jedis = jedisDataSourceValidate.getResource();
            long length = jedis.llen(CUSTOMER_CHARGING_LIST);
            if(length <= 0) return returnList;
            long maxPop = length > 100 ? 100 : length;
            Pipeline pipeline = jedis.pipelined();
            while(maxPop-- >0){
                pipeline.lpop(CUSTOMER_CHARGING_LIST);
            }
            List<Object> keyList = pipeline.syncAndReturnAll();
            // An LPOP can return null if another consumer emptied the list after LLEN, so null and
            // empty items are skipped, as are items that parse to null.
            if(keyList != null && keyList.size() > 0){
                for (Object obj : keyList) {
                    if(obj != null && StringKit.isNotEmpty(obj.toString())){
                        CustomerChargingModel model = JSON.parseObject(obj.toString(), CustomerChargingModel.class);
                        if(model != null){
                            returnList.add(model);
                        }
                    }
                }
            }
            return returnList;
        }finally {
            jedisDataSourceValidate.returnResource(jedis);
        }
    }

    /**
     * 客户扣费
     * @param session
     * @param smsHeadIds
     * @param smsCostMoney
     * @param smsCostCount
     * @return
     * @throws Exception
     */
    public boolean customerCharing(CustomerSessionForSendServices session, String smsHeadIds, Double smsCostMoney, int smsCostCount) throws Exception {
        // False means do not send: either there is no session, or a sub-account has no reachable
        // parent. A cost of zero or less passes without queuing a charge, and a null cost throws
        // on unboxing.
        if(session == null) return  false;
        if(smsCostMoney <= 0) return true;//短信费用为0直接通过
        // Only settlement type 1 queues a charge; other settlement types pass with nothing
        // charged. Payment type 1 charges the sending customer itself, and any other payment type
        // charges the parent account looked up from the session cache.
        if(session.getSettlementType() == 1){
            if(session.getPaymentType() == 1){
                return customerCharingJudge(session, smsHeadIds, smsCostMoney, smsCostCount);
            }else{
                if(StringKit.isEmpty(session.getParentCustomerId())) return  false;//未获取到主账号
                CustomerSessionForSendServices parentInfo = customerSession.getSessionByCustomerId(session.getParentCustomerId());
                if(parentInfo == null) return false;
                return customerCharingJudge(parentInfo, smsHeadIds, smsCostMoney, smsCostCount);
            }
        }else{
            return true;
        }
    }

    /**
     * 扣除费用
     * @param costCustomerInfo
     * @param smsHeadIds
     * @param smsCostMoney
     * @param smsCostCount
     * @return
     * @throws Exception
     */
    private boolean customerCharingJudge(CustomerInfo costCustomerInfo, String smsHeadIds, Double smsCostMoney, int smsCostCount) throws Exception {
        // Charging type 1 queues the money cost, type 2 queues the count cost, and any other type
        // queues nothing. The result is true in all three cases, so failures surface only as
        // exceptions.
        if(costCustomerInfo.getChargingType() == 1){
            customerChargingByMoneyForRedis(costCustomerInfo, smsHeadIds, smsCostMoney);
        }else if(costCustomerInfo.getChargingType() == 2){
            customerChargingByCountForRedis(costCustomerInfo, smsHeadIds, smsCostCount);
        }
        return true;
    }


    /**
     * 按照条数进行扣费
     * @param customerInfo
     * @param smsHeadIds
     * @param smsCostCount
     * @throws Exception
     */
    private void customerChargingByCountForRedis(CustomerInfo customerInfo, String smsHeadIds, int smsCostCount) throws Exception {
        Jedis jedis = null;
        try{
            jedis = jedisDataSourceValidate.getResource();
            // Pushed to the tail while work pops from the head, so charges are applied in the
            // order they were queued.
            CustomerChargingModel model = new CustomerChargingModel(customerInfo.getCustomerId(), smsHeadIds, "count", smsCostCount);
            jedis.rpush(CUSTOMER_CHARGING_LIST, JSON.toJSONString(model));
        }finally {
            jedisDataSourceValidate.returnResource(jedis);
        }
    }

    /**
     * 按金额进行扣费
     * @param customerInfo
     * @param smsHeadIds
     * @param costMoney
     * @throws Exception
     */
    private void customerChargingByMoneyForRedis(CustomerInfo customerInfo, String smsHeadIds, Double costMoney) throws Exception {
        Jedis jedis = null;
        try{
            jedis = jedisDataSourceValidate.getResource();
            // Uses the same queue as the count charge, tagged "money" so that work routes it to
            // the money deduction.
            CustomerChargingModel model = new CustomerChargingModel(customerInfo.getCustomerId(), smsHeadIds, "money", costMoney);
            jedis.rpush(CUSTOMER_CHARGING_LIST, JSON.toJSONString(model));
        }finally {
            jedisDataSourceValidate.returnResource(jedis);
        }
    }


    /**
     * 判断客户是否有足够客户余额 true有余额 否则无余额
     * @param customerInfo
     * @param costMoney
     * @param smsCostCount
     * @return
     * @throws Exception
     */
    private boolean customerIsEnough(CustomerInfo customerInfo, Double costMoney, int smsCostCount) throws Exception {
        return customerInfo.getSettlementType() == 2 ? true : customerInfo.getChargingType() == 1 ? customerInfo.getBalanceMoney().doubleValue() >= costMoney : customerInfo.getBalanceCount() >= smsCostCount;
    }

    @Override
    public void whenSystemClose() {

    }

    @Override
    public void whenSystemRunning() {

    }
}
