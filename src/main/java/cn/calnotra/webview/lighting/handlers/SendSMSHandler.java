/*
 * Opens the system SMS flow with the given content and the numbers joined by semicolons, then
 * always reports success. For example, ["138", "139"] gives "138;139".
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.util.CommonUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 发送短信
 */
public class SendSMSHandler implements BridgeHandler {

	@Override
	public void handler(Context context, String data, CallBackFunction function) {
		DataParam dataParam = new Gson().fromJson(data, DataParam.class);
		// Missing data still sends, with a null content and an empty number string.
		String mobileStr = null;
		String content = null;
		StringBuilder sb = new StringBuilder();
		if (dataParam != null) {
			content = dataParam.content;
			if (dataParam.mobiles != null && dataParam.mobiles.length > 0) {
				int index = 0;
				for (String mobiles : dataParam.mobiles) {
					if (index == 0) {// 第一次
						sb.append(mobiles);
					} else {
						sb.append(";" + mobiles);// 分号隔开
					}
					index++;
				}
			}
		}
		mobileStr = sb.toString();
		CommonUtil.sendSMS(context, content, mobileStr);
		MessageHandlersUtil.succeeCallBack(function);
	}

	class DataParam{
		String[] mobiles;// 发送短信的手机号
		String content;// 短信内容
	}

}
