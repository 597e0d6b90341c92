/*
 * Launches SimbaPlusDownLoadActivity for an app described by the bridge JSON. Without urlType it
 * passes url, md5 and version as given. With urlType it asks the server for config, and on a
 * non-200 result or a request error it falls back to the local ConfigManager value. The fields
 * carry parsed values from handler to the helper methods and are overwritten on each call.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.imsdk.handler.result.ConfigResult;
import pro.simba.imsdk.request.service.configservice.GetConfigRequest;
import pro.simba.utils.ConfigManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 打开simbaplus应用
 */
public class OpenSimbaPlusAppHandler implements BridgeHandler {
	/**
	 * When empty, the direct-open path is used. Otherwise it is the key for both the server and
	 * local config lookup.
	 */
	String urlType;// simbaplus条件查询参数
	String appId;// simbaplusid
	String appName;
	String md5;
	String url;// simbaplus地址
	String version;

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			JSONObject object = new JSONObject(data);
			urlType = JsonObjecthelper.getString(object, "urlType");
			appId = JsonObjecthelper.getString(object, "appId");
			appName = JsonObjecthelper.getString(object, "appName");
			if (TextUtil.isEmpty(urlType)) {
				version = JsonObjecthelper.getString(object, "version");
				md5 = JsonObjecthelper.getString(object, "md5");
				url = JsonObjecthelper.getString(object, "url");
				openNoSearch(context);
			} else {
				getByUrlType(context);
			}
			// Success is reported right after dispatch, before the async config request in
			// getByUrlType returns, so the page is not told whether that lookup later fell back.
			MessageHandlersUtil.succeeCallBack(function);
		} catch (JSONException e) {
			// A malformed body is only logged, and no callback is sent.
			e.printStackTrace();
		}
	}

	/**
	 * 按urlType查询配置后打开
	 */
	private void getByUrlType(Context context) {
		// Runs the request on a new thread and the result handling on the main thread, so
		// startActivity runs on the UI thread.
		new GetConfigRequest().getConfig(urlType, 0)
				.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ConfigResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// 请求失败时按本地配置跳转
						searchLocal(context);
					}

					@Override
					public void onNext(ConfigResult configResult) {
						Intent MuiIntent = new Intent(context, SimbaPlusDownLoadActivity.class);
						// On 200 a non-empty server URL is used; otherwise the local value for the
						// same urlType is used. Both are put under the "urlType" extra, not "url".
						if (configResult.getResultCode() == 200) {
							String configUrl = configResult.getConfig().getUrl();
							if (!TextUtil.isEmpty(configUrl)) {
								MuiIntent.putExtra("urlType", configUrl);
							} else {
								MuiIntent.putExtra("urlType", ConfigManager.getInstance().getConfigValue(urlType));
							}
							MuiIntent.putExtra("appId", appId);
							MuiIntent.putExtra("appName", appName);
							context.startActivity(MuiIntent);
						} else {
							searchLocal(context);
						}
					}
				});
	}

	/**
	 * Uses only the locally configured value for urlType. md5 and version are not passed on this
	 * path.
	 */
	private void searchLocal(Context context) {
		Intent MuiIntent = new Intent(context, SimbaPlusDownLoadActivity.class);
		String url = ConfigManager.getInstance().getConfigValue(urlType);
		MuiIntent.putExtra("urlType", url);
		MuiIntent.putExtra("appId", appId);
		MuiIntent.putExtra("appName", appName);
		context.startActivity(MuiIntent);
	}

	/**
	 * 直接按传入的地址打开
	 */
	private void openNoSearch(Context context) {
		Intent MuiIntent = new Intent(context, SimbaPlusDownLoadActivity.class);
		MuiIntent.putExtra("url", url);
		MuiIntent.putExtra("appId", appId);
		MuiIntent.putExtra("md5", md5);
		MuiIntent.putExtra("appName", appName);
		// Extra keys must match what SimbaPlusDownLoadActivity reads, including this key as
		// spelled.
		MuiIntent.putExtra("verson", version);
		context.startActivity(MuiIntent);
	}

}
