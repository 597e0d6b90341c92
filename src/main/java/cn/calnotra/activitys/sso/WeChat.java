/*
 * Caches one IWXAPI that the WeChat SDK creates and registers on the first call that passes a
 * context; later calls return that instance and ignore their arguments, and the no-argument getter
 * returns null until then.
 */
package cn.calnotra.activitys.sso;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 *  微信相关配置
 */
public class WeChat {

    private static IWXAPI api;

    public static IWXAPI getIWXAPIInstance(Context context, String appId) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, false);
            api.registerApp(appId);
        }
        return api;
    }
    
    public static IWXAPI getIWXAPIInstance(){
    	return api;
    }
}
