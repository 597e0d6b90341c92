/*
 * Keeps the in-memory list of recent chat sessions (chatContactList) in step with the chat-contact
 * table. Callers and EventBus handlers write rows inside async database transactions and then call
 * initChatContacts. initChatContacts pushes a request into contactsRefreshOnSubscribe. Requests
 * are debounced by one second and run on a one-thread executor as initLocalChatContact.
 * initLocalChatContact reads every row, makes sure the own-device row is present, optionally
 * prunes invalid rows, moves the push row to the top when configured, swaps the result into the
 * list and posts RefreshChatContactEvent. A few calls (replaceContactAndIsTop, removeContact,
 * removeGroupContacts) also change the list directly so readers see the change before the reload
 * lands.
 */
package cn.calnotra.data;

import android.text.TextUtils;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ContactType;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ChatContactNameCache;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.LastMsgSpannableCache;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.ChatContactRecordTableDao;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.event.ShowSysMsgContact;
import pro.simba.domain.interactor.im.subscriber.GetSessionListEvent;
import pro.simba.domain.interactor.im.subscriber.RecentSessionMaintainSubscriber;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.imsdk.request.service.imservice.RecentSessionMaintainRequest;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.utils.mapper.ChatContactMapper;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatContactData {

    /**
     * Created eagerly at class load, so getInstance normally returns this object and never takes
     * its null branch.
     */
    private static ChatContactData instance = new ChatContactData();

    /**
     * A copy-on-write list lets readers iterate a snapshot while a reload clears and refills it.
     * Each mutation copies the backing array.
     */
    private List<ChatContactBean> chatContactList = new CopyOnWriteArrayList<ChatContactBean>();

    /**
     * Guards initLocalChatContact. Reloads run one after another on mThreadpool, so none is
     * dropped by it.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Set by a validating request until a reload takes it, so a plain request coalesced with it
     * does not lose the validation.
     */
    private AtomicBoolean validate = new AtomicBoolean(false);

    /**
     * Used only by sort().
     */
    ContactComparable contactComparable = new ContactComparable();

    private ChatContactData() {
        // The refresh pipeline is built before registering with EventBus, because every handler
        // ends up calling initChatContacts, which needs contactsRefreshOnSubscribe to be set.
        initSubscribe();
        EventBus.getDefault().register(this);
    }

    /**
     * Messages of a session were stored by a sync: its row takes the newest of them, read behind
     * the writes queued on the message database, and counts them as unread unless its chat is open.
     */
    @Subscribe
    public void onEvent(SyncMsgQueryEvent event) {
        if (event.contact == null) {
            return;
        }
        MessageDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            SimbaChatMessage last = MessageItemMapper.transformMessageItem(DaoFactory.getInstance()
                    .getMessageItemDao().searchLastSingleMsg(event.contact.sessionId, event.contact.type));
            if (last != null) {
                ChatContactBean contact = last.getContact(true);
                ChatContactBean listed = getContact(contact);
                // Worked example: the listed row has 3 unread and the sync stored 2 messages for a
                // chat that is not open, giving 5. If that chat is the current one the count stays
                // 3. If the session is not listed yet, the count is 0 plus the sync size.
                contact.unReadCount = (listed == null ? 0 : listed.unReadCount)
                        + (contact.equals(CurrentChatData.getInstance().getCurrentChatContact()) ? 0 : event.size);
                addContact(contact);
            }
        });
    }

    /**
     * Notices that a sync brought in put the system row on the list, with the newest of them.
     */
    @Subscribe
    public void onEvent(ShowSysMsgContact event) {
        // addContact decides whether this row replaces a listed system row: a listed row with a
        // later time keeps its own content.
        ChatContactBean contact = new ChatContactBean(ContactType.SYSTEMMSGTYPE);
        contact.time = event.getTime();
        contact.content = event.getContent();
        addContact(contact);
    }

    /**
     * The login's session sync has ended.
     */
    @Subscribe
    public void onEvent(GetSessionListEvent event) {
        initChatContacts();
    }

    /**
     * Volatile so the double-checked lock in needInitExecutor publishes the executor to other
     * threads.
     */
    private volatile Executor mThreadpool;

    /**
     * The Rx source that initChatContacts feeds through onNext. The debounced stream built in
     * initSubscribe reads from it.
     */
    ContactsRefreshOnSubscribe contactsRefreshOnSubscribe;

    private void initSubscribe() {
        // Receives refresh requests from initChatContacts: 1 asks for validation and pruning, 0
        // for a plain reload. Requests within a second of each other make one reload.
        Subscriber<Integer> refresh = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                // getAndSet reads and clears the flag in one step. Example: onNext(1) then
                // onNext(0) within a second delivers only 0, but the flag is still true, so the
                // reload prunes once and the next one does not.
                initLocalChatContact(validate.getAndSet(false));
            }
        };
        contactsRefreshOnSubscribe = new ContactsRefreshOnSubscribe(refresh);

        // The executor has to exist before observeOn wraps it in a scheduler.
        this.needInitExecutor();
        // debounce emits only after a full second without a new request, so a steady stream of
        // requests spaced under a second postpones the reload until they stop. Delivery goes to
        // the single executor thread, so reloads never overlap there.
        Observable.create(contactsRefreshOnSubscribe)
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.from(mThreadpool))
                .subscribe(refresh);
    }


    /**
     * 加载本地数据
     */
    final void initLocalChatContact(boolean remove) {
        // Returns without reloading while another call has the flag set. The finally block clears
        // it even when loading throws.
        if (isRunning.get()) {
            return;
        }
        List<ChatContactBean> contactList = null;

        try {
            isRunning.set(true);

            // Every stored row is mapped to a bean. A null result becomes an empty list so the
            // steps below can run.
            contactList = ChatContactMapper.chatContactTable2ChatContactBean(DaoFactory.getInstance().getChatContactDao().loadAll());

            if (contactList == null) {
                contactList = new CopyOnWriteArrayList<>();
            }

            // Runs before pruning. The device row is type 1 with the current user's id as session
            // id, so the type-1 and session-0 pruning rule leaves it alone.
            this.addMyDevices(contactList);

            int size = contactList.size();

            // 清理无效会话
            if (remove) {
                DaoFactory.getInstance().getChatContactDao().deleteContact(0, 1);
                // Each removal decrements both size and i, so the element that shifted into slot i
                // is examined next. Example: removing at i = 2 from 5 entries leaves size 4, i
                // goes back to 1, and the loop's increment checks the new element at 2.
                for (int i = 0; i < size; i++) {
                    ChatContactBean contactBean = contactList.get(i);
                    if (contactBean == null) {
                        contactList.remove(i);
                        size--;
                        i--;
                        continue;
                    } else if (contactBean.sessionId == 0 && contactBean.type == 1) {
                        contactList.remove(i);
                        size--;
                        i--;
                        continue;
                    }

                    // Rows of type 0 are dropped from the list only. No database delete is issued
                    // for them here.
                    if (contactBean.type == 0) {
                        contactList.remove(i);
                        size--;
                        i--;
                        continue;
                    }

                    //请求联系人名称放置到缓存中
                    ChatContactNameCache.getInstance().getContactName(contactBean);

                    //请求联系人的最后一条消息放置到缓存中
                    LastMsgSpannableCache.getInstance().getLastMsg(contactBean);

                    switch (contactBean.type) {
                        case 1:

                            //请求联系人的头像放置到缓存中
                            UserImageCacheManager.getInstance().getUserImage(contactBean.sessionId);

                            break;
                        case 2:
                            // A group row survives only if the group table holds the group with a
                            // non-zero number. Otherwise the row is deleted from the database and
                            // its queued messages are cleared.
                            GroupTable groupBean = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(contactBean.sessionId);
                            if (groupBean == null || groupBean.getGroupNumber() == 0) {
                                contactList.remove(i);
                                size--;
                                i--;

                                // 删除数据库
                                DaoFactory.getInstance().getChatContactDao().deleteContact(ChatContactMapper.chatContactBean2ChatContactTable(contactBean));
                                // 清除消息
                                MsgQueue.getInstance().clearContactMsg(contactBean);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }

        } catch (Exception e) {
            // Both Exception and Error are swallowed so nothing escapes the refresh subscriber's
            // onNext. In RxJava an exception there is routed to onError and ends the subscription,
            // which would stop all later reloads.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            // Runs even after a failed load. contactList may then be null or partly built, leaving
            // the list empty or partial until the next reload.
            chatContactList.clear();
            contactList = this.checkListByPushMsgType(contactList);
            if (contactList != null && contactList.size() > 0) {
                chatContactList.addAll(contactList);
            }

            // Cleared before the event is posted, so a handler reacting to it can start another
            // reload.
            isRunning.set(false);

            //会话列表数据发生变化，这个地方做回调通知
            EventBus.getDefault().post(new RefreshChatContactEvent());
        }
    }


    /**
     * @param chatContactList
     * @return 按配置将推送会话置顶后的列表
     */
    private List<ChatContactBean> checkListByPushMsgType(List<ChatContactBean> chatContactList) {
        // When the configuration flag is set, the first type-9 entry is marked top and moved to
        // index 0 of the same list, which is changed in place.
        List<ChatContactBean> result = chatContactList;
        if (chatContactList == null || chatContactList.size() == 0) {
            result = chatContactList;
        } else {
            //是否需要消息中心置顶
            if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_top_business_notification_center_by_message_list)) {
                ChatContactBean tempPushChatContactBean = null;
                for (ChatContactBean chatContactBean : chatContactList) {
                    if (chatContactBean.type == 9) {
                        tempPushChatContactBean = chatContactBean;
                        tempPushChatContactBean.isTop = 1L;//默认为置顶
                        // The loop breaks right after the removal, so no iterator step follows the
                        // change, whatever list type the mapper returned.
                        chatContactList.remove(chatContactBean);
                        break;
                    }
                }
                if (tempPushChatContactBean != null) {
                    chatContactList.add(0, tempPushChatContactBean);
                }
                result = chatContactList;
            }
        }
        return result;
    }

    /**
     * Returns [9] when the configuration flag is set, otherwise an empty list.
     */
    private List<Integer> getConfigTopContentTypes() {
        List<Integer> topTypeList = new ArrayList<>();
        if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_top_business_notification_center_by_message_list)) {
            topTypeList.add(9);
        }
        return topTypeList;
    }

    private void changeListByTopContentTypeList(List<ChatContactBean> chatContactList, List<Integer> topContentTypeList) {


    }

    /**
     * Not synchronized. This relies on the eager initializer having already set instance.
     */
    public static ChatContactData getInstance() {
        if (instance == null) {
            instance = new ChatContactData();
        }
        return instance;
    }

    /**
     * 獲得當前最近會話聯係人列表
     */
    public List<ChatContactBean> getChatContacts() {
        // Returns the live list, not a copy. Callers see later reloads, and any iteration walks a
        // snapshot.
        return chatContactList;
    }

    /**
     * 初始化我的设备
     */
    public void addMyDevices(List<ChatContactBean> list) {
        // 添加我的设备
        ChatContactBean myDeviceContact = null;
        int position = 0;
        boolean isAdd = true;
        // Looks for the type-1 row whose session id is the current user's id. That row is the
        // own-device session.
        for (int i = 0; i < list.size(); i++) {
            ChatContactBean contact = list.get(i);
            if ((contact != null && contact.type == 1 && contact.sessionId == GlobalVarData.getInstance().getCurrentSimbaId())) {
                position = i;
                isAdd = false;
                myDeviceContact = contact;
                break;
            }
        }

        if (myDeviceContact == null) {
            myDeviceContact = new ChatContactBean(1);
            myDeviceContact.sessionId = GlobalVarData.getInstance().getCurrentSimbaId();
            // Without a stored row, the time comes from preferences under "DevicesLastTime" plus
            // the current user, parsed as a long with default "0".
            myDeviceContact.time = RegexUtils.getLong(SharePrefs.get(SimbaApplication.mContext, "DevicesLastTime" + GlobalVarData.getInstance().getCurrentUser(), "0"));
            myDeviceContact.isTop = 0L;
        }

        if (isAdd) {
            // The preference flag is keyed by user id and cleared right after the first insert.
            // After that, a device row that is later deleted is not re-created by reloads.
            boolean needAdd = SharePrefs.get(SimbaApplication.mContext, "FirstShowDevice" + GlobalVarData.getInstance().getCurrentUserId(), true);

            if (needAdd) {
                list.add(0, myDeviceContact);
                // 写入数据库
                DaoFactory.getInstance().getChatContactDao().insert(ChatContactMapper.chatContactBean2ChatContactTable(myDeviceContact));
                SharePrefs.set(SimbaApplication.mContext, "FirstShowDevice" + GlobalVarData.getInstance().getCurrentUserId(), false);
            }
        } else {
            // The found row is written back at the slot it was found in, so an existing device row
            // keeps its place.
            list.set(position, myDeviceContact);
        }
    }


    /**
     * Builds a Date for the given milliseconds through a Calendar in the default time zone.
     */
    public Date getDate(long mils) {
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(mils);
        return cal.getTime();
    }


    /**
     * 切换会话置顶状态
     */
    public void toggleSetTopStatus(ChatContactBean contactBean) {
        // Delegates to RecentSessionMaintainManager; no row is written or reloaded here.
        RecentSessionMaintainManager.toggleSetTopStatus(contactBean);
    }


    /**
     * 从数据库，和本地缓存中加载数据
     */
    public void initChatContacts() {
        this.initChatContacts(false);
    }

    /**
     * The executor is set up before the request is emitted. true maps to 1 (validate and prune),
     * false to 0 (plain reload).
     */
    public void initChatContacts(boolean isValidate) {
        this.needInitExecutor();
        if (isValidate) {
            validate.set(true);
        }
        // The subscriber ignores this value. Validation reaches the reload only through the
        // validate flag set above.
        contactsRefreshOnSubscribe.onNext(isValidate ? 1 : 0);
    }


    /**
     * 添加一个会话
     */
    public void addContact(final ChatContactBean contact) {

        // Runs in an async transaction on the person database. Listed rows are matched by
        // ChatContactBean.equals.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            if (chatContactList != null && chatContactList.contains(contact)) {
                int index = chatContactList.indexOf(contact);
                if (index != -1) {
                    ChatContactBean temp = chatContactList.get(index);
                    if (temp != null) {
                        // A listed row newer than the incoming one wins. The only change is that
                        // an empty content is filled in from the incoming bean. Example: listed
                        // time 200 with no content, incoming time 100 with "hi": the listed row
                        // takes "hi" and time 100, is saved, and no reload follows.
                        if (temp.time > contact.time) {
                            if (TextUtils.isEmpty(temp.content)) {
                                temp.content = contact.content;
                                temp.time = contact.time;
                                DaoFactory.getInstance().getChatContactDao().insert(ChatContactMapper.chatContactBean2ChatContactTable(temp));
                            }
                            return;
                        }

                        // The incoming bean keeps the listed top state, so a newer message does
                        // not reset pinning.
                        if (contact.isTop != temp.isTop) {
                            contact.isTop = temp.isTop;
                        }
                    }
                }
            }

            // 写入数据库
            DaoFactory.getInstance().getChatContactDao().insert(ChatContactMapper.chatContactBean2ChatContactTable(contact));

            getInstance().initChatContacts();

            if (contact.type == 1 || contact.type == 2) {
                // User and group sessions also refresh the NewContactItemManager contacts.
                NewContactItemManager.getInstance().initContacts();
            }
        });
    }

    /**
     * 更新一個消息并顶置
     */
    public void replaceContact(final ChatContactBean contact) {
        // Unlike addContact there is no time check: the incoming bean is saved even if the listed
        // row is newer, taking only the listed top state. If the entry vanishes between contains
        // and indexOf, nothing is saved.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            if (chatContactList != null && chatContactList.contains(contact)) {
                int index = chatContactList.indexOf(contact);
                if (index == -1) {
                    return;
                }

                ChatContactBean temp = chatContactList.get(index);
                if (temp == null) {
                    return;
                }
                contact.isTop = temp.isTop;
            }
            // 写入数据库
            DaoFactory.getInstance().getChatContactDao().insert(ChatContactMapper.chatContactBean2ChatContactTable(contact));
            getInstance().initChatContacts();
        });
    }

    /**
     * 保存至數據庫，不重新加載會話列表
     */
    public void saveContact(final ChatContactBean contact) {
        // The top state moves the other way here: the listed row takes the incoming isTop. The row
        // is saved without a reload.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            if (chatContactList != null && chatContactList.contains(contact)) {
                int index = chatContactList.indexOf(contact);
                if (index == -1) {
                    return;
                }

                ChatContactBean temp = chatContactList.get(index);
                if (temp == null) {
                    return;
                }
                temp.isTop = contact.isTop;
            }
            // 写入数据库
            DaoFactory.getInstance().getChatContactDao().insert(ChatContactMapper.chatContactBean2ChatContactTable(contact));
        });
    }

    /**
     * 更新一個消息并顶置
     */
    public void replaceContactAndIsTop(final ChatContactBean contact, Callable callable) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            // An already-listed bean is swapped in at its slot straight away, so readers see it
            // before the reload. A bean that is not listed appears only after the reload.
            if (chatContactList != null && chatContactList.contains(contact)) {
                int index = chatContactList.indexOf(contact);
                if (index == -1) {
                    // Reached only if the entry is removed between contains and indexOf. The bean
                    // then goes to the head of the list.
                    chatContactList.add(0, contact);
                } else {
                    chatContactList.remove(index);
                    chatContactList.add(index, contact);
                }
            }
            // 写入数据库
            DaoFactory.getInstance().getChatContactDao().insert(ChatContactMapper.chatContactBean2ChatContactTable(contact));
            getInstance().initChatContacts();

            // Called once the reload has been requested, not once it has finished. Its exceptions
            // are printed and swallowed.
            if (callable != null) {
                try {
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新一個消息并顶置
     */
    public void replaceContactAndIsTop(final ChatContactBean contact) {
        this.replaceContactAndIsTop(contact, null);
    }

    /**
     * 更新会话的消息发送状态
     */
    public void updateContactMsgSendStatus(ChatContactBean contact) {
        // Runs synchronously on the caller's thread. The stored row's top state is copied so the
        // status update does not change pinning.
        ChatContactRecordTable tempContact = DaoFactory.getInstance().getChatContactDao().load(contact.sessionId, contact.type);
        if (tempContact != null) {
            contact.isTop = tempContact.isTop;
        }
        DaoFactory.getInstance().getChatContactDao()
                .updateChatContactByMsgStatus(ChatContactMapper.chatContactBean2ChatContactTable(contact));

        if (chatContactList != null) {
            synchronized (chatContactList) {
                for (ChatContactBean contactBean : chatContactList) {
                    if (contactBean == null) {
                        continue;
                    }

                    // Only the first matching listed entry is updated. UserStatusEvent is posted
                    // for that match alone, and the loop then stops.
                    if (contactBean.equals(contact)) {
                        contactBean.msgSendStatus = contact.msgSendStatus;

                        EventBus.getDefault().post(new UserStatusEvent());

                        if (isMsgSendFail(contactBean.msgSendStatus)) {
                            boolean isCurrentRunningForeground = SimbaCache.getInstance().isAppForegroundRunning();

                            // 处于后台，并且消息发送失败，需要进行通知
                            if (!isCurrentRunningForeground) {
                                NotificationMsg.getInstance().notificationMsgSendFail();
                            }
                        }

                        break;
                    }
                }

            }
        }

    }

    private boolean isMsgSendFail(int msgStatus) {
        // Exactly these four codes count as failures; any other code, including 0, does not.
        return msgStatus == 1 || msgStatus == 11 || msgStatus == 12 || msgStatus == 13;
    }


    /**
     * 添加一個会话
     */
    public ChatContactBean addContactByUserId(long userId) {
        ChatContactBean contact = new ChatContactBean();
        contact.sessionId = userId;
        contact.type = 1;

        // The write happens asynchronously, so the returned bean may not be listed yet when this
        // returns.
        this.addContact(contact);

        return contact;
    }

    /**
     * 添加一個会话
     */
    public ChatContactBean addContactByMsg(SimbaChatMessage msg) {
        ChatContactBean contact = msg.getContact(true);

        this.addContact(contact);

        return contact;
    }

    private void needInitExecutor() {
        if (mThreadpool == null) {
            synchronized (ChatContactData.class) {
                if (mThreadpool == null) {
                    // One worker thread with FIFO ordering, so reload requests run strictly one
                    // after another.
                    mThreadpool = DefaultConfigurationFactory.createExecutor(1, 5, QueueProcessingType.FIFO);
                }
            }
        }
    }


    /**
     * 删除一个会话
     */
    public void removeContact(ChatContactBean contact) {
        if (contact == null) {
            return;
        }

        //清除最后一条消息的缓存
        LastMsgCacheManager.getInstance().clear(contact);

        if (chatContactList != null && chatContactList.contains(contact)) {

            chatContactList.remove(contact);

            // 删除数据库
            DaoFactory.getInstance().getChatContactDao().deleteContact(ChatContactMapper.chatContactBean2ChatContactTable(contact));

            // 清除消息
            int msgCount = MsgQueue.getInstance().getMsgCount(contact);
            MsgQueue.getInstance().clearContactMsg(contact);

            if (msgCount > 0) {
                switch (contact.type) {
                    case 1:
                    case 2:
                        NotificationMsg.getInstance().cancelChatNotify();
                        break;
                    case 5:// 系统消息
                        NotificationMsg.getInstance().cancelSysMsgNotify();
                        break;
                    case 9:
                        NotificationMsg.getInstance().cancelSysMsgNotify();
                        break;
                }
            }

            getInstance().initChatContacts();
        }
    }

    /**
     * 删除一个会话，并且调用后台接口
     */
    public boolean removeRemoteContact(ChatContactBean contact) {
        boolean isRemove = false;
        if (contact == null) {
            return isRemove;
        }

        // User and group sessions are removed locally and a removal request goes to the server,
        // but the method returns false for them. Other types are removed locally only and return
        // true.
        if (contact.type == 1 || contact.type == 2) {
            RecentSessionType recentSessionType = RecentSessionType.UNKNOWN;
            int sessionid = (int) contact.getSessionId();
            if (contact.type == 1) {
                recentSessionType = RecentSessionType.USER;
            } else if (contact.type == 2) {
                recentSessionType = RecentSessionType.GROUP;
            }

            //移除会话
            removeContact(contact);

            RecentSessionMaintainSubscriber subscriber;
            subscriber = new RecentSessionMaintainSubscriber(contact, recentSessionType, RecentSessionOption.REMOVE_CONTACT);
            RecentSessionMaintainRequest request = new RecentSessionMaintainRequest();
            request.recentSessionMaintainRequest(sessionid, recentSessionType, RecentSessionOption.REMOVE_CONTACT).subscribe(subscriber);
            RxManager.getInstance().addSubscription(subscriber);

        } else {
            isRemove = true;
            removeContact(contact);
        }

        return isRemove;
    }

    /**
     * 删除系统消息会话
     */
    public void deleteSysContact() {
        // A bean with only type 5 set; removeContact finds the listed system row only if
        // ChatContactBean.equals matches it.
        ChatContactBean contact = new ChatContactBean();
        contact.type = 5;
        removeContact(contact);
    }

    public boolean hasContact(ChatContactBean contact) {
        if (chatContactList == null) {
            initChatContacts();
        }
        return chatContactList != null && chatContactList.contains(contact);
    }

    /**
     * Returns the listed instance itself, so changes to it change the list element.
     */
    public ChatContactBean getContact(ChatContactBean contactBean) {
        if (chatContactList != null) {
            int index = chatContactList.indexOf(contactBean);
            if (index >= 0) {
                return chatContactList.get(index);
            }
        }

        return null;
    }

    /**
     * 移除群会话
     */
    public void removeGroupContacts(final List<Long> groupNumbers) {
        // The in-memory removal happens at once on the caller's thread; the decrement of i
        // re-checks the element that shifted into the freed slot.
        for (int i = 0; i < chatContactList.size(); i++) {
            ChatContactBean contactBean = chatContactList.get(i);
            if (contactBean == null) {
                continue;
            }
            if (contactBean.type == 2) {
                if (groupNumbers.contains(contactBean.sessionId)) {
                    chatContactList.remove(i);
                    i--;
                }
            }
        }

        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            // 删除数据库
            PersonDaoManager.getInstance().getSession()
                    .getChatContactRecordTableDao()
                    .queryBuilder()
                    .where(ChatContactRecordTableDao.Properties.ContactType.eq(2), ChatContactRecordTableDao.Properties.SessionId.in(groupNumbers))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            getInstance().initChatContacts();
        });
    }


    /**
     * 移除所有会话
     */
    public void removeAllContact() {
        // The own-device row comes back on the reload only while its first-show flag is still set.
        chatContactList.clear();
        // 删除数据库
        DaoFactory.getInstance().getChatContactDao().deleteAllContact();
        getInstance().initChatContacts();
    }

    public void removeContactByNoTop() {
        // The whole list is emptied, top rows included, while the database keeps top rows. Pinned
        // sessions therefore disappear until the reload restores them.
        chatContactList.clear();
        // 删除数据库
        DaoFactory.getInstance().getChatContactDao().removeContactByNoTop();
        getInstance().initChatContacts();
    }

    /**
     * 更新会话
     */
    public void updateContact(final ChatContactBean contact) {

        // The list is read on the caller's thread. A listed row newer than the incoming one wins
        // and nothing is written.
        int index = chatContactList.indexOf(contact);
        if (index != -1) {
            ChatContactBean contactBean = chatContactList.get(index);
            if (contactBean != null && contactBean.time > contact.time) {
                return;
            }

            contact.isTop = contactBean.isTop;
        }

        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            // The row keeps its unread count as stored: the contact may carry none (a row a sync
            // wrote, not listed until the reload) or an older one.
            ChatContactRecordTable table = ChatContactMapper.chatContactBean2ChatContactTable(contact);
            ChatContactRecordTable stored = DaoFactory.getInstance().getChatContactDao().load(contact.sessionId, contact.type);
            if (stored != null) {
                // Example: the stored row has 4 unread and the bean carries 0. The written row
                // keeps 4.
                table.setUnReadCount(stored.getUnReadCount());
            }
            // 更新数据库
            PersonDaoManager.getInstance().getSession()
                    .getChatContactRecordTableDao()
                    .insertOrReplaceInTx(table);
            getInstance().initChatContacts();
        });
    }


    private void sort() {
        // Sorts a fixed-size copy with contactComparable, then swaps it into the list. Readers may
        // briefly see the list empty between clear and addAll.
        List temp = Arrays.asList(chatContactList.toArray());
        Collections.sort(temp, contactComparable);
        chatContactList.clear();
        chatContactList.addAll(temp);

    }
}
