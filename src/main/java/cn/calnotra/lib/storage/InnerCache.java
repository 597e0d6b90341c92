/*
 * Places temporary files in a subdirectory named Config.TMPDIRNAME under the app's internal cache
 * directory.
 */
package cn.calnotra.lib.storage;

import android.content.Context;

import cn.calnotra.lib.Config;

import java.io.File;

/**
 * 内部存储：应用缓存目录下以应用名命名的目录
 */
public class InnerCache implements FileStorage {

	private final Context mContext;

	public InnerCache(Context context) {
		mContext = context;
	}

	@Override
	public File getDir() {
		File dir = new File(mContext.getCacheDir(), Config.TMPDIRNAME);
		// Creates the directory on demand; if it already exists, mkdirs does nothing.
		dir.mkdirs();
		return dir;
	}
}
