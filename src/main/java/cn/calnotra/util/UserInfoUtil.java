/*
 * Decides whether the logged-in user's profile still needs completing. Each check looks up the
 * current account's cached UserInfoBean and tests its nickname or avatar. It stores the outcome as
 * a boolean preference keyed by user id plus a suffix, so the result can be read later without
 * repeating the lookup, and also returns it. When the user is not in the cache, both checks return
 * false and leave the preference untouched.
 */
package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;

import java.util.regex.Pattern;

public class UserInfoUtil {
    public static final String SHOW_IMPROVE_INFO_DIALOG = "isShowImproveInfoDialog";
    /**
     * Suffix joined to the user id with an underscore, so user 1001 gets the key
     * "1001_check_nickname"; the avatar suffix works the same way.
     */
    public static final String IMPROVE_NICKNAME_CHECK = "check_nickname";
    public static final String IMPROVE_AVATAR_CHECK = "check_avatar";

    /**
     * 昵称是否为空或是手机号
     * 
     * @return
     */
    public static boolean checkNickName() {
        boolean result = true;
        // 判断当前的昵称是否是手机号
        UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(
                GlobalVarData.getInstance().getAccount().getUserId());
        if (userInfoBean != null) {
            String nickname = userInfoBean.nickname;
            String mobile = userInfoBean.mobile;
            String simbaId = userInfoBean.userid + "";
            if (mobile == null) {
                mobile = "";
            }
            // Pattern.quote turns the mobile into a literal, so matches is true only when the
            // nickname equals the whole number, e.g. nickname "13800000000" with the same mobile;
            // a null mobile became "" above, which only an empty nickname could match, and that
            // case is already caught first.
            if (nickname == null || "".equals(nickname) || nickname.matches(Pattern.quote(mobile))) {
                SharePrefs.set(SimbaApplication.mContext, simbaId + "_" + IMPROVE_NICKNAME_CHECK, true);
            } else {
                // Same key string as the true branch, built from the user id directly.
                SharePrefs.set(SimbaApplication.mContext, userInfoBean.userid + "_" + IMPROVE_NICKNAME_CHECK, false);
                result = false;
            }
        } else {
            // No cached profile: report false without writing the preference.
            result = false;
        }

        return result;
    }

    /**
     * 是否没有头像
     * 
     * @return
     */
    public static boolean checkAvatar() {
        boolean result = true;
        UserInfoBean accountBean = UserCacheManager.getInstance().getUserInfoByUserId(
                GlobalVarData.getInstance().getAccount().getUserId());
        if (accountBean != null) {
            // 判断账号是否有头像
            String simbaId = accountBean.userid + "";
            UserImageBean userImageBean = UserImageCacheManager.getInstance().getUserImage(accountBean.userid);
            // The avatar counts as missing only when both sources are empty: the profile's faceUrl
            // and the picUrl of the separately cached UserImageBean; either one being set gives
            // false.
            if (TextUtil.isEmpty(accountBean.faceUrl)
                    && (userImageBean == null || TextUtil.isEmpty(userImageBean.picUrl))) {
                SharePrefs.set(SimbaApplication.mContext, simbaId + "_" + IMPROVE_AVATAR_CHECK, true);
            } else {
                SharePrefs.set(SimbaApplication.mContext, simbaId + "_" + IMPROVE_AVATAR_CHECK, false);
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }
}
