/*
 * Shows a two-button confirm dialog and tells the page which button was tapped, 0 for the first
 * and 1 for the second, in both index and responseData. The button labels come from the first two
 * entries of buttonLabels. A parse error or any throw while building sends a failure callback with
 * no result data.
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
 * 显示确认的提示框; 点击了哪个按钮就返回哪个按钮的序号
 *
 */
public class ShowConfirmDialogHandler implements BridgeHandler {

	@Override
	public void handler(final Context context, String data,final CallBackFunction function) {
		if(data == null){
			MessageHandlersUtil.failCallBack("参数不能为空", function);
		}else{
			try {
				final DataParam dataParam = new Gson().fromJson(data, DataParam.class);
				if(dataParam == null){
					MessageHandlersUtil.failCallBack("参数错误", function);
				}else{
					final TextDialogBuilder textDialogBuilder=new TextDialogBuilder(context);
					textDialogBuilder.withTitle(dataParam.title);
					textDialogBuilder.isCancelable(dataParam.isCancelable);
					textDialogBuilder.isCancelableOnTouchOutside(dataParam.isCancelableOnTouchOutside);
					textDialogBuilder.withMessageText(dataParam.message);
					// Only the first two labels are used: ["No","Yes","Later"] sets No and Yes and
					// drops Later. With one label only button 1 gets text, and a null array sets
					// neither.
					if(dataParam.buttonLabels != null){
						int length = dataParam.buttonLabels.length;
						if(length >=1){
							textDialogBuilder.withButton1Text(dataParam.buttonLabels[0]);
						}
						if(length >= 2){
							textDialogBuilder.withButton2Text(dataParam.buttonLabels[1]);
						}
					}
					textDialogBuilder.setButton1Click(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							textDialogBuilder.dismiss();
							// Each tap builds a fresh result, so the two listeners share no state.
							ResultData resultData = new ResultData();
							resultData.index = 0;
							resultData.responseData = 0;
							MessageHandlersUtil.callBack(resultData, function);
						}
					});
					// The second listener is registered even when fewer than two labels were
					// given.
					textDialogBuilder.setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							textDialogBuilder.dismiss();
							ResultData resultData = new ResultData();
							resultData.index = 1;
							resultData.responseData = 1;
							MessageHandlersUtil.callBack(resultData, function);
						}
					});
					textDialogBuilder.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageHandlersUtil.failCallBack(function);
			}catch(Error error) {
				error.printStackTrace();
				MessageHandlersUtil.failCallBack(function);
			}
		}
	}
	
	/**
	 * Adds the tapped button's position, 0 or 1, to the base result.
	 */
	class ResultData extends BaseResultData{
		int index;
	}
	
	class DataParam{
		/**
		 * 标题
		 */
		String title;
		/**
		 * 能否取消
		 */
		boolean isCancelable;
		/**
		 * 能否点击外部关闭
		 */
		boolean isCancelableOnTouchOutside;
		/**
		 *  提示信息
		 */
		String message;
		/**
		 * 按钮数组
		 */
		String[] buttonLabels;
	}

	
}
