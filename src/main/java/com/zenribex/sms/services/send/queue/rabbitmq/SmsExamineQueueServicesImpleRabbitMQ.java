/*
 * Publishes examine decisions to the RabbitMQ queue named by smsExamineQueue, which must be set
 * before any call. All three examine overloads funnel into sendExamineModel: the single-id form
 * wraps its id in a one-element list, and the forms without parameters pass an empty string. The
 * id list is split into groups, and each group goes out as its own JSON message with the same
 * type, result, batch, user and parameters.
 */
package com.zenribex.sms.services.send.queue.rabbitmq;

import cog.support.util.common.CollectionUtil;
import cog.support.util.common.StringKit;

import com.zenribex.sms.services.send.model.SmsExamineModel;
import com.zenribex.sms.services.send.queue.SmsExamineQueueServices;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;

public class SmsExamineQueueServicesImpleRabbitMQ extends AbstractQueueForRabbitMQ implements SmsExamineQueueServices {
	private Logger logger = LoggerFactory.getLogger(SmsExamineQueueServicesImpleRabbitMQ.class);

	private String smsExamineQueue;

	public String getSmsExamineQueue() {
		return smsExamineQueue;
	}

	public void setSmsExamineQueue(String smsExamineQueue) {
		this.smsExamineQueue = smsExamineQueue;
	}

	@Override
	public void examine(int examineType, int examineResult, String examineBatch, String examineUser, String examineParameters, List<String> smsHeadIdList) {
		// sendExamineModel takes the parameters before the user, the reverse of the public
		// signature, so the two are passed in this order.
		sendExamineModel(examineType, examineResult, examineBatch, examineParameters, examineUser, smsHeadIdList);
	}

	@Override
	public void examine(int examineType, int examineResult, String examineBatch, String examineUser, List<String> smsHeadIdList) {
		sendExamineModel(examineType, examineResult, examineBatch, "", examineUser, smsHeadIdList);
	}

	@Override
	public void examine(int examineType, int examineResult, String examineBatch, String examineUser, String smsHeadId) {
		List<String> list = new ArrayList<>();
		list.add(smsHeadId);

		sendExamineModel(examineType, examineResult, examineBatch, "", examineUser, list);
	}

	private void sendExamineModel(int examineType, int examineResult, String examineBatch, String examineParameters, String examineUser, List<String> smsHeadIdList) {
		long timeMark = System.currentTimeMillis();
		// Each sublist returned by CollectionUtil.split with size 10 becomes one message;
		// smsHeadIdList must be non-null, because its size is logged below.
		List<List<String>> splitList = CollectionUtil.split(smsHeadIdList, 10);
		for (List<String> modelSmsHeadList : splitList) {
			SmsExamineModel smsExamineModel = new SmsExamineModel();
			smsExamineModel.setSmsExamineBatch(examineBatch);
			smsExamineModel.setSmsExamineDataList(modelSmsHeadList);
			smsExamineModel.setSmsExaminePersenal(examineUser);
			smsExamineModel.setSmsExamineResult(examineResult);
			smsExamineModel.setSmsExamineType(examineType);
			smsExamineModel.setSmsExamineParameters(examineParameters);
			sendExamineDataByMessageBody(smsExamineModel);
		}

		logger.info("<审核消息> 发送审核批次消息,耗时:{},审核批次:{},短信数量:{}", System.currentTimeMillis() - timeMark, examineBatch, smsHeadIdList.size());
	}

	private void sendExamineDataByMessageBody(SmsExamineModel object) {
		// A null body from failed serialization drops this group without an error, while the log
		// line still counts all the ids.
		final byte[] body = getJsonBytes(object);
		if (body != null) {
			// The prefix keeps examine message ids apart from submit ones, which use the plain
			// "rabbitmq-" prefix.
			String messageId = "rabbitmq-examine-" + StringKit.getUUId();
			Message sendMessage = MessageBuilder.withBody(body).setContentType(MessageProperties.CONTENT_TYPE_TEXT_PLAIN).setMessageId(messageId).build();
			amqpTemplate.send(smsExamineQueue, sendMessage);
		}
	}

}
