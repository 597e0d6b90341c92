/*
 * Starts a background service that logs into the SNS when no SNS host is set yet; startTsq is the
 * entry point, and onHandleIntent does the check and the login.
 */
package cn.calnotra.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quareto.sociax.loginUtil.LoginSnsUtil;
import com.quareto.sociax.t4.android.Quareto;

public class TsqIntentService extends IntentService {

    public TsqIntentService() {
        super("TsqIntentService");
    }

    public static void startTsq(Context context) {
        Intent intent = new Intent(context, TsqIntentService.class);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // IntentService runs this on its worker thread; the login runs only while Quareto's myHost
        // is empty, so starts after a host is set do nothing.
        if(TextUtils.isEmpty(Quareto.getInstance().myHost)) {
            LoginSnsUtil.getInstance().loginSns();
        }
    }
}
