/*
 * Base for the RabbitMQ senders: gives subclasses an injected AmqpTemplate and fastjson
 * serialization to UTF-8 bytes.
 */
package com.zenribex.sms.services.send.queue.rabbitmq;

import com.alibaba.fastjson.JSON;

import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.beans.factory.annotation.Autowired;

public class AbstractQueueForRabbitMQ {

	@Autowired
	protected AmqpTemplate amqpTemplate;

	/**
	 * Returns null for null input or any serialization failure, and callers then send nothing.
	 */
	protected byte[] getJsonBytes(Object object) {
		try {
			if (object == null) {
				return null;
			}
			String submitJson = JSON.toJSONString(object);
			return submitJson.getBytes("utf-8");
		} catch (Exception e) {
			return null;
		}
	}

}
