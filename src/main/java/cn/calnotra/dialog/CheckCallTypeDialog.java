/*
 * Lets the user choose how to call a contact. The in-app option calls
 * OptToMainServiceTool.voipCall with the name, number and id. The phone option calls
 * SimbaVoipUtils.startSystemCall with the number and context. Each of the three buttons, cancel
 * included, reaches the dismiss at the end of onClick after its action.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.SimbaVoipUtils;

public class CheckCallTypeDialog extends SupportDialog implements
		View.OnClickListener {
	private static final String TAG = "CheckCallTypeDialog";
	private Context mContext;
	private Button cancelBtn;
	private Button btn_phonecall;
	private Button btn_simbacall;
	
	String phonenum;
	String name;
	/**
	 * This id is set only by the five-argument constructor and otherwise stays 0.
	 */
	long simbaid;

	/**
	 * With this constructor simbaid keeps its default of 0, and a VoIP tap passes that 0 to
	 * voipCall.
	 */
	public CheckCallTypeDialog(Context context, int op, String name,String phonenum) {
		super(context);
		this.mContext = context;
		this.mOp = op;
		this.name = name;
		this.phonenum = phonenum;
	}

	public CheckCallTypeDialog(Context context, int op, String name,String phonenum,long simbaid) {
		super(context);
		this.mContext = context;
		this.mOp = op;
		this.name = name;
		this.phonenum = phonenum;
		this.simbaid = simbaid;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_check_calltype);

		initComponent();
		initEvent();

	}

	private void initComponent() {
		cancelBtn = (Button) this.findViewById(R.id.dialog_btn_cancel);
		btn_phonecall = (Button)findViewById(R.id.dialog_btn_phonecall);
		btn_simbacall = (Button)findViewById(R.id.dialog_btn_simbacall);
	}

	private void initEvent() {
		cancelBtn.setOnClickListener(this);
		btn_simbacall.setOnClickListener(this);
		btn_phonecall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel has no case of its own. It skips both calls and reaches the dismiss below like
		// the other buttons.
		switch (v.getId()) {
		case R.id.dialog_btn_simbacall:
			OptToMainServiceTool.voipCall(name, phonenum, simbaid);
			break;
		case R.id.dialog_btn_phonecall:
			SimbaVoipUtils.startSystemCall(phonenum, mContext);
			break;
		}
		this.dismiss();
	}


}
