/*
 * Routes friend sync notices: onDispense reads eventCode and the data string from the notice JSON
 * and calls the matching private handler, passing isSync on. The add and remove handlers parse
 * data with the shared Gson into FriendAdd or FriendRemove. They write FriendTable inside a
 * greenDAO async transaction, then post a sticky FriendGroupEvent and a SyncRefreshUserInfoEvent.
 * Alias edits go to FriendAliasModifyOperator, and codes no case lists reach the empty default and
 * are ignored.
 */
package pro.simba.domain.notify.parser.syncmsg.friend;

import android.text.TextUtils;

import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PinYinHelper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.friend.operater.FriendAliasModifyOperator;
import pro.simba.domain.notify.parser.syncmsg.friend.model.FriendAdd;
import pro.simba.domain.notify.parser.syncmsg.friend.model.FriendRemove;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.Sex;

public class FriendSyncDispense {
    /**
     * Gson instances can be used from several threads, so one static instance serves every
     * handler.
     */
    private static Gson gson = new Gson();

    public static void onDispense(JSONObject jsonObject, MessageItem message, boolean isSync) {
        // optString returns an empty string for a missing key, so a notice without eventCode
        // reaches the default branch, and one without data is stopped by each handler's isEmpty
        // check.
        String eventCode = jsonObject.optString("eventCode");
        String data = jsonObject.optString("data");
        switch (eventCode) {
            case "friend_add":
                dispenseFriendAdd(data, isSync);
                break;
            case "friend_remove":
                dispenseFriendRemove(data, isSync);
                break;
            case "friend_alias_modify":
                dispenseFriendAliasModify(data, isSync);
                break;
            case "friend_group_add":
                dispenseFriendGroupAdd(data, isSync);
                break;
            case "friend_group_remove":
                dispenseFriendGroupRemove(data, isSync);
                break;
            case "friend_group_modify":
                dispenseFriendGroupModify(data, isSync);
                break;
            case "friend_group_sort":
                dispenseFriendGroupSort(data, isSync);
                break;
            case "friend_group_change":
                dispenseFriendGroupChange(data, isSync);
                break;
            default:
        }
    }

    /**
     * 添加好友
     */
    private static void dispenseFriendAdd(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // While the first-login flag is set, notices with isSync true are dropped; a notice with
        // isSync false is still applied.
        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }

        // Malformed JSON makes Gson throw, and nothing here catches it; a JSON null literal yields
        // null, which the next check handles.
        FriendAdd friendAdd = gson.fromJson(data, FriendAdd.class);
        if (friendAdd == null) {
            return;
        }
        final FriendTable friendTable = new FriendTable();
        friendTable.setFriendNumber(friendAdd.getFriendNumber());
        friendTable.setNickName(friendAdd.getNickName());
        // Both pinyin columns come from the same nickname via PinYinHelper, so they must be
        // rebuilt whenever the nickname changes.
        friendTable.setPinyin(PinYinHelper.getPinYin(friendAdd.getNickName()));
        friendTable.setPinyin2(PinYinHelper.getPinYinFirst(friendAdd.getNickName()));
        friendTable.setAvatar(friendAdd.getAvatar());
        friendTable.setPersonalSignature(friendAdd.getPersonalSignature());
        friendTable.setSex(Sex.findByValue(friendAdd.getSex()));
        friendTable.setMobile(friendAdd.getMobile());
        friendTable.setHomeTelephone(friendAdd.getHomePhone());
        friendTable.setEmail(friendAdd.getEmail());
        // The avatar is cached under the friend number synchronously, before the queued table
        // write runs.
        UserImageTable userImageTable = new UserImageTable();
        userImageTable.setPicUrl(friendAdd.getAvatar());
        userImageTable.setUserid(friendAdd.getFriendNumber());
        UserImageCacheManager.getInstance().saveUserImage(userImageTable);
        // greenDAO's AsyncSession queues the runnable and runs it in a transaction on its worker
        // thread. This method returns before the row is written, and the events are posted from
        // that thread.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            //插入好友表
            PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplace(friendTable);
            // Posting after insertOrReplace lets subscribers that reload friends see the new row;
            // the sticky post also reaches subscribers that register later, and the refresh event
            // carries userNumber rather than friendNumber.
            EventBus.getDefault().postSticky(new FriendGroupEvent());
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshUserInfoEvent(friendAdd.getUserNumber()));
        });
    }

    /**
     * 删除好友
     */
    private static void dispenseFriendRemove(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (GlobalVarData.getInstance().isFristLogin && isSync) {
            return;
        }
        final FriendRemove friendRemove = gson.fromJson(data, FriendRemove.class);
        if (friendRemove == null) {
            return;
        }
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            //删除好友表
            PersonDaoManager.getInstance().getSession().getFriendTableDao().deleteByKey(friendRemove.getFriendNumber());
            EventBus.getDefault().postSticky(new FriendGroupEvent());
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshUserInfoEvent(friendRemove.getUserNumber()));
        });
    }

    /**
     * 编辑好友别名
     */
    private static void dispenseFriendAliasModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The operator reads the notice's data from a verify record.
        VerifyInfoTable table = new VerifyInfoTable();
        // Unlike add and remove, no first-login check is made here; isSync is passed on to the
        // operator.
        table.setData(data);
        new FriendAliasModifyOperator().execute(table, isSync);
    }

    /**
     * 新增分组
     */
    private static void dispenseFriendGroupAdd(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 删除分组
     */
    private static void dispenseFriendGroupRemove(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 编辑分组
     */
    private static void dispenseFriendGroupModify(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 分组排序
     */
    private static void dispenseFriendGroupSort(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 修改好友分组归属
     */
    private static void dispenseFriendGroupChange(String data, boolean isSync) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }
}
