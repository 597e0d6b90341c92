/*
 * Runs use case work on one shared pool of daemon threads. getInstance builds the pool on its
 * first call, and execute turns away a null task before handing work to the pool.
 */
package pro.simba.data.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pro.simba.domain.executor.ThreadExecutor;

/**
 * The thread pool the use cases run their work on; one instance for the whole program.
 */
public class JobExecutor implements ThreadExecutor {

    /**
     * Pool sizes and keep-alive seconds. Because the work queue is unbounded, ThreadPoolExecutor
     * adds threads above the core size only when the queue refuses a task, so queued tasks wait
     * for the three core threads. Core threads never time out, because allowCoreThreadTimeOut is
     * not set.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 10;

    /**
     * volatile lets a thread that reads a non-null instance also see the pool the constructor
     * built.
     */
    private static volatile JobExecutor instance;

    private final ThreadPoolExecutor threadPoolExecutor;

    public static JobExecutor getInstance() {
        if (instance == null) {
            synchronized (JobExecutor.class) {
                if (instance == null) {
                    instance = new JobExecutor();
                }
            }
        }
        return instance;
    }

    private JobExecutor() {
        this.threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    }

    @Override
    public void execute(Runnable runnable) {
        // A null task is rejected here with IllegalArgumentException, before the pool could throw
        // an exception of its own.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        this.threadPoolExecutor.execute(runnable);
    }

    private static class JobThreadFactory implements ThreadFactory {
        private int counter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named android_0, android_1 and so on, in creation order. As daemon
            // threads, they do not keep the JVM alive.
            Thread thread = new Thread(runnable, "android_" + counter++);
            thread.setDaemon(true);
            return thread;
        }
    }
}
