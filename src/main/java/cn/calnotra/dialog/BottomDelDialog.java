/*
 * Shows a delete-or-cancel dialog whose two buttons share one onClick that switches on the view
 * id. Cancel only dismisses. Delete dismisses and then calls the DelBtnOnClickListener set through
 * seDelBtnOnClickListener, if one is set. The listener is read when the click happens, so it can
 * be set before or after the dialog is shown.
 */
package cn.calnotra.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;

/**
 * 底部删除Dialog
 */
public class BottomDelDialog extends SupportDialog implements
		View.OnClickListener {

	private static final String TAG = "BottomDelDialog";

	Activity mAct = null;
	private Button dialogBtnDel;
	private Button dialogBtnCancel;
	private DelBtnOnClickListener delBtnOnClickListener;
	


	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
	 */
	public BottomDelDialog(Context context) {
		super(context);
		this.mAct = (Activity) context;
	}

	

	public void seDelBtnOnClickListener(DelBtnOnClickListener delBtnOnClickListener) {
		this.delBtnOnClickListener = delBtnOnClickListener;
	}

	public interface DelBtnOnClickListener {
		public void onClick();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);

		// Both buttons are looked up after setContentView, and initEvent depends on them being
		// found.
		dialogBtnDel = (Button) findViewById(R.id.dialog_btn_del);
		dialogBtnCancel = (Button) findViewById(R.id.dialog_btn_cancel);

		initEvent();
	}

	private void initEvent() {
		dialogBtnDel.setOnClickListener(this);
		dialogBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			dismiss();
			break;

		case R.id.dialog_btn_del:
			dismiss();
			if(delBtnOnClickListener != null)
				delBtnOnClickListener.onClick();
			break;
		}


	}



}
