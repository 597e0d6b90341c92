/*
 * Reports whether a URL contains any entry of a semicolon-separated list, loaded from
 * configuration on first use into a shared static array.
 */
package cn.calnotra.util.share;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.util.TextUtil;

public class UrlBlacklistUtil {
	
	public static String[] urlArray;
	
	public static void init(String str){
		if(str != null){
			// Empty entries between semicolons stay in the array; isBlackUrl skips them.
			urlArray = str.split(";");
		}
	}
	
	/**
	 * 检查超链接是否满足黑名单
	 * @param url
	 * @return true 满足; false不满足
	 */
	public static boolean isBlackUrl(String url){
		boolean result = false;
		if(urlArray == null){
			// Loads only while the array is null; if the key yields null, loading is retried on
			// each call.
			init(SimbaConfiguration.getUrlByKey("aot_forbid_share_url"));
		}
		if(urlArray != null){
			for (String temp : urlArray) {
				if(TextUtil.isEmpty(temp)){
					continue;
				}
				// Case-sensitive substring match, so any URL containing an entry anywhere matches.
				if(url.contains(temp)){
					result = true;
					return result;
				}
			}
		}
		return result;
	}

}
