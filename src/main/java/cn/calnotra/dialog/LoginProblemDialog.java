package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.LoginSetActivity;
import cn.calnotra.util.ActivityUtil;

/**
 * Bottom menu of the login screen's "problem logging in?": reset the password by SMS code, or
 * log in with an SMS code, for the account typed so far; or set the login server's address.
 */
public class LoginProblemDialog extends SupportDialog implements View.OnClickListener {

	private final Context mContext;
	private final String mAccount;

	public LoginProblemDialog(Context context, String account, int op) {
		super(context, op);
		mContext = context;
		mAccount = account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_problem);

		((Button) findViewById(R.id.dialog_btn_forgot_pwd)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_sms_login)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_login_set)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
			case R.id.dialog_btn_forgot_pwd:
				ActivityUtil.toUserAccountUnityActivity(mContext, mAccount, "forgot_pwd");
				break;
			case R.id.dialog_btn_sms_login:
				ActivityUtil.toUserAccountUnityActivity(mContext, mAccount, "sms_login");
				break;
			case R.id.dialog_btn_login_set:
				ActivityUtil.toActivity(mContext, LoginSetActivity.class);
				break;
			default:
				break;
		}
	}
}
