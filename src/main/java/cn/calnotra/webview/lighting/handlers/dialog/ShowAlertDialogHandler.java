/*
 * Shows a one-button text dialog with the page's title, message, button label and cancel flags,
 * and answers the page when that button is tapped. No reply is sent when the dialog is shown;
 * success goes back only from the button click. Null data, bad JSON or a throw while building
 * sends a failure callback.
 */
package cn.calnotra.webview.lighting.handlers.dialog;

import android.content.Context;
import android.view.View;

import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.webview.lighting.handlers.MessageHandlersUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 显示提示类型的对话框，点击按钮后返回
 */
public class ShowAlertDialogHandler implements BridgeHandler {

	@Override
	public void handler(final Context context, String data,
			final CallBackFunction function) {
		if(data == null){
			MessageHandlersUtil.failCallBack("参数不能为空", function);
		}else{
			// Created before parsing so the same object serves both the button's success reply and
			// the failure replies in the catch blocks.
			final BaseResultData resultData = new BaseResultData();
			try {
				final DataParam dataParam = new Gson().fromJson(data, DataParam.class);
				if(dataParam == null){
					MessageHandlersUtil.failCallBack("参数错误", function);
				}else{
					final TextDialogBuilder textDialogBuilder=new TextDialogBuilder(context);
					textDialogBuilder.withTitle(dataParam.title);
					textDialogBuilder.withMessageText(dataParam.message);
					textDialogBuilder.withButton1Text(dataParam.buttonName);
					// Boolean keys the page leaves out parse as false, so the dialog allows
					// neither outside-touch nor cancel dismissal unless the page sends true.
					textDialogBuilder.isCancelableOnTouchOutside(dataParam.isCancelableOnTouchOutside);
					textDialogBuilder.isCancelable(dataParam.isCancelable);
					textDialogBuilder.setButton1Click(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							// Dismisses first, then sends the shared resultData as the success
							// reply.
							textDialogBuilder.dismiss();
							MessageHandlersUtil.callBack(resultData, function);
						}
					});
					textDialogBuilder.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageHandlersUtil.failCallBack(resultData, function);
			}catch (Error error){
				error.printStackTrace();
				MessageHandlersUtil.failCallBack(resultData, function);
			}
		}
	}

	class DataParam{
		/**
		 * 标题
		 */
		String title;
		/**
		 * 说明
		 */
		String message;
		/**
		 * 按钮名字
		 */
		String buttonName;
		/**
		 * 能否点击外部
		 */
		boolean isCancelableOnTouchOutside;
		/**
		 * 能否点击cancel按钮
		 */
		boolean isCancelable;
	}
}
