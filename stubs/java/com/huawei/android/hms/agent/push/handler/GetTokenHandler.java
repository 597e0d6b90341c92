// Stand-in for Huawei HMS push (HMSAgent kit, com.huawei.android.hms.agent; HMS SDK,
// com.huawei.hms.support.api.push), a vendor push service that is not rebuilt:
// told how a push-token request ended.
package com.huawei.android.hms.agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface GetTokenHandler {
    void onResult(int rtnCode, TokenResult tokenResult);
}
