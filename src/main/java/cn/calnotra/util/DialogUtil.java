/*
 * Builds dialogs from TextDialogBuilder, ProgressDialogBuilder and LoadingProgressDialogBuilder,
 * returning the builder itself as the dialog. The text dialogs set the message, title, button
 * labels and click handlers. Each confirming handler dismisses the dialog before calling the
 * caller's listener. Some methods call show() themselves. showCancelOrOkDialog and the progress
 * builders return unshown, so the caller must call show().
 */
package cn.calnotra.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.calnotra.activity.R;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;

public class DialogUtil{
	
	
	
	/**
	 *  
	 * 警告 _ 有确定及取消按钮（不自动显示）
	 */
	public static Dialog showCancelOrOkDialog(final Context context,String title,String message,final OnClickListener onClickListener){
		// This dialog is never shown here; the caller must call show() on the returned value.
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withMessageText(message);
		builder.withTitle(title);
		// The title is set twice; a null title is replaced by the hint string.
		if(title==null)builder.withTitle(R.string.hint);
		builder.withButton1Text(R.string.cancel);
		builder.withButton2Text(R.string.ok);
		
		// The cancel button only dismisses; the caller's listener is not called.
		builder.setButton1Click(v -> {
			if (builder != null)
				builder.dismiss();
			
		});
		
		// The dialog is dismissed first, then the listener receives the clicked button view; a
		// null listener just closes the dialog.
		builder.setButton2Click(v -> {
			
			if (builder != null)
				builder.dismiss();
			
			if(onClickListener!=null)
				onClickListener.onClick(v);
			
		});
		
		return builder;
	}
	
	/**
	 *  
	 * 警告 _ 两个自定义按钮
	 */
	public static Dialog showCustomDialog(final Context context,String title,String message,String one,String two , final OnClickListener onClickListenerOne , final OnClickListener onClickListenerTwo){
		
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withMessageText(message);
		builder.withTitle(title);
		if(title==null)builder.withTitle(R.string.hint);
		builder.withButton1Text(one);
		builder.withButton2Text(two);
		
		// Each button dismisses the dialog and then calls its own listener; either listener may be
		// null.
		builder.setButton1Click(v -> {
			
			builder.dismiss();
			
			if(onClickListenerOne!=null)
				onClickListenerOne.onClick(v);
			
		});
		
		builder.setButton2Click(v -> {
			
			
			builder.dismiss();
			
			if(onClickListenerTwo!=null)
				onClickListenerTwo.onClick(v);
			
		});
		
		builder.show();
		
		return builder;
	}
	
	/**
	 *  
	 * 警告 _ 两个自定义按钮，第一个按钮只关闭对话框
	 */
	public static Dialog showNoMoneyDialog(final Context context,String title,String message,String one,String two ,final OnClickListener onClickListener){
		
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withMessageText(message);
		builder.withTitle(title);
		if(title==null)builder.withTitle(R.string.hint);
		builder.withButton1Text(one);
		builder.withButton2Text(two);
		
		// The first button only closes the dialog; the listener is tied to the second button
		// alone.
		builder.setButton1Click(v -> {
			
			if (builder != null)
				builder.dismiss();
			
		});
		
		builder.setButton2Click(v -> {
			
			if (builder != null)
				builder.dismiss();
			
			if(onClickListener!=null)
				onClickListener.onClick(v);
			
		});
		
		builder.show();
		
		return builder;
	}
	
	
	
	/**
	 * Receives the trimmed, non-empty text entered in the edit dialog.
	 */
	public interface OnSureEditContentListener{
		void onSureEditContent(String title);
	}
	
	/**
	 * 修改标题
	 */
	public static Dialog showEditDialog(final Context context, String hint ,final OnSureEditContentListener onSureEditContentListener){
		
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		final EditText edit=new EditText(context);
		edit.setHint(hint);
		edit.setBackgroundDrawable(null);
		builder.setCustomView(edit, context);
		builder.withCustomTitleColor(R.color.black);
		builder.withTitle("修改会议主题");
		builder.withCustomTitleGravity(Gravity.CENTER);
		builder.withButton1Text(R.string.cancel);
		builder.withButton2Text(R.string.ok);
		builder.setButton1Click((v) -> {
			if (builder != null)
				builder.dismiss();
			
		});
		builder.setButton2Click((v) -> {
			// The text is trimmed, so whitespace-only input counts as empty. For example, "  "
			// becomes "", a toast is shown and the dialog stays open.
			String title = edit.getText().toString().trim();
			if (title == null || title.length() < 1) {
				ToastUtils.display(context, "会议主题不能为空");
				return;
			} else {
				if (builder != null)
					builder.dismiss();
				
				if(onSureEditContentListener!=null)
					onSureEditContentListener.onSureEditContent(title);
			}
			
		});
		
		builder.show();
		return builder;
	}
	
	
	
	
	
	/**
	 *  
	 * 确定按钮
	 */
	public static Dialog showOkDialog(final Context context,String title,String message){
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withMessageText(message);
		// Unlike the other text dialogs, an empty title falls back to the hint string as well as a
		// null one.
		if(title==null||title.length()<1){
			builder.withTitle(R.string.hint);
		} else {
			builder.withTitle(title);
		}
		builder.withButton1Text(R.string.ok);
		
		
		builder.setButton1Click(v -> {
			
			if (builder != null)
				builder.dismiss();
			
		});
		
		
		
		builder.show();
		
		return builder;
	}
	
	public static Dialog showCancelOrOkDialog(final Context context,String message,final OnClickListener onClickListener){
		// Passes a null title, so the hint string is used; the dialog is still returned unshown.
		return showCancelOrOkDialog(context, null, message, onClickListener);
	}

	public static ProgressDialogBuilder showCustomDialog(final Context context,
			String msg) {

		// The progress dialog is returned without show().
		ProgressDialogBuilder builder = new ProgressDialogBuilder(context);
		builder.withMessageText(msg);
		return builder;
	}
	
	public static ProgressDialogBuilder showCustomDialog(final Context context) {
		// Uses the please_wait string as the default message.
		return showCustomDialog(context, context.getResources().getString(R.string.please_wait));
	}
	
	public static  LoadingProgressDialogBuilder loadingDialog(final Context context){
		
		LoadingProgressDialogBuilder builder = new LoadingProgressDialogBuilder(context);
		return builder;
	}
}
