// Stand-in for the WeChat open SDK 2.x (com.tencent.mm.sdk.openapi), a vendor sign-in, share and
// pay service that is not rebuilt: WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
