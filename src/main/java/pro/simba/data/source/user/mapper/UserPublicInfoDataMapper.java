/*
 * Converts a UserPublicInfo into a UserInfoBean, copying avatar, nickname, signature, user number
 * and the numeric sex value, then calling initPinYin; null input gives null.
 */
package pro.simba.data.source.user.mapper;

import cn.calnotra.bean.UserInfoBean;

import pro.simba.imsdk.types.UserPublicInfo;

public class UserPublicInfoDataMapper {
    public static UserInfoBean transUserInfo(UserPublicInfo user) {
        if (user == null) {
            return null;
        }

        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.faceUrl = user.getAvatar();
        userInfoBean.nickname = user.getNickName();
        userInfoBean.sign = user.getPersonalSignature();
        userInfoBean.userid = user.getUserNumber();
        userInfoBean.sex = user.getSex().getValue();

        userInfoBean.initPinYin();
        return userInfoBean;
    }
}
