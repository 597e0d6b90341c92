/*
 * Places temporary files in Config.TMPDIRNAME under the external storage root, creating the
 * directory on each call if it is missing.
 */
package cn.calnotra.lib.storage;

import android.os.Environment;

import cn.calnotra.lib.Config;

import java.io.File;

/**
 * SD卡上的存储：SD卡根目录下以应用名命名的目录
 */
public class SDCache implements FileStorage {

	@Override
	public File getDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), Config.TMPDIRNAME);
		dir.mkdirs();
		return dir;
	}
}
