/*
 * Shows quick-reply choices for an incoming video call from one user. Three buttons send their own
 * label as a text message to that user, one opens the chat screen for free typing, and cancel only
 * closes. Every reply path first tells the optional OnSendImListener and then dismisses the
 * dialog.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.receiver.IPCdataReceiverHandle;
import cn.calnotra.util.OpenChatActivityUtil;

public class VideoIncomingChatDialog extends SupportDialog  implements View.OnClickListener{

	private Context mContext;
	
	private long userid;
	
	private Button cancelBtn;
	private Button sorryBtn;
	private Button comeBtn;
	private Button callLateBtn;
	private Button selfDefineBtn;
	
	private IncomingMoreDialog.OnSendImListener onSendImListener;
	
	public VideoIncomingChatDialog(Context context, int op, long userid) {
		super(context);
		this.mContext = context;
		// mOp is a SupportDialog field, set here from op.
		this.mOp = op;
		this.userid = userid;
	}
	
	public void setOnSendImListener(IncomingMoreDialog.OnSendImListener onSendImListener){
		this.onSendImListener = onSendImListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponent, which looks the buttons up in it. initEvent
		// in turn needs those buttons to be non-null.
		this.setContentView(R.layout.dialog_videoincomingchat);
		initComponent();
		initEvent();
	}
	
	private void initComponent(){
		cancelBtn = (Button)findViewById(R.id.dialog_btn_cancel);
		sorryBtn = (Button)findViewById(R.id.dialog_btn_sorry);
		comeBtn = (Button)findViewById(R.id.dialog_btn_come);
		callLateBtn = (Button)findViewById(R.id.dialog_btn_call_late);
		selfDefineBtn = (Button)findViewById(R.id.dialog_btn_self_define);
	}
	
	
	private void initEvent(){
		cancelBtn.setOnClickListener(this);
		sorryBtn.setOnClickListener(this);
		comeBtn.setOnClickListener(this);
		callLateBtn.setOnClickListener(this);
		selfDefineBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			dismiss();
			break;
		// The three preset replies share one path. The message sent is whatever label the pressed
		// button shows, so changing the layout text changes what is sent.
		case R.id.dialog_btn_sorry:
		case R.id.dialog_btn_come:
		case R.id.dialog_btn_call_late:
			if(onSendImListener != null){
				// The listener gets an empty string, not the reply text, so it learns only that a
				// reply was sent.
				onSendImListener.onSendIm("");
			}
			
			Button btn = (Button) v;
			String content = (String) btn.getText();
			// The numeric id is turned into a string for the send call, for example 1001 becomes
			// "1001".
			IPCdataReceiverHandle.siphone_sendMsg(userid + "", content);
			dismiss();
			break;
		case R.id.dialog_btn_self_define:
			//自定义
			if(onSendImListener != null){
				onSendImListener.onSendIm("");
			}
			//打开聊天窗口
			OpenChatActivityUtil.openChatActivityByUser(userid,mContext);
			dismiss();
			break;
		default:
			break;
		}
	}
	
}
