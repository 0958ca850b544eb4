/*
 * Wraps a Serializable result with a numeric request status, a description and a serial number so
 * it can be passed between services.
 */
package com.zenribex.sms.services.send.model;

import java.io.Serializable;

public class DubboModel<T extends Serializable> implements Serializable {
	private long dubboSeriesNumber;// dubbo流水号
	private String requestStatusDesc;// 错误代码描述
	private int requestStatus; // 请求状态
	
	private T resultData; // 提供的消息内容
	public DubboModel(){
		
	}
	
	/**
	 * Constructors leave the serial number at 0 and the description null; set them afterwards
	 * where needed.
	 */
	public DubboModel(int requestStatus, T resultData){
		this.resultData = resultData;
		this.requestStatus = requestStatus;
	}
	
	public DubboModel(int requestStatus){
		this.resultData = null;
		this.requestStatus = requestStatus;
	}
	/**
	 * 获取来自于服务器类型的模版
	 * @param resultData 作为返回数据使用
	 * @return
	 */
	public static DubboModel getDubboModel(Serializable resultData){
		return new DubboModel<>(0, resultData);
	}
	
	/**
	 * True maps to status 0 and false to 1, matching the 0 status the result-only factory uses.
	 */
	public static DubboModel getDubboModel(boolean result){
		return new DubboModel<>(result ? 0 : 1);
	}
	
	/**
	 * The error count itself becomes the status. So 0 errors gives the same status as a success,
	 * and 3 errors gives status 3.
	 */
	public static DubboModel getDubboModel(int errorCount){
		return new DubboModel<>(errorCount);
	}
	
	public static DubboModel getDubboModel(int errorCount, Serializable resultData){
		return new DubboModel<>(errorCount, resultData);
	}
	
	public long getDubboSeriesNumber() {
		return dubboSeriesNumber;
	}

	public void setDubboSeriesNumber(long dubboSeriesNumber) {
		this.dubboSeriesNumber = dubboSeriesNumber;
	}
	
	public int getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(int requestStatus) {
		this.requestStatus = requestStatus;
	}

	public T getResultData() {
		return resultData;
	}

	public void setResultData(T resultData) {
		this.resultData = resultData;
	}

	public String getRequestStatusDesc() {
		return requestStatusDesc;
	}

	public void setRequestStatusDesc(String requestStatusDesc) {
		this.requestStatusDesc = requestStatusDesc;
	}
	
	
}
