/*
 * Renders a forwarded chat-record message sent by the current user as a card with a title, a
 * preview of the forwarded lines and a short summary. On each bind, initComponentValue fills the
 * card through displayMySendText and sets a click on the card that opens the record.
 * displayMySendText parses the body JSON into ForwardMsgs, picks the title with getTitleText,
 * turns each forwarded entry into a SimbaChatMessage through getSimbaChatMessage and
 * getLocationMessageType, and writes one "nickname: text" line per entry. initEvent and unEvent
 * attach and remove the popup and choice handlers on the card layout.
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
 * 我发送的聊天记录view
 */
public class ToChatRecordView extends ToMsgBaseView {
    
    /**
     * Title, preview and summary views of the card, filled by displayMySendText; tvChatRecord only
     * ever gets the fixed view_chat_record label.
     */
    protected TextView tvRecordTitle;
    protected TextView tvRecordContent;
    protected TextView tvRecord;
    protected TextView tvChatRecord;
    /**
     * The card container, which also takes the click, popup and choice handlers.
     */
    protected LinearLayout chatmessageLayout;
    
    public ToChatRecordView(Context context, MessageOperationListener messageOperationListener) {
        super(context, messageOperationListener);
    }

    @Override
    protected View inflateView() {
        View view = mInflater.inflate(R.layout.list_say_item_to_chat_record, null);
        return view;
    }
    
    @Override
    protected void initView(View convertView){
        super.initView(convertView);
        tvRecordTitle = (TextView) convertView.findViewById(R.id.tv_record_title);
        tvRecordContent = (TextView) convertView.findViewById(R.id.tv_record_content);
        tvRecord = (TextView) convertView.findViewById(R.id.tv_record);
        tvChatRecord = (TextView) convertView.findViewById(R.id.tv_chat_record);
        chatmessageLayout = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout);
        // The view stores this object as its tag under the from_msg_chatrecord key, so code
        // holding only the row view can get back to this holder.
        convertView.setTag(R.id.from_msg_chatrecord, this);
    }

    @Override
    public void initComponentValue(int position, final SimbaChatMessage simbaChatMessage) {
        super.initComponentValue(position, simbaChatMessage);
        // The card is filled before the click listener is set, and the listener is rebuilt on
        // every bind so it opens the message of this bind, not one from an earlier use of the row.
        displayMySendText(simbaChatMessage) ;
        chatmessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordActivity(simbaChatMessage,mContext);
            }
        });
    }

    /**
     * 显示聊天记录
     * @param msg
     */
    public void displayMySendText(SimbaChatMessage msg){
        // With no card layout nothing is updated, not even the tvChatRecord label.
        if(chatmessageLayout!=null){
            // A null or empty body skips the whole fill, so the title, preview and summary keep
            // whatever text they already held; only the label below is set.
            if(msg.getBodyContent()!=null&&msg.getBodyContent().length()>0){
                ForwardMsgs forwardMsgs = null;
                try {
                    // A parse failure is caught and leaves forwardMsgs null, which falls through
                    // to the default title and cleared texts below.
                    forwardMsgs = new Gson().fromJson(msg.getBodyContent(), ForwardMsgs.class);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only a record with at least one forwarded entry gets a real title and preview; a
                // missing or empty list is shown like a parse failure.
                if(forwardMsgs!=null&&forwardMsgs.getContents()!=null&&forwardMsgs.getContents().size()>0){
                    tvRecordTitle.setText(getTitleText(forwardMsgs));
                    StringBuffer stringBuffer = new StringBuffer();
                    try{
                        // Entries that getSimbaChatMessage cannot build come back null and are
                        // skipped, so they add no line to the preview.
                        for(ForwardMsgs.Content content : forwardMsgs.getContents()){
                            SimbaChatMessage simbaChatMessage = getSimbaChatMessage(content);
                            if(simbaChatMessage!=null){
                                // The message body is set up first so that getMsgItems can be read
                                // on the next lines.
                                simbaChatMessage.initMessageBody();
                                StringBuffer stringBuffer1 = new StringBuffer();
                                // With message items, each line joins every item in order, with a
                                // picture item (itemType 2) replaced by the msg_type_pic label; a
                                // text item "hi" followed by an image gives "hi" plus that label.
                                // Without items the line falls back to getMsgContent.
                                if(simbaChatMessage.getMsgItems()!=null) {
                                    for (MsgItem msgItem1 : simbaChatMessage.getMsgItems()) {
                                        if (msgItem1.itemType == 2) {
                                            stringBuffer1.append(mContext.getResources().getString(R.string.msg_type_pic));
                                        } else {
                                            stringBuffer1.append(msgItem1.itemData);
                                        }
                                    }
                                    // Every preview line has the form "nickname: text" ending in a
                                    // newline, with the nickname looked up from the sender id.
                                    stringBuffer.append(UserCacheManager.getInstance().getNickName(simbaChatMessage.mFromId)
                                            +": "+stringBuffer1.toString()+"\n");
                                }else{
                                    stringBuffer.append(UserCacheManager.getInstance().getNickName(simbaChatMessage.mFromId)+
                                            ": "+getMsgContent(simbaChatMessage)+"\n");
                                }
                            }
                        }
                        // The length check keeps the substring end from going negative; the
                        // substring drops only the last newline, so "A: hi\nB: ok\n" becomes "A:
                        // hi\nB: ok". The summary is then taken from the text that tvRecord shows
                        // after the span is set.
                        if(stringBuffer.length()>0) {
                            ChatContentTextUtil.setChatContentSpan(stringBuffer.substring(0, stringBuffer.length() - 1).toString(),
                                    new SimbaChatMessage(), tvRecord);
                            //简介
                            tvRecordContent.setText(ChatContentTextUtil.getSimpleContent(tvRecord.getText().toString()));
                        }
                    }catch (NullPointerException e){
                        // After either caught exception the title is already set, while tvRecord
                        // and tvRecordContent may keep text from an earlier bind.
                        e.printStackTrace();
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Fallback for a record that cannot be read or has no entries: generic title
                    // and empty preview and summary.
                    tvRecordTitle.setText(mContext.getResources().getString(R.string.chat_record1));
                    tvRecord.setText("");
                    tvRecordContent.setText("");
                }
            }
            // Runs whenever the card layout exists, including when the body is empty.
            tvChatRecord.setText(mContext.getResources().getString(R.string.view_chat_record));
        }
    }



    @Override
    protected void initEvent() {
        super.initEvent();
        // Called after the base handlers are attached; the popup list is bound to the card layout,
        // which is also the click target.
        displayChoiceList(mChoiceImageButton);
        displayPopupList(chatmessageLayout);
    }

    @Override
    protected void unEvent() {
        super.unEvent();
        // Removes the touch and long-click handlers from the same layout that initEvent bound.
        unTouchAndLongClickListener(chatmessageLayout);
    }

    /**
     * Maps a message type to preview text: types 0, 1, 14 and any unlisted type give mContent,
     * type 13 gives the share label followed by the link title, and type 17 gives the chat_record
     * label. Messages built by getSimbaChatMessage only have types 1, 4, 7, 9 or 13, so for those
     * only the text, location, file, video and share cases apply.
     */
    public String getMsgContent(SimbaChatMessage message) {
        return message.mMsgType == 1 ? message.mContent :
                (message.mMsgType == 2 ? mContext.getResources().getString(R.string.msg_type_pic) :
                        (message.mMsgType == 3 ? mContext.getResources().getString(R.string.msg_type_voice) :
                                (message.mMsgType == 0 ? message.mContent :
                                        message.mMsgType == 4 ? mContext.getResources().getString(R.string.msg_type_location)
                                                : message.mMsgType == 14 ? message.mContent
                                                : message.mMsgType == 5 ?
                                                mContext.getResources().getString(R.string.msg_type_voice_call)
                                                : message.mMsgType == 7 ?
                                                mContext.getResources().getString(R.string.msg_type_off_file) :
                                                (message.mMsgType == 9 ? mContext.getResources().getString(R.string.msg_type_video)
                                                        : message.mMsgType == 10 ?
                                                        mContext.getResources().getString(R.string.msg_type_video_call)
                                                        :message.mMsgType == 13 ?
                                                        mContext.getResources().getString(R.string.msg_type_share) + message.getLinkMessageBody().getTitle()
                                                        : message.mMsgType == 17 ?
                                                mContext.getResources().getString(R.string.chat_record)
                                                : message.mContent))));
    }

    /**
     * Builds the card title from the session type: 1 uses the nicknames of the sender and the
     * session id, 2 gives chat_record3, and any other value gives chat_record1.
     */
    private String getTitleText(ForwardMsgs simbaChatMessage){
        String title = "";
        if(simbaChatMessage.getSession_type() ==1){//单聊
            String ANmae = UserCacheManager.getInstance().getNickName(simbaChatMessage.getSender_id());
            String BNmae = UserCacheManager.getInstance().getNickName(simbaChatMessage.getSession_id());
            // With names "Li" and "Wang" the title is "Li" + and + "Wang" + chat_record2; if both
            // names are equal or the second is null only the first name is used; a null first name
            // gives the generic chat_record1.
            if(ANmae!=null){
                if(BNmae!=null){
                    if(!ANmae.equals(BNmae)){
                        title = ANmae+mContext.getResources().getString(R.string.and)+BNmae +
                                mContext.getResources().getString(R.string.chat_record2);
                    }else {
                        title = ANmae+mContext.getResources().getString(R.string.chat_record2);
                    }
                }else {
                    title = ANmae+mContext.getResources().getString(R.string.chat_record2);
                }
            }else{
                title = mContext.getResources().getString(R.string.chat_record1);
            }
        }else if(simbaChatMessage.getSession_type() ==2){
            title = mContext.getResources().getString(R.string.chat_record3);
        }else{
            title = mContext.getResources().getString(R.string.chat_record1);
        }
        return title;
    }


    /**
     * Converts one forwarded entry into a SimbaChatMessage for the preview, returning null when a
     * NullPointerException occurs while reading it.
     */
    private SimbaChatMessage getSimbaChatMessage(ForwardMsgs.Content c){
        SimbaChatMessage simbaChatMessage = null;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        simbaChatMessage = new SimbaChatMessage();
        try {
            simbaChatMessage.mFromId = c.sender_id;
            simbaChatMessage.msgid = c.msg_id;
            // The entry's type is first mapped to a local type, and that local type picks which
            // body bean is parsed below.
            simbaChatMessage.mMsgType = getLocationMessageType(c.msg_type);
            simbaChatMessage.mTime = c.msg_time / 1000;
            // If the entry has no content this throws, and the catch returns null so the entry is
            // skipped.
            simbaChatMessage.mContent = c.getContent().toString();
            if (simbaChatMessage.mMsgType == 7) {
                OfflineFileMsgBodyBean offlineFileMsgBodyBean = gson.fromJson(c.getContent().toString(), OfflineFileMsgBodyBean.class);
                simbaChatMessage.setOfflineFileBody(offlineFileMsgBodyBean);
            } else if (simbaChatMessage.mMsgType == 4) {
                LocationMsgBodyBean locationMsgBodyBean = gson.fromJson(c.getContent().toString(), LocationMsgBodyBean.class);
                simbaChatMessage.setLocationMsgBody(locationMsgBodyBean);
                // For a location the preview text becomes the address; if parsing yields a null
                // bean, reading the address throws and the entry is dropped.
                simbaChatMessage.mContent = locationMsgBodyBean.address;
            } else if(simbaChatMessage.mMsgType== 13){
                LinkMessageBody linkMessageBody = gson.fromJson(c.getContent().toString(), LinkMessageBody.class);
                simbaChatMessage.setLinkMessageBody(linkMessageBody);
            }else if (simbaChatMessage.mMsgType == 9) {
                VideoMsgBodyBean videoMsgBodyBean = gson.fromJson(c.getContent().toString(), VideoMsgBodyBean.class);
                simbaChatMessage.setVideoMsgBody(videoMsgBodyBean);
            } else {
                // Local types 0 and 1 both end here: the entry is shown as text, with its raw
                // content stored as the body content.
                simbaChatMessage.mMsgType = 1;
                simbaChatMessage.bodyContent = c.getContent().toString();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            simbaChatMessage = null;
        }
        return simbaChatMessage;
    }

    // 转发记录中的消息类型转换为本地消息类型，未知类型为0
    private int getLocationMessageType(int sdkType){
        // Unlisted SDK types stay 0 and are then treated as text by getSimbaChatMessage; for
        // example SDK type 10 maps to 7 and is parsed as an offline file body.
        int listSoundType = 0;
        switch (sdkType) {
            case 6://位置
                listSoundType = 4;
                break;
            case 9://文件
            case 10:
                listSoundType = 7;
                break;
            case 5:
                listSoundType = 9;
                break;
            case 13://分享链接
                listSoundType = 13;
                break;
            case 1:
            case 17:
            case 2:
            case 3:
                listSoundType = 1;
                break;
        }
        return listSoundType;

    }
}
