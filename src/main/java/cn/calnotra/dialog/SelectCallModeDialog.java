/*
 * Lets the user choose between two call modes and reports the choice to VoipSetActivity's
 * SelectModeCallBack: the media button passes 1, the call button passes 2. Each of the three
 * buttons dismisses the dialog, and cancel reports nothing.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.VoipSetActivity;

public class SelectCallModeDialog extends SupportDialog implements
		View.OnClickListener {

	/** 设置拨打模式 */
	private Button setCallModeBtn;

	/** 设置媒体模式 */
	private Button setMediaModeBtn;

	/** 关闭按钮 */
	private Button cancelBtn;

	/**
	 * May be null, in which case the mode buttons only dismiss.
	 */
	private VoipSetActivity.SelectModeCallBack callBack;
	
	private Context mContext;

	public SelectCallModeDialog(Context context, int op, VoipSetActivity.SelectModeCallBack callBack) {
		super(context);
		this.mContext = context;
		this.mOp = op;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_set_callmode);

		initComponent();
		initEvent();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		setMediaModeBtn = (Button) findViewById(R.id.dialog_btn_media_mode);
		setCallModeBtn = (Button) findViewById(R.id.dialog_btn_call_mode);
		cancelBtn = (Button) findViewById(R.id.dialog_btn_cancel);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		setMediaModeBtn.setOnClickListener(this);
		setCallModeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The callback runs before dismiss, so it is called while the dialog is still showing.
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			dismiss();
			break;
		case R.id.dialog_btn_media_mode:
			if (callBack != null) {
				// 媒体模式
				callBack.setCallMode(1);
			}
			dismiss();
			break;
		case R.id.dialog_btn_call_mode:
			if (callBack != null) {
				// 拨打模式
				callBack.setCallMode(2);
			}
			dismiss();
			break;
		}
	}

}
