package pro.simba.domain.executor;

import rx.Scheduler;

/**
 * MainThread (UI Thread) implementation based on a {@link Scheduler}
 * which will execute actions on the Android UI thread
 */
public interface PostExecutionThread {
  /**
   * Scheduler that UseCase delivers results on through observeOn.
   */
  Scheduler getScheduler();
}
