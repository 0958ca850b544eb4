/*
 * Pairs a content MD5 string with a long creation time.
 */
package com.zenribex.sms.services.send.services.model;

public class ChannelContentCountModel {
	private String contentMd5;
	private long createTime;
}
