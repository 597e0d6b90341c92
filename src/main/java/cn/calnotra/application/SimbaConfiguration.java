/*
 * Sets up app-wide configuration: broadcast action strings built from the package name, storage
 * folder names, and startup routines. initConfig hands most setup to
 * SimbaApplication.simbaThreadpool and separately schedules the IM service to start three seconds
 * later, so the service start does not wait for that setup. initLogWriteFile sends LogUtils output
 * to per-day files under the external storage logs folder, once per process. The static fields
 * read SimbaApplication.mContext when the class loads, so it must be set before this class is
 * first used.
 */
package cn.calnotra.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.activitys.sso.WeChat;
import cn.calnotra.lib.Config;
import cn.calnotra.service.AotImService;
import cn.calnotra.util.ACache;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.UIUtils;
import cn.brameto.versionUpdate.UpdateConfig;
import cn.brameto.versionUpdate.baidu.BaiduUpdateImpl;

import com.apkfuns.log2file.LogFileEngineFactory;
import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import pro.simba.domain.manager.ConfigInfoManager;
import pro.simba.imsdk.R;

import rx.Observable;

public class SimbaConfiguration {

	public final static String SIMBA_BROAD_ACTION_VOIP_CALL = "cn.calnotra.activity.action.voip.call";
	public final static String SIMBA_BROAD_ACTION_NOTIFI = "cn.calnotra.activity.notifi";
	/**
	 * Built from the package name, so package a.b gives a.b_CALL, and each install gets its own
	 * action strings.
	 */
	public final static String SIMBA_BROAD_ACTION_VOIP = SimbaApplication.mContext.getPackageName() + "_CALL";
	public final static String SIMBA_BROAD_ACTION_IM = SimbaApplication.mContext.getPackageName() + "_IM";
	public final static String SIMBA_BROAD_VOIP_REGIST = SimbaApplication.mContext.getPackageName() + "_VOIPREGIST";
	
	/** 多进程互踢（前台、sip） */
	public final static String SIMBA_BROAD_ACTION_MULTIPROCESS = SimbaApplication.mContext.getPackageName() + "_FACEOUT";
	
	
	// -------------------------视频电话相关----------------------------
	/** 视频电话的sip注册 */
	public final static String SIMBA_BROAD_SIP_PROCESS = SimbaApplication.mContext.getPackageName() + "_SIP_PROCESS";
	/** 视频电话保存记录 */
	public final static String SIMBA_BROAD_SIP_SAVE_RECORD = SimbaApplication.mContext.getPackageName() + "SIP_SAVE_RECORD";
	
	
	public final static String SIMBA_BROAD_ACTION_VIDEOPHONE = SimbaApplication.mContext.getPackageName() + "_VIDEOPHONE";
	
	public static final int GUID_VERSION = 1;

	public static final int VIDEOCALL_APP_VERSION = 1;

	public static final int DISCOVER_FUN_VERSION_CODE = 68;

	public static final int ORG_XML_UPDATE_VERSION = 1;

	/**
	 * Guards initLogWriteFile so logging is configured at most once per process.
	 */
	public static boolean init = false;

	public final static String DEFAULT_BASE_PATH = SimbaApplication.mContext.getResources().getString(R.string.app_name);
	public final static String SHARESPACE_PATH = "share space file";
	public final static String RECEIVEFILE_PATH = "receive file";
	public final static String VIDEO_PATH = "videos";
	public final static String OFFLINEFILE_PATH = "offline file";
	public static final String VIDEO_SAVE_PATH = "video";
	/**
	 * Not final; the path has the form <external storage>/<app name>/logs/voip.
	 */
	public static String VOIP_LOGS = Environment.getExternalStorageDirectory().getPath() + "/" + SimbaApplication.mContext.getResources().getString(R.string.app_name) + "/logs/voip";

	public static void initConfig(Application application, Context context) {
		// Runs on the shared pool so WeChat registration, update setup, cache loading and file
		// loader setup stay off the caller's thread.
		SimbaApplication.simbaThreadpool.execute(() -> {
			//注册到微信
			WeChat.getIWXAPIInstance(context, context.getString(cn.calnotra.activity.R.string.customstr_wx_key));

			FileHelper.setBasePath(context.getString(R.string.app_name));
			initUpdateImpl(context);
			initACache(context);

			//初始化屏幕宽度
			UIUtils.getScreenWidth(context);
			FileLoaderConfig.initFileLoaderOptions();
		});

		//延迟3秒启动IM服务
		Observable.just(null).delay(3, TimeUnit.SECONDS).doOnNext(o -> {
			startAotImServer();
		}).subscribe();

	}

	private static void initACache(Context context) {
		// Queued as its own pool task; a RuntimeException from ACache is printed and dropped so it
		// does not escape the pool thread.
		SimbaApplication.simbaThreadpool.execute(() -> {
			try {
				ACache.getInstance(context);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	public static void initLogWriteFile() {
		try {
			if (!init) {
				// Set before the work inside the try, so a later call does nothing even if this
				// attempt threw.
				init = true;
				PushClient.getInstance().setLogger(SimbaApplication.mContext.getApplicationContext());
				StringBuilder logPath = new StringBuilder();
				logPath.append(Environment.getExternalStorageDirectory());
				logPath.append(File.separator + DEFAULT_BASE_PATH);
				logPath.append(File.separator + "logs");

				String processName = PackUtils.getCurProcessName(SimbaApplication.mContext);
				// A secondary process such as pkg:siphone yields the suffix _siphone and files
				// named like <date>_siphone.log, while the main process has no colon and writes
				// <date>.log, so each process keeps its own file.
				if(processName.indexOf(":") != -1) {
					processName = "_" + processName.substring(processName.indexOf(":") + 1);
				} else {
					processName = "";
				}
				
				int logLevel;
				if(Config.isDebug(SimbaApplication.mContext)) {
					logLevel = 2;
				} else {
					logLevel = 3;
				}
				
				LogUtils.getLog2FileConfig()
						.configLog2FileEnable(true)
						.configLog2FilePath(logPath.toString())
						.configLog2FileNameFormat("%d{yyyy-MM-dd}" + processName + ".log")
						.configLog2FileLevel(logLevel)
						.configLogFileEngine(new LogFileEngineFactory());
				LogUtils.i("************************************initLogWriteFile************************************");
			}
		} catch (Exception e) {
		}
	}

	public static void startAotImServer() {
		// If starting the service throws any Exception or Error, the stack trace is printed and
		// the current process is killed.
		try {
			Intent intent = new Intent(SimbaApplication.mContext,
					AotImService.class);
			SimbaApplication.mContext.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}catch (Error e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private static void enabledStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectAll().penaltyLog().penaltyDeath()
							.build());
		}
	}

	private static void initUpdateImpl(Context context) {
		// Channel 1 selects the Baidu update implementation; any other value, for example 0, uses
		// UpdateConfig's default setup.
		int updateChannel = context.getResources().getInteger(cn.calnotra.activity.R.integer.update_channel);
		switch (updateChannel) {
		case 1:// 百度
			UpdateConfig.init(context, new BaiduUpdateImpl());
			break;
		default:
			UpdateConfig.init(context);
			break;
		}
	}
	
	/** 根据key 获取 Url地址 */
	public static String getUrlByKey(String key) {
		return getUrlByKey(key, "");
	}
	
	/** 根据key 获取 Url地址 */
	public static String getUrlByKey(String key, String defaultStr) {
		String url = ConfigInfoManager.getInstance().getConfigValue(key);
		
		return url;
	}

}
