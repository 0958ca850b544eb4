// Stand-in for the maker's support library, written from this project's calls: runs IThreadService work loops on daemon threads.
package cog.support.services.thread;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackgroundThreadService {

    private static final Logger logger = LoggerFactory.getLogger(BackgroundThreadService.class);

    private final String servicesName;
    private final List<IThreadService> services = new ArrayList<IThreadService>();
    private volatile boolean running;

    public BackgroundThreadService(String servicesName) {
        this.servicesName = servicesName;
    }

    public BackgroundThreadService(String servicesName, IThreadService service) {
        this(servicesName);
        addThreadServices(service);
    }

    /** Registers a service; its threads start with runThread(). */
    public void addThreadServices(IThreadService service) {
        services.add(service);
    }

    /** Starts the threads of every registered service and returns at once. */
    public void runThread() {
        running = true;
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown, servicesName + "-shutdown"));
        for (IThreadService service : services) {
            initThreadServices(service);
            for (int i = 1; i <= service.maxRunCount(); i++) {
                Thread thread = new Thread(() -> loop(service), servicesName + "-" + service.workName() + "-" + i);
                thread.setDaemon(true);
                thread.start();
            }
            logger.info("<{}> started {} thread(s) for {}", servicesName, service.maxRunCount(), service.workName());
        }
    }

    /** Called once per service before its threads start; subclasses add their own set-up. */
    public void initThreadServices(IThreadService threadService) {
        logger.info("<{}> initialising service {}", servicesName, threadService.workName());
    }

    private void loop(IThreadService service) {
        while (running) {
            try {
                service.work();
            } catch (Throwable e) {
                logger.error("<{}> {} failed: {}", servicesName, service.workName(), e.toString(), e);
            }
        }
    }

    /** JVM shutdown: stop looping and tell the services. */
    private void shutdown() {
        running = false;
        for (IThreadService service : services) {
            service.whenSystemClose();
        }
    }
}
