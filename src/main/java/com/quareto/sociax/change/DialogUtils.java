/*
 * Builds two styles of confirm dialog. createPopDialog returns an unshown PopUpWindowAlertDialog
 * with no title. showDeleteDialog shows a TextDialogBuilder at once: button1 only dismisses it,
 * and button2 dismisses it and then runs the caller's listener.
 */
package com.quareto.sociax.change;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.calnotra.dialog.custom.TextDialogBuilder;

import com.quareto.sociax.android.R;
import com.quareto.sociax.t4.android.popupwindow.PopUpWindowAlertDialog;

public class DialogUtils {

	/**
	 * 创建弹框
	 * @param context
	 * @param content
	 * @param leftbtn
	 * @param rightBtn
	 * @param leftclick
	 * @param rightClick
	 * @return
	 */
	public static PopUpWindowAlertDialog createPopDialog(Context context,
			String content, String leftbtn, String rightBtn,
			DialogInterface.OnClickListener leftclick,
			DialogInterface.OnClickListener rightClick) {
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(
				context);
		// The message uses size 16, and the title is cleared with size 0.
		builder.setMessage(content, 16);
		builder.setTitle(null, 0);
		// The right button is wired as positive and the left as negative.
		builder.setPositiveButton(rightBtn, rightClick);
		builder.setNegativeButton(leftbtn, leftclick);
		return builder.create();
	}

	/**
	 * 创建删除确认类型界面
	 * @param context
	 * @param title
	 * @param message
	 * @param botton1
	 * @param botton2
	 * @param onClickListener
	 * @return
	 */
	public static Dialog showDeleteDialog(Context context, String title,
			String message, String botton1, String botton2,
			final View.OnClickListener onClickListener) {
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withMessageText(message);
		builder.withTitle(title);
		// A null title falls back to the R.string.hint resource.
		if(title==null)
			builder.withTitle(R.string.hint);
		builder.withButton1Text(botton1);
	    builder.withButton2Text(botton2);
		builder.setButton1Click(new View.OnClickListener() {
	      public void onClick(View arg0) {
	        if (builder != null) {
	          builder.dismiss();
	        }
	      }
	    });
	    builder.setButton2Click(new View.OnClickListener() {
	      public void onClick(final View arg0) {
	        if (builder != null) {
	          builder.dismiss();
	        }
	        // The listener receives button2's view, and only after the dialog has been dismissed.
	        if(onClickListener != null) {
		        onClickListener.onClick(arg0);
	        }
	      }
	    });
	    builder.show();
	    // The dialog is already showing. It is returned so the caller can dismiss it later.
	    return builder;
	}
}
