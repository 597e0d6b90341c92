/*
 * Shows a menu with logout, exit and cancel buttons from the dialog_exit layout. Any tap dismisses
 * the dialog first; logout then hands the stored context to UIHelper.logout, exit calls
 * UIHelper.exit, and cancel does nothing more.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.util.UIHelper;

/**
 * Bottom menu to log out (back to the login screen) or to quit the app.
 */
public class ExitDialog extends SupportDialog implements View.OnClickListener {

	/**
	 * Kept because UIHelper.logout needs the context the dialog was built with.
	 */
	private final Context mContext;

	public ExitDialog(Context context, int op) {
		super(context, op);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit);

		((Button) findViewById(R.id.dialog_btn_logout)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_exit)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing for every button means cancel needs no case of its own.
		dismiss();
		switch (v.getId()) {
			case R.id.dialog_btn_logout:
				UIHelper.logout(mContext);
				break;
			case R.id.dialog_btn_exit:
				UIHelper.exit();
				break;
			default:
				break;
		}
	}
}
