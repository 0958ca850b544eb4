/*
 * Declares how delivery reports and deliver records are pushed for one customer, keyed by customer
 * id, either one record at a time or as a whole list.
 */
package com.zenribex.sms.services.send.queue;

import cog.bengxiao.sms.business.model.SmsDeliver;
import cog.bengxiao.sms.business.model.SmsReport;

import java.util.List;

public interface SmsPushDataQueue {

	public void pushReportByCustomerId(String customerId, SmsReport smsReport);

	public void pushReportByCustomerId(String customerId, List<SmsReport> smsReportList);

	public void pushDeliverByCustomerId(String customerId, SmsDeliver smsDeliver);

	public void pushDeliverByCustomerId(String customerId, List<SmsDeliver> smsDeliverList);

}
