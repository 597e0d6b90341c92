/*
 * Creates size-limited LRU disk caches for video and audio in named subdirectories of the app
 * cache directory, naming each file from its key with an MD5 generator. Each cache is built on
 * first access and kept in a static field until clear() drops the references; the file cache is
 * the video cache object itself. The base directory is a configured path on external storage when
 * storage is mounted and the write permission is granted, otherwise the internal cache dir. A
 * subdirectory that cannot be created falls back to its parent.
 */
package cn.calnotra.cache.disk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * ClassName: DiskCacheFactory.java </br>
 * <p>NOTE</b>: DiskCache对象创建工厂类
 */
public class DiskCacheFactory {
	public static final String TAG = DiskCacheFactory.class.getName();
	
	
	/**
	 * Shared by all caches and generatorFileName, so a key maps to the same file name everywhere.
	 */
	private static FileNameGenerator diskCacheFileNameGenerator = new Md5FileNameGenerator();
	private static SimbaLruDiskCache fileDiskCache = null;
	private static SimbaLruDiskCache videoDiskCache = null;
	private static SimbaLruDiskCache audioDiskCache = null;
	
	private static final String VIDEOS = "video";
	private static final String AUDIOS = "audio";
	
	
	public static String generatorFileName(String key){
		return diskCacheFileNameGenerator.generate(key);
	}

	/**
	 * Nothing is closed or deleted; the next getter builds a new cache over the same directory.
	 */
	public static void clear() {
		fileDiskCache = null;
		videoDiskCache = null;
		audioDiskCache = null;
	}

	/**
	 * 获取video Disk缓存
	 * @return
	 */
	public static SimbaLruDiskCache getVideoDiskCache(){
		if(videoDiskCache == null){
			// The limit is 500 * 1024 * 1024 = 524,288,000 bytes, with at most 1024 entries.
			videoDiskCache = createDiskCache(SimbaApplication.mContext, VIDEOS, 500 * 1024 * 1024,1024);
		}
		return videoDiskCache;
	}
	
	/**
	 * 获取audio Disk缓存
	 * @return
	 */
	public static SimbaLruDiskCache getAudioDiskCache(){
		if(audioDiskCache == null){
			// The limit is 100 * 1024 * 1024 = 104,857,600 bytes, with at most 1024 entries.
			audioDiskCache = createDiskCache(SimbaApplication.mContext, AUDIOS, 100 * 1024 * 1024,1024);
		}
		return audioDiskCache;
	}
	
	
	/**
	 * 获取file Disk缓存
	 * @return
	 */
	public static SimbaLruDiskCache getFileDiskCache(){
		if(fileDiskCache == null){
			// Files therefore share the video directory and its 500 MB limit.
			fileDiskCache = getVideoDiskCache();
		}
		return fileDiskCache;
	}
	
	/**
     * 构建DiskCache对象
     * @param context
     * @param diskCacheDirectoryName：磁盘缓存目录名称
     * @param diskCacheLimitSize：磁盘缓存限制大小
     * @param diskLruCacheCountLimit：磁盘lruCache缓存对象个数限制大小
     * @return SimbaLruDiskCache
     */
    public static SimbaLruDiskCache createDiskCache(Context context, String diskCacheDirectoryName, long diskCacheLimitSize, int diskLruCacheCountLimit) {
        SimbaLruDiskCache diskCache = null;
        File reserveCacheDir = getIndividualCacheDirectory(context, diskCacheDirectoryName);
        try {
            // On IOException this returns null, so the getter keeps null and tries again on its
            // next call.
            diskCache = new SimbaLruDiskCache(reserveCacheDir, diskCacheFileNameGenerator, diskCacheLimitSize, diskLruCacheCountLimit);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskCache;
    }
    
    /**
	 * 获取缓存目录下指定名称的子目录File对象，子目录创建失败时返回缓存目录本身
	 * @param context 上下文对象
	 * @param sdCardcacheDirectory 指定的文件目录名称
	 * @return File对象
	 */
	public static File getIndividualCacheDirectory(Context context, String sdCardcacheDirectory) {
		File appCacheDir = getCacheDirectory(context);
		File individualCacheDir = new File(appCacheDir, sdCardcacheDirectory);
        // An existing directory is reused as is; only when it is missing and mkdirs fails do files
        // go straight into the parent directory.
        if (!individualCacheDir.exists() && !individualCacheDir.mkdirs()) {
            individualCacheDir = appCacheDir;
        }
        return individualCacheDir;
	}
	/**
	 * 获取缓存目录，优先使用外部存储
	 * @param context 上下文对象
	 * @return File对象
	 */
	public static File getCacheDirectory(Context context) {
		return getCacheDirectory(context, true);
	}

	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File appCacheDir = null;
		String externalStorageState = "";
		try {
			externalStorageState = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
			appCacheDir = getExternalCacheDir();
		}
		// Covers both external storage not being allowed and getExternalCacheDir failing to create
		// its directory.
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		return appCacheDir;
	}

	/**
	 * 创建外部存储上的appCachePath目录，失败时返回null
	 * 
	 * @return
	 */
	public static File getExternalCacheDir() {
		// The external storage root joined with the configured base path, not the platform's
		// per-app external cache directory.
		File dataDir = new File(Environment.getExternalStorageDirectory(), SimbaConfiguration.DEFAULT_BASE_PATH);
		if (!dataDir.exists() && !dataDir.mkdirs()) {
			LogUtils.i("Unable to create external cache directory");
			return null;
		}
		return dataDir;

	}

}
