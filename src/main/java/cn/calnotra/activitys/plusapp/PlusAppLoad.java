/*
 * Decides whether an H5+ app must be loaded again or can start from local files, and reports the
 * choice through ICheckAppListener. It checks the manifest in the SDK's apps directory first and
 * then the one in the PlusApps directory. From each it reads the "name" inside the manifest's
 * "version" value and compares it with the requested version. A result of 1 deletes the directory
 * and its cached zip and calls loadApp; otherwise startH5PlusApp receives the PlusApps path. A
 * missing manifest, or a JSON error while reading one, also leads to loadApp.
 */
package cn.calnotra.activitys.plusapp;

import android.os.Environment;

import cn.calnotra.activitys.plusapp.utils.FileUtils;
import cn.calnotra.activitys.plusapp.utils.VersionConPareUtil;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.JsonObjecthelper;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusAppLoad {
	/**
	 * Static, so it lasts for the whole process; only the presence of an appId key is checked, not
	 * its value.
	 */
	public static Map<String, Integer> k_v = new HashMap<>();//记录本次运行中已重新加载过的应用
	
	public static void checkAppExists(String appId, String version, String appUrl, ICheckAppListener listener) {
		String sdcard = Environment.getExternalStorageDirectory().toString();
		String SDCardBasePath = sdcard + "/android/data/" + SimbaApplication.mContext.getPackageName() + "/apps/" + appId;

		String manifestPath = SDCardBasePath + "/www/manifest.json";//描述文件
		
		String SimbaAppBasePath = sdcard + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/" +  appId;
		String simbaManifestPath = SimbaAppBasePath + "/www/manifest.json";//描述文件
		
		// A .nomedia file tells media scanners to skip the PlusApps directory; a failure to create
		// it is printed and the check continues.
		File file1 = new File(sdcard + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/PlusApps/" + "/.nomedia");
    	if(!file1.exists()) {
    		try {
				file1.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		
		try {
			File pFile = new File(manifestPath);
			//应用的描述文件存在
			if (pFile.exists()) {
				LogUtils.d("已更新");
				try {
					JSONObject json = new JSONObject(FileUtils.readFile2String(pFile, "UTF-8"));
					String manifsetVersion = JsonObjecthelper.getString(json, "version");
					// The manifest's "version" value is itself JSON text, so it is parsed a second
					// time to read "name".
					JSONObject json1 = new JSONObject(manifsetVersion);
					String name = JsonObjecthelper.getString(json1, "name");
					LogUtils.d(name);
					// compareVersion returning 1 triggers the reload; any other result keeps the
					// local copy.
					if (VersionConPareUtil.compareVersion(version, name) == 1) {//需要更新包
						//刪除目录
						LogUtils.d("删除目录");
						FileUtils.deleteDir(SDCardBasePath);
						
						//删除压缩包
						File file = new File(FileHelper.getReceiveFilePath(), GlobalVarData.getInstance().getCurrentSimbaId() + "/" + appId + ".zip");
						FileUtils.deleteFile(file);
						if (listener != null) {
							listener.loadApp();
						}
					} else {
						if (listener != null) {
							// Both branches start the app from the PlusApps path, even when the
							// manifest was found in the SDK directory.
							listener.startH5PlusApp(SimbaAppBasePath);
						}
					}
				} catch (Exception e) {
					// A failure is logged, and the app is loaded again.
					e.printStackTrace();
					if (listener != null) {
						listener.loadApp();
					}
				}
			} else {
				File pFile1 = new File(simbaManifestPath);
				if(pFile1.exists()) {
					LogUtils.d("已安装");
					try {
						JSONObject json = new JSONObject(FileUtils.readFile2String(pFile1, "UTF-8"));
						String manifsetVersion = JsonObjecthelper.getString(json, "version");
						JSONObject json1 = new JSONObject(manifsetVersion);
						String name = JsonObjecthelper.getString(json1, "name");
						LogUtils.d("本地版本号:"+name+"VS   传入的版本号："+version);
						if (VersionConPareUtil.compareVersion(version, name) == 1) {//需要更新包
							//刪除目录
							LogUtils.d("删除目录");
							FileUtils.deleteDir(SimbaAppBasePath);
							
							//删除压缩包
							File file = new File(DiscUtil.getDiscFilePath(FileLoaderConfig.noticeOptions.filePath, appUrl, appId) + ".zip");
							if (file.exists()) {
								FileUtils.deleteFile(file);
							}
							if (listener != null) {
								listener.loadApp();
							}
						} else {
							// The first check of an appId in a run reloads the app even when its
							// version is current, and records the appId so later checks start it
							// locally. The appId is recorded only when a listener is given.
							if (k_v.get(appId) == null) {
								if (listener != null) {
									k_v.put(appId, 1);
									listener.loadApp();
								}
							} else {
								if (listener != null) {
									listener.startH5PlusApp(SimbaAppBasePath);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.loadApp();
						}
					}
				} else {
					if (listener != null) {
						listener.loadApp();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface ICheckAppListener {
		public void loadApp();
		
		public void startH5PlusApp(String basePath);
	}
	
}
