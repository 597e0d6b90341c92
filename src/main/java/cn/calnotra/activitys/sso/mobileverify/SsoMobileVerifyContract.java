/*
 * Declares the pair of interfaces that link the mobile verification screen to its logic. The
 * presenter sends and checks third-party login SMS codes, and calls back into the view to toggle
 * the progress dialog and start the resend countdown.
 */
package cn.calnotra.activitys.sso.mobileverify;

import android.content.Context;

import cn.calnotra.BasePresenter;
import cn.calnotra.BaseView;

public interface SsoMobileVerifyContract {

    interface View extends BaseView<Presenter> {

        void dismissDialog();

        void showDialog();

        void startTimeCount(int millisInFuture, int countDownInterval);

        Context getActivity();
    }

    interface Presenter extends BasePresenter {

        void sendThirdLoginValidCode(String mobile, String sid);

        void checkThirdLoginValidCode(String loginType, String thirdUserId, String mobile, String validCode, String sid);

        void cancelRequest();

    }
}
