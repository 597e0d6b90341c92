package cn.calnotra.im.msg;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.MessageBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.BadeNumberUtil;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;

/**
 * 未读消息队列：按会话存放收到但还没看的消息，维护会话列表上的未读数，并通知界面（广播 256 为聊天消息）。
 * 推送消息按业务分组（bizGroupCode，没有时为消息类型）另外存放，系统消息放在 SysMsgObserver 里。
 */
public class MsgQueue {

    /** 通知界面有新聊天消息的广播 */
    public static final int BROADCAST_CHAT_MSG = 256;

    private static final MsgQueue instance = new MsgQueue();

    /** 会话 -> 未看的消息，按收到的先后排列 */
    private final Map<ChatContactBean, List<MessageBean>> queue = new LinkedHashMap<ChatContactBean, List<MessageBean>>();
    /** 推送分组 -> 未看的推送消息 */
    private final Map<String, List<PushMessageBean>> pushQueue = new LinkedHashMap<String, List<PushMessageBean>>();
    /** 关闭了消息提醒的群 */
    private final Set<Long> noReminderGroups = new HashSet<Long>();
    /** 最近一条放入队列的聊天消息 */
    private SimbaChatMessage lastMessage;

    private MsgQueue() {
    }

    public static MsgQueue getInstance() {
        return instance;
    }

    // ---------------------------------------------------------------- 放入

    /**
     * 放入一条消息（聊天、系统或推送消息），计入未读并更新会话列表（isUpdateContact 为 true 时）；
     * 该会话的聊天界面正打开时不计入未读，打开的聊天从队列取走消息显示。
     */
    public void attach(MessageBean msg) {
        if (msg == null) {
            return;
        }
        ChatContactBean contact = msg.getContact(true);
        if (msg instanceof PushMessageBean) {
            String key = pushKey((PushMessageBean) msg);
            synchronized (this) {
                List<PushMessageBean> list = pushQueue.get(key);
                if (list == null) {
                    list = new ArrayList<PushMessageBean>();
                    pushQueue.put(key, list);
                }
                list.add((PushMessageBean) msg);
            }
        } else if (msg instanceof SysMsgBean) {
            SysMsgObserver.getInstance().add((SysMsgBean) msg);
        }
        synchronized (this) {
            List<MessageBean> list = queue.get(contact);
            if (list == null) {
                list = new ArrayList<MessageBean>();
                queue.put(contact, list);
            }
            list.add(msg);
            if (msg instanceof SimbaChatMessage) {
                lastMessage = (SimbaChatMessage) msg;
            }
        }
        if (msg.isUpdateContact) {
            ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
            contact.unReadCount = (listed == null ? 0 : listed.unReadCount)
                    + (contact.equals(CurrentChatData.getInstance().getCurrentChatContact()) ? 0 : 1);
            ChatContactData.getInstance().addContact(contact);
        }
    }

    /**
     * 放入并通知界面刷新（如通话记录生成的消息）：本地生成的聊天消息先存入消息库，再交给打开的聊天界面。
     */
    public void attachShow(MessageBean msg) {
        if (msg instanceof SimbaChatMessage) {
            DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage((SimbaChatMessage) msg));
        }
        attach(msg);
        if (msg instanceof SimbaChatMessage) {
            EventBus.getDefault().postSticky(msg);
        }
        AotImCallReceiverHandle.sendBroadcast(BROADCAST_CHAT_MSG);
    }

    /**
     * 收到一条聊天消息：自己发出的（其他设备同步过来的）只更新会话；其余放入队列并响铃、震动提示。然后通知界面。
     * 返回是否需要提示（通知栏）：自己发的、或正在与该会话聊天且应用在前台时不提示。
     */
    public boolean notifyObservers(SimbaChatMessage msg) {
        if (msg == null) {
            return false;
        }
        boolean fromMe = msg.mFromId == GlobalVarData.getInstance().getCurrentUserId() || msg.isMyTalk();
        ChatContactBean current = CurrentChatData.getInstance().getCurrentChatContact();
        boolean chatting = current != null && current.equals(msg.getContact());
        if (fromMe) {
            if (msg.isUpdateContact) {
                ChatContactData.getInstance().addContact(msg.getContact(true));
            }
        } else {
            attach(msg);
            MsgPromptUtil.prompt(msg);
        }
        EventBus.getDefault().postSticky(msg);
        AotImCallReceiverHandle.sendBroadcast(BROADCAST_CHAT_MSG);
        if (!fromMe && !chatting) {
            BadeNumberUtil.getInstance().sendBadgeNumber(getCount());
        }
        return !fromMe && !(chatting && GlobalVarData.isForegroundRun);
    }

    // ---------------------------------------------------------------- 读取

    /**
     * 最近一条放入队列的聊天消息。
     */
    public synchronized SimbaChatMessage getMessage() {
        return lastMessage;
    }

    /**
     * 取出与该用户的单聊里未看的消息（取出后从队列移除）。
     */
    public List<SimbaChatMessage> getUserMsgList(long userId) {
        return takeChatMsgs(new ChatContactBean(userId, 1));
    }

    /**
     * 取出该群里未看的消息（取出后从队列移除）。
     */
    public List<SimbaChatMessage> getGroupMsgs(long gid) {
        return takeChatMsgs(new ChatContactBean(gid, 2));
    }

    private synchronized List<SimbaChatMessage> takeChatMsgs(ChatContactBean contact) {
        List<SimbaChatMessage> result = new ArrayList<SimbaChatMessage>();
        List<MessageBean> list = queue.remove(contact);
        if (list != null) {
            for (MessageBean bean : list) {
                if (bean instanceof SimbaChatMessage) {
                    result.add((SimbaChatMessage) bean);
                }
            }
        }
        return result;
    }

    /**
     * 该会话在队列里的消息数。
     */
    public synchronized int getMsgCount(ChatContactBean contact) {
        if (contact == null) {
            return 0;
        }
        List<MessageBean> list = queue.get(contact);
        return list == null ? 0 : list.size();
    }

    /**
     * 队列里的消息总数（不含关闭了提醒的群）。
     */
    public synchronized int getCount() {
        int count = 0;
        for (Map.Entry<ChatContactBean, List<MessageBean>> e : queue.entrySet()) {
            if (!isNoReminder(e.getKey())) {
                count += e.getValue().size();
            }
        }
        return count;
    }

    /**
     * 有未看消息的会话数（不含关闭了提醒的群）。
     */
    public synchronized int getSenderCount() {
        int count = 0;
        for (Map.Entry<ChatContactBean, List<MessageBean>> e : queue.entrySet()) {
            if (!isNoReminder(e.getKey()) && !e.getValue().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    private boolean isNoReminder(ChatContactBean contact) {
        return contact.type == 2 && noReminderGroups.contains(contact.sessionId);
    }

    public synchronized List<PushMessageBean> getPushMessages(String key) {
        List<PushMessageBean> list = pushQueue.get(key);
        return list == null ? new ArrayList<PushMessageBean>() : new ArrayList<PushMessageBean>(list);
    }

    public synchronized int getPushMsgCount(String key) {
        List<PushMessageBean> list = pushQueue.get(key);
        return list == null ? 0 : list.size();
    }

    private static String pushKey(PushMessageBean msg) {
        return TextUtil.isEmpty(msg.bizGroupCode) ? msg.msgType : msg.bizGroupCode;
    }

    // ---------------------------------------------------------------- 清除

    /**
     * 清掉该会话的未看消息和会话列表上的未读数。
     */
    public void clearContactMsg(ChatContactBean contact) {
        if (contact == null) {
            return;
        }
        synchronized (this) {
            queue.remove(contact);
        }
        if (contact.type == 5) {
            SysMsgObserver.getInstance().clear();
        }
        clearUnReadCount(contact);
    }

    /**
     * 会话已读：清掉未看消息与未读数；fromServer 为 false（本机已读）时告知服务端。
     */
    public void clearBadge(ChatContactBean contact, boolean fromServer) {
        if (contact == null) {
            return;
        }
        boolean hadUnRead = getMsgCount(contact) > 0 || clearUnReadCount(contact);
        synchronized (this) {
            queue.remove(contact);
        }
        if (!fromServer && hadUnRead) {
            RecentSessionMaintainManager.clearBadgeContact(contact);
        }
        BadeNumberUtil.getInstance().sendBadgeNumber(getCount());
    }

    /**
     * 会话列表上该会话的未读数清零，返回原来是否有未读。
     */
    private boolean clearUnReadCount(ChatContactBean contact) {
        ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
        if (listed != null && listed.unReadCount > 0) {
            listed.unReadCount = 0;
            ChatContactData.getInstance().saveContact(listed);
            return true;
        }
        return false;
    }

    public void clearGroupCount(long gid) {
        clearContactMsg(new ChatContactBean(gid, 2));
    }

    /**
     * 该业务分组的推送消息已看完。
     */
    public void clearPushMsg(String key) {
        synchronized (this) {
            List<PushMessageBean> list = pushQueue.remove(key);
            if (list != null) {
                for (PushMessageBean msg : list) {
                    removeFromQueue(msg);
                }
            }
        }
    }

    /**
     * 该业务分组有 number 条推送消息已读：从队列里去掉最早的 number 条。
     */
    public void clearPushMsg(String key, int number) {
        synchronized (this) {
            List<PushMessageBean> list = pushQueue.get(key);
            if (list == null) {
                return;
            }
            for (int i = 0; i < number && !list.isEmpty(); i++) {
                removeFromQueue(list.remove(0));
            }
            if (list.isEmpty()) {
                pushQueue.remove(key);
            }
        }
    }

    private void removeFromQueue(MessageBean msg) {
        for (Iterator<Map.Entry<ChatContactBean, List<MessageBean>>> it = queue.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<ChatContactBean, List<MessageBean>> e = it.next();
            if (e.getValue().remove(msg) && e.getValue().isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * 清空全部未看消息。
     */
    public void clear() {
        synchronized (this) {
            queue.clear();
            pushQueue.clear();
            lastMessage = null;
        }
        SysMsgObserver.getInstance().clear();
    }

    // ---------------------------------------------------------------- 其他

    /**
     * 群的提醒开关变化：noReminder 为 true 时该群的消息不计入总数和提示。
     */
    public synchronized void changeGroupMsg(long gid, boolean noReminder) {
        if (noReminder) {
            noReminderGroups.add(gid);
        } else {
            noReminderGroups.remove(gid);
        }
    }

    /**
     * 群里有一条提示（如成员变动、群文件），该群会话未读数加一。
     */
    public void groupMsgTipsCount(long gid) {
        addUnReadCount(new ChatContactBean(gid, 2));
    }

    /**
     * 好友相关的提示，该单聊会话未读数加一。
     */
    public void friendMsgTipsCount(long userId) {
        addUnReadCount(new ChatContactBean(userId, 1));
    }

    private void addUnReadCount(ChatContactBean contact) {
        ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
        if (listed != null) {
            listed.unReadCount++;
            ChatContactData.getInstance().saveContact(listed);
        }
    }

    /**
     * 添加好友后，在会话列表里建立与该好友的单聊（time 为秒或毫秒）。
     */
    public void createFriendChat(long time, long userId, String content) {
        ChatContactBean contact = new ChatContactBean(userId, 1);
        contact.time = time < 100000000000L ? time * 1000L : time;
        contact.content = content;
        ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
        if (listed != null) {
            contact.unReadCount = listed.unReadCount;
        }
        ChatContactData.getInstance().addContact(contact);
    }

    /**
     * 登录后把会话列表上有未读数的单聊、群聊的最近消息放回队列，并通知界面。
     */
    public void displayNoShowMsg() {
        List<ChatContactBean> contacts = ChatContactData.getInstance().getChatContacts();
        if (contacts == null) {
            return;
        }
        boolean changed = false;
        for (ChatContactBean contact : new ArrayList<ChatContactBean>(contacts)) {
            if (contact == null || contact.unReadCount <= 0 || (contact.type != 1 && contact.type != 2)
                    || getMsgCount(contact) > 0) {
                continue;
            }
            List<SimbaChatMessage> msgs = MessageItemMapper.transformMessageItems(DaoFactory.getInstance()
                    .getMessageItemDao().search(contact.sessionId, contact.type, 0, contact.unReadCount));
            if (msgs == null || msgs.isEmpty()) {
                continue;
            }
            synchronized (this) {
                List<MessageBean> list = new ArrayList<MessageBean>(msgs);
                queue.put(new ChatContactBean(contact.sessionId, contact.type), list);
                lastMessage = msgs.get(msgs.size() - 1);
            }
            changed = true;
        }
        if (changed) {
            AotImCallReceiverHandle.sendBroadcast(BROADCAST_CHAT_MSG);
            BadeNumberUtil.getInstance().sendBadgeNumber(getCount());
        }
    }
}
