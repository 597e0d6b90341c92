/*
 * Pairs the password-setting view, which shows and hides a progress dialog and exposes its
 * Context, with a presenter that sends the third-party registration and can cancel it; Presenter
 * is package-private.
 */
package cn.calnotra.activitys.sso.setpwd;

import android.content.Context;

import cn.calnotra.BasePresenter;
import cn.calnotra.BaseView;

public class SsoPwdSetContract {
    public interface View extends BaseView<Presenter> {
        void showDialog();
        void dismissDialog();
        Context getActivity();
    }

    interface Presenter extends BasePresenter {
        void cancleRequest();
        void userRegisterForThirdLogin(String loginType, String thirdUserId, String mobile, String userName, String userPwd, String headImg, int sex, String sid);

    }
}
