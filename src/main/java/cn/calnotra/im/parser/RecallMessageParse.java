/*
 * Turns an incoming recall notice into a stored notice entry that replaces the recalled message.
 * doParse deletes the original row by msgid and reuses whatever the DAO still returns for that id,
 * or otherwise rebuilds a message from the incoming item. It then rewrites the text to a recall
 * notice naming the sender, stores it, refreshes the chat contacts and posts a RecallMessageEvent.
 * When the sender's name is not cached, a background request is started, and its callback runs
 * updateChatcontact on the same message field.
 */
package cn.calnotra.im.parser;

import cn.calnotra.activitys.event.RecallMessageEvent;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.data.source.im.model.ReceiveMessageType;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.domain.interactor.group.subscriber.GetGroupMemberSubscriber;
import pro.simba.domain.interactor.user.subscribe.GetPublicInfoSubscribe;
import pro.simba.domain.manager.message.RecallMessageManager;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupMemberRequest;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;

public class RecallMessageParse extends AbstractImMessageParser {
    /**
     * Kept in a field rather than a local because the anonymous subscribers and updateChatcontact
     * read it, possibly after doParse has returned.
     */
    SimbaChatMessage message = null;

    @Override
    protected SimbaChatMessage doParse() {
        String msgid = messageItem.getMsgid();
        // The row is deleted before the lookup. Whatever the lookup then returns, possibly null,
        // decides whether the branch below rebuilds the message.
        DaoFactory.getInstance().getMessageItemDao().deleteMsgByid(msgid);
        message = MessageItemMapper.transformMessageItem(DaoFactory.getInstance().getMessageItemDao()
                .searchByMsgid(msgid));
        RecallMessageManager.stopRecallMessage(message);
        // With no stored copy, the replacement takes session, sender and time from the recall item
        // itself.
        if (message == null) {
            message = new SimbaChatMessage();
            message.msgid = messageItem.getMsgid();
            message.mSessionid = messageItem.getSessionId();
            message.mContactType = SessionTypeMapper.transform(messageItem.getSessionType());
            message.mFromId = messageItem.getSenderId();
            // Timestamps arrive in milliseconds and are kept in seconds: 5000 becomes 5.
            message.mTime = messageItem.getTimestamp() / 1000;
            try {
                JSONObject jsonObject = new JSONObject(messageItem.getContent());
                // ori_ts from the JSON content wins. optLong yields 0 when the key is absent,
                // giving mTime 0. Content that is not JSON throws before this line and keeps the
                // item timestamp.
                message.mTime = jsonObject.optLong("ori_ts") / 1000;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.bodyContent = messageItem.getContent();
        }

        message.mMsgType = 8;
        // A recall by the current user gets a second-person notice and needs no name lookup.
        if (GlobalVarData.getInstance().getCurrentSimbaId() == messageItem.getSenderId()) {
            message.mContent = "你撤回了一条消息";
        } else {
            String name;
            // Contact type 1 takes the sender's nickname; any other type resolves the name within
            // the session.
            if (message.mContactType == 1) {
                name = UserCacheManager.getInstance().getNickName(messageItem.getSenderId());
                message.mContent = String.format("\"%s\"撤回了一条消息", name);
                // Name not cached yet: fetch the sender's public info and refresh afterwards
                if (("" + messageItem.getSenderId()).equals(name)) {
                    // The callback refreshes the entry only on result code 200 while message is
                    // still set.
                    new GetPublicInfoRequest().getPublicInfoObservableToBackground(
                            messageItem.getSenderId()).subscribe(new GetPublicInfoSubscribe() {
                        @Override
                        public void onNext(PublicInfoResult publicInfoResult) {
                            super.onNext(publicInfoResult);
                            if (publicInfoResult != null && publicInfoResult.getResultCode() == 200
                                    && message != null) {
                                updateChatcontact();
                            }
                        }
                    });

                }
            } else {
                name = UserCacheManager.getInstance().getNameByContact(
                        messageItem.getSenderId(), messageItem.getSessionId());
                message.mContent = String.format("\"%s\"撤回了一条消息", name);
                // Name not cached yet: fetch the group member and refresh afterwards
                if (("" + messageItem.getSenderId()).equals(name)) {
                    // Requests the member record for this session and sender; a 200 result leads
                    // to updateChatcontact, as in the nickname case.
                    new GetGroupMemberRequest().getGroupMember(messageItem.getSessionId(),
                            messageItem.getSenderId()).subscribe(
                            new GetGroupMemberSubscriber(messageItem.getSessionId(), messageItem
                                    .getSenderId()) {
                                @Override
                                public void onNext(GroupMemberResult groupMemberResult) {
                                    super.onNext(groupMemberResult);
                                    if (groupMemberResult != null
                                            && groupMemberResult.getResultCode() == 200
                                            && message != null) {
                                        updateChatcontact();
                                    }
                                }
                            });
                }
            }
        }
        ATCacheManager.getInstance().remove(message);
        // Saves the notice, then updates and reloads the chat contacts, and only after that posts
        // the event carrying the recalled id and session.
        DaoFactory.getInstance().getMessageItemDao()
                .insert(MessageItemMapper.transformSimbaChatMessage(message));
        ChatContactData.getInstance().updateContact(message.getContact(true));
        ChatContactData.getInstance().initChatContacts();
        EventBus.getDefault().post(
                new RecallMessageEvent(message, 0, msgid, messageItem.getSessionId(), messageItem
                        .getSessionType()));
        return message;
    }

    /**
     * Runs from the fetch callbacks. It acts only when the session's stored contact record still
     * points at the recalled msgid. In that case it re-formats the notice with the name now
     * returned by the cache, saves the message again and, for MESSAGE or LAST_SYNC_MESSAGE receive
     * types, updates the contact entry.
     */
    private void updateChatcontact() {
        ChatContactRecordTable chatContactRecordTable = null;
        chatContactRecordTable = DaoFactory.getInstance().getChatContactDao()
                .load(message.mSessionid, message.mContactType);
        if (chatContactRecordTable != null && chatContactRecordTable.msgid != null
                && chatContactRecordTable.msgid.equals(message.msgid)) {
            String name;
            if (message.mContactType == 1) {
                name = UserCacheManager.getInstance().getNickName(messageItem.getSenderId());
            } else {
                name = UserCacheManager.getInstance().getNameByContact(
                        messageItem.getSenderId(), messageItem.getSessionId());
            }
            chatContactRecordTable.content = String
                    .format("\"%s\"撤回了一条消息", name);
            message.mContent = String.format("\"%s\"撤回了一条消息", name);
            DaoFactory.getInstance().getMessageItemDao()
                    .insert(MessageItemMapper.transformSimbaChatMessage(message));
            // Other receive types leave the contact entry as doParse set it.
            if (type == ReceiveMessageType.LAST_SYNC_MESSAGE || type == ReceiveMessageType.MESSAGE) {
                ChatContactData.getInstance().updateContact(message.getContact(true));
            }
        }

    }
}
