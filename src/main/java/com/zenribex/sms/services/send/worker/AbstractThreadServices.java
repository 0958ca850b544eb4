/*
 * Base for the background workers. It holds a run count and a work name, and subclasses must
 * supply hooks for system start and shutdown. BackgroundThreadServiceWithInit calls the start hook
 * before the service is initialised.
 */
package com.zenribex.sms.services.send.worker;

import cog.support.services.thread.IThreadService;

import java.time.format.DateTimeFormatter;

public abstract class AbstractThreadServices implements IThreadService {

    protected static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private int maxRunCount = 1;

    private String workName;

    public AbstractThreadServices(int maxRunCount, String workName) {
        // A zero or negative count is stored as 1, but the setter below stores its value
        // unchecked.
        this.maxRunCount = maxRunCount > 0 ? maxRunCount : 1;
        this.workName = workName;
    }

    public String workName() { return workName; }

    public void workName(String name) { this.workName = name; }

    public int maxRunCount() { return maxRunCount; }

    public void maxRunCount(int count) { maxRunCount = count; }

    public abstract void whenSystemClose();

    public abstract void whenSystemRunning();
}
