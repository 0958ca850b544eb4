/*
 * Starts the send service. main fetches a single lazily created instance through a holder class
 * and calls systemStart. systemStart loads the Spring context from application.xml, registers the
 * customer charging worker with the background thread service and starts its threads. It then
 * launches Dubbo's container on a thread named DubboRun and adds two shutdown hooks: one that only
 * logs, and Spring's own context hook. The context is kept in a public static field that
 * systemStart assigns.
 */
package com.zenribex.sms.services.send;

import com.alibaba.dubbo.container.Main;
import com.zenribex.sms.services.send.worker.BackgroundThreadServiceWithInit;
import com.zenribex.sms.services.send.worker.customer.CustomerChargingForDatabaseWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * sms-send-service启动类
 */
public class SmsSendServicesManager {

    private Logger logger = LoggerFactory.getLogger(SmsSendServicesManager.class);

    public static ClassPathXmlApplicationContext context;

    /**
     * 初始化类
     */
    private static class SmsSendServicesManagerCreater{
        /**
         * Holder idiom: the instance is built when this nested class is first initialized, which
         * happens on the first getInstance call, and JVM class initialization runs it exactly
         * once.
         */
        private static SmsSendServicesManager instance = new SmsSendServicesManager();
    }

    static SmsSendServicesManager getInstance(){
        return SmsSendServicesManagerCreater.instance;
    }

    /**
     * 启动方法
     * @param parameters
     */
    public void systemStart(String[] parameters) throws Exception {

        //启动spring容器
        context = new ClassPathXmlApplicationContext("application.xml");
        context.start();

        // Beans are looked up by name and cast, so a missing or differently typed bean throws
        // here, before Dubbo is started, and main catches it.
        BackgroundThreadServiceWithInit backgroundThreadService = (BackgroundThreadServiceWithInit)context.getBean("backgroundThreadServiceWithInit");

        CustomerChargingForDatabaseWorker customerChargingForDatabaseWorker = (CustomerChargingForDatabaseWorker) context.getBean("customerChargingForDatabaseWorker");

        backgroundThreadService.addThreadServices(customerChargingForDatabaseWorker);

        // Dubbo's Main.main blocks while the container runs, so it gets its own thread next;
        // otherwise the shutdown hooks below would never be registered.
        backgroundThreadService.runThread();

        //启动Dubbo
        new Thread(() -> Main.main(parameters),"DubboRun").start();

        //增加线程的钩子函数，统一处理相关操作
        Runtime.getRuntime().addShutdownHook(new Thread(()->{
            try {
                // The hook only writes a log line; the catch guards nothing more than that call.
                logger.info("系统退出，正在保存相关数据");
            }catch (Exception ex){
                logger.info("退出时保存相关数据出现异常，异常信息",ex.getMessage(),ex);
            }
        }));

        //注册spring容器的钩子函数
        context.registerShutdownHook();
    }


    /**
     * 系统入口
     * @param args 系统参数
     */
    public static void main(String[] args) {
        try {
            // Any startup exception, including a failed context load, is printed and main returns;
            // threads already started are not stopped here.
            getInstance().systemStart(args);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
