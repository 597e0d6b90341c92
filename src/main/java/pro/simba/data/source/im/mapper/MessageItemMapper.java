/*
 * Converts chat messages between the in-memory SimbaChatMessage and the MessageItemTable row, and
 * also turns an SDK MessageItem into a row. Single-item methods do the field copying, and the list
 * methods call them in input order. Message-to-row conversion gets session types from
 * SessionTypeMapper and asks MessageManager for body content and digest when the message lacks
 * them. Row-to-message conversion maps the session type back through SessionTypeMapper and ends
 * with initMessageBody on the new message.
 */
package pro.simba.data.source.im.mapper;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.imsdk.types.MessageItem;

/**
 * 消息转换mapping
 */
public class MessageItemMapper {

    /**
     * 转换消息
     */
    public static MessageItemTable transformSimbaChatMessage(SimbaChatMessage message) {

        // The message itself must be non-null, because its msgid is read directly and a null
        // message throws NullPointerException; a message with an empty msgid makes this method
        // return null instead of a row.
        boolean isTransformSuccess = true;

        if (TextUtil.isEmpty(message.msgid))
            isTransformSuccess = false;

        MessageItemTable item = null;
        if (isTransformSuccess) {
            item = new MessageItemTable();
            item.setMsgid(message.msgid);
            item.setSenderId((int) message.mFromId);
            item.setSessionId((int) message.mSessionid);
            // Contact type 2 becomes a group session, and 1 or any other value, such as 0 or 5,
            // becomes a user session.
            item.setSessionType(SessionTypeMapper.transformSessionType(message.mContactType));
            item.setShowStatus(message.mShow);
            item.setContent(message.mContent);
            // buildMessageContent runs only when bodyContent is empty, and the message's
            // bodyContent is read only after that call returns.
            if (TextUtil.isEmpty(message.bodyContent)) {
                MessageManager.buildMessageContent(message);
            }
            item.setBodyContent(message.bodyContent);
            item.setMessageType(message.mMsgType);
            item.setMsgid(message.msgid);
            item.setTimestamp(message.mTime);
            item.setMsgSendStatus(message.mMsgSendStatus);
            // The digest is set last, after every other field has been copied onto the item.
            transformDigest(item, message);
        }

        return item;
    }

    /**
     * 转换消息摘要
     */
    private static void transformDigest(MessageItemTable item, SimbaChatMessage message) {

        // Type 1 always gets a freshly built digest; other types get one only when their digest is
        // empty. Otherwise the message's existing digest is copied onto the item.
        if (message.mMsgType == 1 || TextUtil.isEmpty(message.digest)) {
            item.setDigest(MessageManager.buildDigest(message));
        } else {
            item.setDigest(message.digest);
        }
    }

    /**
     * A null list gives null, not an empty list; a message without msgid becomes a null entry, so
     * the output is as long as the input.
     */
    public static List<MessageItemTable> transformSimbaChatMessage(List<SimbaChatMessage> messages) {
        if (messages == null)
            return null;

        List<MessageItemTable> items = new ArrayList<>(messages.size());
        for (SimbaChatMessage message : messages) {
            items.add(transformSimbaChatMessage(message));
        }
        return items;
    }


    /**
     * 转换消息体
     */
    public static List<SimbaChatMessage> transformMessageItems(List<MessageItemTable> items) {
        // A null input returns null, while an empty input returns an empty list.
        if (items == null) {
            return null;
        }

        List<SimbaChatMessage> messages = new ArrayList<>(items.size());
        SimbaChatMessage message;
        for (MessageItemTable item : items) {
            message = transformMessageItem(item);
            // Null rows are dropped here, so the result can be shorter than the input: three rows
            // with one null give two messages.
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Copies only msgid, content, session type, message type, notify flag, font, sender and
     * timestamp; sessionId, show status, body content, digest and send status stay at the row's
     * defaults.
     */
    public static MessageItemTable transformMessageItems(MessageItem item) {

        MessageItemTable messageItem = new MessageItemTable();
        messageItem.setMsgid(item.getMsgid());
        messageItem.setContent(item.getContent());
        messageItem.setSessionType(item.getSessionType());
        // A null message type is skipped rather than dereferenced, which leaves the row's message
        // type unset.
        if (item.getMessageType() != null) {
            messageItem.setMessageType(item.getMessageType().getValue());
        }
        messageItem.setIsNotify(item.isNotify());
        messageItem.setFont(item.getFont());
        messageItem.setSenderId(item.getSenderId());
        messageItem.setTimestamp(item.getTimestamp());
        return messageItem;
    }


    /**
     * A null row returns null, which the list version relies on to skip entries.
     */
    public static SimbaChatMessage transformMessageItem(MessageItemTable item) {
        SimbaChatMessage message;
        if (item == null) {
            message = null;
        } else {
            message = new SimbaChatMessage();
            message.bodyContent = item.getBodyContent();
            message.mContent = item.getContent();
            message.mSessionid = item.getSessionId();
            message.mMsgType = item.getMessageType();
            // Maps the session type back to an int: user gives 1, group gives 2, and null or any
            // other value gives 0.
            message.mContactType = SessionTypeMapper.transform(item.getSessionType());
            message.msgid = item.getMsgid();
            message.mTime = item.getTimestamp();
            message.mFromId = item.getSenderId();
            message.mShow = item.getShowStatus();
            message.mMsgSendStatus = item.getMsgSendStatus();
            message.digest = item.getDigest();
            // initMessageBody is called only after every field, bodyContent and digest included,
            // has been copied.
            message.initMessageBody();
        }
        return message;
    }
}
