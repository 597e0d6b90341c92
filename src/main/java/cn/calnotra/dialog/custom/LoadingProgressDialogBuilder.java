/*
 * Shows a looping frame-animation spinner centered on a transparent dialog as soon as the builder
 * is constructed. Both constructors run initProgressBar. They differ only in the system bar color,
 * which defaults to status_bar_gray.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brameto.dialog.R;

public class LoadingProgressDialogBuilder extends NiftyDialogBuilder {
	
	public LoadingProgressDialogBuilder(Context context) {
		super(context, R.style.dialog_tran, R.color.status_bar_gray);
		
		initProgressBar();
	}

	 
	public LoadingProgressDialogBuilder(Context context, int colorRes) {
		super(context, R.style.dialog_tran, colorRes);
		
		initProgressBar();
	}
	
	
	/**
	 * Any exception or error while building is printed and swallowed. The constructor therefore
	 * never throws, but the dialog may then not appear.
	 */
	protected void initProgressBar(){
		try
		{
			// Clears the container background so only the animation is visible.
			mLinearLayoutView.setBackgroundDrawable(null);
			
			ImageView view = new ImageView(mContext);
			view.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			params.gravity = Gravity.CENTER;
			view.setLayoutParams(params);
			
			view.setBackgroundResource(R.drawable.listanim_loading);
			setCustomView(view, mContext);
			isCancelable(true);
			isCancelableOnTouchOutside(true);
			
			// The background must be an AnimationDrawable. Any other drawable type throws
			// ClassCastException, which the catch below swallows.
			AnimationDrawable ad = (AnimationDrawable)view.getBackground();
			ad.start();
			
			withEffect(null);
			// Turning one-shot off makes the frames loop until the dialog goes away.
			ad.setOneShot(false);	//循环
			
			show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
