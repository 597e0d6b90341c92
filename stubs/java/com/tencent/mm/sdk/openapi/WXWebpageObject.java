// Stand-in for the WeChat open SDK 2.x (com.tencent.mm.sdk.openapi), a vendor sign-in, share and
// pay service that is not rebuilt: a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
