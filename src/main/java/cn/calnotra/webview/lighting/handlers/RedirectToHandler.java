/*
 * Replaces the current page with another web page: it takes the url from the bridge data or looks
 * it up by key, adds the current company's enterId, opens it with a token, then finishes the
 * calling activity.
 */
package cn.calnotra.webview.lighting.handlers;

import android.app.Activity;
import android.content.Context;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 打开其他的html网页，并关闭当前页面
 */
public class RedirectToHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		try {
			Gson gson = new Gson();
			DataParm gsonData = gson.fromJson(data, DataParm.class);
			String url = gsonData.url;
			// The key is used only when url is empty.
			if (TextUtil.isEmpty(url)) {
				url = SimbaConfiguration.getUrlByKey(gsonData.key);
			}
			url = initUrlForEnterid(url);
			ActivityUtil.toWebViewActivityAppendToken(context, url, gsonData.title);
			((Activity) context).finish();
			MessageHandlersUtil.succeeCallBack(function);
		}catch (Exception e){
			e.printStackTrace();
			MessageHandlersUtil.failCallBack(function);
		}
	}

	/**
	 * 补加enterId的参数
	 * @param url
	 * @return
	 */
	private String initUrlForEnterid(String url) {
		// Returns url unchanged when there is no current company or url is null. For example,
		// "a/b" gives "a/b?enterId=7", "a/b?x=1" gives "a/b?x=1&enterId=7", and "a/b?" gives
		// "a/b?enterId=7".
		CompanyBean companyBean = GlobalVarData.getInstance().getCurrentCompany();
		if(companyBean != null){
			String param = "enterId=" + companyBean.enterId;
			if(url != null){
				if(url.contains("?")){
					if(url.endsWith("&")){
						url += param;
					}else if(url.endsWith("?")){
						url += param;
					}else{
						url += "&" + param;
					}
				}else{
					url += "?" + param;
				}
			}
		}
		return url;
	}

	class DataParm{
		String url;// 地址
		String key;// key
		String title;// 页面title
	}
}
