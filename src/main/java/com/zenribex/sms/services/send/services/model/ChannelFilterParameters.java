/*
 * Parses a parameter string into a MapRecord and holds it. parameters() returns null until init
 * has been called.
 */
package com.zenribex.sms.services.send.services.model;

import cog.support.util.common.StringKit;
import cog.support.util.common.model.MapRecord;

/**
 * 通道过滤参数，按 key=value; 格式解析
 */
public class ChannelFilterParameters {
	private MapRecord<String, Object> parameters;
	public void init(String parameterString){
		parameters = StringKit.splitMapRecord(parameterString, "=", ";");
	}
	public MapRecord<String, Object> parameters() {
		return parameters;
	}
}
