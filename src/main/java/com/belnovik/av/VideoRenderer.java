/*
 * Runs one shared render thread that calls onRender on up to 9 registered jobs per pass and then
 * sleeps: briefly when any job did work, longer when all were idle. add and remove change the slot
 * array under the same lock the loop holds while running jobs. A job removed from another thread
 * is therefore not in the middle of onRender once remove returns. start and end launch and join
 * the thread.
 */
package com.belnovik.av;

import java.util.concurrent.locks.ReentrantLock;

public class VideoRenderer {
    public interface JOB {
        public boolean onRender();
    }

    static final int MaxJobs = 9;

    public static final VideoRenderer instance = new VideoRenderer();

    JOB[] mJobs = new JOB[MaxJobs];
    ReentrantLock mLock = new ReentrantLock();
    volatile boolean mRunning = false;
    Thread mThread = null;

    void loop() {
        long last_tick = 0;
        while (mRunning) {
            int render_job_count = 0;
            mLock.lock();
            for (int i = 0; i < MaxJobs; ++i) {
                JOB job = mJobs[i];
                // Empty slots are skipped. A job must not block long, since every other job and
                // any add or remove waits on this lock.
                if (job != null && job.onRender()) {
                    ++render_job_count;
                }
            }
            mLock.unlock();
            // 限制渲染频率（目的是：节流，这里的算法是有效工作，空闲休眠）
            try {
                long now_tick = System.currentTimeMillis();
                long sleep_gap_ms = now_tick - last_tick;
                last_tick = now_tick;
                // Targets 3 ms between measurements when any job rendered and 33 ms when none did.
                // For example, 10 ms since the last measurement with no work gives a 23 ms sleep,
                // and overdue passes sleep 0.
                sleep_gap_ms = (render_job_count > 0 ? 3 : 33) - sleep_gap_ms;
                if (sleep_gap_ms <= 0) {
                    sleep_gap_ms = 0;
                }
                Thread.sleep(sleep_gap_ms);
            } catch (Exception ignore) {
            }
        }
    }

    public void start() {
        try {
            if (mThread == null) {
                mThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        loop();
                    }
                };
            }
            // A second start while running returns without creating another thread.
            if (!mRunning) {
                mRunning = true;
            } else {
                return;
            }
            if (!mThread.isAlive()) {
                mThread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void end() {
        if (mRunning) {
            mRunning = false;
            try {
                mThread.join();
                mThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the job is already registered or a free slot took it, false for null or
     * when all 9 slots are full.
     */
    public boolean add(JOB job) {
        if (job != null) {
            mLock.lock();
            for (int i = 0; i < MaxJobs; ++i) {
                if (mJobs[i] == job) {
                    mLock.unlock();
                    return true;
                }
            }
            for (int i = 0; i < MaxJobs; ++i) {
                if (mJobs[i] == null) {
                    mJobs[i] = job;
                    mLock.unlock();
                    return true;
                }
            }
            mLock.unlock();
        }
        return false;
    }

    public void remove(JOB job) {
        if (job != null) {
            mLock.lock();
            for (int i = 0; i < MaxJobs; ++i) {
                if (mJobs[i] == job) {
                    mJobs[i] = null;
                    mLock.unlock();
                    return;
                }
            }
            mLock.unlock();
        }
    }
}
