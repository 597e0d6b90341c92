/*
 * Converts friend data from the IM SDK's FriendInfo and from the local FriendTable and
 * FriendGroupTable rows into the app's FriendRelationBean, UserInfoBean and FriendGroupBean, and
 * converts FriendInfo into a FriendTable row for storage. Each list method loops over the
 * single-item method of the matching family, so output order and size follow the input. A null
 * element becomes a null entry, except in transformFriendGroupTable, whose single-row form has no
 * null check. Most list methods return null for a null list, but
 * transFriendTable(List<FriendInfo>) returns an empty list. Pinyin is filled either by
 * UserInfoBean.initPinYin or by PinYinHelper on the nickname.
 */
package pro.simba.data.source.friendgroup.mapper;

import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.util.PinYinHelper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.FriendGroupTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.imsdk.types.FriendInfo;

public class FriendGroupDataMapper {


    /**
     * 转换好友结果
     *
     * @param friendInfo 好友信息
     * @return 原始数据格式
     */
    public static FriendRelationBean transform(FriendInfo friendInfo) {
        // Stays null when friendInfo is null. Only the group id, friend number and alias are
        // copied here; profile fields are handled by transUserInfo.
        FriendRelationBean friendRelationBean = null;
        if (friendInfo != null) {
            friendRelationBean = new FriendRelationBean();
            friendRelationBean.fgid = friendInfo.getFgroupId();
            friendRelationBean.userid = friendInfo.getFriendNumber();
            friendRelationBean.memo = friendInfo.getFriendAlias();
        }
        return friendRelationBean;
    }


    /**
     * 转换好友列表结果
     *
     * @param friendInfos 好友列表
     * @return 原始数据格式的好友列表
     */
    public static List<FriendRelationBean> transform(List<FriendInfo> friendInfos) {
        // A null list gives null, not an empty list, so callers must check before iterating.
        List<FriendRelationBean> friendRelations = null;
        if (friendInfos != null) {
            // The list is presized to the input size. A null element is not skipped: transform
            // returns null for it, so [a, null, b] maps to [beanA, null, beanB].
            friendRelations = new ArrayList<>(friendInfos.size());
            for (FriendInfo friendInfo : friendInfos) {
                FriendRelationBean friendRelationBean = transform(friendInfo);
                friendRelations.add(friendRelationBean);
            }
        }

        return friendRelations;
    }


    /**
     * 转换用户信息
     *
     * @param friendInfo 好友信息
     * @return 原始数据格式的用户信息
     */
    public static UserInfoBean transUserInfo(FriendInfo friendInfo) {
        UserInfoBean userInfoBean = null;
        if (friendInfo != null) {
            userInfoBean = new UserInfoBean();
            // The friend number becomes userid and the avatar becomes faceUrl. The group id and
            // alias are not carried into UserInfoBean.
            userInfoBean.userid = friendInfo.getFriendNumber();
            userInfoBean.nickname = friendInfo.getNickName();
            userInfoBean.mobile = friendInfo.getMobile();
            userInfoBean.faceUrl = friendInfo.getAvatar();
            // The pinyin initialisation below runs only after every field has been assigned.
            userInfoBean.sign = friendInfo.getPersonalSignature();
            //初始化拼音
            userInfoBean.initPinYin();
        }
        return userInfoBean;
    }


    /**
     * 转换用户列表
     *
     * @param friendInfos 好友信息列表
     * @return 用户信息列表
     */
    public static List<UserInfoBean> transUserInfos(List<FriendInfo> friendInfos) {
        List<UserInfoBean> userInfos = null;
        if (friendInfos != null) {
            // Same list rules as transform(List): null stays null, and null elements give null
            // entries in the same position.
            userInfos = new ArrayList<>(friendInfos.size());
            for (FriendInfo friendInfo : friendInfos) {
                UserInfoBean userInfo = transUserInfo(friendInfo);
                userInfos.add(userInfo);
            }
        }
        return userInfos;
    }


    /**
     * 转换用户信息
     *
     * @param friendTable 好友表信息
     * @return 原始数据格式的用户信息
     */
    public static UserInfoBean transFriendTable(FriendTable friendTable) {
        UserInfoBean userInfoBean = null;
        if (friendTable != null) {
            userInfoBean = new UserInfoBean();
            // Copies the same five fields as transUserInfo, read from the stored row instead of
            // the SDK object.
            userInfoBean.userid = friendTable.getFriendNumber();
            userInfoBean.nickname = friendTable.getNickName();
            userInfoBean.mobile = friendTable.getMobile();
            userInfoBean.faceUrl = friendTable.getAvatar();
            userInfoBean.sign = friendTable.getPersonalSignature();
            //初始化拼音
            userInfoBean.initPinYin();
        }
        return userInfoBean;
    }


    /**
     * 转换用户列表
     *
     * @param friendTables 好友信息列表
     * @return 用户信息列表
     */
    public static List<UserInfoBean> transFriendTables(List<FriendTable> friendTables) {
        List<UserInfoBean> userInfos = null;
        if (friendTables != null) {
            // Null list gives null, and null rows give null entries.
            userInfos = new ArrayList<>(friendTables.size());
            for (FriendTable friendTable : friendTables) {
                UserInfoBean userInfo = transFriendTable(friendTable);
                userInfos.add(userInfo);
            }
        }
        return userInfos;
    }


    /**
     * Builds a storage row from FriendInfo by copying twelve fields one to one. It returns null
     * for null input.
     */
    public static FriendTable transFriendTable(FriendInfo friendInfo) {
        FriendTable friendTable = null;
        if (friendInfo != null) {
            friendTable = new FriendTable();
            friendTable.setMobile(friendInfo.getMobile());
            friendTable.setAvatar(friendInfo.getAvatar());
            friendTable.setFgroupId(friendInfo.getFgroupId());
            friendTable.setFriendAlias(friendInfo.getFriendAlias());
            friendTable.setFriendNumber(friendInfo.getFriendNumber());
            friendTable.setNickName(friendInfo.getNickName());
            friendTable.setPersonalSignature(friendInfo.getPersonalSignature());
            friendTable.setSex(friendInfo.getSex());
            friendTable.setState(friendInfo.getState());
            friendTable.setExtend(friendInfo.getExtend());
            friendTable.setHomeTelephone(friendInfo.getHomeTelephone());
            friendTable.setEmail(friendInfo.getEmail());
            //初始化拼音
            friendTable.setPinyin(PinYinHelper.getPinYinFirst(friendInfo.getNickName()));
            // Both pinyin columns come from the nickname, never from the alias. pinyin holds the
            // getPinYinFirst result and pinyin2 the getPinYin result.
            friendTable.setPinyin2(PinYinHelper.getPinYin(friendInfo.getNickName()));
        }
        return friendTable;
    }

    /**
     * 转换列表
     *
     * @param data
     * @return 原始数据格式的用户信息
     */
    public static List<FriendTable> transFriendTable(List<FriendInfo> data) {
        // This list method starts from an empty list, so a null data argument returns an empty
        // list rather than null. Null elements still add null entries.
        List<FriendTable> tables = new ArrayList<>();
        if (null != data) {
            for (FriendInfo info : data) {
                tables.add(transFriendTable(info));
            }
        }
        return tables;

    }


    /**
     * 转换好友信息
     *
     * @param friendTable 好友信息
     * @return 原始数据格式的好友信息
     */
    public static FriendRelationBean transformFriendTable(FriendTable friendTable) {
        // Returns null for null input; the group, the number and the remark (the friend alias),
        // read from the stored row.
        FriendRelationBean friendRelationBean = null;
        if (friendTable != null) {
            friendRelationBean = new FriendRelationBean();
            friendRelationBean.fgid = friendTable.getFgroupId();
            friendRelationBean.userid = friendTable.getFriendNumber();
            friendRelationBean.memo = friendTable.getFriendAlias();

        }
        return friendRelationBean;
    }


    /**
     * 转换好友列表
     *
     * @param friendTables 好友列表
     * @return 原始数据格式的好友列表
     */
    public static List<FriendRelationBean> transformFriendTable(List<FriendTable> friendTables) {
        List<FriendRelationBean> friendRelations = null;
        if (friendTables != null) {
            // Null list gives null, and each null row gives a null entry because
            // transformFriendTable returns null for it.
            friendRelations = new ArrayList<>(friendTables.size());
            for (FriendTable friendTable : friendTables) {
                FriendRelationBean friendRelationBean = transformFriendTable(friendTable);
                friendRelations.add(friendRelationBean);
            }
        }
        return friendRelations;
    }


    /**
     * 转换好友分组
     *
     * @param friendTable 好友分组表
     * @return 原始数据格式的好友分组信息
     */
    public static FriendGroupBean transformFriendGroupTable(FriendGroupTable friendTable) {
        // The row is read without a null check, so callers must pass a non-null friendTable.
        FriendGroupBean friendGroupBean = new FriendGroupBean();
        // The stored group id is cast to int for fgId. It keeps its value only when it fits the
        // int range.
        friendGroupBean.fgId = (int) friendTable.getGroupId();
        friendGroupBean.groupName = friendTable.getGroupName();
        return friendGroupBean;
    }


    /**
     * 转换好友分组列表
     *
     * @param friendTables 好友分组列表
     * @return 原始数据格式的好友分组列表
     */
    public static List<FriendGroupBean> transformFriendGroupTable(List<FriendGroupTable> friendTables) {
        // A null list returns null. A null element inside the list reaches
        // transformFriendGroupTable, which reads it without checking.
        List<FriendGroupBean> friendRelations = null;
        if (friendTables != null) {
            friendRelations = new ArrayList<>(friendTables.size());
            for (FriendGroupTable friendTable : friendTables) {
                FriendGroupBean friendGroupBean = transformFriendGroupTable(friendTable);
                friendRelations.add(friendGroupBean);
            }
        }
        return friendRelations;
    }

}
