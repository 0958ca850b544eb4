package com.zenribex.sms.services.send;

import java.util.List;

/***
 *@ className : IProcessor
 *@ Introduction : 分发器的消息处理接口规范
 */
public interface IProcessor<T>{
    /**
     * Name shown in every log line the RabbitMQ base processor writes, so keep it distinct for
     * each processor.
     */
    String processorName();

    /**
     * 进行事件的处理器
     * @param eventObj 事件对象
     */
    void handle(List<T> eventObj,String messageId);


    /**
     * 系统运行期间，出现异常的处理方式
     * @param eventStr
     * @param exception
     */
    void exception(String eventStr,Exception exception);

    /**
     * 系统启动时执行
     */
    void init() throws Exception;

    /**
     * 系统停止时执行
     */
    void destroy();
}
