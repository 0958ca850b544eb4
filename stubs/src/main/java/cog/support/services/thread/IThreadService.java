// Stand-in for the maker's support library, written from this project's calls: a background work unit.
package cog.support.services.thread;

public interface IThreadService {

    /** One iteration; BackgroundThreadService calls it again and again. */
    void work() throws Exception;

    /** Name of the service, used for its threads and log lines. */
    String workName();

    /** Number of parallel threads running work(). */
    int maxRunCount();

    /** Called once when the JVM shuts down. */
    void whenSystemClose();
}
