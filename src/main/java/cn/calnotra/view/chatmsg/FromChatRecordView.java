/*
 * Renders a received forwarded chat-record bubble with a title and a text preview of the forwarded
 * messages. displayMySendText parses the message body as ForwardMsgs JSON and takes its title from
 * getTitleText. It then turns each forwarded entry into a SimbaChatMessage through
 * getSimbaChatMessage, which maps the entry's type with getLocationMessageType and parses any
 * type-specific JSON body. Each converted entry adds one "nickname: text" line to the preview, and
 * clicking the bubble opens the record activity for the whole message.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.ForwardMsgs;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * 单次聊天记录
 *
 */
public class FromChatRecordView extends  FromMsgBaseView {

    /**
     * tvRecordTitle shows the title from getTitleText or a fallback string. tvRecord holds the
     * span-formatted full preview, and tvRecordContent holds a simplified text derived from it.
     */
    protected TextView tvRecordTitle;
    protected TextView tvRecordContent;
    protected TextView tvChatRecord;
    protected TextView tvRecord;
    /**
     * Bubble container: it gets the click that opens the record here, and the popup handling in
     * initEvent.
     */
    protected LinearLayout chatmessageLayout;

    public FromChatRecordView(Context context, MsgBaseView.MessageOperationListener messagetOperationListener) {
        super(context,messagetOperationListener);

    }
    @Override
    protected View inflateView() {
        // No parent is passed, so the inflated root is not attached to any container here.
        return mInflater.inflate(R.layout.list_say_item_from_chat_record, null);
    }
    @Override
    protected void initView(View convertView){
        super.initView(convertView);
        tvRecordTitle = (TextView) convertView.findViewById(R.id.tv_record_title);
        tvRecordContent = (TextView) convertView.findViewById(R.id.tv_record_content);
        tvChatRecord = (TextView) convertView.findViewById(R.id.tv_chat_record);
        tvRecord = (TextView) convertView.findViewById(R.id.tv_record);
        chatmessageLayout = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout);

        // Stores this object on the row view under R.id.from_msg_chatrecord, so code that holds
        // only the View can get it back.
        convertView.setTag(R.id.from_msg_chatrecord, this);
    }

    @Override
    public void initComponentValue(int position, final SimbaChatMessage simbaChatMessage) {
        super.initComponentValue(position, simbaChatMessage);
        // The text is filled before the listener is set. The listener captures this call's
        // message, so each bind replaces the previous listener with one for the current message.
        displayMySendText(simbaChatMessage);

        chatmessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordActivity(simbaChatMessage, mContext);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        displayChoiceList(mChoiceImageButton);
        displayPopupList(chatmessageLayout);
    }
    @Override
    protected void unEvent() {
        super.unEvent();
        // Removes the handlers that initEvent put on the bubble and clears any click listener on
        // tvChatRecord.
        unTouchAndLongClickListener(chatmessageLayout);
        tvChatRecord.setOnClickListener(null);
    }
    /**
     * Does nothing until initView has bound the layout. With a null or empty bodyContent, the
     * title and preview texts are left as they were and only the label below is set.
     */
    public void displayMySendText(SimbaChatMessage msg) {
        if (chatmessageLayout != null) {
            if (msg.bodyContent != null && msg.bodyContent.length() > 0) {
                ForwardMsgs forwardMsgs = null;
                try {

                    // A parse failure is printed and leaves forwardMsgs null, which sends control
                    // to the fallback branch below.
                    forwardMsgs = new Gson().fromJson(msg.bodyContent, ForwardMsgs.class);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // An empty contents list is treated like a failed parse: the title falls back and
                // the preview is cleared.
                if (forwardMsgs != null && forwardMsgs.getContents() != null && forwardMsgs.getContents().size() > 0) {
                    tvRecordTitle.setText(getTitleText(forwardMsgs));
                    // Collects one "nickname: text\n" line per convertible entry, in list order.
                    StringBuffer stringBuffer = new StringBuffer();
                    try {

                        for (ForwardMsgs.Content c : forwardMsgs.getContents()) {

                            SimbaChatMessage simbaChatMessage = getSimbaChatMessage(c);
                            // Entries whose conversion returned null are skipped entirely and add
                            // no line.
                            if (simbaChatMessage != null) {
                                simbaChatMessage.initMessageBody();
                                StringBuffer s = new StringBuffer();
                                // When items exist after initMessageBody, the line is built from
                                // them. Otherwise getMsgContent supplies the raw content or a
                                // per-type label.
                                if(simbaChatMessage.getMsgItems() != null) {
                                    for (MsgItem msgItem : simbaChatMessage.getMsgItems()) {
                                        // 图片项显示为占位文字
                                        if (msgItem.itemType == 2) {
                                            s.append(mContext.getResources().getString(R.string.msg_type_pic));
                                        } else {
                                            s.append(msgItem.itemData);
                                        }
                                    }
                                    // For example, a sender whose cached nickname is "Li" with one
                                    // text item "hi" adds "Li: hi\n".
                                    stringBuffer.append((UserCacheManager.getInstance().getNickName(simbaChatMessage.mFromId)
                                            + ": " + s.toString() + "\n"));
                                }else{
                                    stringBuffer.append((UserCacheManager.getInstance().getNickName(simbaChatMessage.mFromId)
                                            + ": " + getMsgContent(simbaChatMessage) + "\n"));
                                }
                            }
                        }
                        if(stringBuffer.length() > 0) {
                            // The substring drops only the last newline, so "A: x\nB: y\n" becomes
                            // "A: x\nB: y". If no entry converted, the buffer is empty and both
                            // preview views keep their old text.
                            ChatContentTextUtil.setChatContentSpan(stringBuffer.substring(0, stringBuffer.length() - 1).toString(), new SimbaChatMessage(), tvRecord);
                            // tvRecordContent is derived from tvRecord's rendered text, so
                            // tvRecord must be set first.
                            tvRecordContent.setText(ChatContentTextUtil.getSimpleContent(tvRecord.getText().toString()));
                        }
                    }catch(NullPointerException e) {
                        e.printStackTrace();
                    }catch(StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    tvRecordTitle.setText(mContext.getResources().getString(R.string.chat_record1));
                    tvRecord.setText("");
                    tvRecordContent.setText("");
                }
            }
            tvChatRecord.setText(mContext.getResources().getString(R.string.view_chat_record));
        }
    }

    /**
     * Session type 1 builds the title from the nicknames of sender_id and session_id. For example,
     * "Li" and "Wang" give "Li" + and + "Wang" + chat_record2. If the two names are equal or the
     * second is null, the title is the first name plus chat_record2. If the first name is null, it
     * is chat_record1. Type 2 gives chat_record3, and any other type gives chat_record1.
     */
    private String getTitleText(ForwardMsgs forwardMsgs) {

        String title = "";
        if(forwardMsgs.getSession_type() == 1) {
            String ANmae = UserCacheManager.getInstance().getNickName(forwardMsgs.getSender_id());
            String BNmae = UserCacheManager.getInstance().getNickName(forwardMsgs.getSession_id());
            if(ANmae != null) {
                if(BNmae != null) {

                    if(!ANmae.equals(BNmae)) {
                        title = ANmae + mContext.getResources().getString(R.string.and)
                                + BNmae + mContext.getResources().getString(R.string.chat_record2);
                    }else {
                        title = ANmae + mContext.getResources().getString(R.string.chat_record2);
                    }
                }else {
                    title = ANmae + mContext.getResources().getString(R.string.chat_record2);
                }
            }else {

                title = mContext.getResources().getString(R.string.chat_record1);
            }
        }else if(forwardMsgs.getSession_type() == 2) {

            title = mContext.getResources().getString(R.string.chat_record3);
        }else {
            title = mContext.getResources().getString(R.string.chat_record1);
        }
        return title;
    }


    /**
     * Maps an internal type to preview text. Types 0, 1, 14 and any unlisted type return mContent
     * unchanged. Type 13 appends the link body's title to the share label. Messages built by
     * getSimbaChatMessage only ever carry type 1, 4, 7, 9 or 13.
     */
    public String getMsgContent(SimbaChatMessage simbaChatMessage) {
        String result = "";
        if (simbaChatMessage.mMsgType == 1) {

            result = simbaChatMessage.mContent;

        } else if (simbaChatMessage.mMsgType == 2) {

            result = mContext.getResources().getString(R.string.msg_type_pic);

        } else if (simbaChatMessage.mMsgType == 3) {

            result = mContext.getResources().getString(R.string.msg_type_voice);

        } else if (simbaChatMessage.mMsgType == 0) {

            result = simbaChatMessage.mContent;

        } else if (simbaChatMessage.mMsgType == 4) {

            result = mContext.getResources().getString(R.string.msg_type_location);

        } else if (simbaChatMessage.mMsgType == 14) {

            result = simbaChatMessage.mContent;

        } else if (simbaChatMessage.mMsgType == 5) {

            result = mContext.getResources().getString(R.string.msg_type_voice_call);

        } else if (simbaChatMessage.mMsgType == 7) {

            result = mContext.getResources().getString(R.string.msg_type_off_file);

        } else if (simbaChatMessage.mMsgType == 9) {

            result = mContext.getResources().getString(R.string.msg_type_video);

        } else if (simbaChatMessage.mMsgType == 10) {

            result = mContext.getResources().getString(R.string.msg_type_video_call);

        } else if (simbaChatMessage.mMsgType == 13) {

            result = mContext.getResources().getString(R.string.msg_type_share) + simbaChatMessage.getLinkMessageBody().getTitle();
        }else if(simbaChatMessage.mMsgType == 17) {

            result = mContext.getResources().getString(R.string.chat_record);
        }else{

            result = simbaChatMessage.mContent;
        }

        return result;
    }

    private SimbaChatMessage getSimbaChatMessage(ForwardMsgs.Content c) {
        // HTML escaping is disabled for the type-specific bodies parsed below.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        SimbaChatMessage simbaChatMessage = new SimbaChatMessage();
        try {
            simbaChatMessage.mFromId = c.sender_id;
            simbaChatMessage.msgid = c.msg_id;
            simbaChatMessage.mMsgType = getLocationMessageType(c.msg_type);
            // Integer division by 1000 truncates, so 1500999 becomes 1500.
            simbaChatMessage.mTime = c.msg_time / 1000;
            // mContent defaults to the raw content text. Only the location branch replaces it,
            // with the parsed address.
            simbaChatMessage.mContent = c.getContent().toString();
            if (simbaChatMessage.mMsgType == 7) {
                OfflineFileMsgBodyBean bean = gson.fromJson(c.getContent().toString(), OfflineFileMsgBodyBean.class);
                simbaChatMessage.setOfflineFileBody(bean);
            }else if(simbaChatMessage.mMsgType == 4) {
                LocationMsgBodyBean bean = gson.fromJson(c.getContent().toString(), LocationMsgBodyBean.class);
                simbaChatMessage.setLocationMsgBody(bean);
                simbaChatMessage.mContent = bean.address;
            }else if(simbaChatMessage.mMsgType == 13) {
                LinkMessageBody bean = gson.fromJson(c.getContent().toString(), LinkMessageBody.class);
                simbaChatMessage.setLinkMessageBody(bean);
            }else if(simbaChatMessage.mMsgType == 9) {
                VideoMsgBodyBean bean = gson.fromJson(c.getContent().toString(), VideoMsgBodyBean.class);
                simbaChatMessage.setVideoMsgBody(bean);
            }else{
                // Every other type, including 0 from unmapped source types, becomes text type 1,
                // and the raw content is also kept in bodyContent.
                simbaChatMessage.mMsgType = 1;
                simbaChatMessage.bodyContent = c.getContent().toString();
            }
        }catch(NullPointerException e) {

            // A NullPointerException, for example from a null content object, makes the method
            // return null, so the caller skips the entry.
            e.printStackTrace();
            simbaChatMessage = null;
        }
        return simbaChatMessage;
    }


    /**
     * 获取消息类型
     * @param msgType 消息类型
     * @return int
     */
    private int getLocationMessageType(int msgType) {

        // Unlisted source types fall to 0 and are later turned into type 1 by getSimbaChatMessage.
        // Mapping: 1, 2, 3 and 17 become 1; 5 becomes 9; 6 becomes 4; 9 and 10 become 7; 13 stays
        // 13. For example, source type 6 becomes 4, and its content is then parsed as
        // LocationMsgBodyBean.
        int type = 0;
        switch (msgType) {
            case    1:

                type = 1;

                break;
            case    2:

                type = 1;

                break;
            case    3:

                type = 1;

                break;
            case    17:

                type = 1;

                break;
            case    5:

                type = 9;

                break;
            case    6:

                type = 4;

                break;
            case    9:
            case    10:
                type = 7;
                break;
            case    13:
                type = 13;
                break;

            default:

        }
        return type;
    }
}
