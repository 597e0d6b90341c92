/*
 * Offers quick replies to an incoming call: three canned-message buttons, a button that opens the
 * chat with the caller, and cancel. The title shows the name; the number addresses both the canned
 * message and the chat. The optional listener must be set before a tap to be notified.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.receiver.IPCdataReceiverHandle;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.RegexUtils;

/**
 * Quick replies to an incoming voice call from number (shown as name): send a canned message, or
 * open the chat to write one. Either way the listener hears that a reply goes out.
 */
public class IncomingMoreDialog extends SupportDialog implements View.OnClickListener {

	public interface OnSendImListener {
		void onSendIm(String str);
	}

	private final Context mContext;
	private final String name;
	private final String number;
	/**
	 * Stays null unless setOnSendImListener is called; every use checks for null.
	 */
	private OnSendImListener onSendImListener;

	public IncomingMoreDialog(Context context, int op, String name, String number) {
		super(context, op);
		this.mContext = context;
		this.name = name;
		this.number = number;
	}

	public void setOnSendImListener(OnSendImListener onSendImListener) {
		this.onSendImListener = onSendImListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_videoincomingchat);
		TextView title = (TextView) findViewById(R.id.dialog_text_title);
		// Filled from the name given to the constructor.
		title.setText(name);
		((Button) findViewById(R.id.dialog_btn_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_sorry)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_come)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_call_late)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_btn_self_define)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three canned replies share one case, because each button's label is the message
		// text.
		switch (v.getId()) {
			case R.id.dialog_btn_sorry:
			case R.id.dialog_btn_come:
			case R.id.dialog_btn_call_late:
				if (onSendImListener != null) {
					// The listener is notified before the message is handed to the IPC sender.
					onSendImListener.onSendIm("");
				}
				// The canned text is the button's own label.
				IPCdataReceiverHandle.siphone_sendMsg(number, ((Button) v).getText().toString());
				dismiss();
				break;
			case R.id.dialog_btn_self_define:
				if (onSendImListener != null) {
					onSendImListener.onSendIm("");
				}
				// The caller's number is converted by RegexUtils.getLong to the user id that opens
				// the chat.
				OpenChatActivityUtil.openChatActivityByUser(RegexUtils.getLong(number), mContext);
				dismiss();
				break;
			default:
				// Cancel, and any other id, only closes the dialog.
				dismiss();
				break;
		}
	}
}
