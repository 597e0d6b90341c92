/*
 * Shows a centered confirmation dialog with one OK button. A tap dismisses the dialog and then
 * passes the click to the listener given to the constructor, if there is one. The window is sized
 * to wrap its content and has window animations set to 0.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.calnotra.activity.R;

/**
 * 添加人员Dialog
 */
public class AddMemberDialog extends SupportDialog {

	private static final String TAG = "AddMemberDialog";

	private Context mContext;
	private Button mBtnOk;
	View.OnClickListener onClickListener;

	/**
	 * onClickListener may be null, and then OK only dismisses. Touching outside the dialog cancels
	 * it.
	 */
	public AddMemberDialog(Context context,View.OnClickListener onClickListener) {
		super(context);
		this.mContext = context;
		this.mOp = Gravity.CENTER;
		this.onClickListener = onClickListener;
		setCanceledOnTouchOutside(true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_addmember);

		initComponent();
		initEvent();

		// The window attributes are changed in onCreate after setContentView. Width and height
		// wrap the inflated dialog_addmember layout.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setWindowAnimations(0);
	}

	private void initComponent(){
		mBtnOk = (Button) findViewById(R.id.dialog_btn_ok);
	}

	private void initEvent(){
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and the OK button is passed on
				// as v.
				dismiss();
				if(onClickListener!=null)
					onClickListener.onClick(v);
			}
		});
	}




}
