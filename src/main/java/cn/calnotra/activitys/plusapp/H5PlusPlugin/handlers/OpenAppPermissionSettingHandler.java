/*
 * Passes the webview's context to PermissionUtil.gotoPermission when the Messenger overload is
 * called, ignoring the array and sending nothing back to the page; the two-argument overload is
 * empty.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.PermissionUtil;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

public class OpenAppPermissionSettingHandler implements SimbaPluginHandler {
	@Override
	public void callback(IWebview pWebView, JSONArray array, Messenger mService) {
		PermissionUtil.gotoPermission(pWebView.getContext());
	}

	@Override
	public void callback(IWebview pWebView, JSONArray array) {
	}
}
