/*
 * Passes each payment request and response to the feature message dispatcher, then finishes at
 * once.
 */
package cn.calnotra.activity.wxapi;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

import io.dcloud.common.DHInterface.FeatureMessageDispatcher;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
    @Override
    public void onReq( BaseReq req ) {
    	FeatureMessageDispatcher.dispatchMessage(req);
    	finish();
    }

    @Override
    public void onResp( BaseResp resp ) {
    	FeatureMessageDispatcher.dispatchMessage(resp);
    	finish();
    }
}
