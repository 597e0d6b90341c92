/*
 * Turns pushed or synced SDK messages into app actions. System-notify and user-defined messages
 * are read as JSON and dispatched by msgType: 0 goes to the sync parser, 1 goes to verify or
 * business parsing by noticeType, and 10 becomes a video-phone broadcast. Other messages are
 * parsed as chat. Live chat goes to MsgQueue and notifications, while synced chat is bulk-inserted
 * in one transaction. The batch path sorts by timestamp and classifies the whole batch by its
 * earliest item. It handles only the first member change per group, tracked in the static
 * memberChangeGroupIds, which is emptied when each batch ends.
 */
package pro.simba.domain.notify;

import android.content.Intent;

import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.VideoPhoneSyncBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.util.ChatMsgParserUtil;
import cn.calnotra.notification.NotificationMsg;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.data.source.im.model.ReceiveMessageType;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.domain.notify.parser.BusinessMsgParserUtils;
import pro.simba.domain.notify.parser.SyncMsgParserDispense;
import pro.simba.domain.notify.parser.VerifyMsgParserUtils;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberChange;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;

/**
 * 收到消息的处理逻辑
 */
public class OnReceivedMessageHandler {
    public static final int SYSTEMVERIFYMSG = 0;   //系统验证消息
    public static final int BUSINESSMSG = 1;   //业务消息

    /**
     * Group numbers whose member change was already handled in the current sync batch.
     */
    private static List<Long> memberChangeGroupIds = new ArrayList<>();
    /**
     * 处理单条推送消息
     * @param message
     */
    public static void onReceivedMessage(final MessageItem message) {
        // A null message is ignored.
        if (message == null)
        {
            return;
        }
        // Only Error is caught here; exceptions from parsing or handling reach the caller, which
        // unLock catches per message.
        try {
            if (message.getMessageType() == MessageType.MSGTYPE_SYSTEM_NOTIFY ||
                    message.getMessageType() == MessageType.MSGTYPE_USER_DEFINE) {

                handleNotifyMessage(message, false, 0,0);
            } else {
                handleNormalChatMsg(message);
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 按时间排序后依次处理同步消息
     * @param messages
     */
    public static void onReceivedSyncMessages(ArrayList<MessageItem> messages)
    {
        // A null or empty batch returns before the group-id list is touched.
        if (messages == null || messages.size() == 0)
        {
            return;
        }
        //1. 根据时间排序
        int length = messages.size();
        // Exchange sort into ascending timestamp order. For example, [30,10,20] becomes [10,30,20]
        // when i=0, then [10,20,30] when i=1. Items with equal timestamps may change order.
        for (int i = 0; i < length; i++) {
            for (int j = i + 1; j < length; j++) {
                if (messages.get(i).getTimestamp() > messages.get(j).getTimestamp()) {
                    MessageItem temp = messages.get(i);
                    messages.set(i, messages.get(j));
                    messages.set(j, temp);
                }
            }
        }
        //2. 同步数据
        MessageItem message = messages.get(0);
        int size = messages.size();
        // A null first item ends the batch after the group ids are reset.
        if (message == null)
        {
            memberChangeGroupIds.clear();
            return;
        }
        try{
            // The earliest item decides whether the whole batch is treated as notifications or as
            // chat.
            if (message.getMessageType() == MessageType.MSGTYPE_SYSTEM_NOTIFY ||
                    message.getMessageType() == MessageType.MSGTYPE_USER_DEFINE) {
                List<MessageItem> busiList = new ArrayList<>();
                for (MessageItem messageItem : messages) {
                    // A content that is not valid JSON throws into the catch below, which stops
                    // the rest of the batch, including the bulk business parse.
                    JSONObject jsonObject = new JSONObject(messageItem.getContent());
                    int msgType = jsonObject.optInt("msgType");
                    int noticeType = jsonObject.optInt("noticeType");
                    String eventCode = jsonObject.optString("eventCode");
                    if (eventCode != null && eventCode.equals("group_member_change")) {
                        // Later changes to the same group in this batch are skipped. For example,
                        // three changes to one group yield only the earliest. A change with no
                        // group number is skipped too.
                        if (isFirstGroupMemberChange(jsonObject) == false) {
                            continue;
                        }
                    }
                    if (msgType == 1){
                        if (noticeType == 1) {
                            // Parsed in bulk after the loop only, not one by one as well.
                            busiList.add(messageItem);
                            continue;
                        }
                    }
                    // The index passed on is the item's position in the sorted list, found by
                    // indexOf, together with the batch size.
                    handleNotifyMessage(messageItem, true, messages.indexOf(messageItem), size);
                }
                if (busiList.size()>0) {
                    // Every collected business notice is parsed in one call, flagged as sync.
                    BusinessMsgParserUtils.parserBusinessMsgs(busiList, true);
                }
            } else {
                handleNormalSyncChatMsgs(messages);
            }
        } catch (Exception e )
        {
            e.printStackTrace();
        } finally {
            // Runs on success, failure and early continue alike, so the next batch starts with no
            // seen groups.
            memberChangeGroupIds.clear();
        }
    }

    /**
     * Returns true only for a nonzero group number not yet seen in this batch, and records that
     * number as it does so.
     */
    private static boolean isFirstGroupMemberChange(JSONObject jsonObject) {
        String data = jsonObject.optString("data");
        if (data != null) {
            Gson gson = new Gson();
            GroupMemberChange groupMemberChange =  gson.fromJson(data, GroupMemberChange.class);
            if (groupMemberChange != null && groupMemberChange.getGroupNumber() != 0L) {
                if (memberChangeGroupIds.contains(groupMemberChange.getGroupNumber()) == false) {
                    memberChangeGroupIds.add(groupMemberChange.getGroupNumber());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synced chat is parsed with the sync type. Nulls and recalls are dropped, and type-3 messages
     * get mShow 2 before storing.
     */
    private static void handleNormalSyncChatMsgs(ArrayList<MessageItem> messages) {
        ArrayList<SimbaChatMessage> contactMsgList = new ArrayList<>();
        for(MessageItem item : messages) {
            SimbaChatMessage msg = ChatMsgParserUtil.parseMsg(item, ReceiveMessageType.SYNC_MESSAGE);
            if (msg == null || item.getMessageType() == MessageType.MSGTYPE_RECALL_MSG) {
                continue;
            }
            msg.setSyncMsg(true);
            if (msg.mMsgType == 3) {
                msg.mShow = 2;
            }

            contactMsgList.add(msg);
        }
        // The insert and the event share one transaction callback. The event carries only the
        // first message's contact, with the count of its unread messages.
        MessageDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            // Unread are the messages from others not stored yet: one received live meanwhile was
            // counted then.
            int unread = 0;
            for (SimbaChatMessage msg : contactMsgList) {
                if (msg.mFromId != GlobalVarData.getInstance().getCurrentUserId()
                        && DaoFactory.getInstance().getMessageItemDao().search(msg.msgid) == null) {
                    unread++;
                }
            }
            // Runs after the unread count, since searching after the insert would find every
            // message as already stored.
            DaoFactory.getInstance().getMessageItemDao().inserts(MessageItemMapper.transformSimbaChatMessage(contactMsgList));
            if (contactMsgList != null && contactMsgList.size() > 0) {
                SimbaChatMessage msg = contactMsgList.get(0);
                ChatContactBean contact = msg.getContact();
                SyncMsgQueryEvent queryEvent = new SyncMsgQueryEvent(contact, unread);
                EventBus.getDefault().post(queryEvent);
            }
        });
    }
    /**
     * Live chat parsing reports through a callback. Offline messages are marked as sync and do not
     * update the contact.
     */
    public static void handleNormalChatMsg(final MessageItem message) {
        ChatMsgParserUtil.parserMsg(message, msg -> {
            if (msg == null || message.getMessageType() == MessageType.MSGTYPE_RECALL_MSG) {
                return;
            }
            msg.setSyncMsg(message.isOffline());
            msg.isUpdateContact = !message.isOffline();
            // A notification is shown only when MsgQueue accepts the message, the message is not
            // sync, and it comes from another user.
            boolean bool = MsgQueue.getInstance().notifyObservers(msg);
            if (!msg.isSyncMsg()
                    && msg.mFromId != GlobalVarData.getInstance().getCurrentUserId() && bool) {
                //非同步且不是自己发送的消息，展示通知栏
                if (msg.mContactType == 2) {
                    GroupBean groupBean = GroupCacheManager.getInstance().getGroup(msg.mSessionid);
                    //群组关闭提醒时，不显示通知栏
                    if (groupBean != null && groupBean.isReminder) {
                        return;
                    }
                }
                NotificationMsg.getInstance().notificationMsg(msg);
            }
        });
    }

    /**
     *  按 msgType 分发通知消息
     */
    public static void handleNotifyMessage(final MessageItem message, boolean isSyncMsg, int index,int size) {
        try {
            JSONObject jsonObject = new JSONObject(message.getContent());
            int msgType = jsonObject.optInt("msgType");
            // Any msgType other than 0, 1 or 10 is silently ignored. A JSON error is printed and
            // the message is dropped.
            if (msgType == 0) {
                handleSyncNotifyMessage(jsonObject, message, isSyncMsg);
            } else if (msgType == 1) {
                handleSysNotifyMessage(jsonObject, message, isSyncMsg, index, size);
            } else if(msgType == 10){
                handleVideoPhoneMessage(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void handleSyncNotifyMessage(JSONObject jsonObject, MessageItem message, boolean isSyncMsg) {
        SyncMsgParserDispense.onDispense(jsonObject, message, isSyncMsg);
    }

    private static void handleSysNotifyMessage(JSONObject jsonObject, MessageItem message, boolean isSyncMsg, int index, int size) {
        int noticeType = jsonObject.optInt("noticeType");
        // Index and size reach only the verify parser; noticeType values other than 0 and 1 are
        // ignored.
        switch (noticeType) {
            case 0:
                //认证消息
                VerifyMsgParserUtils.parserSystemVerifyMsg(message, isSyncMsg, index,size);
                break;

            case 1:
                //业务消息
                BusinessMsgParserUtils.parserBusinessMsg(message, isSyncMsg);
                break;
        }
    }

    private static void handleVideoPhoneMessage(MessageItem message) {
        // The whole content is deserialised into the bean and sent as the "bean" extra of a
        // broadcast through the application context.
        Gson gson = new Gson();
        VideoPhoneSyncBean videoPhoneSyncBean = gson.fromJson(message.getContent(), VideoPhoneSyncBean.class);


        Intent intent = new Intent();
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_VIDEOPHONE);
        intent.putExtra("bean",videoPhoneSyncBean);
        SimbaApplication.mContext.sendBroadcast(intent);
    }

}
