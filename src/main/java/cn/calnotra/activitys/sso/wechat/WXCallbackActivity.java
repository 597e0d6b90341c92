/*
 * Lets the WeChat API object read each incoming intent and call back onReq or onResp; each path
 * ends by closing the screen. A sign-in answer goes to the callback WeChatSSOProxy kept, taken out
 * so it is used only once.
 */
package cn.calnotra.activitys.sso.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.activitys.sso.WeChat;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

/**
 * Receives WeChat's answers (the app's wxapi.WXEntryActivity is this class): a sign-in answer goes
 * to the pending WeChatSSOProxy callback as a code, a cancel or a failure; the screen then closes.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = WeChat.getIWXAPIInstance();
        // With no API object or an intent it does not handle, no callback will come, so the screen
        // closes at once.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in answers reach the callback; other answers only close the screen.
        if (resp instanceof SendAuth.Resp) {
            // Taking the callback clears it, so a repeated answer finds null and calls nothing.
            IWXCallback callback = WeChatSSOProxy.takeCallback();
            if (callback != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    callback.onGetCodeSuccess(((SendAuth.Resp) resp).code);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callback.onCancel();
                } else {
                    // Any code other than OK or cancel is a failure carrying WeChat's error text.
                    callback.onFailure(new Exception(resp.errStr));
                }
            }
        }
        finish();
    }
}
