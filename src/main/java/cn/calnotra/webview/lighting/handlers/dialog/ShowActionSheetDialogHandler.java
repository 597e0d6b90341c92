/*
 * Shows a list dialog built from the page's title, cancel label and item labels, and reports which
 * entry was tapped. Each item gets its own listener that holds its position. The cancel button
 * reuses one result object and sends -1. Null data, bad JSON or any throw while building the
 * dialog ends in a failure callback.
 */
package cn.calnotra.webview.lighting.handlers.dialog;

import android.content.Context;
import android.view.View;

import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.handlers.MessageHandlersUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * H5所有按钮列表展示
 *
 */
public class ShowActionSheetDialogHandler implements BridgeHandler {

	@Override
	public void handler(final Context context, String data,final CallBackFunction function) {
		if(data == null){
			MessageHandlersUtil.failCallBack("参数不能为空", function);
		}else{
			final ResultData resultData = new ResultData();
			try {
				final DataParam dataParam = new Gson().fromJson(data, DataParam.class);
				if(dataParam == null){
					MessageHandlersUtil.failCallBack("参数错误", function);
				}else{
					final StringArrayDailogBuilder builder = new StringArrayDailogBuilder(context);
					// The title and cancel text are passed to the builder only when they are
					// non-empty.
					if(!TextUtil.isEmpty(dataParam.title)){
						builder.withTitle(dataParam.title);
					}
					if(!TextUtil.isEmpty(dataParam.cancelButton)){
						//左边按钮
						builder.withButton1Text(dataParam.cancelButton);
					}
					int index = 0;
					// A missing otherButtons array makes this loop throw, and the catch below
					// turns that into a failure callback; an empty array adds no items.
					for (String string : dataParam.otherButtons) {
						//可按钮
						builder.withItems(new StringArrayDailogBuilder.StringItem(string, new MyListener(index, function)));
						index++;
					}
					builder.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
							// Cancel is reported as -1 so it cannot clash with item positions,
							// which start at 0.
							resultData.index = -1;//-1表示左边cancel按钮
							resultData.responseData = -1;//-1表示左边cancel按钮
							MessageHandlersUtil.callBack(resultData, function);
						}
					});
					builder.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageHandlersUtil.failCallBack(resultData, function);
			}catch(Error error) {
				error.printStackTrace();
				MessageHandlersUtil.failCallBack(resultData, function);
			}
		}
                
	}
	
	/**
	 * Keeps the item's position from when it was created, so tapping the third label reports 2 in
	 * both index and responseData.
	 */
	class MyListener implements StringArrayDailogBuilder.ItemListener{
		int index = 0;
		CallBackFunction function;
		public MyListener(int index, CallBackFunction function){
			this.index = index;
			this.function = function;
		}
		@Override
		public void onClick() {
			ResultData resultData = new ResultData();
			resultData.index = index;
			resultData.responseData = index;
			MessageHandlersUtil.callBack(resultData, function);
		}
	}
	
	class ResultData extends BaseResultData{
		/**
		 * 表示点击了第几个按钮; 按照web传进来的string数组从0开始计数;这样的话只要点击是这里的按钮就大于-1;
		 * 特殊的：点击cancel按钮时为-1
		 */
		int index;
	}
	
	class DataParam {
		/**
		 * 标题
		 */
		String title;
		/**
		 * 提示语;android不使用这个参数
		 */
		String message;
		/**
		 * 左边cancel按钮的文本内容
		 */
		String cancelButton;
		/**
		 * 列表按钮的文本内容
		 */
		String[] otherButtons;
		/**
		 * 控制是否点击空白处可以关闭;android不使用这个参数
		 */
		boolean isCancelableOnTouchOutside;
		/**
		 * 控制是否可以取消;android不使用这个参数
		 */
		boolean isCancelable;
	}

	
}
