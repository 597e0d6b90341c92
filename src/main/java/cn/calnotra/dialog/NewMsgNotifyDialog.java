/*
 * Asks whether to turn off new-message notifications. The close button reports false through the
 * OnSetMsgNotifyListener given at construction, when one is present, and then dismisses; the
 * cancel button only dismisses, so the listener never receives true from this dialog.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchDialogButton;

/**
 * 新消息通知导致的弹框
 *
 */
public class NewMsgNotifyDialog extends SupportDialog implements View.OnClickListener {
	
	/** 关闭按钮 */
	protected Button closeBtn;
	
	/** 取消按钮 */
	protected Button cancelBtn;
	
	/**
	 * May be null; onClick checks it before calling.
	 */
	private SwitchDialogButton.OnSetMsgNotifyListener onSetMsgNotityListener;
	
	public NewMsgNotifyDialog(Context context, int op, SwitchDialogButton.OnSetMsgNotifyListener listener) {
		super(context);
		mOp = op;
		onSetMsgNotityListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_msgnotify);

		initComponent();
		initEvent();
	}
	
	/**
	 * 初始化组件
	 */
	private void initComponent() {
		closeBtn = (Button) findViewById(R.id.dialog_btn_close);
		cancelBtn = (Button) findViewById(R.id.dialog_btn_cancel);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent() {
		closeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Both branches dismiss; only the close branch reports, and it reports before the dismiss.
		switch (v.getId()) {
		case R.id.dialog_btn_close:
			// 关闭新消息通知
			if(onSetMsgNotityListener != null){
				onSetMsgNotityListener.onSetMsgNotify(false);
			}
			dismiss();
			break;
		case R.id.dialog_btn_cancel:
			dismiss();
			break;
		}
	}

	
}
