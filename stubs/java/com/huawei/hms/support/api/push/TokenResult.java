// Stand-in for Huawei HMS push (HMSAgent kit, com.huawei.android.hms.agent; HMS SDK,
// com.huawei.hms.support.api.push), a vendor push service that is not rebuilt:
// the answer to a push-token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
