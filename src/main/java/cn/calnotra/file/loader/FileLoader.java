/*
 * Front end for file downloads: one lazily created FileLoader owns a FileLoaderEngine and turns
 * each loadFile call into a LoadFileTask that the engine runs on its thread pool. Before
 * submission the URL is added as a live key and given a per-URL lock, which getLoadStatus later
 * reads to report waiting or loading. cancelFileDownload removes the key, after which
 * isCancelLoading reports the URL as cancelled. The loadFile overloads fill in defaults and all
 * funnel into the one taking a view and a file id, and static helpers open a stored or local file
 * and close streams.
 */
package cn.calnotra.file.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.file.loader.listener.SimpleFileLoadingListener;
import cn.calnotra.util.OpenFileUtils;
import cn.calnotra.util.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.util.List;

/**文件加载器管理类,管理单例的加载管理类FileLoaderEngine
 */
public class FileLoader{
	
	private static FileLoader instance = null;
	private FileLoaderEngine engine;
	private Handler mHandler;
	
	/**
	 * Used in place of a null loading listener, so loadFile can call listener callbacks without
	 * null checks.
	 */
	private final FileLoadingListener emptyListener = new SimpleFileLoadingListener();
	
	/**
	 * Limit, in loadFiles, on tasks waiting in the engine queue plus a new batch. Tasks already
	 * running on the pool are not counted.
	 */
	final int MAXTASKCOUNT = 100;
	
	
	private FileLoader() {
		engine = new FileLoaderEngine();
	}
	
	/**
	 * Double-checked lazy creation under the class lock, so every caller shares one engine and its
	 * pool.
	 */
	public static FileLoader getInstance(){
		if(instance == null)
		{
			synchronized (FileLoader.class) {
				if(instance == null)
				{
					instance = new FileLoader();
				}
			}
		}
		return instance;
	}
	
	
	
	/**
	 * Clears the engine's maps and shuts its executor down. A later loadFile builds a new
	 * executor, so stop does not disable the loader for good.
	 */
	public void stop(){
		if(engine != null){
			engine.stop();
		}
	}
	

	
	/**
	 * Maps the status to exactly one listener callback; any null argument makes it return without
	 * calling the listener. For a stored file, the listener gets the path built from
	 * options.filePath, the URL and the name.
	 */
	public void fileLoadStatusCallBack(FileLoaderOptions options,String mUrl,String mFileName,FileLoadStatusListener mListener){
		if(mFileName == null || mUrl == null || mListener == null || options == null) return;
		FileLoadStatus downloadStatus = FileLoader.getInstance().getLoadStatus(options,mUrl, mFileName);
		if(downloadStatus == FileLoadStatus.sdcardnotexists){//sd卡不存在
			mListener.onSdCardIsNotExist();
		}
		else if(downloadStatus == FileLoadStatus.loading){//加载中
			mListener.onFileLoading();
		}
		else if(downloadStatus == FileLoadStatus.waitLoad){//等待
			mListener.onFileWaitLoading();
		}
		else if(downloadStatus == FileLoadStatus.alreadyexists){//已存在
			String holder = DiscUtil.getDiscFilePath(options.filePath,mUrl, mFileName);
			mListener.onAlreadyExists(holder);
		}
		else {//未开始
			mListener.onUnStart();
		}
		
	}
	
	/**
	 * Looks first for the downloaded copy under options.filePath, then treats mUrl itself as a
	 * local path, and shows a failure toast if neither exists. A null options makes the first
	 * lookup throw, which the catch below only prints, so no toast appears.
	 */
	public static void openFile(Context context,FileLoaderOptions options,String mUrl,String mFileName){
		
		if(mUrl == null || mFileName == null) return;
		
		try {
			//判断文件存不存在
			File discFile = DiscUtil.getDiscFile(options.filePath,mUrl, mFileName);
			
			if(null != discFile && discFile.exists()){
				Intent intent = OpenFileUtils.openFile(context, discFile.getPath());
				// Starting an intent that no activity can handle would throw
				// ActivityNotFoundException, so availability is checked first and a toast is shown
				// instead.
				if (isIntentAvailable(context, intent)) {
					context.startActivity(intent);
				} else {
					ToastUtils.display(context, R.string.openfile_canfind);
				}
				return;
			}
			
			discFile = new File(mUrl);
			//本地路径
			if(null != discFile && discFile.exists()){
				Intent intent = OpenFileUtils.openFile(context, discFile.getPath());
				if (isIntentAvailable(context, intent)) {
					context.startActivity(intent);
				} else {
					ToastUtils.display(context, R.string.openfile_canfind);
				}
				return;
			}
			
			ToastUtils.display(context, R.string.openfile_fail);
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error yError){
			yError.printStackTrace();
		}
	}
	
	/**
	 * True only when at least one activity resolves the intent; a null list counts as none.
	 */
	public static boolean isIntentAvailable(Context ctx, Intent intent) {
		final PackageManager packageManager = ctx.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return list != null ? list.size() > 0 : false;
	}
	
	
	/** 加载文件
	 * @param view
	 * @param mUrl
	 * @param mFileName
	 * @param fileSize
	 * @param options
	 */
	public void loadFile(View view,String mUrl, String mFileName,long fileSize,FileLoaderOptions options){
		loadFile(view, 0, mUrl, mFileName,fileSize, null, null,options);
	}
	
	public void loadFile(View view,String mUrl, String mFileName,long fileSize, FileLoadingListener listener,FileLoaderOptions options){
		loadFile(view, 0, mUrl, mFileName,fileSize, listener, null,options);
	}
	
	public void loadFile(String mUrl, String mFileName,long fileSize, FileLoadingListener listener,FileLoaderOptions options){
		loadFile(null, 0, mUrl, mFileName,fileSize, listener, null,options);
	}
	
	public void loadFile(View view,String mUrl, String mFileName, long fileSize,FileLoadingProgressListener progressListener,FileLoaderOptions options){
		loadFile(view, 0, mUrl, mFileName,fileSize, null, progressListener,options);
	}
	
	public void loadFile(String mUrl, String mFileName,long fileSize, FileLoadingListener fileLoadingListener,FileLoadingProgressListener progressListener,FileLoaderOptions options){
		loadFile(null, 0, mUrl, mFileName,fileSize, fileLoadingListener, progressListener,options);
	}
	
	public void loadFile(String mUrl, String mFileName,long fileSize,FileLoadingProgressListener progressListener,FileLoaderOptions options){
		loadFile(null, 0, mUrl, mFileName,fileSize, null, progressListener,options);
	}
	
	public void loadFile(String mUrl, String mFileName,long fileSize, FileLoaderOptions options){
		loadFile(null, 0, mUrl, mFileName,fileSize, null, null,options);
	}
	
	public void loadFile(long fileid,String mUrl, String mFileName,long fileSize, FileLoaderOptions options){
		loadFile(null, fileid, mUrl, mFileName,fileSize, null, null,options);
	}

	/**加载文件
	 * @param view
	 * @param mUrl
	 * @param mFileName
	 * @param fileSize
	 * @param fileLoadingListener
	 * @param progressListener
	 * @param options
	 */
	public void loadFile(View view,String mUrl, String mFileName,long fileSize, FileLoadingListener fileLoadingListener,FileLoadingProgressListener progressListener,FileLoaderOptions options){
		
		loadFile(view, 0, mUrl, mFileName,fileSize, fileLoadingListener, progressListener,options);
	}
	
	/**加载文件
	 * @param view
	 * @param fileid
	 * @param mUrl
	 * @param mFileName
	 * @param fileSize
	 * @param fileLoadingListener
	 * @param progressListener
	 * @param options
	 */
	public void loadFile(View view,long fileid,String mUrl, String mFileName,long fileSize, FileLoadingListener fileLoadingListener,FileLoadingProgressListener progressListener,FileLoaderOptions options){
		
		// Defaults are filled in first, so the catch blocks below always have a non-null listener
		// to report to.
		try {
			if (fileLoadingListener == null) {
				fileLoadingListener = emptyListener;
			}
			if (options == null) {
				options = defaultFileLoaderOptions();
			}
			
			// A null or empty URL fails here: any stale key for it is dropped and the message is
			// reported to the listener, before a view is tagged or a task is created.
			if (TextUtils.isEmpty(mUrl)) {
				engine.cancelLoadingTaskFor(mUrl);
				fileLoadingListener.onLoadingFailed(mUrl, "下载地址不能为空");
				return;
			}
			
			// Without a view, the id stays 0. With one, the view is tagged with the URL it is now
			// loading.
			int viewId = 0;
			if(null != view){
				viewId = view.getId();
				view.setTag(mUrl);
			}
			
			//新任务开始时通知外部监听器
			engine.prepareLoadingTaskFor(mUrl);
			fileLoadingListener.onLoadingStarted(mUrl);
			
			// getLockForUri records the URL's lock now, so getLoadStatus reports waitLoad from
			// here and loading while that lock is held. The URL key added just above is what
			// cancelFileDownload removes to mark the task cancelled.
			FileLoadingInfo fileLoadingInfo = new FileLoadingInfo(view,fileid, viewId,mUrl, mFileName,fileSize, fileLoadingListener, progressListener, engine.getLockForUri(mUrl));
			// defaultHandler can return null here if it has never been called on the main thread.
			LoadFileTask loadFileTask = new LoadFileTask(fileLoadingInfo, engine, defaultHandler(), options);
			engine.submit(loadFileTask);
		} catch (Exception e) {
			// Undoes both the URL key and the lock so the status falls back to disc checks. This
			// covers, for example, the pool rejecting a task when 3 threads are busy and 200 tasks
			// are already waiting.
			engine.cancelLoadingTaskFor(mUrl);
			engine.cancelLock(mUrl);
			fileLoadingListener.onLoadingFailed(mUrl, String.valueOf(e));
		}catch(Error e){
			// Errors get the same cleanup and failure report as exceptions.
			engine.cancelLoadingTaskFor(mUrl);
			engine.cancelLock(mUrl);
			fileLoadingListener.onLoadingFailed(mUrl, String.valueOf(e));
		}
	}

	/**
	 * 按Url方式多附件下载
	 * @param urlsArray 附件下载的地址列表
	 * @param filenamesArray 附件在受保护目录下对应的文件名列表
	 * @return 如果当前下载的任务数加上新任务数大于MAXTASKCOUNT(等于100)则返回false,否则返回true
	 */
	public boolean loadFiles(String[] urlsArray,String[] filenamesArray,FileLoaderOptions options){
		// Null arrays submit nothing and still return true. Only pairs up to the shorter length
		// are loaded: 5 URLs and 3 names give 3 tasks. With 98 tasks queued, 98 + 3 = 101 exceeds
		// 100, so the batch is refused whole.
		if(urlsArray != null && filenamesArray != null){
			int urlLength = urlsArray.length;
			int filenamLength = filenamesArray.length;
			
			int count = (urlLength < filenamLength)?urlLength:filenamLength;
			
			if(FileLoaderEngine.getTaskCount() + count > MAXTASKCOUNT){
				return false;
			}
			
			for(int i = 0; i < count; i ++){
				// Each file in a batch gets size -1, no view and no listeners.
				loadFile(urlsArray[i], filenamesArray[i], -1, options);
			}
			
			return true;
		}
		
		return true;
	}
	
	/**
	 * 离线下载
	 * @param urlsArray
	 * @param filenamesArray
	 * @return
	 */
	public boolean loadOfflineFiles(String[] urlsArray,String[] filenamesArray){
		// Same as loadFiles, using the offline options held by FileLoaderConfig.
		return this.loadFiles(urlsArray, filenamesArray, FileLoaderConfig.offlineOptions);
	}
	
	/**
	 * A fresh options object whose filePath is FileLoaderOptions.DEFAULT_FILEPATH.
	 */
	public FileLoaderOptions defaultFileLoaderOptions() {
		return new FileLoaderOptions.Build().build();
	}

	public Handler defaultHandler() {
		// new Handler() binds to the calling thread's looper, so the handler is only created on
		// the main thread. Once made, it is reused for every later task, whatever thread asks.
		if (mHandler == null && Looper.myLooper() == Looper.getMainLooper()) {
			mHandler = new Handler();
		}
		return mHandler;
	}
	
	/**加载状态  判断文件是否下载
	 * @param fileOptions
	 * @param mUrl
	 * @param mFileName
	 * @return
	 */
	public FileLoadStatus getLoadStatus(FileLoaderOptions fileOptions,String mUrl,String mFileName){
		return engine.getLoadStatus(fileOptions,mUrl,mFileName);
	}
	
	/**
	 * 取消下载，将cacheKeys中指定的key移除
	 * @param mUrl
	 */
	public boolean cancelFileDownload(final String mUrl){
		// Returns false only for a null or empty URL. Otherwise it removes the key and returns
		// true, whether or not that URL was loading.
		if(TextUtils.isEmpty(mUrl)){
			return false;
		}
		
		engine.cancelDownload(mUrl);
		return true;
	}
	
	public void delete(String filePath,String mUrl, String mFileName){
		DiscUtil.removeFile(filePath,mUrl, mFileName);
	}
	
	public static void closeQuietly(Closeable closeable){
		// Runtime exceptions from close propagate; checked ones such as IOException are swallowed.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}


}
