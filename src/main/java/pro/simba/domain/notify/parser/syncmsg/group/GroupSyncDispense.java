/*
 * Routes group sync notifications to handlers that update local group state and tell the UI to
 * refresh. Each notification is a JSON object with an eventCode and a data payload, and onDispense
 * picks the handler by eventCode. A handler parses the payload with Gson, then updates the group
 * or group-member tables and the in-memory GroupCacheManager, and posts EventBus events. Most
 * handlers return early when data is empty, or when GlobalVarData's isFristLogin is set and isDeal
 * is true. Table writes run inside an async session's runInTx, and events posted in the same
 * lambda come after the write call. Some events also fetch fresh group info and member lists from
 * the server, and those results are handled in callbacks that run later.
 */
package pro.simba.domain.notify.parser.syncmsg.group;

import android.text.TextUtils;

import cn.calnotra.activitys.event.GroupForbidEvent;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.event.RefreshGroupImageEvent;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.RefreshGroupReminderEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TimeUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.GetGroupMembers;
import pro.simba.domain.interactor.group.subscriber.GetGroupMembersSubscriber;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupAllForbidChange;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupCreate;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupDissolve;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupInfoModify;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberAdd;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberAliasModify;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberChange;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberForbidChange;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberIdentityChange;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupMemberRemove;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupSetupModify;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupTypeChange;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;
import pro.simba.imsdk.types.GroupIdentityVerification;
import pro.simba.imsdk.types.GroupMemberIdentity;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.GroupmMemberInvitationFlag;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.Reminder;
import pro.simba.imsdk.types.ReminderStrategy;

import rx.Subscriber;

/**
 * Holds no state except the Gson instance below, and every method is static, so handlers share
 * nothing between calls except the database, the cache and SharePrefs.
 */
public class GroupSyncDispense {

    /**
     * One Gson instance is reused across calls, which works because Gson instances are
     * thread-safe; dispenseGroupMemberRemove builds its own instead.
     */
    private static Gson gson = new Gson();

    /**
     * optString returns an empty string for a missing key, so an absent data field reaches the
     * handler as "" and stops at its TextUtils.isEmpty check. msgId and content are passed only to
     * the member-remove handler, and only the all-forbid handler is called without isDeal.
     */
    public static void onDispense(JSONObject jsonObject, MessageItem item, boolean isDeal) {
        String eventCode = jsonObject.optString("eventCode");
        String data = jsonObject.optString("data");
        String msgId = item.getMsgid();
        String content = jsonObject.optString("content");
        // An eventCode that matches no case, including an empty one, falls to default and the
        // notification is dropped.
        switch (eventCode) {
            case "group_info_modify":
                /**
                 * 群修改通知
                 */
                dispenseGroupInfoModify(data, isDeal);
                break;
            case "group_setup_modify":
                /**
                 * 群设置修改通知
                 */
                dispenseGroupSetupModify(data, isDeal);
                break;
            case "group_member_identity_change":
                /**
                 * 群成员角色修改通知
                 */
                dispenseGroupMemberIdentityChange(data, isDeal);
                break;
            case "group_type_change":
                /**
                 * 群类型修改
                 */
                dispenseGroupTypeChange(data, isDeal);
                break;
            case "group_create":
                /**
                 * 我创建了一个群
                 */
                dispenseGroupCreate(data, isDeal);
                break;
            case "group_dissolve":
                /**
                 * 群解散
                 */
                dispenseGroupDissolve(data, isDeal);
                break;
            case "group_expansion":
                /**
                 * 群扩容
                 */
                dispenseGroupExpansion(data, isDeal);
                break;
            case "group_member_change":
                /**
                 * 群成员变更通知
                 */
                dispenseGroupMemberChange(data, isDeal);
                break;
            case "group_member_add":
                /**
                 * 群添加新成员
                 */
                dispenseGroupMemberAdd(data, isDeal);
                break;
            case "group_member_remove":
                /**
                 * 群移除成员
                 */
                dispenseGroupMemberRemove(msgId, content, data, isDeal);
                break;
            case "group_member_alias_modify":
                /**
                 * 群成员别名修改
                 */
                dispenseGroupMemberAliasModify(data, isDeal);
                break;
            case "group_all_forbid_talk_change":
                /**
                 * 群全体禁言通知
                 */
                dispenseGroupAllForbidChange(data);
                break;
            case "group_member_forbid_change":
                /**
                 * 群成员禁言通知
                 */
                dispenseGroupMemberForbidChange(data, isDeal);
                break;
            case "group_member_reminder_change":
                /**
                 * 群免打扰通知
                 */
                dispenseGroupMemberReminderChange(data, isDeal);
                break;
            case "group_member_strategy_change":
                /**
                 * 群消息通知类型
                 */
                dispenseGroupMemberStrategyChange(data, isDeal);
                break;
            default:
                break;

        }
    }

    /**
     * Overlays the changed fields onto the stored group row, then writes the row to the cache and
     * the table. The raw JSONObject is kept next to the Gson model so key presence can be tested,
     * because a numeric field missing from the payload cannot be told apart from its default value
     * in the parsed model.
     */
    private static void dispenseGroupInfoModify(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;

        // When isFristLogin and isDeal are both true the event changes nothing; the same guard
        // opens most handlers below.
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;

        try {
            JSONObject dataJson = new JSONObject(data);
            final GroupInfoModify groupInfoModify = gson.fromJson(data, GroupInfoModify.class);
            if (groupInfoModify != null) {
                final GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(
                        groupInfoModify.getGroupNumber());

                // Only groups already stored locally are updated, and a group number with no row
                // is ignored without any event.
                if (groupTable != null) {

                    groupTable.setGroupNumber(groupInfoModify.getGroupNumber());

                    // An empty name counts as unchanged, so this event cannot clear a name. Both
                    // pinyin fields are recomputed from the same name so they stay in step with
                    // it.
                    if (!TextUtils.isEmpty(groupInfoModify.getName())) {
                        groupTable.setName(groupInfoModify.getName());
                        groupTable.setPinyin(PinYinHelper.getPinYin(groupInfoModify.getName()));
                        groupTable.setPinyin2(PinYinHelper.getPinYinFirst(groupInfoModify.getName()));
                    }
                    if (!TextUtils.isEmpty(groupInfoModify.getAvatar())) {
                        groupTable.setAvatar(groupInfoModify.getAvatar());
                    }
                    if (!TextUtils.isEmpty(groupInfoModify.getSynopsis())) {
                        groupTable.setSynopsis(groupInfoModify.getSynopsis());
                    }
                    if (!TextUtils.isEmpty(groupInfoModify.getBulletin())) {
                        groupTable.setBulletin(groupInfoModify.getBulletin());
                    }
                    // The three enum settings are changed only when their key is present, so a
                    // payload that changes only the avatar leaves them as stored.
                    if (dataJson.has("identityVerification")) {
                        groupTable.setIdentityVerification(GroupIdentityVerification.findByValue(groupInfoModify
                                .getIdentityVerification()));
                    }
                    if (dataJson.has("openIvitation")) {
                        groupTable.setOpenIvitation(GroupOpenInvitation
                                .findByValue(groupInfoModify.getOpenIvitation()));
                    }
                    if (dataJson.has("memberIvitationFlag")) {
                        groupTable.setMemberIvitationFlag(GroupmMemberInvitationFlag.findByValue(groupInfoModify.getMemberIvitationFlag()));
                    }

                    // The cache is updated at once, before the async write, so cache readers see
                    // the change right away while a table read may still return the old row for a
                    // short time.
                    GroupBean group = GroupDataMapper.transGroupBean(groupTable);

                    GroupCacheManager.getInstance().put(group);

                    // Events are posted inside the transaction lambda after insertOrReplace, so a
                    // listener that reloads from the table on the same session sees the new row.
                    PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                        PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(groupTable);
                        EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                        EventBus.getDefault().post(new RefreshGroupInfoEvent(groupInfoModify.getGroupNumber()));
                        EventBus.getDefault().post(
                                new SyncMsgEvent.SyncRefreshChatUIEvent(groupInfoModify.getGroupNumber()));
                        EventBus.getDefault().post(new RefreshChatContactEvent());
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies reminder settings the same way as the info handler, testing key presence in the raw
     * JSON before overwriting each enum, then updates the message queue, cache and table.
     */
    private static void dispenseGroupSetupModify(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;

        try {

            JSONObject dataJson = new JSONObject(data);
            final GroupSetupModify groupSetupModify = gson.fromJson(data, GroupSetupModify.class);
            if (groupSetupModify != null) {
                final GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(
                        groupSetupModify.getGroupNumber());
                if (groupTable != null) {

                    if (dataJson.has("reminder")) {
                        groupTable.setReminder(Reminder.findByValue(groupSetupModify.getReminder()));
                    }
                    if (dataJson.has("reminderStrategy")) {
                        groupTable.setReminderStrategy(ReminderStrategy.findByValue(groupSetupModify.getReminderStrategy()));
                    }
                    GroupBean group = GroupDataMapper.transGroupBean(groupTable);

                    GroupCacheManager.getInstance().put(group);

                    // The second argument is true only when the payload's reminder equals
                    // REMINDER_NO; it is taken from the parsed model whether or not the reminder
                    // key was present.
                    MsgQueue.getInstance().changeGroupMsg(groupSetupModify.getGroupNumber(), groupSetupModify.getReminder() == Reminder.REMINDER_NO.getValue());

                    PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                        PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(groupTable);
                        // The event flag is derived from the same reminder value, but compared
                        // against REMINDER_YES, so the flag and the queue argument above test
                        // opposite constants.
                        EventBus.getDefault().post(new RefreshGroupReminderEvent(groupSetupModify.getGroupNumber(), groupSetupModify.getReminder() == Reminder.REMINDER_YES.getValue()));
                        EventBus.getDefault().post(new RefreshChatContactEvent());
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parsing here is not wrapped in try/catch, so a Gson parse exception reaches the caller of
     * onDispense.
     */
    private static void dispenseGroupMemberIdentityChange(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;
        GroupMemberIdentityChange groupMemberIdentityChange = gson.fromJson(data, GroupMemberIdentityChange.class);
        if (groupMemberIdentityChange != null) {
            // The member is looked up by group and user number, and members not stored locally are
            // ignored.
            GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberIdentityChange.getGroupNumber(), groupMemberIdentityChange.getUserNumber());
            if (groupMemberTable != null) {
                groupMemberTable.setMemberIdentity(GroupMemberIdentity.findByValue(groupMemberIdentityChange.getMemberIdentity()));
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplace(groupMemberTable);
                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupMemberIdentityChange.getGroupNumber()));
                });
            }
        }
    }

    /**
     * Unlike the info handler, both groupType and enterId are overwritten whenever the event
     * arrives, with no key-presence test.
     */
    private static void dispenseGroupTypeChange(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;
        GroupTypeChange groupTypeChange = gson.fromJson(data, GroupTypeChange.class);
        if (groupTypeChange != null) {
            GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupTypeChange.getGroupNumber());
            if (groupTable != null) {
                // findByValue maps the payload's number onto the GroupType enum; the enterprise id
                // is stored alongside it.
                groupTable.setGroupType(GroupType.findByValue(groupTypeChange.getGroupType()));
                groupTable.setEnterId(groupTypeChange.getEnterpriseId());

                GroupBean group = GroupDataMapper.transGroupBean(groupTable);

                GroupCacheManager.getInstance().put(group);

                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(groupTable);
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupTypeChange.getGroupNumber()));
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(groupTypeChange.getGroupNumber()));
                    EventBus.getDefault().post(new RefreshChatContactEvent());
                });
            }
        }
    }

    /**
     * Fetches the new group's info from the server instead of trusting the payload, and starts a
     * member-list fetch at the same time. The two requests finish independently, and neither waits
     * for the other.
     */
    private static void dispenseGroupCreate(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;

        GroupCreate groupCreate = gson.fromJson(data, GroupCreate.class);
        if (groupCreate != null) {
            GetGroupInfoRequest request = new GetGroupInfoRequest();
            // onError and onCompleted are empty, so a failed info request leaves no group row and
            // posts no event.
            request.getGroupInfoObservableToBackground(groupCreate.getGroupNumber()).subscribe(new Subscriber<GetGroupInfoResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(GetGroupInfoResult getGroupInfoResult) {
                    if (getGroupInfoResult != null) {
                        // Only result code 200 is stored; any other code is ignored.
                        if (getGroupInfoResult.getResultCode() == 200) {
                            /**
                             * 保存群
                             */
                            GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());
                            GroupCacheManager.getInstance().put(group);
                            GroupTable groupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());

                            PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(groupTable);
                                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                                // Posted sticky, so a screen that registers for
                                // RefreshGroupInfoEvent after this point still receives the latest
                                // one.
                                EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupCreate.getGroupNumber()));
                            });
                        }
                    }
                }
            });
            // Started right after subscribing, not from inside onNext, so members may be saved
            // before or after the group row.
            new GetGroupMembers().execGetGroupMembers(groupCreate.getGroupNumber());
        }
    }

    /**
     * Removes the group through GroupManager and then posts list refreshes. The two exit events
     * are sticky, so a group or chat screen that subscribes later still receives them.
     */
    private static void dispenseGroupDissolve(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;

        GroupDissolve groupDissolve = gson.fromJson(data, GroupDissolve.class);
        if (groupDissolve != null) {
            GroupManager.deleteGroup(groupDissolve.getGroupNumber(), isDeal);
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
            EventBus.getDefault().post(new RefreshGroupListEvent());
            EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitGroupUIEvent(groupDissolve.getGroupNumber()));
            EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitChatUIEvent(groupDissolve.getGroupNumber()));
        }
    }


    private static void dispenseGroupExpansion(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
    }


    /**
     * Reloads the group's full member list from the server in response to any member change,
     * throttled per group.
     */
    private static void dispenseGroupMemberChange(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;
        final GroupMemberChange groupMemberChange = gson.fromJson(data, GroupMemberChange.class);
        if (groupMemberChange != null) {


            //同一个群10秒内只处理一次
            long localLastTime = SharePrefs.get(SimbaApplication.mContext, "dispenseGroupMemberChange_" + groupMemberChange.getGroupNumber(), (long) 0);
            // serviceTime holds the device clock in milliseconds; the stored value read just above
            // defaults to 0, so the first event for a group always passes.
            long serviceTime = System.currentTimeMillis();
            // With a stored time of 1,000,000 and a current time of 1,008,000 the difference is
            // 8,000, which is not over 10,000, so the event is dropped completely and nothing
            // retries it later. The key includes the group number, so each group has its own
            // window, and SharePrefs keeps the window across restarts.
            if (serviceTime - localLastTime > 10 * 1000) {

                // The timestamp is saved before any request starts, so a request that fails still
                // blocks further events for that group for the next ten seconds.
                SharePrefs.set(SimbaApplication.mContext, "dispenseGroupMemberChange_" + groupMemberChange.getGroupNumber(), serviceTime);


                final long groupId = groupMemberChange.getGroupNumber();
                //刷新群信息
                GroupTable groupTable = PersonDaoManager.getInstance().getSession().getGroupTableDao().load(groupId);

                // The table is read by primary key with groupId, and group info is fetched only
                // when no row exists. The member list below is fetched in both cases.
                if (groupTable == null) {
                    GetGroupInfoRequest request = new GetGroupInfoRequest();
                    request.getGroupInfoObservableToBackground(groupId).subscribe(new Subscriber<GetGroupInfoResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(GetGroupInfoResult getGroupInfoResult) {
                            if (getGroupInfoResult != null) {
                                if (getGroupInfoResult.getResultCode() == 200) {
                                    /**
                                     * 保存群
                                     */
                                    GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());
                                    GroupCacheManager.getInstance().put(group);
                                    GroupTable groupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());

                                    PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                        PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(groupTable);
                                        EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                                    });
                                }
                            }
                        }
                    });
                }
                GetGroupMembers getGroupMembers = new GetGroupMembers();
                // Each override calls super first, so whatever GetGroupMembersSubscriber does with
                // the result runs before the local table work.
                getGroupMembers.execute(new GetGroupMembersSubscriber(groupId) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(GroupMembersResult groupMembersResult) {
                        super.onNext(groupMembersResult);
                        // A null result is ignored. A code of 200 replaces the stored member rows,
                        // and a code of 501 or 502 only removes them.
                        if (groupMembersResult != null) {
                            //清除数据库里面的老数据
                            if (groupMembersResult.getResultCode() == 200) {
                                //重新获取最新数据
                                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                    // Deleting every row for the group before inserting keeps
                                    // members who left from lingering, which insertOrReplaceInTx
                                    // alone would not do. Both steps share one transaction.
                                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplaceInTx(GroupDataMapper.tranGroupMemberTables(groupMembersResult.getResult(), groupId));
                                    // The group image refresh is sticky so a view created later
                                    // still redraws, while the info and chat refreshes reach only
                                    // current subscribers.
                                    EventBus.getDefault().postSticky(new RefreshGroupImageEvent(groupId));
                                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupId));
                                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(groupId));
                                });
                            } else if (groupMembersResult.getResultCode() == 501 || groupMembersResult.getResultCode() == 502) {
                                // The group's member rows are deleted with nothing inserted, and
                                // the info and chat views are refreshed, so those screens show no
                                // members.
                                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupId));
                                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(groupId));
                                });
                            }
                        }
                    }
                }, GetGroupMembers.Params.toParams(groupId));
            }
        }
    }

    /**
     * 群增加新的人员
     */
    private static void dispenseGroupMemberAdd(String data, boolean isDeal) {
        // Stores the added member and adjusts the group's member count; if the added user is the
        // current user, it then reloads the group info and member list from the server.
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;

        final GroupMemberAdd groupMemberAdd = gson.fromJson(data, GroupMemberAdd.class);
        if (groupMemberAdd != null) {
            // The existing-row check keeps a repeated add event for the same member from counting
            // twice: with a count of 5, the first event makes it 6 and a duplicate leaves it at 6.
            GroupMemberTable table = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberAdd.getGroupNumber(), groupMemberAdd.getUserNumber());
            if (table == null) {
                GroupBean groupBean = GroupCacheManager.getInstance().getGroup(groupMemberAdd.getGroupNumber());
                // The count changes only if the group is in the cache; the new value is written to
                // the group table synchronously through DaoFactory.
                if (groupBean != null) {
                    groupBean.count += 1;
                    DaoFactory.getInstance().getGroupDao().insert(GroupDataMapper.groupBean2GroupTable(groupBean));
                }
            }
            // The member row is built from the payload even when the member already exists,
            // because the current-user path below needs its group and user numbers.
            GroupMemberTable groupMemberTable = new GroupMemberTable();

            groupMemberTable.setGroupNumber(groupMemberAdd.getGroupNumber());
            groupMemberTable.setUserMember(groupMemberAdd.getUserNumber());
            groupMemberTable.setNickName(groupMemberAdd.getNickName());
            groupMemberTable.setPinyin(PinYinHelper.getPinYin(groupMemberAdd.getNickName()));
            groupMemberTable.setPinyin2(PinYinHelper.getPinYinFirst(groupMemberAdd.getNickName()));
            groupMemberTable.setMemberAlias(groupMemberAdd.getMemberAlias());
            groupMemberTable.setAvatar(groupMemberAdd.getAvatar());
            groupMemberTable.setMemberIdentity(GroupMemberIdentity.findByValue(groupMemberAdd.getMemberIdentity()));
            groupMemberTable.generatePrimaryKey();

            // The group's cache entry is cleared after the incremented count has already been
            // written from the cached bean.
            GroupCacheManager.getInstance().clearByGid(groupMemberAdd.getGroupNumber());

            // Only a member not stored before is inserted, so a repeated event does not post the
            // sticky refresh events again.
            if (table == null) {
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplace(groupMemberTable);
                    EventBus.getDefault().postSticky(new RefreshGroupImageEvent(groupMemberAdd.getGroupNumber()));
                    EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupMemberTable.getGroupNumber()));
                });
            }

            GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupMemberAdd.getGroupNumber());
            // The server reload runs only when the group is stored locally and the added user is
            // the current user; any other add ends here.
            if (groupTable == null || groupMemberTable.getUserMember() != GlobalVarData.getInstance().getCurrentUserId())
                return;

            //添加群相关信息的通知也在这里
            GetGroupInfoRequest request1 = new GetGroupInfoRequest();
            // Same info fetch and save as in dispenseGroupCreate; failures are dropped by the
            // empty onError.
            request1.getGroupInfoObservableToBackground(groupMemberTable.getGroupNumber()).subscribe(new Subscriber<GetGroupInfoResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(GetGroupInfoResult getGroupInfoResult) {
                    if (getGroupInfoResult != null) {
                        if (getGroupInfoResult.getResultCode() == 200) {
                            /**
                             * 保存群
                             */
                            GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());
                            GroupCacheManager.getInstance().put(group);
                            GroupTable groupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());

                            PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(groupTable);
                                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                            });
                        }
                    }
                }
            });
            GetGroupMembers getGroupMembers = new GetGroupMembers();
            // Member results replace the stored rows for the group with a delete and an insert in
            // one transaction, as in dispenseGroupMemberChange, but only RefreshGroupInfoEvent is
            // posted afterwards.
            getGroupMembers.execute(new GetGroupMembersSubscriber(groupTable.getGroupNumber()) {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(GroupMembersResult groupMembersResult) {
                    super.onNext(groupMembersResult);
                    if (groupMembersResult != null) {
                        //清除数据库里面的老数据
                        if (groupMembersResult != null) {
                            if (groupMembersResult.getResultCode() == 200) {
                                //重新获取最新数据
                                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                    // The stored member rows for the group, including the one
                                    // inserted above, are deleted before the server list is
                                    // inserted.
                                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(groupMemberTable.getGroupNumber())).buildDelete().executeDeleteWithoutDetachingEntities();
                                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplaceInTx(GroupDataMapper.tranGroupMemberTables(groupMembersResult.getResult(), groupMemberTable.getGroupNumber()));
                                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupMemberTable.getGroupNumber()));
                                });
                            }
                        }

                    }
                }
            }, GetGroupMembers.Params.toParams(groupMemberTable.getGroupNumber()));
        }
    }

    /**
     * 群成员被移除
     */
    private static void dispenseGroupMemberRemove(String msgId, String content, String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;

        // A local Gson is created here instead of the shared field, and the parsed model is used
        // without a null check.
        Gson gson = new Gson();
        GroupMemberRemove groupMemberRemove = gson.fromJson(data, GroupMemberRemove.class);

        //对此信息进行判断，当removePersonUserNumber为自己则推送的是删除组群
        if (groupMemberRemove.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {

            // Deletion happens unless isFristLogin and isDeal are both true, the same condition
            // that ends other handlers early. Here the two refresh events below are posted in
            // every case.
            if (!GlobalVarData.getInstance().isFristLogin || !isDeal) {
                GroupManager.deleteGroup(groupMemberRemove.getGroupNumber(), isDeal);
            }

            EventBus.getDefault().post(new RefreshChatContactEvent());
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
        } else {
            // Another member's removal changes local data unless this is the first login with
            // isDeal set. The removal chat line and refresh events below are produced in all cases.
            if (!GlobalVarData.getInstance().isFristLogin || !isDeal) {
                // The cache entry is cleared synchronously, while the table changes run later in
                // the async transaction.
                GroupCacheManager.getInstance().clearByGid(groupMemberRemove.getGroupNumber());
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {

                    // The member key is the group number and user number joined by an underscore,
                    // so group 1001 and user 42 give "1001_42".
                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().deleteByKey(groupMemberRemove.getGroupNumber() + "_" + groupMemberRemove.getUserNumber());

                    // The member is searched again right after the delete, and the count is
                    // lowered only when no row is found. For example, a cached count of 6 becomes
                    // 6 - 1 = 5 and is written back to the group table.
                    GroupMemberTable table = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberRemove.getGroupNumber(), groupMemberRemove.getUserNumber());
                    if (table == null) {
                        GroupBean groupBean = GroupCacheManager.getInstance().getGroup(groupMemberRemove.getGroupNumber());
                        if (groupBean != null) {
                            groupBean.count -= 1;
                            DaoFactory.getInstance().getGroupDao().insert(GroupDataMapper.groupBean2GroupTable(groupBean));
                        }
                    }
                });
            }

            // The chat line for the removal is generated from msgId and content, with isDeal
            // passed through, whatever the first-login state.
            SimbaMessageGenerator.generatorGroupMsg(groupMemberRemove.getGroupNumber(), msgId, content, isDeal);
            EventBus.getDefault().post(new RefreshGroupInfoEvent(groupMemberRemove.getGroupNumber()));
            EventBus.getDefault().postSticky(new RefreshGroupImageEvent(groupMemberRemove.getGroupNumber()));
        }
    }

    /**
     * Unlike the info handler, the alias is overwritten even when the payload's alias is empty.
     */
    private static void dispenseGroupMemberAliasModify(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        if (GlobalVarData.getInstance().isFristLogin && isDeal)
            return;
        GroupMemberAliasModify groupMemberAliasModify = gson.fromJson(data, GroupMemberAliasModify.class);
        if (groupMemberAliasModify != null) {
            GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberAliasModify.getGroupNumber(), groupMemberAliasModify.getUserNumber());
            if (groupMemberTable != null) {
                groupMemberTable.setMemberAlias(groupMemberAliasModify.getMemberAlias());
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplace(groupMemberTable);
                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupMemberAliasModify.getGroupNumber()));
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(groupMemberAliasModify.getGroupNumber()));
                });
            }
        }
    }

    /**
     * Builds a notice text and inserts it into the group chat; there is no first-login guard and
     * no table change.
     */
    private static void dispenseGroupMemberForbidChange(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;
        GroupMemberForbidChange groupMemberForbidChange = gson.fromJson(data, GroupMemberForbidChange.class);
        // The notice starts with a fixed prefix, then the member's name, then a suffix for muting
        // or unmuting.
        String content = "群成员";

        // The member's alias, or the nickname without one, is shown when the member is known
        // locally. Otherwise the raw user number is used.
        GroupMemberTable table = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupMemberForbidChange.getGroupNumber(), groupMemberForbidChange.getUserNumber());
        // If the member's alias is "Lee", the text becomes the prefix followed by "Lee"; an empty
        // alias falls back to the nickname.
        if (table != null) {
            content += TextUtils.isEmpty(table.getMemberAlias()) ? table.getNickName() : table.getMemberAlias();
        } else {
            content += groupMemberForbidChange.getUserNumber();
        }

        // For a mute, the suffix ends with the formatted duration. getDuration is narrowed to int
        // first, so a value above Integer.MAX_VALUE wraps before formatting.
        if (groupMemberForbidChange.getForbidTalk()) {
            content += "已被管理员禁言" + TimeUtils.convertMilliSecondToMinute2((int) groupMemberForbidChange.getDuration());
        } else {
            content += "已被管理员取消禁言";
        }
        // isDeal is passed on to the message generator instead of being used to skip the notice.
        SimbaMessageGenerator.generatorGroupMsg(groupMemberForbidChange.getGroupNumber(), content, isDeal);
    }

    /**
     * The payload's fields are never read. A parsed object only triggers a sticky
     * GroupForbidEvent, so listeners must fetch the forbid state themselves, and no table is
     * changed.
     */
    private static void dispenseGroupAllForbidChange(String data) {
        if (TextUtils.isEmpty(data))
            return;
        GroupAllForbidChange groupAllForbidChange = gson.fromJson(data, GroupAllForbidChange.class);
        if (groupAllForbidChange != null) {
            EventBus.getDefault().postSticky(new GroupForbidEvent());
        }
    }

    private static void dispenseGroupMemberReminderChange(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;

    }

    private static void dispenseGroupMemberStrategyChange(String data, boolean isDeal) {
        if (TextUtils.isEmpty(data))
            return;

    }
}
