/*
 * Starts a WeChat login through WeChatSSOProxy and turns each IWXCallback result into a LoginEvent
 * on the default EventBus, tagged with a number fixed per callback: 1 for the code, 2 for the
 * token, -4 for user info and -1 for failure. A cancel does not go to the bus but to
 * SocialClient's callback. isCheckLogin uses the shared IWXAPI from WeChat to report whether
 * WeChat is installed and supports the API.
 */
package cn.calnotra.activitys.sso;

import android.content.Context;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.sso.model.LoginEvent;
import cn.calnotra.activitys.sso.model.SocialInfo;
import cn.calnotra.activitys.sso.model.SocialToken;
import cn.calnotra.activitys.sso.model.SocialUser;
import cn.calnotra.activitys.sso.wechat.IWXCallback;
import cn.calnotra.activitys.sso.wechat.WeChatSSOProxy;
import cn.calnotra.util.CustomVersionUtil;

import com.tencent.mm.sdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

public class SocialSSOProxy {
    private static final String TAG = "SocialSSOProxy";
    private static boolean DEBUG = true;
    private static SocialUser user;

    public SocialSSOProxy() {
    }

    /**
     * Fills a SocialInfo with the "snsapi_userinfo" scope and the app id from
     * CustomVersionUtil.getWxKey(), then uses the overload below.
     */
    public static void loginWeChat(Context context) {
        SocialInfo socialInfo = new SocialInfo();
        socialInfo.setWeChatScope("snsapi_userinfo");
        socialInfo.setWechatAppId(CustomVersionUtil.getWxKey());
        loginWeChat(context, socialInfo);
    }
    public static boolean isCheckLogin(Context context){
        // The app id from the customstr_wx_key resource matters only if this is the first call to
        // WeChat.getIWXAPIInstance, because later calls return the instance already cached.
        IWXAPI api = WeChat.getIWXAPIInstance(context, context.getString(R.string.customstr_wx_key));
        if(api.isWXAppInstalled()&&api.isWXAppSupportAPI()){
            return  true;
        }
        return false;
    }

    public static void loginWeChat(Context context, SocialInfo socialInfo) {
        WeChatSSOProxy.login(context, new IWXCallback() {
            public void onGetCodeSuccess(String code) {
                // The code goes into the message text and also as the event's third argument,
                // where subscribers can read it without parsing the text.
                EventBus.getDefault().post(new LoginEvent("loginWeChat 获取coded:" + code,1,code));
            }

            public void onGetTokenSuccess(SocialToken token) {
                EventBus.getDefault().post(new LoginEvent("loginWeChat 获取token:" + token,2));
            }

            public void onGetUserInfoSuccess(SocialUser user) {
                // When the user is null, nothing is posted.
                if(user!=null) {
                    EventBus.getDefault().post(new LoginEvent("loginWeChat 获取user:" + user.toString(),-4));
                }
            }

            public void onFailure(Exception e) {
                EventBus.getDefault().post(new LoginEvent("loginWeChat onFailure",-1));
            }

            @Override
            public void onCancel() {
                SocialClient.getInstance().onSSOCancel();
            }
        }, socialInfo);
    }

}
