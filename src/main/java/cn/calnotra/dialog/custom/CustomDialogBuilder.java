/*
 * Text-only dialog on a transparent background. init inflates dialog_progress, keeps its text view
 * for withMessageText, hides the progress bar and shows the dialog. The static show helpers create
 * the dialog, set the text and cancel flags, then show it.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnotra.activity.R;

public class CustomDialogBuilder extends NiftyDialogBuilder{

	/**
	 * Assigned only in init, and withMessageText dereferences it.
	 */
	protected TextView mTextView;
	
	public CustomDialogBuilder(Context context) {
		super(context, R.style.dialog_tran);
	}
	public CustomDialogBuilder(Context context, int tinColor) {
		super(context, R.style.dialog_tran, tinColor);
	}
	
	/**
	 * The text is set after super returns, which relies on init having stored mTextView by then.
	 */
	public CustomDialogBuilder(Context context, String message){
		super(context, R.style.dialog_tran);
		withMessageText(message);
	}

	@Override
	protected void init(Context context) {
		super.init(mContext);
		
		setCustomView(R.layout.dialog_progress);
		
		mTextView = (TextView) mDialogView.findViewById(R.id.base_dialog_textView1);
		ProgressBar progressBar = (ProgressBar) mDialogView.findViewById(com.brameto.dialog.R.id.base_dialog_progressBar1);
		// Hides the layout's spinner, so only the message is visible.
		progressBar.setVisibility(View.GONE);
		isCancelableOnTouchOutside(true);
		mLinearLayoutView.setBackgroundResource(R.drawable.transparent);
		// The dialog is shown inside init, so constructing the object already puts it on screen.
		// The later show() calls do the same again.
		show();
	}

	public CustomDialogBuilder withMessageText(String message){
		mTextView.setText(message);
		return this;
	}
	
	
	@Override
	protected int getSystemBarResid() {
		return tinColor;
	}
	
	/**
	 * One flag drives both outside-touch cancel and back-key cancel. A null message leaves the
	 * layout's default text.
	 */
	public static CustomDialogBuilder show(Context activity, String message, boolean isCancelable){
		CustomDialogBuilder mProgressDialog = new CustomDialogBuilder(activity);
		
		if(message != null){
			mProgressDialog.withMessageText(message);
		}
		
		mProgressDialog.isCancelableOnTouchOutside(isCancelable);
		mProgressDialog.isCancelable(isCancelable);
		
		mProgressDialog.show();
		return mProgressDialog;
	}
	
	public static CustomDialogBuilder show(Context activity, String message, boolean isCancelableOnTouchOutside, boolean isCancelable){
		CustomDialogBuilder mProgressDialog = new CustomDialogBuilder(activity);
		
		if(message != null){
			mProgressDialog.withMessageText(message);
		}
		
		mProgressDialog.isCancelableOnTouchOutside(isCancelableOnTouchOutside);
		mProgressDialog.isCancelable(isCancelable);
		
		mProgressDialog.show();
		return mProgressDialog;
	}
	
	
	/**
	 * Same as above, with no message set.
	 */
	public static CustomDialogBuilder show(Context activity, boolean isCancelable) {
		return show(activity, null, isCancelable);
	}
	
}
