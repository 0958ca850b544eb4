/*
 * Holds the working state for one SMS submit: the customer session, one clock reading taken at
 * construction, a list of pending mobile details with a cursor, and up to three insert models
 * (send, filter, intercept). Each model has one head record and the details attached to it.
 * Subclasses implement initSmsSubmit to validate the submit, build a head with
 * createDefaultHeadInfo and fill the pending list through createDefaultMobileInfo and
 * appendHanlderMobile. Later stages read entries with getHanlderMobile, advance with
 * plusHanlderIndex and route each detail into one of the append*SmsDataModel methods.
 * parseFullToErrorModel reads the head set by setDefaultSmsHanlderInfo, so that setter must run
 * first.
 */
package com.zenribex.sms.services.send.services.model;

import cog.bengxiao.sms.business.model.SmsSubmit;
import cog.bengxiao.sms.business.model.exception.SmsDataParametersInitException;
import cog.support.services.cache.model.CustomerSessionForSendServices;
import cog.support.util.common.CollectionUtil;
import cog.support.util.common.ServicesLogger;
import cog.support.util.common.StringKit;
import cog.support.util.stringmatching.StringMatchingModel;

import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;
import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.services.action.SmsStategyValidate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractHandleParameters {
	private Logger logger = LoggerFactory.getLogger(AbstractHandleParameters.class);
	/**
	 * Day of month (1 to 31) of createInstant in the system time zone. It is stamped on every head
	 * and mobile detail built here.
	 */
	protected int createDay = 0;
	/**
	 * Taken from the customer API config at construction, or -1 when the session has no such
	 * config.
	 */
	protected int reportPushType = -1;
	/**
	 * Cursor into hanlderMobileList. Entries before it have been handled, and
	 * parseFullToErrorModel treats the entries from it onward as pending.
	 */
	private int hanlderIndex = 0;//处理Mobile索引
	/**
	 * Can only grow, because setSendType ignores lower values.
	 */
	private int sendType = 1;
	private long createTimeMark;
	public boolean international = false;//false：普通发送、true:国际接口发送
	/**
	 * The single clock reading behind every create time built by this instance, so the head and
	 * all its details share one timestamp.
	 */
	private Instant createInstant;
	private Double smsCostMony = 0D;//扣除金额
	private Integer smsCostCount = 0;//扣除条数
	private SmsChannelBalancingExtend channelBalancingExtend;//短信通道限流
	private StringMatchingModel<SmsContentTemplet> matchingModel;//短信模板对象
	private List<SmsMobileDetail> hanlderMobileList;//待处理手机号数据集合
	private SmsHeadInfo defaultSmsHanlderInfo;//待发号码的短信主信息
	private CustomerSessionForSendServices customerSession;
	private SmsInsertDataModel<SmsHeadInfo> sendSmsDataModel;
	private SmsInsertDataModel<SmsHeadInfoFilter> filterSmsDataModel;
	private SmsInsertDataModel<SmsHeadInfoIntercept> errorSmsDataModel;
	public AbstractHandleParameters(CustomerSessionForSendServices customerSession) {
		this.createInstant = Instant.now();
		this.hanlderMobileList = new LinkedList<SmsMobileDetail>();
		this.customerSession = customerSession;
		this.reportPushType = customerSession.getCustomerApiConfig() != null ? customerSession.getCustomerApiConfig().getReportPushType() : -1;
		this.createDay = getLocalDateTime().getDayOfMonth();
		this.createTimeMark = System.currentTimeMillis();
	}
	//运行时间误差调试
	private Map<String, Long> costTimeMap = new HashMap<String, Long>();
	public static final String TASK_TIME = "TASK_TIME";
	public static final String HANDLE_TIME = "HANDLE_TIME";
	public static final String CHARGE_TIME = "CHARGE_TIME";
	public static final String LOGGING_TIME = "LOGGING_TIME";
	public static final String FILTER_TIME = "FILTER_TIME";
	public static final String SAVE_TIME = "SAVE_TIME";
	
	public void recordTimeStart(String timeKey){
		costTimeMap.put(timeKey, System.currentTimeMillis());
	}
	public void recordTimeEnd(String timeKey){
		Long timeMark = costTimeMap.remove(timeKey);
		// An end without a matching start records 0 rather than failing.
		if(timeMark == null){
			costTimeMap.put(timeKey, 0L);
		}else{
			costTimeMap.put(timeKey, System.currentTimeMillis() - timeMark);
		}
	}
	public String getRecordTime(){
		StringBuilder stringBuilder = new StringBuilder();
		Long allCost = 0L;
		for(String key:costTimeMap.keySet()){
			Long value = costTimeMap.get(key);
			// A value above this threshold is treated as a start mark from recordTimeStart with no
			// matching end. It is turned into the time elapsed up to now and written back, so
			// later calls see a duration.
			if(value > 1500000000000L){
				value = System.currentTimeMillis() - value;
				costTimeMap.put(key, value);
			}
			allCost = allCost + value;
			stringBuilder.append(" ").append(key).append(":").append(costTimeMap.get(key));
		}
		// The two inserts at index 0 run in reverse so the prefix comes first, giving for example
		// "AllCost:120 HANDLE_TIME:100 SAVE_TIME:20". Key order follows HashMap iteration, not
		// call order.
		stringBuilder.insert(0, allCost).insert(0, "AllCost:");
		return stringBuilder.toString();
	}
	
	public int hanlderIndex(){
		return hanlderIndex;
	}
	public int plusHanlderIndex(){
		// Post-increment: the call returns the index just handled and moves the cursor to the next
		// entry.
		return hanlderIndex++;
	}
	public long getCreateTimeMark(){
		return createTimeMark;
	}
	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		// Only raises the value. With a current value of 2, a call with 1 is ignored and a call
		// with 3 is kept.
		if(sendType > this.sendType){
			this.sendType = sendType;
		}
	}
	public SmsChannelBalancingExtend getChannelBalancingExtend() {
		return channelBalancingExtend;
	}

	public void setChannelBalancingExtend(SmsChannelBalancingExtend channelBalancingExtend) {
		this.channelBalancingExtend = channelBalancingExtend;
	}
	public abstract void initSmsSubmit(String batchId, SmsSubmit submit) throws SmsDataParametersInitException;
	/**
	 * 创建基础信息s
	 * @param smsSubmit
	 * @return
	 */
	public SmsHeadInfo createDefaultHeadInfo(String batchId, SmsSubmit smsSubmit){
		CustomerSmsConfig customerSmsConfig = customerSession.getCustomerSmsConfig();
		String customerSign = customerSmsConfig != null ? customerSmsConfig.getSign() : "";
		// Neither the customer nor the submit has a sign, so the sign is split off the content:
		// element 0 becomes the sign and element 1 the remaining content.
		if(StringKit.isEmpty(customerSign) && StringKit.isEmpty(smsSubmit.getSign())){
			String[] cutContent = StringKit.cutSignatureFromContent(smsSubmit.getContent());
			smsSubmit.setSign(cutContent[0]);
			smsSubmit.setContent(cutContent[1]);
		}else if(StringKit.isNotEmpty(customerSign) && StringKit.isNotEmpty(smsSubmit.getSign())){
			// When both signs exist and differ, the submit's sign is kept as part of the content,
			// and the customer sign then replaces it. The submit is changed in place.
			if(!customerSign.equals(smsSubmit.getSign())){
				smsSubmit.setContent(smsSubmit.getSign() + smsSubmit.getContent());
			}
			smsSubmit.setSign(customerSign);
		}else if(StringKit.isNotEmpty(customerSign) && StringKit.isEmpty(smsSubmit.getSign())){
			smsSubmit.setSign(customerSign);
		}
		String smsHeadId = StringKit.getUUId();
		SmsHeadInfo smsHeadInfo = new SmsHeadInfo();
		smsHeadInfo.setSmsHeadId(smsHeadId);
		// With an empty batchId, the head's own UUID also serves as its batch id.
		smsHeadInfo.setBatchId(StringKit.isEmpty(batchId) ? smsHeadId : batchId);
		smsHeadInfo.setCreateDay(createDay);
		smsHeadInfo.setCustomerId(customerSession.getCustomerId());
		smsHeadInfo.setSubmitType(smsSubmit.getSubmitType().getIntValue());
		smsHeadInfo.setSmsType(smsSubmit.getSmsType().getIntValue());
		smsHeadInfo.setSmsContent(smsSubmit.getContent());
		smsHeadInfo.setMobileCount(0);
		// Send heads start at status 30. Intercept heads built from this head overwrite it with
		// 10.
		smsHeadInfo.setSmsHeadStatus(30);
		smsHeadInfo.setSmsHeadStatusDesc("处理完成");
		smsHeadInfo.setSmsSign(StringKit.isNotEmpty(smsSubmit.getSign()) ? smsSubmit.getSign() : "");//和内容分开保存
		smsHeadInfo.setCreateTime(getLocalDateTime());
		// With no customerSendId, the head id is used, and createDefaultMobileInfo copies that
		// value into each detail.
		smsHeadInfo.setCustomerSendId(StringKit.isNotEmpty(smsSubmit.getCustomerSendId()) ? smsSubmit.getCustomerSendId() : smsHeadId);
		String customerExtentNumber = customerSmsConfig != null && StringKit.isNotEmpty(customerSmsConfig.getExtnum()) ? customerSmsConfig.getExtnum() : "";
		// The customer extension comes first and the submit extension is appended. Either one may
		// be empty.
		String sqn = customerExtentNumber + (StringKit.isNotEmpty(smsSubmit.getExtNum()) ? smsSubmit.getExtNum() : "");
		// Keeps at most 13 characters. For example, "1234" plus "567890123456" (16 characters)
		// keeps "1234567890123".
		smsHeadInfo.setSqnumber(sqn.length() > 13 ? sqn.substring(0, 13) :sqn);//取前13位，还有扩展号，防止溢出
		return smsHeadInfo;
	}
	/**
	 * 创建手机号包对象
	 * @param smsHeadInfo
	 * @param mobile
	 * @return
	 */
	public SmsMobileDetail createDefaultMobileInfo(SmsHeadInfo smsHeadInfo,String mobile) {
		SmsMobileDetail smsMobileInfo = new SmsMobileDetail();
		String mobileId = StringKit.getUUId();
		smsMobileInfo.setSmsMobileId(mobileId);
		smsMobileInfo.setCreateDay(createDay);
		smsMobileInfo.setCustomerId(customerSession.getCustomerId());
		smsMobileInfo.setSmsHeadId(smsHeadInfo.getSmsHeadId());
		smsMobileInfo.setCreateTime(getLocalDateTime());
		// The charge is based on content length plus sign length; see calculateSmsCount.
		int smsCostCount = calculateSmsCount(smsHeadInfo.getSmsContent(), smsHeadInfo.getSmsSign());
		smsMobileInfo.setChargingNumber(smsCostCount);
		// The character class also contains commas and backslashes, so "+86 (138)-0000" becomes
		// "861380000". A null mobile throws here.
		String mobileClear = mobile.replaceAll("[\\\\(,\\\\),\\s,\\-,\\\\+]", ""); //去除( ) - + 空白等字符
		smsMobileInfo.setCustomerSendId(smsHeadInfo.getCustomerSendId());
		smsMobileInfo.setMobile(mobileClear);
		smsMobileInfo.setFirstSend(0);
		smsMobileInfo.setExtNumber(smsHeadInfo.getSqnumber());
		return smsMobileInfo;
	}
	public String getContentTempletViwer(){
		if(matchingModel != null){
			// Gives "pattern-<count>" for pattern matching and "cache-<id>" otherwise.
			return matchingModel.getType().equals("pattern") ? "pattern-"+matchingModel.getPatternCount() : "cache-"+matchingModel.getCacheId();
		}
		return "empty";
	}
	public String getSmsHeadIdView(){
		StringBuilder stringBuilder = new StringBuilder();
		// Only models that exist and report isValid appear in this log string.
		if(sendSmsDataModel != null && sendSmsDataModel.isValid()){
			stringBuilder.append("Send(").append(sendSmsDataModel.getSmsHeadInfo().getSmsHeadId()).append(") ");
		}
		if(filterSmsDataModel != null && filterSmsDataModel.isValid()){
			stringBuilder.append("Filter(").append(filterSmsDataModel.getSmsHeadInfo().getSmsHeadId()).append(") ");
		}
		if(errorSmsDataModel != null && errorSmsDataModel.isValid()){
			stringBuilder.append("Error(").append(errorSmsDataModel.getSmsHeadInfo().getSmsHeadId()).append(")");
		}
		return stringBuilder.toString();
	}
	/**
	 * 获取一个SmsHeadId字符串，SmsHeadId间用逗号分隔
	 * 每个模型最多只会产生一个SmsHeadId,因此最多不超过3个SmsHeadId,数据可以避免超长的情况，精简日志存储
	 * @return String
	 */
	public String getSmsHeadIdsString(){
		// Each model holds one head, so the joined string has at most three ids.
		List<String> smsHeadList = new ArrayList<String>();
		if(sendSmsDataModel != null && sendSmsDataModel.isValid()){
			smsHeadList.add(sendSmsDataModel.getSmsHeadInfo().getSmsHeadId());
		}
		if(filterSmsDataModel != null && filterSmsDataModel.isValid()){
			smsHeadList.add(filterSmsDataModel.getSmsHeadInfo().getSmsHeadId());
		}
		if(errorSmsDataModel != null && errorSmsDataModel.isValid()){
			smsHeadList.add(errorSmsDataModel.getSmsHeadInfo().getSmsHeadId());
		}
		return CollectionUtil.join(smsHeadList, ",");
	}
	/**
	 * A null or empty part adds 0 to the length. The total is passed on with 70 characters per
	 * unit.
	 */
	private int calculateSmsCount(String msgContent,String msgSign){
		int contentLength = 0;
		if(StringKit.isNotEmpty(msgContent)){ 
			contentLength += msgContent.length();
		}
		if(StringKit.isNotEmpty(msgSign)){ 
			contentLength += msgSign.length();
		}
		return SmsStategyValidate.calculateSmsCount(contentLength, 70);
	}
	/**
	 * Counts the details in every model that exists, without the isValid check the head-id methods
	 * use. Pending entries not yet routed are not counted.
	 */
	public int getAllMobileCount(){
		int returnCount = 0;
		if(sendSmsDataModel != null){
			returnCount += sendSmsDataModel.getMobileInfoList().size();
		}
		if(filterSmsDataModel != null){
			returnCount += filterSmsDataModel.getMobileInfoList().size();
		}
		if(errorSmsDataModel != null){
			returnCount += errorSmsDataModel.getMobileInfoList().size();
		}
		return returnCount;
	}
	public CustomerSessionForSendServices getCustomerSession() {
		return customerSession;
	}
	public void appendSendSmsDataModel(SmsHeadInfo smsHeadInfo,SmsMobileDetail smsMobileInfo) {
		// The head passed on the first call becomes the send head, and heads passed later are
		// ignored. Unlike the filter and intercept paths, the detail's smsHeadId is not rewritten
		// here.
		if(this.sendSmsDataModel == null){
			this.sendSmsDataModel = new SmsInsertDataModel<SmsHeadInfo>(smsHeadInfo);
		}
		// Direction marks which model holds the detail: 1 for send, 2 for filter, 3 for intercept.
		smsMobileInfo.setSendDirection(1);
		this.sendSmsDataModel.addSmsMobileInfo(smsMobileInfo);
	}
	public void appendFilterSmsDataModel(SmsHeadInfo smsHeadInfo,SmsMobileDetail smsMobileInfo) {
		try {
			SmsHeadInfoFilter smsHeadInfoFilter = null;
			// On the first call, the filter head is copied from the given head, gets its own UUID
			// and starts with a mobile count of 0.
			if(this.filterSmsDataModel == null){
				smsHeadInfoFilter = new SmsHeadInfoFilter();
				// The commons-beanutils argument order is destination, then source.
				BeanUtils.copyProperties(smsHeadInfoFilter, smsHeadInfo);
				smsHeadInfoFilter.setActionUser("");
				smsHeadInfoFilter.setSmsHeadId(StringKit.getUUId());
				smsHeadInfoFilter.setChannelBalancing(smsHeadInfo.getChannelBalancing());
				smsHeadInfoFilter.setMobileCount(0);
				smsHeadInfoFilter.setSmsHeadFilterMark(10);
				smsHeadInfoFilter.setCreateTime(getLocalDateTime());
				this.filterSmsDataModel = new SmsInsertDataModel<SmsHeadInfoFilter>(smsHeadInfoFilter);
			}
			// The detail is re-pointed to the filter head, so it no longer refers to the head it
			// was built with.
			smsMobileInfo.setSmsHeadId(this.filterSmsDataModel.getSmsHeadInfo().getSmsHeadId());
			smsMobileInfo.setSendDirection(2);
			this.filterSmsDataModel.addSmsMobileInfo(smsMobileInfo);
		} catch (Exception e) {
			ServicesLogger.recordExceptionLog(e, "AppendErrorSmsDataModel("+smsMobileInfo.getSmsMobileId()+")", smsMobileInfo);
		}
	}
	public void appendErrorSmsDataModel(SmsHeadInfo smsHeadInfo,SmsMobileDetail smsMobileInfo, String errorCode) {
		try {
			SmsHeadInfoIntercept smsHeadInfoIntercept = null;
			// The intercept head is built only once, from the head passed on the first call. Later
			// heads, including the one from parseFullToErrorModel, are ignored.
			if(this.errorSmsDataModel == null){
				smsHeadInfoIntercept = new SmsHeadInfoIntercept();
				BeanUtils.copyProperties(smsHeadInfoIntercept, smsHeadInfo);
				smsHeadInfoIntercept.setSmsHeadId(StringKit.getUUId());
				smsHeadInfoIntercept.setMobileCount(0);
				smsHeadInfoIntercept.setSmsHeadStatus(10);
				smsHeadInfoIntercept.setSmsHeadStatusDesc("处理拦截");
				this.errorSmsDataModel = new SmsInsertDataModel<SmsHeadInfoIntercept>(smsHeadInfoIntercept);
			}
			// The detail is stamped as intercepted: submit status 0, submit time taken now rather
			// than from createInstant, report status 100, a fixed message id, and errorCode as the
			// report description.
			smsMobileInfo.setSmsHeadId(this.errorSmsDataModel.getSmsHeadInfo().getSmsHeadId());
			smsMobileInfo.setSendDirection(3);
			smsMobileInfo.setSubmitStatus(0);
			smsMobileInfo.setSubmitTime(LocalDateTime.now());
			smsMobileInfo.setReportStatus(100);//处理返回默认
			smsMobileInfo.setMsgId("00000-00000-0000000000");
			smsMobileInfo.setReportStatusDesc(errorCode);
			this.errorSmsDataModel.addSmsMobileInfo(smsMobileInfo);
		} catch (Exception e) {
			ServicesLogger.recordExceptionLog(e, "AppendErrorSmsDataModel("+smsMobileInfo.getSmsMobileId()+")", smsMobileInfo);
		}
	}
	/**
	 * Moves pending, send and filter numbers into the intercept model under the default head.
	 * Pending numbers are those from hanlderIndex on; the ones before it already sit in one of
	 * the models. Numbers already intercepted stay. The send and filter lists are emptied only
	 * after being copied.
	 */
	public void parseFullToErrorModel(String errorCode){
		SmsHeadInfo smsHeadInfo = getDefaultSmsHanlderInfo();
		List<SmsMobileDetail> smsMobileInfoList = new ArrayList<SmsMobileDetail>();
		// Only entries from the cursor onward are taken. Earlier entries have already been routed
		// into one of the models.
		if(hanlderMobileList != null && hanlderMobileList.size() > hanlderIndex){
			smsMobileInfoList.addAll(hanlderMobileList.subList(hanlderIndex, hanlderMobileList.size()));
		}
		if(sendSmsDataModel != null && sendSmsDataModel.isValid()){
			smsMobileInfoList.addAll(sendSmsDataModel.getMobileInfoList());
			// The list is copied before it is cleared, so the details survive. The send model
			// itself stays non-null with its head.
			sendSmsDataModel.getMobileInfoList().clear();//转入错误模型后清除原数据
		}
		if(filterSmsDataModel != null && filterSmsDataModel.isValid()){
			smsMobileInfoList.addAll(filterSmsDataModel.getMobileInfoList());
			filterSmsDataModel.getMobileInfoList().clear();//转入错误模型后清除原数据
		}
		// Each moved detail gets the intercept head id, direction 3 and errorCode. Details already
		// intercepted are not touched.
		for (int index = 0; index < smsMobileInfoList.size(); index++) {
			SmsMobileDetail smsMobileInfo = smsMobileInfoList.get(index);
			appendErrorSmsDataModel(smsHeadInfo, smsMobileInfo, errorCode);
		}
	}
	/**
	 * 待处理分解后手机号分装，此方法添加的数据会在初始化值，然后交由其他方法进行运算分解
	 * @param smsMobileInfo
	 */
	public void appendHanlderMobile(SmsMobileDetail smsMobileInfo) {
		this.hanlderMobileList.add(smsMobileInfo);
	}
	
	public SmsMobileDetail getHanlderMobile(){
		// Throws IndexOutOfBoundsException once the cursor reaches getHanlderMobileSize, so
		// callers compare against it first.
		return hanlderMobileList.get(hanlderIndex);
	}
	public int getHanlderMobileSize(){
		return hanlderMobileList.size();
	}
	public SmsInsertDataModel<SmsHeadInfo> getSendSmsDataModel() {
		return sendSmsDataModel;
	}
	public SmsInsertDataModel<SmsHeadInfoFilter> getFilterSmsDataModel() {
		return filterSmsDataModel;
	}
	public SmsInsertDataModel<SmsHeadInfoIntercept> getErrorSmsDataModel() {
		return errorSmsDataModel;
	}
	public int getReportPushType() {
		return reportPushType;
	}
	public void setReportPushType(int reportPushType) {
		this.reportPushType = reportPushType;
	}
	
	public Double getSmsCostMony() {
		return smsCostMony;
	}
	public void addSmsCostMony(Double smsCostMony) {
		// Unboxes the argument, so passing null throws NullPointerException.
		this.smsCostMony += smsCostMony;
	}
	public Integer getSmsCostCount() {
		return smsCostCount;
	}
	public void addSmsCostCount(Integer smsCostCount) {
		this.smsCostCount += smsCostCount;
	}
	public Instant getCreateInstant() {
		return createInstant;
	}
	public LocalDateTime getLocalDateTime() {
		// Converts with the current system default zone on every call. The result matches
		// createDay only while that zone is unchanged.
		return LocalDateTime.ofInstant(createInstant, ZoneId.systemDefault());
	}
	public SmsHeadInfo getDefaultSmsHanlderInfo() {
		return defaultSmsHanlderInfo;
	}
	public void setDefaultSmsHanlderInfo(SmsHeadInfo defaultSmsHanlderInfo) {
		this.defaultSmsHanlderInfo = defaultSmsHanlderInfo;
	}
	public StringMatchingModel<SmsContentTemplet> getMatchingModel() {
		return matchingModel;
	}
	public void setMatchingModel(StringMatchingModel<SmsContentTemplet> matchingModel) {
		this.matchingModel = matchingModel;
	}
	public boolean isInternational() {
		return international;
	}

	public void setInternational(boolean international) {
		this.international = international;
	}
	public abstract boolean isBackgroundJob();
	public String getMobileView(){
		if(hanlderMobileList != null && hanlderMobileList.size() > 0){
			// Shows the number itself when there is one entry, "Count=n" for more, and "null" when
			// the list is empty.
			return hanlderMobileList.size() <= 1 ? hanlderMobileList.get(0).getMobile() : "Count=" + hanlderMobileList.size();
		}
		return "null";
	}
	/**
	 * 短信提交信息校验
	 * @param smsSubmit
	 * @return
	 */
	protected String smsSubmitVerifying(SmsSubmit smsSubmit){
		// The checks run in order and the first failure wins: empty content gives SE:0170, a CMPP,
		// SGIP or SMGP submit without customerSendId gives SE:0174, and no mobile in either field
		// gives SE:0172.
		if(StringKit.isEmpty(smsSubmit.getContent())){
			return "SE:0170";
		}else if((smsSubmit.getSubmitType() == SmsSubmit.SubmitType.CMPP 
				|| smsSubmit.getSubmitType() == SmsSubmit.SubmitType.SGIP
				|| smsSubmit.getSubmitType() == SmsSubmit.SubmitType.SMGP)
				&& StringKit.isEmpty(smsSubmit.getCustomerSendId())){
			return "SE:0174";
		}else if(StringKit.isEmpty(smsSubmit.getMobile()) 
				&& (smsSubmit.getMobileList() == null || smsSubmit.getMobileList().size() <= 0)){
			return "SE:0172";
		}
		// null means the submit passed every check.
		return null;
	}
}
