/*
 * Offers two forward choices, step and combine, plus cancel. All three buttons go through one
 * onClick that switches on the view id. Step and combine each dismiss the dialog first and then
 * call the matching BtnOnClickListener method, if setBtnOnClickListener supplied one. Cancel only
 * dismisses.
 */
package cn.calnotra.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;

/**
 * 聊天转发Dialog
 */
public class BottomForwardDialog extends SupportDialog implements
		View.OnClickListener {

	private static final String TAG = "BottomDelDialog";

	Activity mAct = null;
	private Button dialogBtnStep;
	private Button dialogBtnCombine;
	private Button dialogBtnCancel;
	private BtnOnClickListener btnOnClickListener;
	


	/**
	 * The context must be an Activity, because the cast throws ClassCastException for any other
	 * Context.
	 */
	public BottomForwardDialog(Context context) {
		super(context);
		this.mAct = (Activity) context;
	}

	

	public void setBtnOnClickListener(BtnOnClickListener clickListener) {
		this.btnOnClickListener = clickListener;
	}

	/**
	 * Callers implement both methods. A tap calls at most one of them, and cancel calls neither.
	 */
	public interface BtnOnClickListener {
		public void onStepClick();
		public void onCombineClick();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_forward);

		// The buttons are found after setContentView. initEvent then registers this dialog as the
		// click handler for all three.
		dialogBtnStep = (Button) findViewById(R.id.dialog_btn_step);
		dialogBtnCombine = (Button) findViewById(R.id.dialog_btn_combine);
		dialogBtnCancel = (Button) findViewById(R.id.dialog_btn_cancel);
		

		initEvent();
	}

	private void initEvent() {

		dialogBtnStep.setOnClickListener(this);
		dialogBtnCombine.setOnClickListener(this);
		dialogBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			dismiss();
			break;

		case R.id.dialog_btn_step:
			dismiss();
			if(btnOnClickListener != null)
				btnOnClickListener.onStepClick();
			break;
		case R.id.dialog_btn_combine:
			dismiss();
			if(btnOnClickListener != null)
				btnOnClickListener.onCombineClick();
			break;
		}


	}



}
