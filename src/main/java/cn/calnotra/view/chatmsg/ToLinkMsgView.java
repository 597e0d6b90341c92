/*
 * Renders a link-share message sent by the current user as a card with a picture, title, text and
 * an optional source line. Its child views are looked up while the layout is inflated, and
 * initComponentValue fills them through displayMySendText from the message's link body. A click on
 * the card opens the link's message URL in a web view, and initEvent and unEvent attach and remove
 * that click and the popup handler when the card container exists.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

public class ToLinkMsgView extends ToMsgBaseView {
    ViewGroup  chatmessageLayoutText;
    ImageView chatmessageImage;
    TextView chatmessageTextContent;
    TextView chatmessageTextTitle;
    TextView chatmessageTextFrom;

    View line;

    public ToLinkMsgView(Context context, MessageOperationListener messageOperationListener) {
        super(context, messageOperationListener);
    }
    
    /**
     * Views for time, avatar and member name, bound during inflation but not filled by any method
     * shown in this class.
     */
    TextView chatmessageTextTime;
    RelativeLayout chatmessageLayoutTime;
    ImageView chatmessageImageFaceHe;
    TextView chatmessageTextMembername;

    ViewGroup chatmessageLayoutToText;
    ViewGroup chatmessageLayoutMe;

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg) {
        super.initComponentValue(position, msg);
        // The base values are set first, then the card is filled from the link body.
        displayMySendText(msg);


    }

    @Override
    protected View inflateView() {
        // All child views are bound here during inflation rather than in initView; the title view
        // is looked up twice with the same id, so both assignments give the same view.
        View view = mInflater.inflate(R.layout.list_say_item_to_linkmsg, null);
        chatmessageTextTime = (TextView) view.findViewById(R.id.chatmessage_text_time);
        chatmessageLayoutTime = (RelativeLayout) view.findViewById(R.id.chatmessage_layout_time);
        chatmessageImageFaceHe = (ImageView) view.findViewById(R.id.chatmessage_image_face_he);
        chatmessageTextMembername = (TextView) view.findViewById(R.id.chatmessage_text_membername);
        chatmessageTextTitle = (TextView) view.findViewById(R.id.chatmessage_text_title);
        chatmessageLayoutToText = (ViewGroup) view.findViewById(R.id.chatmessage_layout_to_text);
        chatmessageTextContent = (TextView) view.findViewById(R.id.chatmessage_text_content);
        chatmessageImage = (ImageView) view.findViewById(R.id.chatmessage_image);
        line = view.findViewById(R.id.line);
        chatmessageTextFrom = (TextView) view.findViewById(R.id.chatmessage_text_from);
        chatmessageTextTitle = (TextView) view.findViewById(R.id.chatmessage_text_title);
        chatmessageLayoutText = (ViewGroup) view.findViewById(R.id.chatmessage_layout_text);
        chatmessageLayoutMe = (ViewGroup) view.findViewById(R.id.chatmessage_layout_me);
        return view;
    }

    @Override
    protected void initView(View convertView){
        super.initView(convertView);

        // The view stores this object as its tag under the to_msg_link key.
        convertView.setTag(R.id.to_msg_link, this);
    }
    public void displayMySendText(SimbaChatMessage msg){
        // With no image view, nothing is updated. With no link body, the row is reset to the
        // default picture and empty text.
        if(msg.getLinkMessageBody()!=null&&chatmessageImage!=null){
            // An empty picture URL shows the default share image, so the card never keeps the
            // previous link's picture.
            if(!TextUtil.isEmpty(msg.getLinkMessageBody().getPicUrl())){
                SimbaImageLoader.displayImage(chatmessageImage,msg.getLinkMessageBody().getPicUrl(), ImageConfig.shareOptions);
            }else{
                SimbaImageLoader.displayImage(chatmessageImage,R.drawable.share_pic_default, ImageConfig.shareOptions);
            }
            chatmessageTextTitle.setText(msg.getLinkMessageBody().getTitle());
            chatmessageTextContent.setText(msg.getLinkMessageBody().getText());
            // The source text and its divider line are shown together, and only when the source is
            // not empty.
            if(!TextUtil.isEmpty(msg.getLinkMessageBody().getFrom())){
                chatmessageTextFrom.setText(msg.getLinkMessageBody().getFrom());
                chatmessageTextFrom.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }else{
                chatmessageTextFrom.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

        }else if(chatmessageImage!=null){
            SimbaImageLoader.displayImage(chatmessageImage,R.drawable.share_pic_default, ImageConfig.shareOptions);
            chatmessageTextTitle.setText("");
            chatmessageTextContent.setText("");
            chatmessageTextFrom.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // The container may be absent from the layout, so handlers are attached only when it
        // exists.
        if (chatmessageLayoutToText != null){
            displayPopupList(chatmessageLayoutToText);
            chatmessageLayoutToText.setOnClickListener(chatmessageLayoutToTextOnClickListener);
        }
        // The choice list is bound even when the card container is missing.
        displayChoiceList(mChoiceImageButton);
    }
    
    @Override
    protected void unEvent() {

        // Removes the same handlers that initEvent attached to the container.
        if (chatmessageLayoutToText != null){
            unTouchAndLongClickListener(chatmessageLayoutToText);
            chatmessageLayoutToText.setOnClickListener(null);
        }
    }

    /**
     * Reads msg when the click happens; a message with no link body or no message URL does
     * nothing.
     */
    private View.OnClickListener chatmessageLayoutToTextOnClickListener = view -> {
        if(msg.getLinkMessageBody()!=null&&msg.getLinkMessageBody().getMessageUrl()!=null){
            ActivityUtil.toWebViewActivity(mContext,msg.getLinkMessageBody().getMessageUrl());
        }
    };

}
