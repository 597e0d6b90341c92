/*
 * Base class for the parsers of received messages. parse stores the item, its receive type, a sync
 * flag and the content as JSON in instance fields, then calls the subclass doParse. doParse reads
 * those fields and can start from obtainMessage. Because the state for one message lives in
 * fields, one instance must not parse two messages at once.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;

import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.im.mapper.MessageTypeMapper;
import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.data.source.im.model.ReceiveMessageType;
import pro.simba.imsdk.types.MessageItem;

/**
 * 收到的 IM 消息的解析器基类：parse 记下消息和它的 JSON 内容，再由子类的 doParse 生成聊天消息（返回 null 表示不显示）。
 */
public abstract class AbstractImMessageParser {

    protected MessageItem messageItem;
    /** 消息内容解析成的 JSON；内容不是 JSON 对象时为空对象 */
    protected JSONObject json;
    /** 是否为同步（离线、漫游）消息 */
    protected boolean isSync;
    protected ReceiveMessageType type;

    public SimbaChatMessage parse(MessageItem item, ReceiveMessageType type) {
        this.messageItem = item;
        this.type = type;
        // Any receive type other than MESSAGE, such as SYNC_MESSAGE, counts as sync.
        this.isSync = type != ReceiveMessageType.MESSAGE;
        this.json = toJson(item.getContent());
        return doParse();
    }

    /**
     * Null or non-JSON content gives an empty object, so subclasses can call opt methods on json
     * without null checks.
     */
    private static JSONObject toJson(String content) {
        if (content != null) {
            try {
                return new JSONObject(content);
            } catch (JSONException e) {
                // 不是 JSON 的内容按空对象处理
            }
        }
        return new JSONObject();
    }

    protected abstract SimbaChatMessage doParse();

    /**
     * 由收到的消息生成聊天消息的公共部分：id、会话、发送者、时间（毫秒）和类型；自己发的标为已显示。
     */
    protected SimbaChatMessage obtainMessage(MessageItem item) {
        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = item.getMsgid();
        msg.mSessionid = item.getSessionId();
        msg.mContactType = SessionTypeMapper.transform(item.getSessionType());
        msg.mFromId = item.getSenderId();
        // Uses integer division by 1000; for example, a timestamp of 1,700,500 is stored as 1,700.
        msg.mTime = item.getTimestamp() / 1000L;
        if (item.getMessageType() != null) {
            msg.mMsgType = MessageTypeMapper.transform(item.getMessageType());
        }
        // For contact type 1 the session id is stored as the peer id. For type 2 the sender's
        // display name is looked up within that session.
        if (msg.mContactType == 1) {
            msg.mSimbaid = item.getSessionId();
        } else if (msg.mContactType == 2) {
            msg.mSenderName = UserCacheManager.getInstance().getNameByContact(item.getSenderId(), item.getSessionId());
        }
        // mShow is 1 only when the sender is the current user, and 0 otherwise.
        msg.mShow = msg.mFromId == GlobalVarData.getInstance().getCurrentUserId() ? 1 : 0;
        msg.mMsgSendStatus = 0;
        return msg;
    }
}
