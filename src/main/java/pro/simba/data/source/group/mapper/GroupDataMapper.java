/*
 * Converts group and member data between three shapes: IM SDK types (GroupInfo, GroupPublicInfo,
 * GroupMember), database rows (GroupTable, GroupMemberTable, DeptMemberTable) and UI beans
 * (GroupBean, GroupRelationBean, UserInfoBean). Every method is static and the class holds no
 * fields, so calls need no set order. Each list method loops over its single-item sibling, but
 * they differ on null input: most return null, while tranGroupMemberTables throws and
 * transfromUserInfoBean returns an empty list. Some converters also read the group cache, the user
 * cache and DAOs, so their output depends on what those stores hold at call time.
 */
package pro.simba.data.source.group.mapper;

import android.text.TextUtils;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.TextUtil;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.imsdk.types.GroupInfo;
import pro.simba.imsdk.types.GroupMember;
import pro.simba.imsdk.types.GroupMemberIdentity;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupPublicInfo;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.GroupmMemberInvitationFlag;
import pro.simba.imsdk.types.Reminder;

public class GroupDataMapper {
    /**
     * Copies only the id, nickname and avatar. There is no null check, so a null member throws
     * NullPointerException.
     */
    public static UserInfoBean transform(GroupMember groupMember) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.userid = groupMember.getUserMember();
        userInfoBean.nickname = groupMember.getNickName();
        userInfoBean.faceUrl = groupMember.getAvatar();

        userInfoBean.initPinYin();
        return userInfoBean;
    }

    /**
     * popedom_flag gets the numeric value of the member identity. getMemberIdentity() must be
     * non-null here, because unlike tranGroupMemberTable this path does not check it.
     */
    public static GroupRelationBean transform(GroupMember groupMember, int groupId) {
        GroupRelationBean groupRelationBean = new GroupRelationBean();
        groupRelationBean.userid = groupMember.getUserMember();
        groupRelationBean.gid = groupId;
        groupRelationBean.username = groupMember.getNickName();
        groupRelationBean.popedom_flag = groupMember.getMemberIdentity().getValue();
        return groupRelationBean;
    }

    /**
     * A null list gives null and an empty list gives an empty list. The same groupId is stamped on
     * every element, and a null element throws inside transform.
     */
    public static List<GroupRelationBean> transform(List<GroupMember> groupMembers, int groupId) {
        if (groupMembers == null)
            return null;

        List<GroupRelationBean> groupRelationBeanList = new ArrayList<>(groupMembers.size());
        for (GroupMember groupMember : groupMembers) {
            GroupRelationBean groupRelationBean = transform(groupMember, groupId);
            groupRelationBeanList.add(groupRelationBean);
        }
        return groupRelationBeanList;
    }

    public static List<UserInfoBean> transform(List<GroupMember> groupMembers) {
        if (groupMembers == null)
            return null;

        List<UserInfoBean> userInfos = new ArrayList<>(groupMembers.size());
        for (GroupMember groupMember : groupMembers) {
            UserInfoBean userInfoBean = transform(groupMember);
            userInfos.add(userInfoBean);
        }
        return userInfos;
    }


    /**
     * Returns null for null input. The invitation flag, group type, open invitation and identity
     * verification enums are read without null checks, so each must be set. Attribute and reminder
     * are optional, and if they are missing the bean keeps its defaults.
     */
    public static GroupBean transFormGroup(GroupInfo groupInfo) {
        if (null == groupInfo) {
            return null;
        }

        GroupBean groupBean = new GroupBean();
        groupBean.groupName = groupInfo.getName();
        groupBean.gid = groupInfo.getGroupNumber();
        groupBean.enterId = groupInfo.getEnterId();
        groupBean.picUrl = groupInfo.getAvatar();
        groupBean.synopsis = groupInfo.getSynopsis();
        groupBean.createUserId = groupInfo.getUserNumber();
        // creator holds the creator's number as a decimal string; for example, 1024 becomes
        // "1024".
        groupBean.creator = groupInfo.getUserNumber() + "";

        groupBean.notice = groupInfo.getBulletin();
        if (null != groupInfo.getAttribute()) {
            groupBean.setAttribute(groupInfo.getAttribute());
        }
        groupBean.authFlag = groupInfo.getMemberInvitationFlag().getValue();
        groupBean.type = groupInfo.getGroupType().getValue();
        groupBean.openInvitation = groupInfo.getOpenInvitation().getValue();
        groupBean.identityVerification = groupInfo.getIdentityVerification().getValue();
        if (null != groupInfo.getReminder()) {
            // isReminder is the inverse of REMINDER_YES: REMINDER_YES gives false, and any other
            // value gives true. groupBean2GroupTable undoes this mapping.
            groupBean.isReminder = groupInfo.getReminder().getValue() !=
                    Reminder.REMINDER_YES.getValue();
        }
        groupBean.count = groupInfo.getNumbers();
        groupBean.initPinYin();
        return groupBean;
    }

    /**
     * The public-info form carries no attribute, invitation flags or reminder, so authFlag,
     * openInvitation and isReminder keep the bean's defaults. Group type and identity verification
     * must be non-null.
     */
    public static GroupBean transFormGroup(GroupPublicInfo groupInfo) {
        if (null == groupInfo) {
            return null;
        }

        GroupBean groupBean = new GroupBean();
        groupBean.groupName = groupInfo.getName();
        groupBean.gid = groupInfo.getGroupNumber();
        groupBean.enterId = groupInfo.getEnterId();
        groupBean.picUrl = groupInfo.getAvatar();
        groupBean.synopsis = groupInfo.getSynopsis();
        groupBean.createUserId = groupInfo.getUserNumber();
        groupBean.creator = groupInfo.getUserNumber() + "";
        groupBean.notice = groupInfo.getBulletin();
        groupBean.type = groupInfo.getGroupType().getValue();
        groupBean.identityVerification = groupInfo.getIdentityVerification().getValue();
        groupBean.count = groupInfo.getNumbers();
        groupBean.initPinYin();
        return groupBean;
    }


    /**
     * A null element in the input yields a null entry in the output, because transFormGroup
     * returns null for it rather than being skipped.
     */
    public static List<GroupBean> transGroups(List<GroupInfo> result) {
        if (result == null)
            return null;

        List<GroupBean> groups = new ArrayList<>(result.size());
        for (GroupInfo groupInfo : result) {
            GroupBean groupBean = transFormGroup(groupInfo);
            groups.add(groupBean);
        }
        return groups;
    }


    /**
     * There is no null check per element, so a null GroupInfo throws inside tranGroupTable.
     */
    public static List<GroupTable> transGroupTables(List<GroupInfo> result) {
        if (result == null)
            return null;

        List<GroupTable> groups = new ArrayList<>(result.size());
        for (GroupInfo groupInfo : result) {
            GroupTable groupBean = tranGroupTable(groupInfo);
            groups.add(groupBean);
        }
        return groups;
    }

    /**
     * Builds a database row from the full group info. Optional object fields are copied only when
     * non-null, so a missing value leaves the row's default rather than writing null. Plain
     * numeric and string fields are always copied.
     */
    public static GroupTable tranGroupTable(GroupInfo groupInfo) {
        GroupTable groupTable = new GroupTable();
        groupTable.setGroupNumber(groupInfo.getGroupNumber());
        groupTable.setName(groupInfo.getName());
        groupTable.setUserNumber(groupInfo.getUserNumber());
        groupTable.setNumbers(groupInfo.getNumbers());
        groupTable.setAvatar(groupInfo.getAvatar());
        groupTable.setSynopsis(groupInfo.getSynopsis());
        groupTable.setBulletin(groupInfo.getBulletin());

        if (null != groupInfo.getIdentityVerification()) {
            groupTable.setIdentityVerification(groupInfo.getIdentityVerification());
        }

        if (null != groupInfo.getOpenInvitation()) {
            groupTable.setOpenIvitation(groupInfo.getOpenInvitation());
        }

        if (null != groupInfo.getShowRecord()) {
            groupTable.setShowRecord(groupInfo.getShowRecord());
        }

        if (null != groupInfo.getAttribute()) {
            groupTable.setAttribute(groupInfo.getAttribute());
        }

        if (null != groupInfo.getGroupType()) {
            groupTable.setGroupType(groupInfo.getGroupType());
        }

        // groupSize is copied on its own and is separate from the member count stored in numbers.
        groupTable.setGroupSize(groupInfo.getGroupSize());

        if (null != groupInfo.getGroupState()) {
            groupTable.setGroupState(groupInfo.getGroupState());
        }

        groupTable.setEnterId(groupInfo.getEnterId());
        groupTable.setDeptId(groupInfo.getDeptId());

        if (null != groupInfo.getMemberInvitationFlag()) {
            groupTable.setMemberIvitationFlag(groupInfo.getMemberInvitationFlag());
        }

        if (null != groupInfo.getAllForbitTalk()) {
            groupTable.setAllForbitTalk(groupInfo.getAllForbitTalk());
        }

        if (null != groupInfo.getReminder()) {
            groupTable.setReminder(groupInfo.getReminder());
        }

        if (null != groupInfo.getReminderStrategy()) {
            groupTable.setReminderStrategy(groupInfo.getReminderStrategy());
        }
        // Both pinyin columns come from the group name through the two PinYinHelper calls. They
        // are computed here, not copied from the SDK.
        groupTable.setPinyin(PinYinHelper.getPinYin(groupInfo.getName()));
        groupTable.setPinyin2(PinYinHelper.getPinYinFirst(groupInfo.getName()));
        groupTable.setExtend(groupInfo.getExtend());
        return groupTable;
    }

    /**
     * Returns null for a null member or a groupId of 0. tranGroupMemberTables relies on this null
     * to drop such entries.
     */
    public static GroupMemberTable tranGroupMemberTable(GroupMember groupMember, long groupId) {
        if (groupMember == null || groupId == 0) {
            return null;
        }

        GroupMemberTable groupMemberTable = new GroupMemberTable();
        groupMemberTable.setGroupNumber(groupId);
        groupMemberTable.setUserMember(groupMember.getUserMember());
        groupMemberTable.setNickName(groupMember.getNickName());
        groupMemberTable.setMemberAlias(groupMember.getMemberAlias());
        groupMemberTable.setAvatar(groupMember.getAvatar());
        if (null != groupMember.getMemberIdentity()) {
            groupMemberTable.setMemberIdentity(groupMember.getMemberIdentity());
        }

        groupMemberTable.setExtend(groupMember.getExtend());

        // generatePrimaryKey runs after the group number and user member are set on the row.
        groupMemberTable.generatePrimaryKey();

        // The pinyin source is the alias when it is non-empty, otherwise the nickname. For
        // example, alias "" and nickname "Tom" gives the pinyin of "Tom".
        String[] pinyins = PinYinHelper.getPinYinToArrays(
                TextUtil.isEmpty(groupMember.getMemberAlias()) ?
                        groupMember.getNickName() : groupMember.getMemberAlias());
        String pinyin = null;
        String pinyin2 = null;
        // The helper's result is used only when it has exactly two entries. Otherwise pinyin and
        // pinyin2 are stored as null and the indexer is left unset.
        if (pinyins != null && pinyins.length == 2) {
            pinyin = pinyins[0];
            pinyin2 = pinyins[1];
            if (pinyin != null && pinyin.length() > 0) {
                groupMemberTable.setIndexer(setIndexer(pinyin.charAt(0)));
            }
        }
        groupMemberTable.setPinyin(pinyin);
        groupMemberTable.setPinyin2(pinyin2);
        return groupMemberTable;
    }

    /**
     * Returns a value and sets nothing. An English letter becomes its uppercase string and any
     * other character becomes "#"; for example, 'k' gives "K" and '3' gives "#".
     */
    public static String setIndexer(char firstChar) {
        String indexer;
        if (TextUtil.isEnglishCharactor(firstChar)) {
            indexer = String.valueOf(firstChar).toUpperCase();
        } else {
            indexer = "#";
        }

        return indexer;
    }

    /**
     * groupMembers must be non-null or the loop throws. Entries for which tranGroupMemberTable
     * returns null are skipped, so the result can be shorter than the input.
     */
    public static List<GroupMemberTable> tranGroupMemberTables(List<GroupMember> groupMembers, long groupId) {
        List<GroupMemberTable> list = new ArrayList<>();
        for (GroupMember groupMember : groupMembers) {
            GroupMemberTable groupMemberTable = tranGroupMemberTable(groupMember, groupId);
            if (null == groupMemberTable) {
                continue;
            }
            list.add(groupMemberTable);
        }
        return list;
    }


    /**
     * Builds a UI bean from a stored row. Optional enums are read only when non-null. pinyin and
     * pinyin2 are taken from the stored columns, not recomputed.
     */
    public static GroupBean transGroupBean(GroupTable groupTable) {

        if (groupTable == null) return null;

        GroupBean groupBean = new GroupBean();
        groupBean.groupName = groupTable.getName();
        groupBean.gid = groupTable.getGroupNumber();
        groupBean.picUrl = groupTable.getAvatar();
        groupBean.synopsis = groupTable.getSynopsis();
        groupBean.createUserId = groupTable.getUserNumber();
        groupBean.creator = groupTable.getUserNumber() + "";

        groupBean.notice = groupTable.getBulletin();

        // A stored count of 0 is not copied, so the bean keeps its own default count.
        if (groupTable.getNumbers() != 0) {
            groupBean.count = groupTable.getNumbers();
        }

        if (null != groupTable.getMemberIvitationFlag()) {
            groupBean.authFlag = groupTable.getMemberIvitationFlag().getValue();
        }

        if (null != groupTable.getGroupType()) {
            groupBean.type = groupTable.getGroupType().getValue();
        }

        groupBean.enterId = groupTable.getEnterId();
        groupBean.departId = groupTable.getDeptId();

        if (null != groupTable.getAttribute()) {
            groupBean.setAttribute(groupTable.getAttribute());
        }

        if (null != groupTable.getOpenIvitation()) {
            groupBean.openInvitation = groupTable.getOpenIvitation().getValue();
        }

        if (null != groupTable.getIdentityVerification()) {
            groupBean.identityVerification = groupTable.getIdentityVerification().getValue();
        }

        if (null != groupTable.getReminder()) {
            // Applies the same inversion as transFormGroup: a stored REMINDER_YES gives isReminder
            // false.
            groupBean.isReminder = groupTable.getReminder().getValue() !=
                    Reminder.REMINDER_YES.getValue();
        }

        groupBean.pinyin = groupTable.getPinyin();
        groupBean.pinyin2 = groupTable.getPinyin2();

        return groupBean;
    }

    /**
     * Builds a row from a UI bean. Both numbers and groupSize are set from count. isReminder true
     * maps back to REMINDER_NO, which reverses the inversion in transGroupBean.
     */
    public static GroupTable groupBean2GroupTable(GroupBean data) {
        GroupTable table = new GroupTable();
        table.setGroupNumber(data.gid);
        table.setName(data.groupName);
        table.setNumbers(data.count);
        table.setGroupSize(data.count);
        table.setAvatar(data.picUrl);
        table.setSynopsis(data.synopsis);
        // The explicit int casts narrow createUserId and enterId, so a value outside the int range
        // wraps.
        table.setUserNumber((int) data.createUserId);
        table.setEnterId((int) data.enterId);
        table.setBulletin(data.notice);
        table.setGroupType(GroupType.findByValue(data.type));
        table.setMemberIvitationFlag(GroupmMemberInvitationFlag.findByValue(data.authFlag));
        table.setPinyin(data.pinyin);
        table.setPinyin2(data.pinyin2);
        table.setReminder(data.isReminder ? Reminder.REMINDER_NO : Reminder.REMINDER_YES);
        table.setOpenIvitation(GroupOpenInvitation.findByValue(data.openInvitation));

        return table;
    }

    /**
     * Rows whose group number is 0 are skipped. A null row throws.
     */
    public static List<GroupBean> transGroupsGroupBean(List<GroupTable> result) {
        if (result == null)
            return null;

        List<GroupBean> groups = new ArrayList<>(result.size());
        for (GroupTable groupTable : result) {
            if (groupTable.getGroupNumber() != 0) {
                GroupBean groupBean = transGroupBean(groupTable);
                groups.add(groupBean);
            }
        }
        return groups;
    }


    /**
     * Picks the display name in three steps. First it uses the friend alias from the friend table.
     * If that is empty and the cached group's type is non-zero, it uses the organisation nickname
     * for the group's enterId. If the result is still empty or all digits, it falls back to the
     * member's own nickname. For example, an empty alias plus an organisation nickname "12345"
     * falls back to the nickname.
     */
    public static GroupRelationBean transformGroupRelationBean(GroupMemberTable groupMember) {
        if (groupMember == null)
            return null;
        GroupRelationBean groupRelationBean = new GroupRelationBean();
        groupRelationBean.userid = groupMember.getUserMember();
        groupRelationBean.gid = groupMember.getGroupNumber();

        // The group must already be in GroupCacheManager, because groupbean.type is read below
        // without a null check.
        GroupBean groupbean = GroupCacheManager.getInstance().getGroup(groupMember.getGroupNumber());
        FriendTable friendTable = DaoFactory.getInstance().getFriendDao().load(groupMember.getUserMember());
        String nickName = "";
        if (friendTable != null) {
            nickName = friendTable.getFriendAlias();
        }
        if (groupbean.type != 0 && TextUtils.isEmpty(nickName)) {
            nickName = (UserCacheManager.getInstance().getOrgNickName(groupMember.getUserMember(), groupbean.enterId));
        }
        if (TextUtil.isEmpty(nickName) || isNumeric(nickName)) {
            nickName = groupMember.getNickName();
        }
        groupRelationBean.username = nickName;

        // memberAlias is filled from the cached user's sign field, not from the member row's
        // alias.
        UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(groupMember.getUserMember());
        if (user != null) {
            groupRelationBean.memberAlias = user.sign;
        }

        groupRelationBean.setAvatar(groupMember.getAvatar());
        groupRelationBean.setPinyin(groupMember.getPinyin());
        groupRelationBean.setPinyin2(groupMember.getPinyin2());
        groupRelationBean.indexer = groupMember.getIndexer();
        groupRelationBean.setMemberType(groupMember.getMemberIdentity());
        // setMemberType receives the raw identity, which may be null. popedom_flag is set only
        // when the identity exists, so otherwise it keeps the bean's default.
        if (null != groupMember.getMemberIdentity()) {
            groupRelationBean.popedom_flag = groupMember.getMemberIdentity().getValue();
        }
        return groupRelationBean;
    }

    /**
     * Null or blank input gives false. Otherwise the whole string must be ASCII digits: "007" is
     * true, while "12a" and " 12" are false, because the trim applies only to the blank check.
     */
    public static final boolean isNumeric(String str) {
        if (str == null || "".equals(str.trim()))
            return false;
        return str.matches("^[0-9]*$");
    }

    /**
     * Hugo's DebugLog annotation logs this method's arguments, result and running time in debug
     * builds. Each member passes through the single-row converter, which does cache and DAO
     * lookups.
     */
    @DebugLog
    public static List<GroupRelationBean> transformGroupRelationBean(List<GroupMemberTable> groupMembers) {
        if (groupMembers == null)
            return null;

        List<GroupRelationBean> groupRelationBeanList = new ArrayList<>(groupMembers.size());
        for (GroupMemberTable groupMember : groupMembers) {
            // 跳过群号为 0 的成员记录
            if (groupMember.getGroupNumber() != 0) {
                GroupRelationBean groupRelationBean = transformGroupRelationBean(groupMember);
                groupRelationBeanList.add(groupRelationBean);
            }
        }
        return groupRelationBeanList;
    }

    /**
     * Fills only group, user, nickname, avatar and identity. Alias, pinyin and indexer are left
     * unset. The primary key is generated after the group and user are set.
     */
    public static GroupMemberTable groupRelationBean2GroupMemberTable(GroupRelationBean data) {
        GroupMemberTable table = new GroupMemberTable();
        table.setGroupNumber(data.gid);
        table.setUserMember(data.userid);
        table.setNickName(data.username);
        table.setAvatar(data.getAvatar());
        table.setMemberIdentity(GroupMemberIdentity.findByValue(data.popedom_flag));
        table.generatePrimaryKey();
        return table;
    }

    /**
     * A null list gives null. Null elements yield null entries, as the single-row overload returns
     * null for them.
     */
    public static List<GroupRelationBean> transformDeptMember(List<DeptMemberTable> groupMemberTables){
        if (groupMemberTables == null)
            return null;

        List<GroupRelationBean> groupRelationBeanList = new ArrayList<>(groupMemberTables.size());
        for (DeptMemberTable groupMember : groupMemberTables) {
            GroupRelationBean groupRelationBean = transformDeptMember(groupMember);
            groupRelationBeanList.add(groupRelationBean);
        }
        return groupRelationBeanList;
    }

    /**
     * gid is filled from the department member's enterId, not from a group number. Name, avatar
     * and pinyin are set only when searchBySimbaNum finds a user row; otherwise they keep their
     * defaults.
     */
    public static GroupRelationBean transformDeptMember(DeptMemberTable groupMemberTables){
        if (groupMemberTables == null)
            return null;
        UserInfoTable infoTable = DaoFactory.getInstance().getUserInfoDao().searchBySimbaNum(groupMemberTables.getUserNumber());
        GroupRelationBean groupRelationBean = new GroupRelationBean();
        groupRelationBean.userid = groupMemberTables.getUserNumber();
        groupRelationBean.gid = groupMemberTables.getEnterId();
        if (null != infoTable){
            groupRelationBean.username = infoTable.getNickName();
            groupRelationBean.avatar = infoTable.getAvatar();
            groupRelationBean.setPinyin(infoTable.getPinyin());
            groupRelationBean.setPinyin2(infoTable.getPinyin2());
        }
        return groupRelationBean;
    }


    /**
     * Unlike transform(GroupMember), this also records the row's group number in groupId.
     */
    public static UserInfoBean transfromUserInfoBean(GroupMemberTable table) {
        if (table == null)
            return null;
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.userid = table.getUserMember();
        userInfoBean.nickname = table.getNickName();
        userInfoBean.faceUrl = table.getAvatar();
        userInfoBean.groupId = table.getGroupNumber();
        userInfoBean.initPinYin();
        return userInfoBean;
    }


    /**
     * Never returns null: null input gives an empty list, and null rows are skipped.
     */
    public static List<UserInfoBean> transfromUserInfoBean(List<GroupMemberTable> data) {
        List<UserInfoBean> mList = new ArrayList<>();
        if (data != null) {
            for (GroupMemberTable table : data) {
                if (table != null) {
                    mList.add(transfromUserInfoBean(table));
                }
            }
        }
        return mList;
    }

}
