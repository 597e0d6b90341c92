package pro.simba.data.executor;

import pro.simba.domain.executor.PostExecutionThread;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Delivers use case results on RxJava's io scheduler, for use cases whose results go on to
 * database work rather than to the screen.
 */
public class IoThread implements PostExecutionThread {

    private static final IoThread instance = new IoThread();

    public static IoThread getInstance() {
        return instance;
    }

    private IoThread() {
    }

    @Override
    public Scheduler getScheduler() {
        return Schedulers.io();
    }
}
