/*
 * Keeps the shared state behind file loading: a per-URL lock map, per-URL lists of loading and
 * progress listeners, a set of URLs still wanted, and a fixed three-thread pool created on first
 * submit. FileLoader adds the URL key and lock before submit, and getLoadStatus reads the lock:
 * loading while it is held, waitLoad otherwise. Cancelling removes only the URL key, which
 * isCancelLoading then reports. A pause flag and its monitor are exposed for waiting until resume,
 * and stop clears every map and shuts the pool down until the next submit recreates it.
 */
package cn.calnotra.file.loader;

import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;

import com.apkfuns.logutils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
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

/**加载过程管理类
 */
public class FileLoaderEngine {
	/**
	 * A WeakHashMap, so an entry can disappear once nothing else strongly references that URL
	 * string. getLoadStatus then falls through to the disc checks for that URL.
	 */
	private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
	private final Map<String,CopyOnWriteArrayList<FileLoadingProgressListener>> progressListeners = new HashMap<String,CopyOnWriteArrayList<FileLoadingProgressListener>>();
	private final Map<String,CopyOnWriteArrayList<FileLoadingListener>> loadListeners = new HashMap<String,CopyOnWriteArrayList<FileLoadingListener>>();
	private final Set<String> cacheKeys = new CopyOnWriteArraySet<String>();
	
	private final AtomicBoolean paused = new AtomicBoolean(false);
	private final Object pauseLock = new Object();
	
	/**
	 * Static and bounded at 200, so every executor this class creates shares it. getTaskCount
	 * counts only tasks waiting here, not the up to 3 running.
	 */
	private static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(200);
	//可以同时下载最多3个文件
	private final int threadPoolSize = 3;
	/**
	 * Normal priority minus two, which is 3.
	 */
	private final int threadPriority = Thread.NORM_PRIORITY - 2;
	
	private final String TAG = "FileLoaderEngine";
	
	private Executor taskExecutorForCachedFiles;
	
	void pause() {
		paused.set(true);
	}
	
	public static int getTaskCount(){
		return taskQueue.size();
	}

	/**
	 * The flag is cleared before notifyAll, so waiters that wake and recheck it see false.
	 */
	void resume() {
		paused.set(false);
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
	}
	
	/**
	 * After clearing, in-flight URLs report cancelled through isCancelLoading and no longer count
	 * as loading. shutdown lets already submitted tasks finish but refuses new ones until submit
	 * builds a fresh executor.
	 */
	public void stop(){
		uriLocks.clear();
		progressListeners.clear();
		loadListeners.clear();
		cacheKeys.clear();
		
		if(taskExecutorForCachedFiles != null){
			((ExecutorService) taskExecutorForCachedFiles).shutdown();
		}
		
	}
	
	/**加载状态  判断文件是否下载
	 * @param fileOptions
	 * @param mUrl
	 * @param mFileName
	 * @return
	 */
	public FileLoadStatus getLoadStatus(FileLoaderOptions fileOptions,String mUrl,String mFileName){
		// Order matters: a registered lock wins over a stored file, then the disc path under
		// filePath is checked, then mUrl as a card path. A null options returns null, not unstart.
		if(fileOptions == null){
			return null;
		}
		if(uriLocks.containsKey(mUrl)){
			ReentrantLock reentrantLock = uriLocks.get(mUrl);
			if (reentrantLock != null && reentrantLock.isLocked()) {
				return FileLoadStatus.loading;
			}else{
				return FileLoadStatus.waitLoad;
			}
		}
		if(DiscUtil.hasDiscFile(fileOptions.filePath,mUrl, mFileName)){
			return FileLoadStatus.alreadyexists;
		}
		if(DiscUtil.hasSdFile(mUrl)){
			return FileLoadStatus.alreadyexists;
		}
		return FileLoadStatus.unstart;

	}

	AtomicBoolean getPause() {
		return paused;
	}
	/**
	 * 添加指定fileUrl的进度回调监听器
	 * @param fileUrl
	 * @param progressListener
	 */
	protected void put(String fileUrl,final FileLoadingProgressListener progressListener){
		// Appends to the URL's list, creating it when missing; adding the same listener twice
		// stores it twice.
		CopyOnWriteArrayList<FileLoadingProgressListener> listeners = null;
		if(progressListeners.containsKey(fileUrl)){
			listeners = progressListeners.get(fileUrl);
		}
		if(listeners == null){
			listeners = new CopyOnWriteArrayList<FileLoadingProgressListener>();
		}
		listeners.add(progressListener);
		progressListeners.put(fileUrl, listeners);
	}
	
	/**
	 * 返回指定fileUrl的进度回调监听器，可能存在多个
	 * @param fileUrl
	 * @return
	 */
	protected CopyOnWriteArrayList<FileLoadingProgressListener> getProgressListeners(final String fileUrl){
		// Returns null, not an empty list, when the URL has no progress listeners.
		if(progressListeners.containsKey(fileUrl)){
			return progressListeners.get(fileUrl);
		}
		return null;
		
	}
	protected void removeProgressListeners(final String fileUrl){
		if(progressListeners.containsKey(fileUrl)){
			progressListeners.remove(fileUrl);
		}
	}
	
	/**
	 * 添加指定fileUrl的FileLoadingListener
	 * @param fileUrl
	 * @param fileLoadingListener
	 */
	protected void put(String fileUrl,final FileLoadingListener fileLoadingListener){
		LogUtils.v("put fileLoadingListener:"+fileUrl);
		// Same append rule as the progress variant: the list is created on first use and
		// duplicates are kept.
		CopyOnWriteArrayList<FileLoadingListener> listeners = null;
		if(loadListeners.containsKey(fileUrl)){
			listeners = loadListeners.get(fileUrl);
		}
		if(listeners == null){
			listeners = new CopyOnWriteArrayList<FileLoadingListener>();
		}
		listeners.add(fileLoadingListener);
		loadListeners.put(fileUrl, listeners);
	}
	
	/**
	 * 返回指定fileUrl的FileLoadingListener列表
	 * @param fileUrl
	 * @return
	 */
	protected CopyOnWriteArrayList<FileLoadingListener> getListeners(final String fileUrl){
		LogUtils.v("getListeners:"+fileUrl);
		if(loadListeners.containsKey(fileUrl)){
			return loadListeners.get(fileUrl);
		}
		return null;
		
	}

	/**
	 * 删除指定fileUrl的FileLoadingListener列表
	 * @param fileUrl
	 */
	protected void removeFileLoadingListener(final String fileUrl) {
		LogUtils.v("removeFileLoadingListener:"+fileUrl);
		if(loadListeners.containsKey(fileUrl)){
			loadListeners.remove(fileUrl);
		}
		
	}
	
	Object getPauseLock() {
		return pauseLock;
	}
	
	ReentrantLock getLockForUri(String uri) {
		// Creates and records a lock on the first request, so repeated calls for one URL share a
		// lock until cancelLock or stop removes it.
		ReentrantLock lock = uriLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			uriLocks.put(uri, lock);
		}
		return lock;
	}
	
	void submit(final LoadFileTask task) {
		// Recreates the pool if it was never made or was shut down by stop.
		initExecutorsIfNeed();
		taskExecutorForCachedFiles.execute(task);
	}
	
	void prepareLoadingTaskFor(String fileUrl) {
		cacheKeys.add(fileUrl);
	}
	
	void cancelLoadingTaskFor(String fileUrl) {
		// The contains check only skips removing an absent key, which would be harmless anyway.
		if(cacheKeys.contains(fileUrl)){
			cacheKeys.remove(fileUrl);
		}
	
	}
	
	boolean isCancelLoading(String fileUrl) {
		// A URL that was never prepared also counts as cancelled.
		return !cacheKeys.contains(fileUrl);
	}
	
	private void initExecutorsIfNeed() {
		
		if (taskExecutorForCachedFiles == null || ((ExecutorService) taskExecutorForCachedFiles).isShutdown()) {
			taskExecutorForCachedFiles = createTaskExecutor(threadPoolSize, threadPriority);
		}
	}
	
	public static Executor createTaskExecutor(int threadPoolSize, int threadPriority) {
		// Core and maximum sizes are equal, so at most 3 threads run. Further tasks wait in
		// taskQueue and are rejected once it holds 200.
		return new ThreadPoolExecutor(
				threadPoolSize, 
				threadPoolSize,
				0L, 
				TimeUnit.MILLISECONDS,
				taskQueue,
				createThreadFactory(threadPriority, "file-pool-"));
	}
	
	private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
		return new DefaultThreadFactory(threadPriority, threadNamePrefix);
	}
	
	protected void cancelLock(final String mFileUrl) {
		if(uriLocks.containsKey(mFileUrl)){
			uriLocks.remove(mFileUrl);
		}
		
	}
	
	/**
	 * 取消下载，将cacheKeys中指定的key移除
	 * @param fileUrl
	 */
	public void cancelDownload(final String fileUrl){
		// Only the URL key is removed. The lock and listeners stay registered, so getLoadStatus
		// can still report waiting or loading for that URL.
		this.cancelLoadingTaskFor(fileUrl);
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
			// poolNumber is static, so each new factory, including one made after stop, gets the
			// next number: file-pool-1-thread-1, then file-pool-2-thread-1.
			namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
		}
		
		@Override
		public Thread newThread(Runnable r) {
			// Stack size 0 lets the platform choose. A new thread inherits daemon status from its
			// creator, so it is reset to non-daemon.
			Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
			if (thread.isDaemon()) {
				thread.setDaemon(false);
			}
			thread.setPriority(threadPriority);
			return thread;
		}
	}
}
