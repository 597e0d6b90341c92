/*
 * Offers actions on a number shown to the user: system call, in-app VoIP call, SMS and copy to
 * clipboard. The constructor keeps the raw text for display and a cleaned copy with dashes and
 * spaces removed for the actions. Every button, cancel included, dismisses the dialog once its
 * action has run.
 */
package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.SimbaVoipUtils;

public class NumberOperationDialog extends SupportDialog implements
		View.OnClickListener {
	
	private static final String TAG = "NumberOperationDialog";

	private Context mContext;
	/** 拨打号码的内容 */
	private String content;

	/** 调取拨号或传短信号码 */
	private String number;

	/** 取消按钮 */
	private Button cancelBtn;
	
	/** 本地拨打电话 */
	private Button mPhoneCallBtn;
	
	/** 内容栏 */
	private TextView mContentText;
	/** 发短信 */
	private Button mSendSmsMsgBtn;
	
	/** 网络拨打 */
	private Button mSimbaIpCallBtn;
	
	private Button mCopyBtn;

	/** 弹过的dialog对象 */
	private Dialog dialog;
	
	public NumberOperationDialog(Context context, String number) {
		super(context);
		mContext = context;
		this.content = number;
		
		// Null and empty input are kept as they are; otherwise "138-0000 1111" becomes
		// "13800001111" for dialling while content still holds the original form.
		if(number != null && !"".equals(number)){
			//有些号码存在-和空字符，正则切割掉
			this.number =  number.replaceAll("-", "");
			this.number =  this.number.replaceAll(" ", "");
		}else{
			this.number = number;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_number);

		initComponent();
		initComponentValue();
		
		initEvent();
	}

	/**
	 * 初始化组件内容
	 */
	private void initComponentValue() {
		// Shows the raw number followed by the could_is_simbaid string resource.
		mContentText.setText(content + mContext.getString(R.string.could_is_simbaid));
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		cancelBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		mSendSmsMsgBtn = (Button) findViewById(R.id.dialog_btn_send_smsmsg);
		mPhoneCallBtn = (Button) findViewById(R.id.dialog_btn_phonecall);
		mContentText = (TextView) findViewById(R.id.dialog_btn_content);
		mSimbaIpCallBtn = (Button) findViewById(R.id.dialog_btn_simbaipcall);
		mCopyBtn = (Button) findViewById(R.id.dialog_btn_copy);
	}


	/**
	 * 初始化事件
	 */
	private void initEvent() {
		cancelBtn.setOnClickListener(this);
		mPhoneCallBtn.setOnClickListener(this);
		mSendSmsMsgBtn.setOnClickListener(this);
		mSimbaIpCallBtn.setOnClickListener(this);
		mCopyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialog_btn_phonecall:
			// Only the system call is guarded against a null number; the other actions pass number
			// on as it is.
			if (number != null) {
				SimbaVoipUtils.startSystemCall(number, mContext);
			}
			break;
		case R.id.dialog_btn_simbaipcall:
			OptToMainServiceTool.voipCall("", number);
			break;
		case R.id.dialog_btn_send_smsmsg:
			CommonUtil.sendSMS(mContext, "", number);
			break;
		case R.id.dialog_btn_copy:
			// Uses the text-only android.text.ClipboardManager imported above, so setText writes
			// plain text.
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(number);
			break;
		}
		// Reached after every case, including cancel and any unmatched id.
		dismiss();
	}

}
