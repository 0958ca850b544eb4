/*
 * Holds one process-wide, unbounded blocking queue of mobile reports, created lazily and
 * thread-safely by the nested holder class on the first getInstance call.
 */
package com.zenribex.sms.services.send.services.cache;

import cog.bengxiao.sms.business.model.cache.SmsMobileReport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SmsResponseCache {

	public BlockingQueue<SmsMobileReport> reportBlockingQueue = new LinkedBlockingQueue<SmsMobileReport>();
	
	private static class SmsResponseCacheCreater {
		private static SmsResponseCache instance = new SmsResponseCache();
	}
	
	public static SmsResponseCache getInstance() {
		return SmsResponseCacheCreater.instance;
	}
	
}
