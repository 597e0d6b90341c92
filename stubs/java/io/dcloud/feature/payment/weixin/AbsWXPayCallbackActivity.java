// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the screen WeChat Pay answers to. Payment is not rebuilt, so no answer arrives here.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class AbsWXPayCallbackActivity extends Activity implements IWXAPIEventHandler {
}
