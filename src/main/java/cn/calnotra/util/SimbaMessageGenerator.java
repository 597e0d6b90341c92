/*
 * Creates local notice messages for one-to-one, device and group sessions and stores them through
 * the message DAO. Each generator fills a SimbaChatMessage with id, sender, type, session, time,
 * contact type, content and show flag, and inserts it. If the user has that session open in
 * CurrentChatData, the message is then appended to the shared in-memory list mList. The variants
 * that take an incoming msgid skip ids already stored. For synced input they stop right after the
 * insert when the session is in GlobalVarData.removeContacts. Depending on the variant, the
 * message then goes to ChatContactData, is posted as a JustRefreshChatUI event on EventBus, or is
 * attached to MsgQueue.
 */
package cn.calnotra.util;

import android.text.TextUtils;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.util.GeneratorMsgIdUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;

/**
 * 本地生成提示消息的帮助类
 */
public class SimbaMessageGenerator {

    /**
     * 下发添加好友的消息
     */
    public static void generatorAddFriendMsg(long fid, String msgid, String username, long time, boolean isSync) {
        // The add-friend notice is a one-to-one message of type 8. The message that is returned,
        // or null when it was skipped, is discarded here.
        generatorUserMsg(msgid, fid, username, 8, time, isSync);
    }

    /**
     * 生成单聊提示消息
     */
    public static SimbaChatMessage generatorUserMsg(String msgId, long fid, String title, int msgType, long time,
            boolean isSync) {
        // A null or blank title produces no message and returns null before any database access.
        if (title == null || title.trim().length() == 0) {
            return null;
        }
        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = msgId;
        if (TextUtil.isEmpty(msg.msgid)) {
            msg.msgid = GeneratorMsgIdUtil.generatorBySdk();
        }
        msg.mFromId = fid;
        msg.mMsgType = msgType;
        msg.mSessionid = fid;
        msg.mTime = time;
        // Contact type 1 with the session id set to fid matches the bean.type == 1 check below,
        // which decides whether the open chat gets the message.
        msg.mContactType = 1;
        msg.mContent = title;
        msg.mShow = 1;

        // 消息存在判断
        if (DaoFactory.getInstance().getMessageItemDao().search(msgId) != null) {
            // A duplicate returns null before anything is inserted, so replaying the same msgId
            // stores nothing new.
            return null;
        }

        // 消息插入数据库
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
        boolean flag = false;

        // 检测是否因离线消息而被再次唤出
        int size = GlobalVarData.getInstance().removeContacts.size();
        // From here on the row is already stored. A synced message whose session is in
        // removeContacts returns null without touching the contact list or the open chat. For
        // example, isSync true with session 42 in removeContacts and fid 42 stores the message and
        // returns null.
        if (isSync) {
            for (int i = 0; i < size; i++) {

                if (GlobalVarData.getInstance().removeContacts.get(i).getSessionId() == msg.mSessionid) {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            return null;
        }

        // 更新ChatContacts
        ChatContactData.getInstance().addContact(msg.getContact());
        // The contact list is updated for synced and non-synced messages alike; only the UI
        // refresh below depends on isSync.
        ChatContactBean bean = CurrentChatData.getInstance().getCurrentChatContact();
        if (bean != null && bean.type == 1 && bean.sessionId == fid) {
            // mList is created lazily here and in the other generators, so every generator appends
            // to the same open-chat list in place.
            if (CurrentChatData.getInstance().mList == null) {
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msg);
        }

        // 非同步消息才通知界面刷新
        if (!isSync) {
            EventBus.getDefault().post(new ChatActivity.JustRefreshChatUI(msg.msgid, fid));
        }
        return msg;
    }

    /**
     * 设备会话中还没有消息时，生成引导消息
     */
    public static void generatorDevicesGuidMsg(long fid) {
        int count = (int) DaoFactory.getInstance().getMessageItemDao()
                .searchCount(fid, 1);
        // Any count above zero returns early, with nothing generated.
        if (count > 0) {
            return;
        }

        // String.format with no extra arguments still handles format escapes in the resource text,
        // such as turning %% into %.
        String title = String.format(SimbaApplication.mContext.getResources().getString(
                        R.string.file_tips));
        generatorDevicesMsg(fid, title, 1);
    }

    /**
     * 生成设备会话消息并加入消息队列
     */
    public static SimbaChatMessage generatorDevicesMsg(long fid, String title, int msgType) {
        SimbaChatMessage msg = new SimbaChatMessage();
        // Device messages get a locally generated id, the SDK time, sender -1 and mShow 0, and are
        // never checked for duplicates. Unlike the other generators, they go to MsgQueue instead
        // of ChatContactData or EventBus.
        msg.msgid = GeneratorMsgIdUtil.generator();
        msg.mFromId = -1;
        msg.mMsgType = msgType;
        msg.mSessionid = fid;
        msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
        msg.mContactType = 1;
        msg.mContent = title;
        msg.mShow = 0;
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));

        // 更新CurrentChatData
        ChatContactBean bean = CurrentChatData.getInstance().getCurrentChatContact();
        if (bean != null && bean.type == 1 && bean.sessionId == fid) {
            if (CurrentChatData.getInstance().mList == null) {
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msg);
        }
        // 将消息加入消息队列
        MsgQueue.getInstance().attach(msg);

        return msg;
    }

    /**
     * 生成群引导消息
     */
    public static void generatorGroupGuidMsg(long adminid, long toid, long gid, String groupName) {
        // Uses message type 8 by default.
        generatorGroupGuidMsg(adminid, toid, gid, groupName, 8);
    }

    /**
     * 每个群和当前用户只生成一次，且群内还没有消息时才生成
     */
    public static void generatorGroupGuidMsg(long adminid, long toid, long gid, String groupName, int msgType) {
        // The key is per group and per user, e.g. "groupGuidMsg_1001_42". It is cleared before any
        // other check, so if this call returns early, the guide is never generated for that pair,
        // except when no group name is found, which sets the key back to true.
        boolean firstInit = SharePrefs.get(SimbaApplication.mContext, String
                .format("groupGuidMsg_%s_%s", gid, GlobalVarData.getInstance().getCurrentUserId()), true);
        if (firstInit) {
            SharePrefs.set(SimbaApplication.mContext,
                    String.format("groupGuidMsg_%s_%s", gid, GlobalVarData.getInstance().getCurrentUserId()),
                    false);
        } else {
            return;
        }

        int count = (int) DaoFactory.getInstance().getMessageItemDao()
                .searchCount(gid, 2);
        if (count > 0) {
            return;
        }

        GroupBean groupItem = null;
        // If the cache has no matching group, no message is generated and the key is set back to
        // true so a later call can try again.
        if (groupName == null) {
            groupItem = GroupCacheManager.getInstance().getGroup(gid);
            // The cached bean must carry the same gid; an entry for another group is ignored, and
            // the name stays null.
            if (groupItem != null && groupItem.gid == gid) {
                groupName = groupItem.groupName;
            }
            if (groupName == null) {
                SharePrefs.set(SimbaApplication.mContext,
                        String.format("groupGuidMsg_%s_%s", gid, GlobalVarData.getInstance().getCurrentUserId()),
                        true);
                return;
            }
        }

        StringBuilder buf = new StringBuilder();
        // Member rows are read with a query whose GroupNumber equals gid; the result is mapped to
        // GroupRelationBean below.
        List<GroupMemberTable> groupRelationTables = PersonDaoManager
                .getInstance()
                .getSession()
                .getGroupMemberTableDao()
                .queryBuilder()
                .where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).list();
        if (groupRelationTables == null) {
            return;
        }

        List<GroupRelationBean> list = GroupDataMapper.transformGroupRelationBean(groupRelationTables);
        int index = 0;
        for (GroupRelationBean gr : list) {
            long currentid = GlobalVarData.getInstance().getCurrentUserId();
            // Members with an empty username, and the current user, are skipped.
            if ((gr != null) && (!TextUtils.isEmpty(gr.username)) && gr.userid != currentid) {
                if (index == 0) {
                    buf.append(gr.username);
                } else {
                    buf.append("、" + gr.username);
                }
                // index counts the names appended so far. When it is already 30, the name is still
                // appended and then the loop breaks, so at most 31 names are listed, joined with
                // 、.
                if (index < 30) {
                    index++;
                } else {
                    break;
                }

            }
        }

        // The first sentence names the group in brackets. The member clause is added only when at
        // least one name was collected, so a group with no other named members gets only the first
        // sentence.
        String title = String.format("你现在可以往[%s]群发消息了", groupName);
        if (buf.length() > 0) {
            title = title
                    + String.format(",该群的所有成员(包含%s)都能收到消息", buf.toString());
        }

        // adminid becomes the sender; if it is the current user, the generator below stores 0
        // instead.
        generatorGroupMsg(adminid, gid, title, msgType);
    }

    /**
     * 
     * @param fromid
     *            为当前用户时记为0
     */
    public static SimbaChatMessage generatorGroupMsg(long fromid, long gid, String title, int msgType) {
        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = GeneratorMsgIdUtil.generator();
        msg.mFromId = fromid;
        // The current user's id is stored as 0, the same sender value that the group notice
        // variants below set.
        if (fromid == GlobalVarData.getInstance().getCurrentUserId()) {
            msg.mFromId = 0L;
        }
        msg.mMsgType = msgType;
        msg.mSessionid = gid;
        msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
        msg.mContactType = 2;
        msg.mContent = title;
        msg.mShow = 1;
        // This variant has no duplicate check, no removeContacts check, no contact update and no
        // UI event; the caller gets the message and decides the rest.
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));

        // 更新CurrentChatData
        ChatContactBean bean = CurrentChatData.getInstance().getCurrentChatContact();
        if (bean != null && bean.type == 2 && bean.sessionId == gid) {
            if (CurrentChatData.getInstance().mList == null) {
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msg);
        }

        return msg;
    }

    /**
     * 生成群提示消息，mustShow为true时加入最近联系人
     */
    public static int generatorGroupMsg(long gid, String msgId, String title, long time, boolean isSync,
            boolean mustShow) {
        // Returns 0 for a blank title, a duplicate msgId, or a synced message whose session is in
        // removeContacts; that last message is still stored. Otherwise it returns 1.
        if (title == null || title.trim().length() == 0) {
            return 0;
        }

        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = msgId;
        if (TextUtil.isEmpty(msg.msgid)) {
            msg.msgid = GeneratorMsgIdUtil.generator();
        }
        msg.mFromId = 0;
        msg.mMsgType = 8;
        msg.mSessionid = gid;
        msg.mTime = time;
        msg.mContactType = 2;
        msg.mContent = title;
        msg.mShow = 1;

        // 消息存在判断
        if (DaoFactory.getInstance().getMessageItemDao().search(msgId) != null) {
            return 0;
        }

        // 消息插入数据库
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
        boolean flag = false;

        // 检测是否因离线消息而被再次唤出
        int size = GlobalVarData.getInstance().removeContacts.size();
        if (isSync) {
            for (int i = 0; i < size; i++) {

                if (GlobalVarData.getInstance().removeContacts.get(i).getSessionId() == msg.mSessionid) {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            return 0;
        }

        // 更新CurrentChatData
        ChatContactBean bean = CurrentChatData.getInstance().getCurrentChatContact();
        if (bean != null && bean.type == 2 && bean.sessionId == gid) {
            if (CurrentChatData.getInstance().mList == null) {
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msg);
        }

        // With mustShow set, a synced message still adds the contact. Without it only non-synced
        // messages do, so a synced notice with mustShow false stays out of the contact list.
        if (mustShow) {
            ChatContactData.getInstance().addContact(msg.getContact());
        }

        // 如果不是离线消息末尾要处理一些UI响应
        if (!isSync) {
            ChatContactData.getInstance().addContact(msg.getContact());
            EventBus.getDefault().post(new ChatActivity.JustRefreshChatUI(msg.msgid, msg.mSessionid));

            return 1;
        }
        return 1;
    }

    /**
     * 生成邀请成员失败的群提示消息
     */
    public static void generatorInviteFailedMsg(long gid, List<SelectMemberItem> selectUsers) {
        // Each call creates a new message with no duplicate or removeContacts check. It is
        // inserted, added to the contacts and announced on EventBus.
        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = GeneratorMsgIdUtil.generator();
        msg.mFromId = 0;
        msg.mMsgType = 8;
        msg.mSessionid = gid;
        msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
        msg.mContactType = 2;
        msg.mShow = 1;
        // 超过三人时只列出前三个名字
        final int THRESHOLD = 3;
        boolean threeMore = false;
        int selectCount = selectUsers.size();
        StringBuilder users = new StringBuilder();
        // With more than three users the list is cut to the first three, and the full count goes
        // into the string. For example, five users A to E give the names A、B、C with count 5. Three
        // or fewer users are all listed with the other resource, and an empty list uses it with no
        // names.
        if (selectCount > THRESHOLD) {
            threeMore = true;
            selectUsers = selectUsers.subList(0, THRESHOLD);
        }
        int size = selectUsers.size();
        for (int i = 0; i < size; i++) {
            users.append(selectUsers.get(i).name);
            if (i != size - 1) {
                users.append("、");
            }
        }
        // The StringBuilder is passed as a format argument, so its text is substituted through
        // toString.
        msg.mContent = threeMore ? SimbaApplication.mContext.getString(R.string.invite_threemore_failed, users,
                selectCount) : SimbaApplication.mContext.getString(R.string.invite_underthree_failed, users);
        // 消息插入数据库
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
        // 添加到最近联系人
        ChatContactData.getInstance().addContact(msg.getContact());
        // 通知界面刷新
        EventBus.getDefault().post(new ChatActivity.JustRefreshChatUI(msg.msgid, msg.mSessionid));
    }

    /**
     * 生成群提示消息(支持传入msgid,文本)
     */
    public static int generatorGroupMsg(long gid, String msgId, String title, boolean isSync) {
        // Same flow and results as the variant with time and mustShow, except that the time comes
        // from the SDK clock. The contact is also always added once the checks pass.
        if (title == null || title.trim().length() == 0) {
            return 0;
        }
        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = msgId;
        if (TextUtil.isEmpty(msg.msgid)) {
            msg.msgid = GeneratorMsgIdUtil.generator();
        }
        msg.mFromId = 0;
        msg.mMsgType = 8;
        msg.mSessionid = gid;
        msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
        msg.mContactType = 2;
        msg.mContent = title;
        msg.mShow = 1;

        // 消息存在判断
        if (DaoFactory.getInstance().getMessageItemDao().search(msgId) != null) {
            return 0;
        }

        // 消息插入数据库
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
        boolean flag = false;

        // 检测是否因离线消息而被再次唤出
        int size = GlobalVarData.getInstance().removeContacts.size();
        if (isSync) {
            for (int i = 0; i < size; i++) {

                if (GlobalVarData.getInstance().removeContacts.get(i).getSessionId() == msg.mSessionid) {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            return 0;
        }

        // 更新CurrentChatData
        ChatContactBean bean = CurrentChatData.getInstance().getCurrentChatContact();
        if (bean != null && bean.type == 2 && bean.sessionId == gid) {
            if (CurrentChatData.getInstance().mList == null) {
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msg);
        }

        ChatContactData.getInstance().addContact(msg.getContact());

        // 如果不是离线消息末尾要处理一些UI响应
        if (!isSync) {
            EventBus.getDefault().post(new ChatActivity.JustRefreshChatUI(msg.msgid, msg.mSessionid));
            return 1;
        }
        return 1;
    }

    /**
     * This variant always generates a fresh id, so the existence check below returns 0 only if the
     * generator repeats an id already stored.
     */
    public static int generatorGroupMsg(long gid, String title, long time, boolean isSync) {
        if (title == null || title.trim().length() == 0) {
            return 0;
        }

        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = GeneratorMsgIdUtil.generator();
        msg.mFromId = 0;
        msg.mMsgType = 8;
        msg.mSessionid = gid;
        msg.mTime = time;
        msg.mContactType = 2;
        msg.mContent = title;
        msg.mShow = 1;

        // 消息存在判断
        if (DaoFactory.getInstance().getMessageItemDao().search(msg.msgid) != null) {
            return 0;
        }

        // 消息插入数据库
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
        boolean flag = false;

        // 检测是否因离线消息而被再次唤出
        int size = GlobalVarData.getInstance().removeContacts.size();
        if (isSync) {
            for (int i = 0; i < size; i++) {

                if (GlobalVarData.getInstance().removeContacts.get(i).getSessionId() == msg.mSessionid) {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            return 0;
        }
        try {
            // Pauses the calling thread for 10 ms before updating the open chat. An interrupt is
            // printed, and the method carries on.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ChatContactBean bean = CurrentChatData.getInstance().getCurrentChatContact();
        if (bean != null && bean.type == 2 && bean.sessionId == gid) {
            if (CurrentChatData.getInstance().mList == null) {
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msg);
        }

        // Unlike the other group variants, this one posts the refresh event even when isSync is
        // true. It then calls initChatContacts after the event.
        ChatContactData.getInstance().addContact(msg.getContact());
        EventBus.getDefault().post(new ChatActivity.JustRefreshChatUI(msg.msgid, msg.mSessionid));
        ChatContactData.getInstance().initChatContacts();
        return 1;
    }

    /**
     * 以当前时间生成群提示消息
     */
    public static void generatorGroupMsg(long gid, String title, boolean isSync) {
        // Delegates with the current SDK time; the 0 or 1 result is dropped.
        generatorGroupMsg(gid, title, GeneratorMsgIdUtil.getSDKNoewTime(), isSync);
    }

}
