/*
 * Handles a page request to download one enterprise's file. The second array element is parsed
 * with Gson into an entId, the download is started through the DownloadOneEnterFile singleton, and
 * success is reported at once without waiting for the download to finish.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.H5PlusCallbackUtil;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

import pro.simba.domain.interactor.enter.DownloadOneEnterFile;

/**
 * 下载企业详细信息
 * 
 * @see DownloadOneEnterFile
 */
public class DownloadEntInfoHandler implements SimbaPluginHandler {

	class DataParam {
		long entId;
	}

	@Override
	public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

	}

	@Override
	public void callback(IWebview pWebview, JSONArray array) {
		String callBackID = array.optString(0);
		String data = array.optString(1);
		DataParam dataParam = new Gson().fromJson(data, DataParam.class);
		// Gson leaves entId at 0 when the key is absent, so a missing id is rejected the same way
		// as an explicit 0.
		if (dataParam == null || dataParam.entId == 0) {
			H5PlusCallbackUtil.execCallback(pWebview, callBackID, "参数有误");
			return;
		}
		// The long id is narrowed to int, so ids above Integer.MAX_VALUE wrap around before they
		// reach the downloader.
		DownloadOneEnterFile.getInstance().downLoadOneEnter((int) dataParam.entId);
		H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID);
	}

}
