/*
 * Shows a received link message in a chat record list as a card with title, text, thumbnail and an
 * optional source line. initComponentValue binds the base fields, then fills the card from the
 * message's link body. initEvent gives the card layout popup handling and a click that opens the
 * link URL in a web view. unEvent removes both.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

/****
 * 接收链接消息
 */
public class FromLinkRecordMsgView extends FromRecordMsgBaseView {


    protected ImageView chatmessageImageFaceHe;
    //昵称
    protected TextView chatmessageTextMembername;
    //标题
    protected TextView chatmessageTextTitle;
    //内容
    protected TextView chatmessageTextContent;
    //缩略图
    protected ImageView chatmessageImage;
    //内容和图片布局
    protected LinearLayout chatmessageLayoutFormText;
    //线
    protected View line;
    //来源
    protected TextView chatmessageTextFrom;
    //跟发送者有关的信息
    protected LinearLayout chatmessageLayoutHe;
    //文本消息项
    protected ViewGroup chatmessageLayoutText;
    //消息发送时间
    protected TextView chatmessageTextTime;
    protected RelativeLayout chatmessageLayoutTime;/* chatmessage_layout_time */


    public FromLinkRecordMsgView(Context context, MessageOperationListener opearListener, boolean isSence) {
        super(context, opearListener, isSence);
    }

    @Override
    protected View inflateView() {
        return super.mInflater.inflate(R.layout.list_say_item_from_record_linkmsg, null);
    }

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg, boolean isSence) {
        super.initComponentValue(position, msg, isSence);
        displayMySendText(msg);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        chatmessageTextTime = (TextView) view.findViewById(R.id.chatmessage_text_time);
        chatmessageLayoutTime = (RelativeLayout) view.findViewById(R.id.chatmessage_layout_time);
        chatmessageImageFaceHe = (ImageView) view.findViewById(R.id.chatmessage_image_face_he);
        chatmessageTextMembername = (TextView) view.findViewById(R.id.chatmessage_text_membername);
        chatmessageTextTitle = (TextView) view.findViewById(R.id.chatmessage_text_title);
        chatmessageTextContent = (TextView) view.findViewById(R.id.chatmessage_text_content);
        chatmessageImage = (ImageView) view.findViewById(R.id.chatmessage_image);
        chatmessageLayoutFormText = (LinearLayout) view.findViewById(R.id.chatmessage_layout_form_text);
        line = view.findViewById(R.id.line);
        chatmessageTextFrom = (TextView) view.findViewById(R.id.chatmessage_text_from);
        chatmessageLayoutHe = (LinearLayout) view.findViewById(R.id.chatmessage_layout_he);
        chatmessageLayoutText = (ViewGroup) view.findViewById(R.id.chatmessage_layout_text);
        // The holder is stored on the row under from_msg_link so code that has the row view can
        // get back to it.
        view.setTag(R.id.from_msg_link, this);
    }

    /**
     * Nothing changes when the link body is absent, so a reused row keeps its earlier title, text
     * and image.
     */
    public void displayMySendText(SimbaChatMessage msg) {
        if (msg.getLinkMessageBody() != null) {
            // With no thumbnail view in the layout, the title, text and source are also left
            // unset.
            if (chatmessageImage != null) {
                chatmessageTextTitle.setText(msg.getLinkMessageBody().getTitle());
                chatmessageTextContent.setText(msg.getLinkMessageBody().getText());
                // An empty picture URL shows the bundled default share picture instead.
                if (!TextUtil.isEmpty(msg.getLinkMessageBody().getPicUrl()))
                    SimbaImageLoader.displayImage(chatmessageImage, msg.getLinkMessageBody().getPicUrl(), ImageConfig.shareOptions);
                else
                    SimbaImageLoader.displayImage(chatmessageImage, R.drawable.share_pic_default, ImageConfig.shareOptions);
                // The source text and the divider line are shown or hidden together, so the
                // divider never appears without a source.
                if (!TextUtil.isEmpty(msg.getLinkMessageBody().getFrom())) {
                    chatmessageTextFrom.setText(msg.getLinkMessageBody().getFrom());
                    chatmessageTextFrom.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    chatmessageTextFrom.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Popup handling and the click both sit on the content layout, the card area.
        displayPopupList(chatmessageLayoutFormText);
        chatmessageLayoutFormText.setOnClickListener(chatmessageLayoutFormTextOnClickListener);
    }

    @Override
    protected void unEvent() {
        super.unEvent();
        unTouchAndLongClickListener(chatmessageLayoutFormText);
        chatmessageLayoutFormText.setOnClickListener(null);
    }

    /**
     * Reads the msg field when clicked; it does nothing unless the link body and its message URL
     * are both non-null. An empty URL still passes this check.
     */
    private View.OnClickListener chatmessageLayoutFormTextOnClickListener = v -> {
        if (msg.getLinkMessageBody() != null) {
            if (msg.getLinkMessageBody().getMessageUrl() != null) {
                ActivityUtil.toWebViewActivity(mContext, msg.getLinkMessageBody().getMessageUrl());
            }
        }
    };


}
