/*
 * Applies enterprise, department and member sync notifications to the local stores. Each public
 * dispense method takes a JSON payload and maps it with the shared Gson instance to a model. It
 * then edits or deletes the matching enterprise, department, member and group rows, clears the
 * related caches and posts EventBus refresh events. Most methods stop early on an empty payload
 * and drop replayed sync messages while GlobalVarData marks the first login. Writes are mostly
 * queued in async DAO transactions whose lambdas also post the events, so listeners hear of a
 * change after the write and the caller returns before it. When a needed department is not stored
 * locally, several paths fall back to re-downloading the whole enterprise through
 * DownloadOneEnterFile.
 */
package pro.simba.domain.notify.parser.syncmsg.enter;

import android.text.TextUtils;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.event.ChangeEnterWorkPageEvent;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.CommonDepartManager;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TextUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.enter.DepartmentTableDao;
import pro.simba.db.enter.EnterTableDao;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.GroupTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.domain.interactor.group.GetGroupList;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Children;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Dept;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptCreate;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptInfoModify;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptMemberAdd;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptMemberInfoModifys;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptMemberRemove;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptMemberSort;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptRemove;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptSort;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterAllModify;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterBuddyAdd;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterBuddyIdentityChange;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterBuddyInfoModify;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterBuddyLeave;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterCreate;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterDissolve;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterInfoModify;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Member;
import pro.simba.imsdk.handler.result.EnterUserInfoResult;
import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfoRequest;
import pro.simba.imsdk.types.BuddyIdentity;
import pro.simba.imsdk.types.EnterUserInfo;
import pro.simba.imsdk.types.GroupType;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 企业相关同步
 */
public class EnterSyncHandle {

    /**
     * One Gson instance serves every dispense method, and Gson is thread-safe, so concurrent
     * handlers can share it. Payload keys map onto the model classes by field name. Absent keys
     * leave strings null and numbers 0, and the handlers below treat those values as "not sent".
     */
    private static Gson gson = new Gson();

    /**
     * 修改企业基本信息
     */
    public static void dispenseEnterInfoModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // A replayed sync message (isSync true) is dropped while the first-login flag is set, but
        // a live push (isSync false) still passes. The same guard recurs in most handlers below.
        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        // fromJson returns null only for blank input. Malformed JSON throws a JsonSyntaxException,
        // and none of these handlers catches it.
        EnterInfoModify enterInfoModify = gson.fromJson(data, EnterInfoModify.class);
        if(enterInfoModify != null) {
            // Only an enterprise already stored locally is updated. An unknown enterId makes the
            // whole message a no-op, including the group rename below.
            EnterTable enterTable = DaoFactory.getInstance().getEnterDao().searchByEnterid(enterInfoModify.getEnterId());
            if(enterTable != null) {
                // Each field is overwritten only when the payload carries a non-empty value, so a
                // sync cannot blank a stored field. A new name also recomputes the full and
                // initial-letter pinyin kept beside it, and updates the in-memory company list so
                // GlobalVarData readers see it without a reload.
                if (!TextUtils.isEmpty(enterInfoModify.getEnterName())) {
                    enterTable.setEnterName(enterInfoModify.getEnterName());
                    enterTable.setPinyin(PinYinHelper.getPinYin(enterInfoModify.getEnterName()));
                    enterTable.setPinyin2(PinYinHelper.getPinYinFirst(enterInfoModify.getEnterName()));
                    GlobalVarData.getInstance().updateOneCompanyName(enterInfoModify.getEnterId(), enterInfoModify.getEnterName());
                }

                if (!TextUtils.isEmpty(enterInfoModify.getShortName())){
                    enterTable.setShortName(enterInfoModify.getShortName());
                }
                if (!TextUtils.isEmpty(enterInfoModify.getSynopsis())){
                    enterTable.setSynopsis(enterInfoModify.getSynopsis());
                }

                if (!TextUtils.isEmpty(enterInfoModify.getFax())){
                    enterTable.setFax(enterInfoModify.getFax());
                }
                if (!TextUtils.isEmpty(enterInfoModify.getWebsite())){
                    enterTable.setWebsite(enterInfoModify.getWebsite());
                }
                if (!TextUtils.isEmpty(enterInfoModify.getAddress())){
                    enterTable.setAddress(enterInfoModify.getAddress());
                }

                // This step works on the raw JSON rather than the parsed model because it tests
                // which keys are present, deptId or enterName, and Gson's defaults hide that.
                checkGroupNameByDispenseEnterInfo(data, enterTable.getEnterId());

                // The company cache entry is dropped before the write is queued, so the next read
                // reloads from the table. Contacts are rebuilt and events posted only inside the
                // transaction, after insertOrReplace has run. The sticky event also reaches an
                // enterprise screen that subscribes later.
                CompanyCacheManager.getInstance().clearByGid(enterInfoModify.getEnterId());
                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getEnterTableDao().insertOrReplace(enterTable);
                    NewContactItemManager.getInstance().initContacts();
                    EventBus.getDefault().postSticky(new SyncMsgEvent.SyncRefreshAppFragmentEnter());
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterInfoModify.getEnterId(),"","enter_info_modify"));
                });
            }
        }

    }

    /**
     * Renames the group chat tied to the changed enterprise or department, then caches and
     * persists it. JSON errors are printed and swallowed, so a malformed payload leaves group
     * names unchanged while dispenseEnterInfoModify carries on with the enterprise row.
     */
    private static void checkGroupNameByDispenseEnterInfo(String jsonStr, long enterId) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A payload carrying deptId renames the department group, and the enterprise-wide
            // group is left alone. enterName is used only when the payload has no deptId or its
            // department group is not stored.
            GroupTable groupTable = changeGroupNameByDepartmentInfo(jsonObject, enterId);
            if (groupTable == null) {
                groupTable = changeGroupNameByEnterInfo(jsonObject, enterId);
            }
            if (groupTable != null) {
                // The cache is updated synchronously from the edited row, ahead of the queued
                // database write, so readers see the new name at once.
                GroupCacheManager.getInstance().put(GroupDataMapper.transGroupBean(groupTable));

                sendGroupNameEventBus(groupTable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the renamed group in an async person-database transaction. After the insert has run,
     * it posts four events so the group list, group info, open chat and chat contact list redraw
     * with the new name.
     */
    private static void sendGroupNameEventBus(GroupTable groupTable) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            DaoFactory.getInstance().getGroupDao().insert(groupTable);
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
            EventBus.getDefault().post(new RefreshGroupInfoEvent(groupTable.getGroupNumber()));
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(groupTable.getGroupNumber()));//*刷新ui
            EventBus.getDefault().post(new RefreshChatContactEvent());//*刷新ui
        });

    }

    /**
     * Returns null when the payload has no enterName key or no enterprise-wide group is stored for
     * enterId. The name is set on the loaded row, but nothing is saved here.
     */
    private static GroupTable changeGroupNameByEnterInfo(JSONObject jsonObject, long enterId) throws JSONException {
        GroupTable groupTable = null;
        if (jsonObject.has("enterName")) {
            String enterName = jsonObject.getString("enterName");
            groupTable = DaoFactory.getInstance().getGroupDao().loadEnterWholeGroupByEnterId(enterId);
            if (groupTable != null) {
                groupTable.setName(enterName);
            }
        }
        return groupTable;
    }

    /**
     * The name set on the group is whatever optString yields, which is an empty string when
     * deptName is absent. Returns null when deptId is absent or no department group is stored for
     * it. Nothing is saved here.
     */
    private static GroupTable changeGroupNameByDepartmentInfo(JSONObject jsonObject, long enterId) throws JSONException {
        GroupTable groupTable = null;
        if (jsonObject.has("deptId")) {
            String deptId = jsonObject.getString("deptId");
            String deptName = jsonObject.optString("deptName");
            groupTable = DaoFactory.getInstance().getGroupDao().loadDepartmentGroupByEnterIdAndDepartmentId(enterId, deptId);
            if (groupTable != null) {
                groupTable.setName(deptName);
            }
        }
        return groupTable;
    }

    /**
     * 修改企业设置
     */
    public static void dispenseEnterSetupModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 数据同步-创建企业
     */
    public static void dispenseEnterCreate(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        EnterCreate enterCreate = gson.fromJson(data, EnterCreate.class);
        if(enterCreate != null) {
            // Only the enterId is stored at this point. The enterprise's data is left to
            // DownloadOneEnterFile, started below, and the group list is fetched again afterwards.
            EnterTable enterTable = new EnterTable();
            enterTable.setEnterId(enterCreate.getEnterId());

            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getEnterTableDao().insertOrReplace(enterTable);
                // Posts a bare Integer rather than a typed event class, so only subscribers that
                // take an Integer receive it.
                EventBus.getDefault().post(17);
            });

            // The enterprise id is narrowed to int for the download call.
            DownloadOneEnterFile.getInstance().downLoadOneEnter((int) enterCreate.getEnterId());
            new GetGroupList().execGetGroup();
        }
    }

    /**
     * 数据同步-解散企业
     */
    public static void dispenseEnterDissolve(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        EnterDissolve enterDissolve = gson.fromJson(data, EnterDissolve.class);
        if(enterDissolve != null){
            // Deletes the enterprise row, clears the in-memory company list and the current
            // company for this id, and rebuilds contacts. The events are sticky so an enterprise
            // screen that subscribes later still learns it must exit.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                        .where(EnterTableDao.Properties.EnterId.eq(enterDissolve.getEnterId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                GlobalVarData.getInstance().clearCompanyList();
                GlobalVarData.getInstance().clearCurrentCompany(enterDissolve.getEnterId());
                NewContactItemManager.getInstance().initContacts();
                EventBus.getDefault().postSticky(new SyncMsgEvent.SyncRefreshAppFragmentEnter());
                EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitEnterUIEvent(enterDissolve.getEnterId(), ""));
            });

            // Department rows and membership rows of the enterprise are removed through
            // DaoFactory, outside the queued transaction above.
            DaoFactory.getInstance().getDepartDao().deleteOneEnter(enterDissolve.getEnterId());
            DaoFactory.getInstance().getDeptMemberDao().deleteOneEnterRealtion(enterDissolve.getEnterId());

            // The enterprise's groups are read before the group-table delete is queued at the end.
            // Their numbers are therefore still available for clearing queued messages, member
            // rows and chat contacts.
            List<GroupTable> groupTableList = DaoFactory.getInstance().getGroupDao().searchByEnterId(enterDissolve.getEnterId());
            if (groupTableList != null && groupTableList.size() > 0) {
                List<Long> groupNumbers = new ArrayList<>();
                for (GroupTable groupTable : groupTableList) {
                    if (groupTable != null) {
                        groupNumbers.add(groupTable.getGroupNumber());

                        //*刷新ui
                        MsgQueue.getInstance().clearContactMsg(new ChatContactBean(groupTable.getGroupNumber(), 2));
                        // Each group gets its own sticky exit event, so an open chat for it can
                        // close even if its screen subscribes later.
                        EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitGroupUIEvent(groupTable.getGroupNumber()));
                    }
                }
                DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumbers(groupNumbers);
                ChatContactData.getInstance().removeGroupContacts(groupNumbers);
            }
            // Group rows are removed last, by enterId, after their members and contacts. The group
            // list refresh is posted once the delete has run.
            PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder()
                        .where(GroupTableDao.Properties.EnterId.eq(enterDissolve.getEnterId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                EventBus.getDefault().post(new RefreshGroupListEvent());
            });
        }
    }

    /**
     * 修改企业扩展信息
     */
    public static void dispenseEnterExpansion(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 修改企业成员信息
     */
    public static void dispenseEnterBuddyInfoModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        EnterBuddyInfoModify enterBuddyInfoModify = gson.fromJson(data, EnterBuddyInfoModify.class);
        if(enterBuddyInfoModify != null){
            // Enterprise members are keyed by enterId and userNumber joined with an underscore,
            // e.g. enterprise 5 and user 1001 give "5_1001". With no row under that key, the
            // message is ignored.
            EnterUserTable userTable = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().load(enterBuddyInfoModify.getEnterId()+"_"+enterBuddyInfoModify.getUserNumber());

            if (userTable != null) {

                if (!TextUtil.isEmpty(enterBuddyInfoModify.getRealName())) {
                    userTable.setRealName(enterBuddyInfoModify.getRealName());
                    userTable.setPinyin(PinYinHelper.getPinYin(enterBuddyInfoModify.getRealName()));
                    userTable.setPinyin2(PinYinHelper.getPinYinFirst(enterBuddyInfoModify.getRealName()));
                    // The organisation nickname cache is updated at once, before any table write.
                    UserCacheManager.getInstance().pubOrgNickName(enterBuddyInfoModify.getUserNumber(),enterBuddyInfoModify.getEnterId(),enterBuddyInfoModify.getRealName());
                    // A new real name is copied into the member rows of the user's enterprise-type
                    // groups. The first pass gathers distinct non-zero group numbers. The list is
                    // then cleared and refilled with only ALL, DEPT or INNER groups, so ordinary
                    // groups keep their own member names. Example: rows in groups 10, 10 and 22,
                    // where 22 is normal, give [10, 22] and then [10].
                    List<GroupMemberTable> groupMemberTables = DaoFactory.getInstance().getGroupMemberDao().searchByUserNumber(userTable.getUserNumber());
                    if (groupMemberTables != null && groupMemberTables.size() > 0) {
                        List<Long> groupNumbers = new ArrayList<>();
                        for (GroupMemberTable memberTable : groupMemberTables) {
                            if (memberTable != null && memberTable.getGroupNumber() != 0 && !groupNumbers.contains(memberTable.getGroupNumber())) {
                                groupNumbers.add(memberTable.getGroupNumber());
                            }
                        }
                        List<GroupTable> groupTables = DaoFactory.getInstance().getGroupDao().loadByGroupNumbers(groupNumbers);
                        if (groupTables != null && groupTables.size() > 0) {
                            groupNumbers.clear();
                            for (GroupTable groupTable : groupTables) {
                                if (groupTable != null && groupTable.getGroupNumber() != 0 &&
                                        (groupTable.getGroupType() == GroupType.GROUP_TYPE_ALL || groupTable.getGroupType() == GroupType.GROUP_TYPE_DEPT || groupTable.getGroupType() == GroupType.GROUP_TYPE_INNER)) {
                                    groupNumbers.add(groupTable.getGroupNumber());
                                }
                            }
                            // updateMembersName receives the freshly set name and pinyin from
                            // userTable, so it must run after the setters above. One chat refresh
                            // is posted, then one member-list refresh for each affected group.
                            DaoFactory.getInstance().getGroupMemberDao().updateMembersName(groupNumbers,userTable.getUserNumber(),userTable.getRealName(),userTable.getPinyin(),userTable.getPinyin2());
                            //update ui
                            EventBus.getDefault().post(new ChatActivity.RefreshChatUI());
                            for (long groupId : groupNumbers) {
                                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupMemberEvent(groupId));
                            }
                        }
                    }
                }

                // The remaining contact fields follow the same rule: only non-empty values
                // overwrite stored ones.
                if (!TextUtil.isEmpty(enterBuddyInfoModify.getOfficePhone())) {
                    userTable.setOfficePhome(enterBuddyInfoModify.getOfficePhone());
                }
                if (!TextUtil.isEmpty(enterBuddyInfoModify.getOfficePhoneExt())) {
                    userTable.setOfficePhomeExt(enterBuddyInfoModify.getOfficePhoneExt());
                }

                if (!TextUtil.isEmpty(enterBuddyInfoModify.getFax())) {
                    userTable.setFax(enterBuddyInfoModify.getFax());
                }
                if (!TextUtil.isEmpty(enterBuddyInfoModify.getEmail())) {
                    userTable.setEmail(enterBuddyInfoModify.getEmail());
                }
                if (!TextUtil.isEmpty(enterBuddyInfoModify.getMobile())) {
                    userTable.setMobile(enterBuddyInfoModify.getMobile());
                }

                // Uses update rather than insertOrReplace because the row was loaded above. The
                // refresh event fires after the update has run.
                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getEnterUserTableDao().update(userTable);
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterBuddyInfoModify.getEnterId(),"","enter_buddy_info_modify"));
                });
            }
        }
    }

    /**
     * 修改企业成员值别
     */
    public static void dispenseEnterBuddyIdentityChange(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        EnterBuddyIdentityChange enterBuddyIdentityChange = gson.fromJson(data, EnterBuddyIdentityChange.class);
        if(enterBuddyIdentityChange != null){
            // Uses the same enterId_userNumber key as the info handler, and does nothing when the
            // member is not stored.
            EnterUserTable userTable = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().load(enterBuddyIdentityChange.getEnterId()+"_"+enterBuddyIdentityChange.getUserNumber());
            if (userTable != null){
                // The payload's numeric identity is converted with BuddyIdentity.findByValue.
                // Unlike the info fields, it is written without an emptiness test.
                userTable.setIdentity(BuddyIdentity.findByValue(enterBuddyIdentityChange.getIdentity()));
                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getEnterUserTableDao().update(userTable);
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterBuddyIdentityChange.getEnterId(),"","enter_buddy_identity_change"));
                });
            }
        }
    }

    /**
     * 企业成员加入
     */
    public static void dispenseEnterBuddyAdd(String data,String msgId,String content, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        EnterBuddyAdd enterBuddyAdd = gson.fromJson(data, EnterBuddyAdd.class);

        if(enterBuddyAdd != null){

            // The first-login guard here applies only when the joining member is the current user.
            // In that case the whole enterprise is downloaded instead of rows being built locally.
            // For another user, the rows below are written even during first-login sync, and
            // isSync is passed on to the message generator.
            if (enterBuddyAdd.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                if (GlobalVarData.getInstance().isFristLogin && isSync){
                    return;
                }
                DownloadOneEnterFile.getInstance().downLoadOneEnter((int) enterBuddyAdd.getEnterId());

            }else {
                //添加新用户到企业
                EnterUserTable userTable = new EnterUserTable();
                // The user number is narrowed to int for the enterprise member row, while the
                // membership rows below take it unconverted.
                userTable.setUserNumber((int) enterBuddyAdd.getUserNumber());
                userTable.setEnterId(enterBuddyAdd.getEnterId());
                userTable.setRealName(enterBuddyAdd.getRealName());
                userTable.setIdentity(BuddyIdentity.findByValue(enterBuddyAdd.getIdentity()));
                userTable.generatePrimaryKey();
                // When the payload has no real name, a server lookup starts in the background. Its
                // result is saved separately by saveEnterUserInfo, so the row inserted below may
                // carry an empty name at first.
                checkRequestUserRealName(enterBuddyAdd);

                EnterDaoManager.getInstance().startAsyncSession().insertOrReplace(userTable);
                // A notice built from msgId and content is generated under the enterprise id.
                // Another is generated below for each department group the member joins.
                SimbaMessageGenerator.generatorGroupMsg(userTable.getEnterId(), msgId, content, isSync);

                List<DeptMemberTable> deptMemberTables = new ArrayList<>();

                DeptMemberTable deptMemberTable;
                // One membership row is built per department in the payload, so getDepts must not
                // be null here.
                for (Dept bean : enterBuddyAdd.getDepts()){
                    deptMemberTable = new DeptMemberTable();
                    deptMemberTable.setEnterId(enterBuddyAdd.getEnterId());
                    deptMemberTable.setUserNumber(enterBuddyAdd.getUserNumber());
                    deptMemberTable.generatePrimaryKey();

                    deptMemberTable.setDeptId(bean.getDeptId());
                    deptMemberTable.setSortNo(bean.getSortNo());
                    deptMemberTable.setIdentity(bean.getIdentity());
                    deptMemberTable.setPosition(bean.getPosition());
                    deptMemberTable.generatePrimaryKey();

                    deptMemberTables.add(deptMemberTable);

                    int type;
                    // An empty deptId stands for the enterprise root, so the enterprise-wide group
                    // (GROUP_TYPE_ALL) is looked up. Any other deptId looks up that department's
                    // group. A department with no stored group gets no notice.
                    if(TextUtil.isEmpty(deptMemberTable.getDeptId())){
                        type = GroupType.GROUP_TYPE_ALL.getValue();
                    }else {
                        type = GroupType.GROUP_TYPE_DEPT.getValue();
                    }
                    GroupTable table = DaoFactory.getInstance().getGroupDao().searchByEnterIdAndDepartid(deptMemberTable.getEnterId(),deptMemberTable.getDeptId(),type);
                    if(table != null){
                        long groupNumber = table.getGroupNumber();
                        SimbaMessageGenerator.generatorGroupMsg(groupNumber, msgId, content, isSync);
                    }
                }

                // Membership rows are written first in the transaction. calculateEnterNumber and
                // the contact rebuild run after them, and the refresh event comes last.
                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().insertOrReplaceInTx(deptMemberTables);
                    OrganizationEditManager.calculateEnterNumber(enterBuddyAdd.getEnterId(), enterBuddyAdd.getDepts());
                    NewContactItemManager.getInstance().initContacts();
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterBuddyAdd.getEnterId(),"","enter_buddy_add"));
                });
            }
        }
    }

    /**
     * Acts only when realName is empty. The request runs on the io scheduler, and onNext saves the
     * reply only for result code 200 with a non-null result. Errors and completion are ignored, so
     * a failed lookup leaves the name blank.
     */
    private static void checkRequestUserRealName(EnterBuddyAdd enterBuddyAdd) {
        if (enterBuddyAdd != null && TextUtil.isEmpty(enterBuddyAdd.getRealName())) {
            GetEnterUserInfoRequest getEnterUserInfoRequest = new GetEnterUserInfoRequest();
            getEnterUserInfoRequest.getEnterUserInfo((int) enterBuddyAdd.getEnterId(), (int) enterBuddyAdd.getUserNumber()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<EnterUserInfoResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(EnterUserInfoResult enterUserInfoResult) {
                    if (enterUserInfoResult.getResultCode() == 200 && enterUserInfoResult.getResult() != null) {
                        saveEnterUserInfo(enterUserInfoResult.getResult());
                    }
                }
            });
        }
    }

    /**
     * When a member row exists, it is updated in place: name, email and mobile are overwritten
     * even by empty server values, and pinyin is recomputed. Otherwise a new row built from the
     * server data is inserted. Both writes are queued on an async session.
     */
    private static void saveEnterUserInfo(final EnterUserInfo enterUserInfo) {
        final EnterUserTable storedTable = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().load(enterUserInfo.getEnterId()+"_"+enterUserInfo.getUserNumber());
        if (storedTable != null) {
            storedTable.setRealName(enterUserInfo.getRealName());
            storedTable.setEmail(enterUserInfo.getEmail());
            storedTable.setMobile(enterUserInfo.getMobile());
            storedTable.setPinyin(PinYinHelper.getPinYin(enterUserInfo.getRealName()));
            storedTable.setPinyin2(PinYinHelper.getPinYinFirst(enterUserInfo.getRealName()));
            EnterDaoManager.getInstance().startAsyncSession().update(storedTable);
            return;
        }
        final EnterUserTable userTable = enterUserInfoToEnterUserTable(enterUserInfo);
        EnterDaoManager.getInstance().startAsyncSession().insertOrReplace(userTable);
    }

    /**
     * Copies only user number, enterprise id, name, email and mobile, plus pinyin from the name.
     * Identity and the other fields stay at their defaults.
     */
    private static EnterUserTable enterUserInfoToEnterUserTable(EnterUserInfo enterUserInfo) {
        EnterUserTable userTable = new EnterUserTable();
        userTable.setUserNumber(enterUserInfo.getUserNumber());
        userTable.setEnterId(enterUserInfo.getEnterId());
        userTable.setRealName(enterUserInfo.getRealName());
        userTable.setEmail(enterUserInfo.getEmail());
        userTable.setMobile(enterUserInfo.getMobile());
        userTable.setPinyin(PinYinHelper.getPinYin(enterUserInfo.getRealName()));
        userTable.setPinyin2(PinYinHelper.getPinYinFirst(enterUserInfo.getRealName()));
        userTable.generatePrimaryKey();
        return userTable;
    }

    /**
     * 企业成员离开
     */
    public static void dispenseEnterBuddyLeave(String data,String msgId,String content, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        EnterBuddyLeave enterBuddyLeave = gson.fromJson(data, EnterBuddyLeave.class);
        if(enterBuddyLeave != null){
            // When the current user leaves, the whole enterprise is removed locally: membership
            // rows, the enterprise row and its departments, followed by a contact rebuild. This
            // path has no first-login guard.
            if (enterBuddyLeave.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                DaoFactory.getInstance().getDeptMemberDao().deleteByEnterId(enterBuddyLeave.getEnterId());

                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                            .where(EnterTableDao.Properties.EnterId.eq(enterBuddyLeave.getEnterId()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder()
                            .where(DepartmentTableDao.Properties.EnterpriseId.eq(enterBuddyLeave.getEnterId()))
                            .buildDelete()
                            .forCurrentThread()
                            .executeDeleteWithoutDetachingEntities();
                    NewContactItemManager.getInstance().initContacts();
                });

            }else {

                // For another user, the user cache is cleared and the leave notice is generated
                // under the enterprise id before any guard.
                UserCacheManager.getInstance().clearByUserid(enterBuddyLeave.getUserNumber());
                SimbaMessageGenerator.generatorGroupMsg(enterBuddyLeave.getEnterId(), msgId, content, isSync);


                // Scans every group the leaver belongs to and keeps only non-normal groups of this
                // enterprise. For each kept group, the member row id goes into keys for deletion,
                // a notice is generated in that group, and queued messages for the leaver's
                // contact entry are cleared.
                List<GroupMemberTable> tables = DaoFactory.getInstance().getGroupMemberDao().searchByUserNumber(enterBuddyLeave.getUserNumber());
                List<Long> groupNumbers = new ArrayList<>();
                List<String> keys = new ArrayList<>();
                for (GroupMemberTable table1 : tables) {
                    GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(table1.getGroupNumber());
                    if (groupTable != null && groupTable.getGroupType() != GroupType.GROUP_TYPE_NORMAL && groupTable.getEnterId() == enterBuddyLeave.getEnterId()) {
                        if (enterBuddyLeave.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                            groupNumbers.add(groupTable.getGroupNumber());
                        } else {
                            keys.add(table1.getId());

                            SimbaMessageGenerator.generatorGroupMsg(table1.getGroupNumber(), msgId, content, isSync);

                            //*更新ui
                            MsgQueue.getInstance().clearContactMsg(new ChatContactBean(table1.getUserMember(), 1));
                        }
                    }
                }

                // The first-login guard sits after the notices, so replayed sync messages still
                // produce them but skip every deletion below.
                if (GlobalVarData.getInstance().isFristLogin && isSync){
                    return;
                }

                DaoFactory.getInstance().getDeptMemberDao().deleteOneUserOneEnter(enterBuddyLeave.getUserNumber(), enterBuddyLeave.getEnterId());

                // The enterprise member row, keyed enterId_userNumber, is deleted together with
                // the collected group member rows in one queued transaction, and the refresh event
                // follows.
                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getEnterUserTableDao().deleteByKey(enterBuddyLeave.getEnterId()+"_"+enterBuddyLeave.getUserNumber());
                    DaoFactory.getInstance().getGroupDao().deleteByGroupNumbers(groupNumbers);
                    DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKeys(keys);
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterBuddyLeave.getEnterId(),"","enter_buddy_leave"));
                });
            }
        }
    }

    /**
     * 修改部门基本信息
     */
    public static void dispenseDeptInfoModify(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptInfoModify deptInfoModify = gson.fromJson(data, DeptInfoModify.class);
        if(deptInfoModify != null){

            // A department missing locally triggers a refresh of the whole enterprise instead of a
            // partial update. This payload's changes are then left to that refresh.
            DepartmentTable departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(deptInfoModify.getDeptId(),deptInfoModify.getEnterId());
            if(departmentTable == null){
                DownloadOneEnterFile.getInstance().refreshOneEnter(deptInfoModify.getEnterId());

            }else {
                if (!TextUtils.isEmpty(deptInfoModify.getDeptName())){
                    departmentTable.setDeptName(deptInfoModify.getDeptName());
                    departmentTable.setPinyin(PinYinHelper.getPinYin(deptInfoModify.getDeptName()));
                    departmentTable.setPinyin2(PinYinHelper.getPinYinFirst(deptInfoModify.getDeptName()));
                }
                if (!TextUtils.isEmpty(deptInfoModify.getSynopsis())){
                    departmentTable.setSynopsis(deptInfoModify.getSynopsis());
                }
                // If the current user has marked this department as common, the mark is written
                // again through addMakeCommon.
                if (CommonDepartManager.getInstance().isCommonDepart(deptInfoModify.getDeptId(), GlobalVarData.getInstance().getCurrentUserId(), deptInfoModify.getEnterId())){
                    CommonDepartManager.getInstance().addMakeCommon(deptInfoModify.getDeptId(),GlobalVarData.getInstance().getCurrentUserId(),deptInfoModify.getEnterId());
                }

                // The department cache is cleared as a whole before the update is queued. The
                // refresh event is sticky and carries the department id.
                DepartCacheManager.clear();
                EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    EnterDaoManager.getInstance().getSession().getDepartmentTableDao().update(departmentTable);
                    NewContactItemManager.getInstance().initContacts();
                    EventBus.getDefault().postSticky(new SyncMsgEvent.SyncRefreshEnterEvent(deptInfoModify.getEnterId(), deptInfoModify.getDeptId(), "dept_info_modify"));
                });

            }
        }
    }

    /**
     * 创建新部门
     */
    public static void dispenseDeptCreate(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptCreate deptCreate = gson.fromJson(data, DeptCreate.class);
        if(deptCreate != null){
            DepartmentTable departmentTable = new DepartmentTable();
            departmentTable.setDeptId(deptCreate.getDeptId());
            departmentTable.setDeptName(deptCreate.getDeptName());
            departmentTable.setParentId(deptCreate.getParentDeptId());
            // A parent id of "0" is stored as the empty string, the form used for top-level
            // departments. dispenseDeptSort maps "0" the same way when it searches siblings.
            if("0".equals(departmentTable.getParentId())){
                departmentTable.setParentId("");
            }
            departmentTable.setEnterpriseId(deptCreate.getEnterId());
            departmentTable.setSynopsis(deptCreate.getSynopsis());
            // A sort number of 0 means none was sent, so one is derived from the siblings under
            // the same parent. If the last sibling in the returned list is another department,
            // this one goes after it (last sortNo 4 gives 5). If the last row is this department
            // already, its number is kept. With no siblings, 999 is used.
            if(deptCreate.getSortNo() == 0){
                List<DepartmentTable> list = DaoFactory.getInstance().getDepartDao().
                        searchDepartByParentId(departmentTable.getEnterpriseId(),departmentTable.getParentId());
                if ((list != null) && (list.size() > 0)) {
                    DepartmentTable depart = list.get(list.size() - 1);
                    if (!depart.getDeptId().equals(deptCreate.getDeptId())) {
                        departmentTable.setSortNo(depart.getSortNo() + 1);
                    } else {
                        departmentTable.setSortNo(depart.getSortNo());
                    }
                } else {
                    departmentTable.setSortNo(999);
                }
            }else {
                departmentTable.setSortNo(deptCreate.getSortNo());
            }

            departmentTable.setPinyin(PinYinHelper.getPinYin(deptCreate.getDeptName()));
            departmentTable.setPinyin2(PinYinHelper.getPinYinFirst(deptCreate.getDeptName()));
            departmentTable.generatePrimaryKey();

            // The department cache and this enterprise's company cache are both cleared before the
            // insert is queued, so each is reloaded on its next read.
            DepartCacheManager.clear();
            CompanyCacheManager.getInstance().clearByGid(deptCreate.getEnterId());
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().insertOrReplace(departmentTable);
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(deptCreate.getEnterId(),deptCreate.getDeptId(),"dept_create"));
            });
        }
    }

    /**
     * 删除部门
     */
    public static void dispenseDeptRemove(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptRemove deptRemove = gson.fromJson(data, DeptRemove.class);
        if(deptRemove != null){
            // Removal order: the department's membership rows first, then its department group
            // with that group's members, chat messages and contact, then the current user's common
            // mark and the caches, and finally the department row itself.
            DaoFactory.getInstance().getDeptMemberDao().deleteOneDepart(deptRemove.getEnterId(), deptRemove.getDeptId());

            GroupTable groupTable = DaoFactory.getInstance().getGroupDao().searchByEnterIdAndDepartid(deptRemove.getEnterId(),deptRemove.getDeptId(),GroupType.GROUP_TYPE_DEPT.getValue());
            if(groupTable != null){
                DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumber(groupTable.getGroupNumber());

                // The group row is deleted in a queued person-database transaction, which then
                // posts list refreshes and a sticky exit event for any open chat of the group.
                // Message clearing and contact removal below run on the calling thread without
                // waiting for it.
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                    daoNormal.deleteByKey(groupTable.getGroupNumber());
                    //*刷新ui
                    EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                    EventBus.getDefault().post(new RefreshGroupListEvent());
                    EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitGroupUIEvent(groupTable.getGroupNumber()));
                });
                MsgQueue.getInstance().clearContactMsg(new ChatContactBean(groupTable.getGroupNumber(), 2));
                ChatContactData.getInstance().removeContact(new ChatContactBean(groupTable.getGroupNumber(), 2));
            }

            if (CommonDepartManager.getInstance().isCommonDepart(deptRemove.getDeptId(),GlobalVarData.getInstance().getCurrentUserId(),deptRemove.getEnterId())){
                CommonDepartManager.getInstance().removeMakeCommon(deptRemove.getDeptId(),GlobalVarData.getInstance().getCurrentUserId(),deptRemove.getEnterId());
            }

            DepartCacheManager.clear();
            CompanyCacheManager.getInstance().clearByGid(deptRemove.getEnterId());
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                // The department row's key joins enterId and deptId, e.g. enterprise 5 and
                // department "12" give "5_12". The exit event for screens inside the department is
                // posted before the general refresh event.
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().deleteByKey(deptRemove.getEnterId()+"_"+deptRemove.getDeptId());

                NewContactItemManager.getInstance().initContacts();
                EventBus.getDefault().post(new SyncMsgEvent.SyncExitEnterUIEvent(deptRemove.getEnterId(), deptRemove.getDeptId()));

                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(deptRemove.getEnterId(), deptRemove.getDeptId(), "dept_remove"));

            });

        }

    }

    /**
     * 部门排序
     */
    public static void dispenseDeptSort(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptSort deptSort = gson.fromJson(data, DeptSort.class);
        if(deptSort != null){
            // A sort message with no children is ignored.
            List<Children> childrens = deptSort.getChildrens();
            if (childrens != null && childrens.size() > 0) {
                String departId;
                // A null, empty or "0" deptId means the enterprise's top level, which is stored
                // with an empty parent id, so it is mapped to "" before the sibling search.
                if (TextUtil.isEmpty(deptSort.getDeptId()) || deptSort.getDeptId().equals("0")) {
                    departId = "";
                } else {
                    departId = deptSort.getDeptId();
                }

                List<DepartmentTable> departmentTables = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(deptSort.getEnterId(),departId);
                if(departmentTables != null && departmentTables.size() > 0){

                    // Each child's sortNo is applied to the stored sibling with the same deptId.
                    // Children with no local match are skipped, and siblings not mentioned keep
                    // their numbers. Only matched rows are rewritten, in payload order.
                    List<DepartmentTable> temp = new ArrayList<>();
                    for (Children bean : childrens){
                        for (DepartmentTable departmentTable : departmentTables){
                            if (bean.getDeptId() != null && bean.getDeptId().equals(departmentTable.getDeptId())) {
                                departmentTable.setSortNo(bean.getSortNo());
                                temp.add(departmentTable);
                            }
                        }
                    }

                    EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                        EnterDaoManager.getInstance().getSession().getDepartmentTableDao().insertOrReplaceInTx(temp);
                        DepartCacheManager.clear();
                        NewContactItemManager.getInstance().initContacts();

                        EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(deptSort.getEnterId(), deptSort.getDeptId(), "dept_sort"));
                    });

                }else {
                    // With no stored siblings under that parent, the whole enterprise is refreshed
                    // instead.
                    DownloadOneEnterFile.getInstance().refreshOneEnter(deptSort.getEnterId());
                }
            }
        }
    }

    /**
     * 部门转让
     */
    public static void dispenseDeptTransfer(String data, boolean isSync) {
        //不做处理
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 修改部门成员信息
     */
    public static void dispenseDeptMemberInfoModify(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptMemberInfoModifys deptMemberInfoModifys = gson.fromJson(data, DeptMemberInfoModifys.class);

        List<DeptMemberTable> deptMemberTables = new ArrayList<>();
        long enterid = deptMemberInfoModifys.getEnterId();
        if(deptMemberInfoModifys.getDepts() != null){
            for (Dept deptMemberInfoModify : deptMemberInfoModifys.getDepts()){
                // Only memberships already stored are updated. Entries for an unknown department
                // and user pair are skipped.
                DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().
                        searchDeptMember(enterid,deptMemberInfoModify.getDeptId(),deptMemberInfoModify.getUserNumber());

                if(deptMemberTable != null){
                    // Whether a field applies is decided by searching the raw payload text for the
                    // key name, or by a non-zero value. If "sortNo" appears anywhere in the
                    // payload, every entry's sortNo is written, even 0; e.g.
                    // {"depts":[{"sortNo":0}]} resets it to 0. position has no value test, so it
                    // changes only when its key text appears.
                    if (data.contains("sortNo") || deptMemberInfoModify.getSortNo() != 0) {
                        deptMemberTable.setSortNo(deptMemberInfoModify.getSortNo());
                    }
                    if (data.contains("identity") || deptMemberInfoModify.getIdentity() != 0) {
                        deptMemberTable.setIdentity(deptMemberInfoModify.getIdentity());
                    }
                    if (data.contains("position")) {
                        deptMemberTable.setPosition(deptMemberInfoModify.getPosition());
                    }

                    deptMemberTables.add(deptMemberTable);
                }
            }

            // Only the membership cache is cleared here, not the department cache.
            DepartCacheManager.getInstance().clearDeptMemberCache();
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().updateInTx(deptMemberTables);
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterid, "", "dept_member_info_modify"));
            });
        }
    }

    /**
     * 部门添加成员
     */
    public static void dispenseDeptMemberAdd(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptMemberAdd deptMemberAdd = gson.fromJson(data, DeptMemberAdd.class);
        if(deptMemberAdd != null){
            DepartmentTable departmentTable;
            List<DeptMemberTable> temp = new ArrayList<>();
            for (Dept bean : deptMemberAdd.getDepts()){

                // A membership is written only for a department stored locally. An existing row is
                // reused and overwritten; otherwise a new one is built.
                departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(bean.getDeptId(),deptMemberAdd.getEnterId());

                if(departmentTable != null){
                    DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(deptMemberAdd.getEnterId(),bean.getDeptId(),bean.getUserNumber());
                    if (deptMemberTable == null) {
                        deptMemberTable = new DeptMemberTable();
                    }
                    deptMemberTable.setEnterId(deptMemberAdd.getEnterId());
                    deptMemberTable.setDeptId(bean.getDeptId());
                    deptMemberTable.setUserNumber(bean.getUserNumber());
                    deptMemberTable.setSortNo(bean.getSortNo());
                    deptMemberTable.setIdentity(bean.getIdentity());
                    deptMemberTable.setPosition(bean.getPosition());
                    deptMemberTable.generatePrimaryKey();

                    // When the current user is the one added, the department is marked common for
                    // them and the group list is fetched again. This happens once for each such
                    // department in the payload.
                    if(bean.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()){
                        CommonDepartManager.getInstance().addMakeCommon(departmentTable.getDeptId(),bean.getUserNumber(),departmentTable.getEnterpriseId());

                        //加入新部门，需要更新部门群组
                        new GetGroupList().execGetGroup();
                    }

                    temp.add(deptMemberTable);
                }else {
                    // 本地没有该部门时重新下载整个企业，下载已发起则不再处理
                    boolean b = DownloadOneEnterFile.getInstance().refreshOneEnter(deptMemberAdd.getEnterId());
                    // When refreshOneEnter returns true, the method returns at once and none of
                    // the memberships collected so far are written. When it returns false, only
                    // this department is skipped and the loop goes on.
                    if(b){
                        return;
                    }
                }
            }

            // The collected memberships are upserted, then the count recalculation and the contact
            // rebuild follow in the same transaction.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().insertOrReplaceInTx(temp);
                OrganizationEditManager.calculateEnterNumber(deptMemberAdd.getEnterId(),deptMemberAdd.getDepts());
                NewContactItemManager.getInstance().initContacts();
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(deptMemberAdd.getEnterId(), "", "dept_member_add"));
            });
        }
    }

    /**
     * 部门移除成员
     */
    public static void dispenseDeptMemberRemove(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptMemberRemove deptMemberRemove = gson.fromJson(data, DeptMemberRemove.class);

        if(deptMemberRemove != null){
            List<String> keys = new ArrayList<>();
            List<String> groupMemberKeys = new ArrayList<>();
            for (Dept bean : deptMemberRemove.getDepts()){
                // Membership keys join enterId, deptId and userNumber, e.g. enterprise 5,
                // department "12" and user 1001 give "5_12_1001".
                String key = deptMemberRemove.getEnterId()+"_"+bean.getDeptId()+"_"+bean.getUserNumber();

                keys.add(key);
                GroupTable groupTable = DaoFactory.getInstance().getGroupDao().searchByEnterIdAndDepartid(deptMemberRemove.getEnterId(),bean.getDeptId(), GroupType.GROUP_TYPE_DEPT.getValue());
                // The department group is looked up for every entry. If the removed member is the
                // current user, the common mark is dropped and the whole department group is
                // deleted through GroupManager. For anyone else, only their row in that group,
                // keyed groupNumber_userNumber, is queued for deletion.
                if(bean.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()){
                    CommonDepartManager.getInstance().removeMakeCommon(bean.getDeptId(),bean.getUserNumber(),deptMemberRemove.getEnterId());

                    //部门成员也会包含群组成员，也会更新群组
                    if(groupTable != null){
                        GroupManager.deleteGroup(groupTable.getGroupNumber());

                        //*刷新ui
                        EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
                        EventBus.getDefault().post(new RefreshGroupListEvent());
                    }

                }else {
                    if(groupTable != null){
                        String groupMemberKey = groupTable.getGroupNumber()+"_"+bean.getUserNumber();
                        groupMemberKeys.add(groupMemberKey);
                    }
                }

            }

            // Group member rows are deleted before the membership transaction is queued.
            DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKeys(groupMemberKeys);

            // Memberships are deleted by key, then counts and contacts are rebuilt in the same
            // transaction, before the refresh event.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().deleteByKeyInTx(keys);
                OrganizationEditManager.calculateEnterNumber(deptMemberRemove.getEnterId(),deptMemberRemove.getDepts());
                NewContactItemManager.getInstance().initContacts();
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(deptMemberRemove.getEnterId(), "","dept_member_remove"));
            });
        }
    }

    /**
     * 部门成员排序
     */
    public static void dispenseDeptMemberSort(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        DeptMemberSort deptMemberSort = gson.fromJson(data, DeptMemberSort.class);
        if(deptMemberSort != null){
            List<DeptMemberTable> list = new ArrayList<>();
            // Only members already stored in this department get the new sortNo, and unmatched
            // members are skipped. getMembers must not be null.
            for (Member bean : deptMemberSort.getMembers()){
                DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().
                        searchDeptMember(deptMemberSort.getEnterId(),deptMemberSort.getDeptId(),bean.getUserNumber());

                if(deptMemberTable != null){
                    deptMemberTable.setSortNo(bean.getSortNo());
                    list.add(deptMemberTable);
                }
            }

            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().updateInTx(list);
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(deptMemberSort.getEnterId(), deptMemberSort.getDeptId(),"dept_member_sort"));
            });

        }
    }

    /**
     * 部门成员转让
     */
    public static void dispenseDeptMemberTransfer(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 企业信息整体变更，重新下载该企业
     */
    public static void dispenseEnterAllModify(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync){
            return;
        }

        EnterAllModify enterAllModify = gson.fromJson(data, EnterAllModify.class);
        if(enterAllModify != null){
            // The refresh event is posted only when downLoadOneEnter returns true.
            boolean b = DownloadOneEnterFile.getInstance().downLoadOneEnter((int) enterAllModify.getEnterId());
            if(b){
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterAllModify.getEnterId(),"","enter_all_modify"));
            }
        }
    }

    /**
     * 设置默认企业
     */
    public static void dispenseEnterDefaultModify(String data, boolean isSync) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (GlobalVarData.getInstance().isFristLogin && isSync){
            return;
        }

        // Missing keys leave userNumber and enterId at 0. Only a message for the current user
        // acts, and only when the enterprise is in the company cache and differs from the stored
        // default. Then the preference, the in-memory default company and the refresh event are
        // updated in that order. Any exception, including malformed JSON, is printed and
        // swallowed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            long userNumber = 0;
            long enterId = 0;
            if (jsonObject.has("userNumber")){
                userNumber = jsonObject.getLong("userNumber");
            }
            if (jsonObject.has("enterId")){
                enterId = jsonObject.getLong("enterId");
            }
            if (userNumber == GlobalVarData.getInstance().getCurrentUserId()){
                CompanyBean companyBean =  CompanyCacheManager.getInstance().getCompany(enterId);
                if (companyBean != null && SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) != companyBean.enterId){
                    SharePrefs.setDefaultOrgFlag(GlobalVarData.getInstance().getCurrentUserId(), companyBean.enterId);
                    GlobalVarData.getInstance().setDefaultCompany(companyBean);
                    EventBusUtil.postOrgDefaultRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses enterId, which is 0 when absent, and posts an event asking the UI to switch its work
     * page to that enterprise. It has no empty-payload or first-login check. A malformed or null
     * payload is printed and ignored.
     */
    public static void sendChangeEnterWorkPage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            long enterId = 0;
            if (jsonObject.has("enterId")){
                enterId = jsonObject.getLong("enterId");
            }
            EventBus.getDefault().post(new ChangeEnterWorkPageEvent(enterId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
