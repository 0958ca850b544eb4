// Stand-in for the maker's support library, written from this project's calls: runs IThreadService work loops on daemon threads.
package cog.support.services.thread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackgroundThreadService {

    private static final Logger logger = LoggerFactory.getLogger(BackgroundThreadService.class);
    /** Pause after a failed or suspiciously quick work() call, so a failing service cannot busy-spin. */
    private static final long PAUSE_MILLIS = 1000;
    private static final long QUICK_RETURN_MILLIS = 10;
    private static final long SHUTDOWN_WAIT_MILLIS = 3000;

    private final String servicesName;
    private final List<IThreadService> services = new CopyOnWriteArrayList<IThreadService>();
    private final List<Thread> threads = new CopyOnWriteArrayList<Thread>();
    private volatile boolean running;

    public BackgroundThreadService(String servicesName) {
        this.servicesName = servicesName;
    }

    public BackgroundThreadService(String servicesName, IThreadService service) {
        this(servicesName);
        addThreadServices(service);
    }

    /** Registers a service; when runThread() already ran, it starts at once. */
    public synchronized void addThreadServices(IThreadService service) {
        services.add(service);
        if (running) {
            startService(service);
        }
    }

    /** Starts the threads of every registered service and returns at once. */
    public synchronized void runThread() {
        if (running) {
            return;
        }
        running = true;
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown, servicesName + "-shutdown"));
        for (IThreadService service : services) {
            startService(service);
        }
    }

    /** Called once per service before its threads start; subclasses add their own set-up. */
    public void initThreadServices(IThreadService threadService) {
        logger.info("<{}> initialising service {}", servicesName, threadService.workName());
    }

    private void startService(IThreadService service) {
        initThreadServices(service);
        int count = service.maxRunCount() > 0 ? service.maxRunCount() : 1;
        for (int i = 1; i <= count; i++) {
            Thread thread = new Thread(() -> loop(service), servicesName + "-" + service.workName() + "-" + i);
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        }
        logger.info("<{}> started {} thread(s) for {}", servicesName, count, service.workName());
    }

    private void loop(IThreadService service) {
        while (running) {
            long begin = System.currentTimeMillis();
            boolean failed = false;
            try {
                service.work();
            } catch (Throwable e) {
                failed = true;
                logger.error("<{}> {} failed: {}", servicesName, service.workName(), e.toString(), e);
            }
            if (running && (failed || System.currentTimeMillis() - begin < QUICK_RETURN_MILLIS)) {
                pause();
            }
        }
    }

    private void pause() {
        try {
            Thread.sleep(PAUSE_MILLIS);
        } catch (InterruptedException e) {
            // The loop checks the running flag.
        }
    }

    /** JVM shutdown: stop looping, let the current iterations finish briefly, then tell the services. */
    private void shutdown() {
        running = false;
        long deadline = System.currentTimeMillis() + SHUTDOWN_WAIT_MILLIS;
        for (Thread thread : threads) {
            long left = deadline - System.currentTimeMillis();
            if (left > 0) {
                try {
                    thread.join(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        for (IThreadService service : services) {
            try {
                service.whenSystemClose();
            } catch (Exception e) {
                logger.error("<{}> {} close failed: {}", servicesName, service.workName(), e.toString());
            }
        }
    }
}
