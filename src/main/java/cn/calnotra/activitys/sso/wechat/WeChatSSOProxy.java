package cn.calnotra.activitys.sso.wechat;

import android.content.Context;

import cn.calnotra.activitys.sso.WeChat;
import cn.calnotra.activitys.sso.model.SocialInfo;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;

/**
 * Starts a WeChat sign-in: asks WeChat for an auth code; WeChat's answer comes back through
 * WXCallbackActivity, which hands it to the callback kept here.
 */
public class WeChatSSOProxy {

    private static IWXCallback callback;

    public static void login(Context context, IWXCallback callback, SocialInfo socialInfo) {
        WeChatSSOProxy.callback = callback;
        IWXAPI api = WeChat.getIWXAPIInstance(context, socialInfo.getWechatAppId());
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            WeChatSSOProxy.callback = null;
            callback.onFailure(new IllegalStateException("WeChat is not installed"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = socialInfo.getWeChatScope();
        req.state = "simba_wechat_login";
        if (!api.sendReq(req)) {
            WeChatSSOProxy.callback = null;
            callback.onFailure(new IllegalStateException("WeChat refused the sign-in request"));
        }
    }

    /**
     * The callback of the sign-in in progress, once: null after it has been taken.
     */
    static IWXCallback takeCallback() {
        IWXCallback current = callback;
        callback = null;
        return current;
    }
}
