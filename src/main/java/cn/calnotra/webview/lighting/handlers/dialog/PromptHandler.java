/*
 * Shows a toast with the page's message, picking the long or short length from duration, then
 * reports success to the page; missing or unparsable parameters get a failure callback with an
 * error text instead.
 */
package cn.calnotra.webview.lighting.handlers.dialog;

import android.content.Context;

import cn.calnotra.util.ToastUtils;
import cn.calnotra.webview.lighting.handlers.MessageHandlersUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 	显示toast提示
 */
public class PromptHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		// Gson returns null for null or empty data, so both cases fall into the failure branch.
		DataParam dataParam = new Gson().fromJson(data, DataParam.class);
		if (dataParam != null) {
			dataParam.isCancelable = true;
			dataParam.isCancelableOnTouchOutside = true;
			// 根据duration判断toast显示时间
			if (dataParam.duration > 2.0) {
				// 长时间显示toast
				ToastUtils.displayTimeLong(context, dataParam.message);
			} else {
				// A duration of 2 or less, or an absent one that parses as 0, takes the short
				// toast; 2.5 would take the long one.
				ToastUtils.display(context, dataParam.message);
			}
			MessageHandlersUtil.succeeCallBack(function);
		} else {
			MessageHandlersUtil.failCallBack("参数错误", function);
		}

	}

	class DataParam {
		/**
		 * 提示的文字信息
		 */
		String message;
		/**
		 * toast显示的时间;Android Toast显示时间只有两种，长-LENGTH_LONG、短-LENGTH_SHORT；
		 * 大于2按长处理; 否则按短处理
		 */
		double duration;
		/**
		 * 是否触摸外部关闭;android不使用这个参数
		 */
		boolean isCancelableOnTouchOutside = true;
		/**
		 * 是否可以关闭;android不使用这个参数
		 */
		boolean isCancelable = true;
		/**
		 * 提示图标；android不使用这个参数
		 */
		int icon;
	}
}
