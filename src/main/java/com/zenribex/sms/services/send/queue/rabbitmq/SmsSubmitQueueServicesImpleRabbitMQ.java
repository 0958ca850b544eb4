/*
 * Publishes SMS submissions as JSON to the RabbitMQ queue named by smsSubmitQueue. Every send
 * stamps each SmsSubmit in place with the customer id and the batch id, which is null for the
 * overloads without one. It then sends a single message for the whole call.
 */
package com.zenribex.sms.services.send.queue.rabbitmq;

import cog.bengxiao.sms.business.model.SmsSubmit;
import cog.support.util.common.StringKit;

import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;

import java.util.List;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;

public class SmsSubmitQueueServicesImpleRabbitMQ extends AbstractQueueForRabbitMQ implements SmsSubmitQueueServices {

	private String smsSubmitQueue;

	@Override
	public void send(String customerId, SmsSubmit smsSubmit) {
		send(customerId, null, smsSubmit);
	}

	@Override
	public void send(String customerId, String batchId, SmsSubmit smsSubmit) {
		smsSubmit.setCustomerId(customerId);
		smsSubmit.setBatchId(batchId);
		// Wrapping the single submit in an array makes its JSON an array, so consumers see the
		// same shape as a list send.
		sendSubmitDataByMessageBody(new SmsSubmit[] { smsSubmit });
	}

	@Override
	public void send(String customerId, List<SmsSubmit> smsSubmitList) {
		send(customerId, null, smsSubmitList);
	}

	@Override
	public void send(String customerId, String batchId, List<SmsSubmit> smsSubmitList) {
		// A null or empty list sends nothing and stamps nothing.
		if (smsSubmitList != null && smsSubmitList.size() > 0) {
			for (SmsSubmit smsSubmit : smsSubmitList) {
				smsSubmit.setCustomerId(customerId);
				smsSubmit.setBatchId(batchId);
			}
			sendSubmitDataByMessageBody(smsSubmitList);
		}
	}

	private void sendSubmitDataByMessageBody(Object object) {
		final byte[] body = getJsonBytes(object);
		// A null body from failed serialization means nothing is sent and no error is raised.
		if (body != null) {
			String messageId = "rabbitmq-" + StringKit.getUUId();
			Message sendMessage = MessageBuilder.withBody(body).setContentType(MessageProperties.CONTENT_TYPE_TEXT_PLAIN).setMessageId(messageId).build();
			amqpTemplate.send(smsSubmitQueue, sendMessage);
		}
	}

	public String getSmsSubmitQueue() {
		return smsSubmitQueue;
	}

	public void setSmsSubmitQueue(String smsSubmitQueue) {
		this.smsSubmitQueue = smsSubmitQueue;
	}

}
