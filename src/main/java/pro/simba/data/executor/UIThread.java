/*
 * Gives use cases the Android main-thread scheduler, so their results reach subscribers on the
 * thread that may touch views. A single eagerly built instance serves every caller.
 */
package pro.simba.data.executor;

import pro.simba.domain.executor.PostExecutionThread;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Delivers use case results on the Android main thread.
 */
public class UIThread implements PostExecutionThread {

    private static final UIThread instance = new UIThread();

    public static UIThread getInstance() {
        return instance;
    }

    private UIThread() {
    }

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
