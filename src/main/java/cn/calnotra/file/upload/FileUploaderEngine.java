/*
 * Runs file uploads on a fixed pool of three non-daemon worker threads and keeps a set of the
 * uploads that are still wanted. Callers register an upload's data object with
 * prepareUploadTaskFor, which refuses an equal duplicate, and hand its task to submit. The cancel
 * methods build a probe data object, find the entry that equals it, cancel it, and drop its
 * progress and upload listeners, which are stored by file path. Per-address locks, the pause flag
 * and the pause monitor reach tasks through package-level getters.
 */
package cn.calnotra.file.upload;

import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.file.upload.listener.FileUploadProcressListener;
import cn.calnotra.file.upload.listener.SimpleOfflineFileUploadListener;
import cn.calnotra.util.SimbaLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class FileUploaderEngine {

    /**
     * 文件任务队列
     */
    private static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(200); //默认200

    /**
     * Created on the first submit and replaced after stop; only createTaskExecutor assigns it, so
     * it is a ThreadPoolExecutor, which is why the ExecutorService casts hold.
     */
    private Executor taskExecutorForCachedFiles;

    /**
     * Weak keys: an entry can vanish once its address string is no longer strongly held, so a
     * later getLockForUri for an equal string may hand out a fresh lock.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>(); // 按地址分配的锁
    private final int threadPoolSize = 3;//上传并发线程数
    private final int threadPriority = 3;
    private final String TAG = "FileLoaderEngine";
    private final AtomicBoolean paused = new AtomicBoolean(false);//暂停

    private final Map<String, FileUploadProcressListener> progressListeners = new HashMap<String, FileUploadProcressListener>();

    private final Map<String, FileUploadListener> upLoadListeners = new HashMap<String, FileUploadListener>();

    /**
     * Membership uses the subclasses' equals, not identity; e.g. two ShareSpaceFileData with the
     * same clanid, foldid and path count as one entry.
     */
    private final CopyOnWriteArraySet<FileUploadData> cacheKeys = new CopyOnWriteArraySet<FileUploadData>();

    private final Object pauseLock = new Object();

    void submit(final FileUploadTask task) {
        initExecutorsIfNeed();
        taskExecutorForCachedFiles.execute(task);
    }

    /**
     * Counts only tasks waiting in the shared queue, not the ones already running.
     */
    public int getTaskCount() {
        return taskQueue.size();
    }

    public void stop() {

        // Cleared under the same monitor getLockForUri uses. shutdownNow then interrupts running
        // uploads and drains the static queue, so a pool built later starts empty.
        synchronized (uriLocks) {
            uriLocks.clear();
        }
        if (taskExecutorForCachedFiles != null) {
            ((ExecutorService) taskExecutorForCachedFiles).shutdownNow();
        }
    }

    /**
     * Only drops the entry: it neither calls cancelFileUpload nor removes listeners, so the change
     * shows only through isCancelUploadFile.
     */
    public void cancelUploadingTaskFor(FileUploadData fileUploadData) {
        if (cacheKeys.contains(fileUploadData)) {
            cacheKeys.remove(fileUploadData);
        }
    }

    public boolean cancelUploadShareFileTaskFor(long clanid, long foldid, String filepath) {
        boolean result = false;
        // Probe without lock or listener; ShareSpaceFileData.equals compares type, clanid, foldid
        // and path only, so those extras do not matter.
        FileUploadData fileUploadData = new ShareSpaceFileData(clanid, foldid, filepath);

        // The loop walks a snapshot, which is why removing the match inside it is allowed; it
        // stops at the first match.
        for (FileUploadData temp : cacheKeys) {
            if (temp == null)
                continue;
            if (temp.equals(fileUploadData)) {
                temp.cancelFileUpload();
                cacheKeys.remove(temp);
                removeProgressListeners(filepath);
                removeFileUploadingListener(filepath);
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean cancelUploadFileForH5TaskFor(String url_upload, String filepath) {
        boolean result = false;
        // H5FileData.equals ignores the upload address, so the first H5 entry with this path is
        // cancelled whatever url_upload is given.
        FileUploadData fileUploadData = new H5FileData(url_upload, filepath);

        for (FileUploadData temp : cacheKeys) {
            if (temp == null)
                continue;
            if (temp.equals(fileUploadData)) {
                temp.cancelFileUpload();
                cacheKeys.remove(temp);
                removeProgressListeners(filepath);
                removeFileUploadingListener(filepath);
                result = true;
                break;
            }
        }
        return result;
    }

    protected void put(String fileUrl, FileUploadProcressListener progressListener) {
        if (progressListener != null) {
            progressListeners.put(fileUrl, progressListener);
        }
    }

    protected FileUploadProcressListener getProgressListeners(String fileUrl) {
        return progressListeners.containsKey(fileUrl) ? progressListeners.get(fileUrl) : null;
    }

    protected void removeProgressListeners(String fileUrl) {
        if (progressListeners.containsKey(fileUrl)) {
            progressListeners.remove(fileUrl);
        }
    }

    public void cancelUploadListeners() {
        // Calls onUploadFail(null, -1) on SimpleOfflineFileUploadListener instances only; other
        // listeners are skipped and none are removed from the map.
        Collection<FileUploadListener> listeners = upLoadListeners.values();

        if (listeners != null) {

            for (FileUploadListener fileUploadListener : listeners) {
                if (fileUploadListener instanceof SimpleOfflineFileUploadListener) {
                    fileUploadListener.onUploadFail(null, -1);
                }
            }
        }
    }

    protected void put(String fileUrl, FileUploadListener listener) {
        if (listener != null) {
            upLoadListeners.put(fileUrl, listener);
        }
    }

    protected FileUploadListener getListeners(String fileUrl) {
        SimbaLog.v(TAG, "getListeners:" + fileUrl);
        return upLoadListeners.containsKey(fileUrl) ? upLoadListeners.get(fileUrl) : null;
    }

    protected void removeFileUploadingListener(String fileUrl) {
        SimbaLog.v(TAG, "removeFileUploadingListener:" + fileUrl);
        if (upLoadListeners.containsKey(fileUrl)) {
            upLoadListeners.remove(fileUrl);
        }
    }

    /**
     * Returns false and changes nothing when an equal entry is already present, e.g. the same
     * share-space file requested twice.
     */
    public boolean prepareUploadTaskFor(FileUploadData fileUploadData) {
        boolean result = true;
        if (!cacheKeys.contains(fileUploadData)) {
            cacheKeys.add(fileUploadData);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * True for any data absent from the set, which covers both cancelled entries and data never
     * prepared.
     */
    public boolean isCancelUploadFile(FileUploadData fileUploadData) {
        if (cacheKeys.contains(fileUploadData)) {
            return false;
        }
        return true;
    }

    void pause() {
        paused.set(true);
    }

    AtomicBoolean getPause() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }

    /**
     * Shares its monitor with stop, so each address maps to one lock until the map is cleared or
     * the key is collected.
     */
    ReentrantLock getLockForUri(String uri) {
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);

            }
            return lock;
        }
    }

    /**
     * 初始化线程池
     */
    private void initExecutorsIfNeed() {
        // A shut-down ThreadPoolExecutor rejects every new task, so a new pool is built after
        // stop.
        if (taskExecutorForCachedFiles == null || ((ExecutorService) taskExecutorForCachedFiles).isShutdown()) {
            taskExecutorForCachedFiles = createTaskExecutor(threadPoolSize, threadPriority);
        }
    }

    /**
     * 创建上传文件的线程池
     *
     * @param threadPoolSize  线程池容量
     * @param threadPriority  线程优先级
     */
    public static Executor createTaskExecutor(int threadPoolSize, int threadPriority) {
        // Core and maximum sizes are equal, so the pool stays at threadPoolSize threads and the
        // zero keep-alive has no effect; further work waits in the static queue.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(threadPriority, "file-pool-"));
    }

    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new DefaultThreadFactory(threadPriority, threadNamePrefix);
    }

    private static class DefaultThreadFactory implements ThreadFactory {

        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        DefaultThreadFactory(int threadPriority, String threadNamePrefix) {
            this.threadPriority = threadPriority;
            group = Thread.currentThread().getThreadGroup();
            // For the first factory made this gives names such as file-pool-1-thread-1,
            // file-pool-1-thread-2.
            namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 leaves the JVM default. A new thread inherits daemon status from its
            // creator, so it is turned off here; priority 3 lies between Thread.MIN_PRIORITY (1)
            // and NORM_PRIORITY (5).
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(threadPriority);
            return t;
        }
    }
}
