/*
 * Shows a confirmation dialog that previews a message, as text, emoji text or an image, before it
 * is forwarded to a friend, group or discussion group. The constructor stores the message and
 * contact, fills the preview according to the message type and wires the buttons. Only the OK
 * button reports the choice back through OnSureClickListener, passing the contact, message and
 * body unchanged. createCheckReceiveDialog builds and shows the dialog in one call.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.dialog.custom.NiftyDialogBuilder;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 转发消息给好友，群组，讨论组所弹出的对话框
 * 
 */

public class SendMsgDialog extends NiftyDialogBuilder {

	/**
	 * 回调接口
	 */
	public interface OnSureClickListener {
		/**
		 * 发送选择的朋友
		 * 
		 * @param contact
		 * @param msg
		 * @param msgBody
		 */
		void onSureClick(ChatContactBean contact, String msg, String msgBody);
	}

	protected TextView mContentText;
	protected ImageView mImageView;

	String mTitle;
	long mSessionid;
	int mContactType;
	ChatContactBean mContact;
	String mContent;
	String msgBody;
	int mMsgType;
	int mModule;

	private OnSureClickListener listener;

	public SendMsgDialog(Context context) {
		super(context, R.style.dialog_untran);
	}

	public SendMsgDialog(Context context, ChatContactBean contact,
			String msg, String msgBody, int msgType, int module,
						 OnSureClickListener listener) {
		this(context);
		// With a null contact the title fields keep their defaults, so the dialog shows no contact
		// title, while the null contact itself is still stored and later passed to the listener.
		if (contact != null) {
			this.mTitle = contact.contactName;
			this.mSessionid = contact.sessionId;
			this.mContactType = contact.type;
		}
		this.mContent = msg;
		this.msgBody = msgBody;
		this.mMsgType = msgType;
		this.mModule = module;
		this.mContact = contact;
		this.listener = listener;

        initComponentValue();
        initEvent();
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		this.setCustomView(R.layout.dialog_receivemsg);
		initComponent();
	}

	public void initComponent() {
		mContentText = (TextView) findViewById(R.id.receive_text_content);
		mImageView = (ImageView) findViewById(R.id.receive_img);

		// Lets text longer than the view scroll within it.
		mContentText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void initEvent() {
		this.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KeyBoardUtil.hideSoftInput(mContentText);
				dismiss();
			}
		});
		this.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden and the dialog closed before the callback runs, so the
				// listener acts on a dialog that is already dismissed.
				KeyBoardUtil.hideSoftInput(mContentText);
				dismiss();
				if (listener != null) {
					listener.onSureClick(mContact, mContent, msgBody);
				}
			}
		});
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Runs on every dismissal, whether from either button or otherwise, and brings the
				// keyboard back for the custom view area.
				KeyBoardUtil.showKeyBoard(mFrameLayoutCustomView);
			}
		});
	}

	public void initComponentValue() {
		switch (mMsgType) {
		// 图片
		case 2:

			mContentText.setVisibility(View.GONE);

			// 本地图片，缺少 file:// 前缀时补上
			if (!TextUtil.isEmpty(mContent)) {
				String path = mContent.startsWith("file://") ? mContent : "file://" + mContent;
				ImageLoader.getInstance().displayImage(path, mImageView);
			}

			break;
		// 网络图片
		case 3:
			mContentText.setVisibility(View.GONE);

			// A network image is passed to the loader as is, without the empty check made for
			// local images.
			ImageLoader.getInstance().displayImage(mContent, mImageView);

			break;
		// Types 4, 5 and 7 show the message as plain, disabled text without emoji parsing and
		// leave the image view as it is.
		case 4:
			mContentText.setVisibility(View.VISIBLE);
			mContentText.setEnabled(false);
			mContentText.setText(mContent);
			break;
		case 5:
			mContentText.setVisibility(View.VISIBLE);
			mContentText.setEnabled(false);
			mContentText.setText(mContent);
			break;
		case 7:
			mContentText.setVisibility(View.VISIBLE);
			mContentText.setEnabled(false);
			mContentText.setText(mContent);
			break;
		default:
			// Any other type is treated as chat text: emoji codes become spans and the image view
			// is hidden.
			mContentText.setText(Smileyhelper.getInstance()
					.getSpannableString(mContent));
			mImageView.setVisibility(View.GONE);
			break;
		}
		if (mTitle != null) {
			this.withTitle(mTitle);
		}

		this.withButton1Text(R.string.cancel);
		this.withButton2Text(R.string.ok);
	}

	/**
	 * 创建并显示转发消息对话框,各入参含义可参考构造函数
	 */
	public static void createCheckReceiveDialog(Context context,
			ChatContactBean  contact, String msg, String msgBody, int msgType, int module,
			OnSureClickListener listener) {

		SendMsgDialog dialog = new SendMsgDialog(context, contact, msg, msgBody,
				msgType, module, listener);

		dialog.show();
	}
}
