/*
 * Plain serializable bean holding one status report for a customer: message id, mobile number,
 * receive time, status code and message count. It has a getter and setter per field and no logic.
 */
package com.zenribex.sms.services.send.model;

import java.io.Serializable;

public class ReportModel implements Serializable {

	private String customerId;	
	private String msgId;	
	private String mobile;	
	/**
	 * Receive time is kept as an int, so any value stored must fit in 32 bits.
	 */
	private int receivetime;	
	private String statusCode;	
	private int smsCount;	
	
	
	
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(int receivetime) {
		this.receivetime = receivetime;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public int getSmsCount() {
		return smsCount;
	}
	public void setSmsCount(int smsCount) {
		this.smsCount = smsCount;
	}
	
	
}
