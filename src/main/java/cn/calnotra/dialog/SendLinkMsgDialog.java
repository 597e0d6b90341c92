/*
 * Shows a confirmation dialog that previews a link message (its title, text and picture) before it
 * is forwarded to a contact, whose name becomes the dialog title. The three-argument constructor
 * first chains to the style constructor, and init installs the layout and binds its views. Only
 * then does it fill those views and attach the button handlers. Both buttons only close the
 * dialog.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.dialog.custom.NiftyDialogBuilder;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

/**
 * 转发图文给好友，群组，讨论组所弹出的对话框
 * 
 */

public class SendLinkMsgDialog extends NiftyDialogBuilder {

	ChatContactBean mContact;
	LinkMessageBody linkMessageBody;

	@BindView(R.id.transmit_text_linkmsg_title)
	TextView transmitTextLinkmsgTitle;
	@BindView(R.id.transmit_text_linkmsg_content)
	TextView transmitTextLinkmsgContent;
	@BindView(R.id.transmit_img_linkmsg)
	ImageView transmitImgLinkmsg;
	@BindView(R.id.transmit_text_linkmsg_from)
	TextView transmitTextLinkmsgFrom;

	public SendLinkMsgDialog(Context context) {
		super(context, R.style.dialog_untran);
	}

	public SendLinkMsgDialog(Context context, ChatContactBean contact,
			LinkMessageBody anlysisResult) {
		this(context);
		this.linkMessageBody = anlysisResult;
		this.mContact = contact;

		// initComponentValue writes into the bound view fields, so the layout must already be
		// installed and bound by init at this point.
		initComponentValue();
		initEvent();
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		// The custom layout has to be set before binding, because binding looks up each required
		// view in the dialog and fails when one is absent.
		this.setCustomView(R.layout.dialog_transmitlinkmsg);
		ButterKnife.bind(this);
	}

	public void initEvent() {
		setButton1Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setButton2Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 初始化控件数据
	 */
	public void initComponentValue() {
		if (mContact != null) {
			this.withTitle(mContact.contactName);
		}
		if(linkMessageBody!=null){
			transmitTextLinkmsgTitle.setText(linkMessageBody.getTitle());
			transmitTextLinkmsgContent.setText(linkMessageBody.getText());
			// With no picture URL the loader is still called, with a fixed literal in place of a
			// URL and the same shareOptions.
			if (!TextUtil.isEmpty(linkMessageBody.getPicUrl()))
				SimbaImageLoader.displayImage(transmitImgLinkmsg,
						linkMessageBody.getPicUrl(), ImageConfig.shareOptions);
			else
				SimbaImageLoader.displayImage(transmitImgLinkmsg, "empty",
						ImageConfig.shareOptions);
		}

		this.withButton1Text(R.string.cancel);
		this.withButton2Text(R.string.ok);
	}
}
