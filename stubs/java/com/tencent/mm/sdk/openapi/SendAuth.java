// Stand-in for the WeChat open SDK 2.x (com.tencent.mm.sdk.openapi), a vendor sign-in, share and
// pay service that is not rebuilt: the sign-in request (scope and state)
// and its answer (the code to trade for a token, and the state sent).
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
