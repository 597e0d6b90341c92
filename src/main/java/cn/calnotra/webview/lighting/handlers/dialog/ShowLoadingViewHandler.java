/*
 * Asks the hosting browser activity to show a loading view with optional text and cancel flags,
 * then reports success to the page.
 */
package cn.calnotra.webview.lighting.handlers.dialog;

import android.content.Context;

import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.webview.lighting.handlers.MessageHandlersUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * H5显示进度框
 *
 */
public class ShowLoadingViewHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data,CallBackFunction function) {
		
		DataParam dataParam = new Gson().fromJson(data, DataParam.class);
		
		String text = null; 
		if(dataParam != null){
			text = dataParam.text;
		}
		
		// Any other context type gets no loading view and no callback at all.
		if(context instanceof BaseBrowserActivity) {
			// 没有参数时按默认值处理
			boolean isCancelableOnTouchOutside = dataParam == null || dataParam.isCancelableOnTouchOutside;
			boolean isCancelable = dataParam == null || dataParam.isCancelable;
			((BaseBrowserActivity)context).showLoadingView(text, isCancelableOnTouchOutside, isCancelable);
			MessageHandlersUtil.succeeCallBack(function);
		}
	}
	
	/**
	 * Static with a no-arg constructor, so Gson keeps these true defaults for any keys the page
	 * leaves out.
	 */
	static class DataParam{
		String text;
		boolean isCancelableOnTouchOutside = true;
		boolean isCancelable = true;
	}
                
}
