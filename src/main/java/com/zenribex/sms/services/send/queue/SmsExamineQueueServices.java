package com.zenribex.sms.services.send.queue;

import java.util.List;

/**
 * The examine overloads send one review decision for one or more sms head ids. The forms without
 * examineParameters have no parameters. The single-id form covers one head id. Type and result
 * take the constant values named in each javadoc.
 */
public interface SmsExamineQueueServices {

	/**
	 * 
	 * @param examineType
	 *            参照SmsSubmitConstants.SmsExamineType定义值
	 * @param examineResult
	 *            参照SmsSubmitConstants.SmsExamineResult定义量
	 * @param examineBatch
	 * @param examineUser
	 * @param examineParameters
	 * @param smsHeadIdList
	 */
	public void examine(int examineType, int examineResult, String examineBatch, String examineUser, String examineParameters, List<String> smsHeadIdList);

	/**
	 * 
	 * @param examineType
	 *            参照SmsSubmitConstants.SmsExamineType定义值
	 * @param examineResult
	 *            参照SmsSubmitConstants.SmsExamineResult定义量
	 * @param examineBatch
	 * @param examineUser
	 * @param smsHeadIdList
	 */
	public void examine(int examineType, int examineResult, String examineBatch, String examineUser, List<String> smsHeadIdList);

	/**
	 * 
	 * 
	 * @param examineType
	 *            参照SmsSubmitConstants.SmsExamineType定义值
	 * @param examineResult
	 *            参照SmsSubmitConstants.SmsExamineResult定义量
	 * @param examineBatch
	 * @param examineUser
	 * @param smsHeadId
	 */
	public void examine(int examineType, int examineResult, String examineBatch, String examineUser, String smsHeadId);
}
