/*
 * Routes user sync notifications by their eventCode to handlers that merge the JSON "data" payload
 * into the user record already stored on the device. The public-profile and info handlers look up
 * the UserInfoTable row by user number and copy over only the fields the payload carries. They
 * then refresh the in-memory user cache, and the global current user when the row is the logged-in
 * user's, before queueing an async write that posts EventBus refresh events. A nickname change
 * also reaches the friend row and the member rows of normal groups. Both handlers do nothing when
 * isSync is true while the isFristLogin flag is set.
 */
package pro.simba.domain.notify.parser.syncmsg.user;

import android.text.TextUtils;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.PinYinHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.syncmsg.user.model.UserInfoModify;
import pro.simba.domain.notify.parser.syncmsg.user.model.UserPublicModify;
import pro.simba.imsdk.types.AuthorizeFlag;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.RefuseStranger;
import pro.simba.imsdk.types.Sex;
import pro.simba.imsdk.types.UserOpenInvitation;
import pro.simba.utils.mapper.UserInfoMapper;

public class UserSyncDispense {
    /**
     * One static Gson instance is shared by every handler to map payload strings onto the model
     * classes.
     */
    private static Gson gson = new Gson();

    /**
     * optString gives "" for a missing key, so a missing eventCode matches no case and nothing
     * happens. A missing data field reaches the handler as "" and is rejected by its isEmpty
     * check.
     */
    public static void onDispense(JSONObject jsonObject, MessageItem message, boolean isSync) {
        String eventCode = jsonObject.optString("eventCode");
        String data = jsonObject.optString("data");
        switch (eventCode) {
            case "user_public_modify":
                dispenseUserPublicModify(data, isSync);
                break;
            case "user_info_modify":
                dispenseUserInfoModify(data, isSync);
                break;
            case "user_privacy_modify":
                dispenseUserPrivacyModify(data, isSync);
                break;
            case "user_bind_mobile":
                dispenseUserBindMobile(data, isSync);
                break;
            case "user_bind_email":
                dispenseUserBindEmail(data, isSync);
                break;

        }
    }

    // 个人公开事件
    private static void dispenseUserPublicModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) return;
        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }
        UserPublicModify userPublicModify = gson.fromJson(data, UserPublicModify.class);
        if (userPublicModify == null) return;
        // Only users already in the local table are updated; if no row exists for the number, the
        // event is dropped rather than creating one.
        UserInfoTable userInfoTable = DaoFactory.getInstance().getUserInfoDao().searchByUserId(userPublicModify.getUserNumber());
        if (userInfoTable == null) return;
        userInfoTable.setUserNumber(userPublicModify.getUserNumber());
        if (!TextUtils.isEmpty(userPublicModify.getAvatar())) { //更新用户头像
            userInfoTable.setAvatar(userPublicModify.getAvatar());
            // A new image record holding just the user id and avatar URL is handed to the image
            // cache, so avatar lookups pick up the new picture.
            UserImageTable userImageTable = new UserImageTable();
            userImageTable.setUserid(userPublicModify.getUserNumber());
            userImageTable.setPicUrl(userPublicModify.getAvatar());
            UserImageCacheManager.getInstance().saveUserImage(userImageTable);
            // The account row is touched only when both the current user id and the stored
            // account's user id equal the payload's number.
            if (userPublicModify.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) { //如果是现在登录的用户
                AccountTable accountTable = GlobalVarData.getInstance().getAccount();
                if (accountTable != null && accountTable.getUserId() == userPublicModify.getUserNumber()) {
                    accountTable.setPicUrl(userPublicModify.getAvatar());
                    DaoFactory.getInstance().getAccountDao().insert(accountTable); //更新头像
                }
            }
        }

        if (!TextUtils.isEmpty(userPublicModify.getNickName())) { //更新用户昵称和拼音
            userInfoTable.setNickName(userPublicModify.getNickName());
            // Full pinyin and first-letter pinyin are derived from the new nickname here and then
            // copied into the friend and group member rows, so all three stay consistent for
            // sorting and search.
            userInfoTable.setPinyin(PinYinHelper.getPinYin(userPublicModify.getNickName()));
            userInfoTable.setPinyin2(PinYinHelper.getPinYinFirst(userPublicModify.getNickName()));
            FriendTable friendTable = DaoFactory.getInstance().getFriendDao().load(userInfoTable.getUserNumber());
            // The friend row is loaded by the user number as key, and the number is checked again
            // before it is changed.
            if (friendTable != null && friendTable.getFriendNumber() == userInfoTable.getUserNumber()) { //更新联系人数据，并刷新联系人
                friendTable.setNickName(userInfoTable.getNickName());
                friendTable.setPinyin(userInfoTable.getPinyin());
                friendTable.setPinyin2(userInfoTable.getPinyin2());
                UserCacheManager.getInstance().clearFriendCache(userInfoTable.getUserNumber());
                // The FriendGroupEvent is posted from inside the queued transaction after
                // insertOrReplace, so it runs on the async session's thread rather than the
                // caller's.
                PersonDaoManager.getInstance().startAsyncSession().runInTx(()->{
                    PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplace(friendTable);
                    EventBus.getDefault().post(new FriendGroupEvent());
                });
            }
            // 更新群聊中的用户昵称
            List<GroupMemberTable> groupMemberTables = DaoFactory.getInstance().getGroupMemberDao().searchByUserNumber(userInfoTable.getUserNumber());
            if (groupMemberTables != null && groupMemberTables.size() > 0) {
                // Distinct, nonzero group numbers are collected from the memberships; for example
                // memberships in groups 5, 5, 0 and 7 give [5, 7].
                List<Long> groupIds = new ArrayList<>();
                for (GroupMemberTable groupMember : groupMemberTables) {
                    if (groupMember != null && groupMember.getGroupNumber() != 0) {
                        if (!groupIds.contains(groupMember.getGroupNumber())) {
                            groupIds.add(groupMember.getGroupNumber());
                        }
                    }
                }
                List<GroupTable> groupTables = DaoFactory.getInstance().getGroupDao().loadByGroupNumbers(groupIds);
                if (groupTables != null && groupTables.size() > 0) {
                    // The same list is reused and refilled with only GROUP_TYPE_NORMAL groups; if
                    // 5 is normal and 7 is not, the list becomes [5], so member names change only
                    // in group 5.
                    groupIds.clear();
                    for (GroupTable groupTable : groupTables) {
                        if (groupTable != null && groupTable.getGroupNumber() != 0) {
                            if (groupTable.getGroupType() == GroupType.GROUP_TYPE_NORMAL) {
                                groupIds.add(groupTable.getGroupNumber());
                            }
                        }
                    }
                    // The member rows receive the nickname and both pinyin forms already set on
                    // userInfoTable above. These group events are posted on the caller's thread,
                    // before the async user write below runs.
                    DaoFactory.getInstance().getGroupMemberDao().updateMembersName(groupIds, userInfoTable.getUserNumber(), userInfoTable.getNickName(), userInfoTable.getPinyin(), userInfoTable.getPinyin2());
                    EventBus.getDefault().post(new ChatActivity.RefreshChatUI());
                    // One member refresh event is posted per normal group, so each open group view
                    // can reload its own members.
                    for (long groupId : groupIds) {
                        EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupMemberEvent(groupId));
                    }
                }
            }
        }
        // An empty signature means "not sent", so this event can set a signature but never clear
        // it.
        if (!TextUtils.isEmpty(userPublicModify.getPersonalSignature())) { //更新用户签名
            userInfoTable.setPersonalSignature(userPublicModify.getPersonalSignature());
        }
        // A sex value of 0 or below is treated as absent and leaves the stored value unchanged.
        if (userPublicModify.getSex() > 0) { //更新性别
            userInfoTable.setSex(Sex.findByValue(userPublicModify.getSex()));
        }
        if (userPublicModify.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
            GlobalVarData.getInstance().setCurrentUser(UserInfoMapper.userInfoTable2UserInfoBean(userInfoTable));
        }
        // The cache is updated synchronously, so cache readers see the change before the queued
        // database write has run.
        UserCacheManager.getInstance().put(UserInfoMapper.userInfoTable2UserInfoBean(userInfoTable));
        // Both refresh events are posted inside the transaction, after insertOrReplace, carrying
        // the payload's user number.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(()->{
            PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(userInfoTable);
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshUserInfoEvent(userPublicModify.getUserNumber()));
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(userPublicModify.getUserNumber()));
        });

    }

    // 个人资料修改事件
    private static void dispenseUserInfoModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) return;
        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }
        try {
            // The raw JSONObject is parsed next to the Gson model only so has() can tell whether a
            // key was present at all.
            JSONObject jsonObject = new JSONObject(data);
            UserInfoModify userInfoModify = gson.fromJson(data, UserInfoModify.class);
            if (userInfoModify == null) return;
            UserInfoTable userInfoTable = DaoFactory.getInstance().getUserInfoDao().searchByUserId(userInfoModify.getUserNumber());
            if (userInfoTable == null) return;
            userInfoTable.setUserNumber(userInfoModify.getUserNumber());
            if (!TextUtils.isEmpty(userInfoModify.getBirthday())) { //更新生日
                userInfoTable.setBirthday(userInfoModify.getBirthday());
            }
            if (!TextUtils.isEmpty(userInfoModify.getHomeTelephone())) { //更新家庭号码
                userInfoTable.setHomeTelephone(userInfoModify.getHomeTelephone());
            }
            if (!TextUtils.isEmpty(userInfoModify.getPersonalIntro())) { //更新个人介绍
                userInfoTable.setPersonalIntro(userInfoModify.getPersonalIntro());
            }
            // For these three flags, the presence of the key decides the update, not its value. A
            // sent value that equals the model's default is still applied, while the string fields
            // above use the empty check instead.
            if (jsonObject.has("authorizeFlag")) {
                userInfoTable.setAuthorizeFlag(AuthorizeFlag.findByValue(userInfoModify.getAuthorizeFlag()));
            }
            // The key string must match the payload's spelling "openIvitation" exactly, or the
            // flag is never applied.
            if (jsonObject.has("openIvitation")) {
                userInfoTable.setOpenIvitation(UserOpenInvitation.findByValue(userInfoModify.getOpenIvitation()));
            }
            if (jsonObject.has("refuseStranger")) {
                userInfoTable.setRefuseStranger(RefuseStranger.findByValue(userInfoModify.getRefuseStranger()));
            }

            // The same cache, current user and async write sequence as the public-profile handler
            // keeps the two paths in step.
            if (userInfoModify.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                GlobalVarData.getInstance().setCurrentUser(UserInfoMapper.userInfoTable2UserInfoBean(userInfoTable));
            }
            UserCacheManager.getInstance().put(UserInfoMapper.userInfoTable2UserInfoBean(userInfoTable));
            PersonDaoManager.getInstance().startAsyncSession().runInTx(()->{
                PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(userInfoTable);
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshUserInfoEvent(userInfoModify.getUserNumber()));
                EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshChatUIEvent(userInfoModify.getUserNumber()));
            });
        } catch (Exception e) {
            // Parse or mapping failures are printed and the event is dropped. Errors inside the
            // queued transaction run later on the async session and are not caught here.
            e.printStackTrace();
        }
    }

    //TODO 个人隐私修改事件
    private static void dispenseUserPrivacyModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) return;
    }

    //TODO 绑定手机号
    private static void dispenseUserBindMobile(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) return;
    }

    //TODO 绑定邮箱
    private static void dispenseUserBindEmail(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) return;
    }

}
