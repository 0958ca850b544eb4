/*
 * Mutable holder for one review decision over intercepted messages. It carries the batch, the
 * review type and result codes, the reviewer, a free-form parameter string and the list of
 * affected message ids. Unlike the other models here it does not implement Serializable.
 */
package com.zenribex.sms.services.send.model;

import java.util.List;

/**
 * 短信审核模版
 * 
 */
public class SmsExamineModel {
	private String smsExamineBatch;// 审核批次
	private int smsExamineType; // 审核类型
	private int smsExamineResult; // 审核结果
	private String smsExaminePersenal;// 审核人员
	private String smsExamineParameters;
	private List<String> smsExamineDataList; // 拦截的对应的MsgId

	public String getSmsExamineParameters() {
		return smsExamineParameters;
	}

	public void setSmsExamineParameters(String smsExamineParameters) {
		this.smsExamineParameters = smsExamineParameters;
	}

	public String getSmsExamineBatch() {
		return smsExamineBatch;
	}

	public void setSmsExamineBatch(String smsExamineBatch) {
		this.smsExamineBatch = smsExamineBatch;
	}

	public int getSmsExamineType() {
		return smsExamineType;
	}

	public void setSmsExamineType(int smsExamineType) {
		this.smsExamineType = smsExamineType;
	}

	public int getSmsExamineResult() {
		return smsExamineResult;
	}

	public void setSmsExamineResult(int smsExamineResult) {
		this.smsExamineResult = smsExamineResult;
	}

	public String getSmsExaminePersenal() {
		return smsExaminePersenal;
	}

	public void setSmsExaminePersenal(String smsExaminePersenal) {
		this.smsExaminePersenal = smsExaminePersenal;
	}

	public List<String> getSmsExamineDataList() {
		return smsExamineDataList;
	}

	/**
	 * The list is stored as passed and the getter returns that same reference, so changes made
	 * through either side show up in this model.
	 */
	public void setSmsExamineDataList(List<String> smsExamineDataList) {
		this.smsExamineDataList = smsExamineDataList;
	}
}
