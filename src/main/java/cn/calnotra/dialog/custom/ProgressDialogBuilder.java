/*
 * Spinner-with-text dialog on a transparent background. init inflates dialog_progress, keeps its
 * text view and shows the dialog, and the static show helpers set the message and cancel flags.
 * Unlike CustomDialogBuilder, the layout's progress bar stays visible.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.widget.TextView;

import com.brameto.dialog.R;

public class ProgressDialogBuilder extends NiftyDialogBuilder{

	protected TextView mTextView;
	
	public ProgressDialogBuilder(Context context) {
		super(context, R.style.dialog_tran);
	}
	public ProgressDialogBuilder(Context context, int tinColor) {
		super(context, R.style.dialog_tran, tinColor);
	}
	
	public ProgressDialogBuilder(Context context, String message){
		super(context, R.style.dialog_tran);
		withMessageText(message);
	}

	@Override
	protected void init(Context context) {
		super.init(mContext);
		
		setCustomView(R.layout.dialog_progress);
		
		// withMessageText depends on this lookup. Calling it before init has run would use a null
		// view.
		mTextView = (TextView) mDialogView.findViewById(R.id.base_dialog_textView1);
		isCancelableOnTouchOutside(true);
		mLinearLayoutView.setBackgroundResource(R.drawable.transparent);
		show();
	}

	public ProgressDialogBuilder withMessageText(String message){
		mTextView.setText(message);
		return this;
	}
	
	
	@Override
	protected int getSystemBarResid() {
		return tinColor;
	}
	
	/**
	 * Outside touches never cancel through this overload. show(ctx, "Loading", true) can be
	 * cancelled with back but not by tapping outside.
	 */
	public static ProgressDialogBuilder show(Context activity, String message, boolean isCancelable){
		return show(activity, message, false, isCancelable);
	}
	
	public static ProgressDialogBuilder show(Context activity, String message, boolean isCancelableOnTouchOutside, boolean isCancelable){
		ProgressDialogBuilder mProgressDialog = new ProgressDialogBuilder(activity);
		
		if(message != null){
			mProgressDialog.withMessageText(message);
		}
		
		mProgressDialog.isCancelableOnTouchOutside(isCancelableOnTouchOutside);
		mProgressDialog.isCancelable(isCancelable);
		
		mProgressDialog.show();
		return mProgressDialog;
	}
	
	
	/**
	 * A null message keeps the layout's default text.
	 */
	public static ProgressDialogBuilder show(Context activity, boolean isCancelable) {
		return show(activity, null, isCancelable);
	}
	
}
