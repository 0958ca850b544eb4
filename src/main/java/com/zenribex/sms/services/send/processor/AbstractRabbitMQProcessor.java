/*
 * Adapts a Spring AMQP channel-aware listener to IProcessor. Each RabbitMQ body is decoded as
 * UTF-8, parsed as a JSON array of the element class given to the constructor, and passed to
 * handle with an id built from the delivery tag. If handling succeeds, the delivery is acked. If
 * handle throws, the error goes to exception and the delivery is nacked with requeue. destroy
 * logs, runs the subclass's whenSystemClose and swallows any error it throws.
 */
package com.zenribex.sms.services.send.processor;

import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSON;
import com.rabbitmq.client.Channel;
import com.zenribex.sms.services.send.IProcessor;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.ChannelAwareMessageListener;

/**
 * 基于RabbitMQ的业务处理器，将JSON数组消息解析后交给具体处理器
 */
public abstract class AbstractRabbitMQProcessor<T> implements IProcessor<T>,ChannelAwareMessageListener{

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Tells fastjson which class to build for each array element.
     */
    private Class<T> messageClass;
    public AbstractRabbitMQProcessor(Class<T> messageClass){
        this.messageClass = messageClass;
    }

    /**
     * 系统运行期间，出现异常的处理方式
     *
     * @param eventStr
     * @param exception
     */
    @Override
    public void exception(String eventStr, Exception exception) {
        logger.info("<业务处理器> 处理器名称:{} 系统运行出现异常信息：{}",processorName(),exception.getMessage(),exception);
    }

    @Override
    public void onMessage(Message message, Channel channel) throws Exception {
        try{

            List<T> messageList = parseMessage(message);

            // The delivery tag is numbered per channel, so the id is unique only within one
            // channel; tag 7 gives "rabbitmq-7".
            String messageId = "rabbitmq-" + message.getMessageProperties().getDeliveryTag();

            // A null list, from an empty body or a parse error that parseMessage already logged,
            // skips handle but still reaches the ack below.
            if(messageList != null){
                handle(messageList,messageId);
            }

            channel.basicAck(message.getMessageProperties().getDeliveryTag(),false);
        }catch(Exception ex){
            exception("",ex);
            // multiple=false limits the nack to this one tag, and requeue=true puts the message
            // back on the queue for redelivery.
            channel.basicNack(message.getMessageProperties().getDeliveryTag(),false,true);
        }
    }

    public List<T> parseMessage(Message message) {

        List<T> messageList = null;

        // A null message or zero-length body returns null without logging.
        if (message == null || message.getBody().length<=0) {
            return messageList;
        }

        String jsonMessage = null;

        try {
            jsonMessage = new String(message.getBody(), "utf-8");
            // The body must be a top-level JSON array; a body holding two objects in brackets
            // yields a two-element list.
            return JSON.parseArray(jsonMessage, messageClass);
        } catch (UnsupportedEncodingException ex) {
            logger.info("<业务处理器> 处理器名称:{} 消息转码发生异常,异常信息:{},消息数据:{}", processorName(), ex.getMessage(), StringKit.bytesToHexString(message.getBody()));
        } catch (Exception ex) {
            // A parse failure is reported through exception with a wrapped message, then logged
            // with the raw JSON text; the method returns null instead of throwing.
            exception("", new Exception("解析消息出现异常," + ex.getMessage(), ex.getCause()));
            logger.info("<业务处理器> 处理器名称:{} 消息解析错误,异常信息:{},消息数据:{}", processorName(), ex.getMessage(), jsonMessage);
        }

        return null;
    }

    /**
     * 系统停止时执行
     */
    @Override
    public void destroy(){
        try{
            logger.info("<业务处理器> 处理器名称:{} 系统退出，开始进行相关后续操作",processorName());
            whenSystemClose();
        }catch (Exception ex){
            logger.info("<业务处理器> 处理器名称:{} 系统退出时后续操作处理出现异常，异常信息:{}",processorName(),ex.getMessage(),ex);
        }
    }

    /**
     * 当系统退出时的执行的后续操作
     */
    public abstract void whenSystemClose() throws Exception;

}
