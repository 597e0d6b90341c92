/*
 * Converts user records between the IM SDK types, the app's UserInfoBean and the person database's
 * UserInfoTable. Each static method returns null for null input and otherwise builds a new target
 * object field by field. The SDK-to-bean path stores sex as its numeric value, and the bean-to-SDK
 * path turns that number back into a Sex through findByValue.
 */
package pro.simba.data.source.user.mapper;

import cn.calnotra.bean.UserInfoBean;

import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.imsdk.types.Sex;
import pro.simba.imsdk.types.UserEditInfo;
import pro.simba.imsdk.types.UserInfo;
import pro.simba.imsdk.types.UserPublicInfo;

public class UserDataMapper {
    public static UserInfoBean transUserInfo(UserInfo user) {
        if (user == null) {
            return null;
        }

        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.faceUrl = user.getAvatar();
        userInfoBean.nickname = user.getNickName();
        userInfoBean.sign = user.getPersonalSignature();
        userInfoBean.mobile = user.getMobile();
        userInfoBean.birthday = user.getBirthday();
        userInfoBean.email = user.getEmail();
        userInfoBean.realName = user.getRealName();
        userInfoBean.userid = user.getUserNumber();
        // getValue is called on the sex directly, so the UserInfo must have a sex set for the
        // conversion to complete.
        userInfoBean.sex = user.getSex().getValue();

        userInfoBean.initPinYin();
        return userInfoBean;
    }


    /**
     * Copies nickname, signature, birthday, sex, home phone and user number; avatar, mobile, email
     * and real name are not carried over.
     */
    public static UserEditInfo transUserInfoBean(UserInfoBean user) {
        if(user == null){
            return null;
        }

        UserEditInfo userInfo = new UserEditInfo();
        userInfo.setNickName(user.getNickName());
        userInfo.setPersonalSignature(user.sign);
        userInfo.setBirthday(user.birthday);
        userInfo.setSex(Sex.findByValue(user.sex));
        userInfo.setHomeTelephone(user.getHomePhone());
        userInfo.setUserNumber((int)user.userid);
        // The personal intro is sent as an empty string rather than taken from the bean.
        userInfo.setPersonalIntro("");

        return userInfo;
    }


    /**
     * Unlike the bean mappings, the Sex object is stored as is rather than as its number.
     */
    public static UserInfoTable transUserInfo(UserPublicInfo user) {
        if (user == null) {
            return null;
        }
        UserInfoTable userInfoBean = new UserInfoTable();
        userInfoBean.setAvatar(user.getAvatar());
        userInfoBean.setExtend(user.getExtend());
        userInfoBean.setSex(user.getSex());
        userInfoBean.setUserNumber(user.getUserNumber());
        userInfoBean.setNickName(user.getNickName());
        userInfoBean.setPersonalSignature(user.getPersonalSignature());

        return userInfoBean;
    }
}
