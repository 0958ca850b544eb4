/*
 * Background thread service that runs a worker's whenSystemRunning hook during initialisation.
 * This lets AbstractThreadServices subclasses prepare themselves before the base service sets them
 * up.
 */
package com.zenribex.sms.services.send.worker;

import cog.support.services.thread.BackgroundThreadService;
import cog.support.services.thread.IThreadService;

/**
 * @ClassName BackgroundThreadServiceWithInit
 * @Description 重写后台任务抽象类其可以在系统初始化时进行别的初始化操作
 */
public class BackgroundThreadServiceWithInit extends BackgroundThreadService {
    public BackgroundThreadServiceWithInit(String servicesName) { super(servicesName); }

    public BackgroundThreadServiceWithInit(String servicesName, AbstractThreadServices service) {
        super(servicesName, service);
    }

    @Override
    public void initThreadServices(IThreadService threadService) {
        // Services that are not AbstractThreadServices skip the hook. The hook runs before super,
        // so it completes before the base initialisation begins.
        if(threadService instanceof AbstractThreadServices){
            AbstractThreadServices services = (AbstractThreadServices)threadService;
            services.whenSystemRunning();
        }
        super.initThreadServices(threadService);
    }
}
