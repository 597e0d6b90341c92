package pro.simba.domain.executor;

import java.util.concurrent.Executor;

/**
 * Interface for a job Executor.
 * 这个是基于{@link Executor}的线程池
 */
public interface ThreadExecutor extends Executor {}
