/*
 * Declares queueing of SMS submissions for a customer, one at a time or as a list, optionally
 * tagged with a batch id.
 */
package com.zenribex.sms.services.send.queue;

import cog.bengxiao.sms.business.model.SmsSubmit;

import java.util.List;

public interface SmsSubmitQueueServices {

	public void send(String customerId, SmsSubmit smsSubmit);

	public void send(String customerId, String batchId, SmsSubmit smsSubmit);

	public void send(String customerId, List<SmsSubmit> smsSubmitList);

	public void send(String customerId, String batchId, List<SmsSubmit> smsSubmitList);
	
}
