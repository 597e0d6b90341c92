/*
 * Wipes the app's shared web state: all cookies, written out at once, and all web storage data.
 */
package cn.calnotra.webview.lighting;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * 网页相关工具
 */
public class Utils {

	/**
	 * 清除网页的cookie和本地存储，退出登录后下一个用户看不到上一个用户的网页登录状态
	 */
	public static void clear() {
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
		WebStorage.getInstance().deleteAllData();
	}
}
