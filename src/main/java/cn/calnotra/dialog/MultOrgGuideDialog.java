/*
 * Shows a centred guide popup whose only wired control is an OK text button. Tapping it closes the
 * dialog, stores false under the "existOrgGuideDialog" preference, posts a UserObtainInfoEvent on
 * the default EventBus and finally forwards the click to onClickListener if one was assigned.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.SharePrefs;

import org.greenrobot.eventbus.EventBus;

public class MultOrgGuideDialog extends SupportDialog {
	private static final String TAG = "MultOrgGuideDialog";
	private Context mContext;

	private TextView mBtnOk;
	/**
	 * Optional extra click handler, package-visible so callers can set it after construction; it
	 * runs last, after the dismiss, the preference write and the event post.
	 */
	View.OnClickListener onClickListener;


	public MultOrgGuideDialog(Context context) {
		super(context);
		mContext = context;
		mOp = Gravity.CENTER;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.popup_multorg_guide);
		
		initComponent();
		initEvent();
		
    	// Window attributes are set after setContentView so the popup wraps its inflated layout
    	// and sits at the centre of the screen.
    	Window window = this.getWindow();
    	WindowManager.LayoutParams lp = window.getAttributes();
    	lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	
    	window.setGravity(Gravity.CENTER);
    	window.setAttributes(lp);
    	window.setWindowAnimations(0);
	}
	
	private void initComponent() {
        mBtnOk = (TextView) findViewById(R.id.pop_multorg_guide_tv_ok);
    }


	private void initEvent(){
		mBtnOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MultOrgGuideDialog.this.dismiss();

				SharePrefs.set(SimbaApplication.mContext, "existOrgGuideDialog", false);

				EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent());
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}

			}
		});
	}

}
