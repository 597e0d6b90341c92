package cn.calnotra.activitys.sso.model;

/**
 * What a WeChat sign-in asks for: the app id registered with WeChat and the scope requested.
 */
public class SocialInfo {

    private String wechatAppId;
    private String weChatScope;

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWeChatScope() {
        return weChatScope;
    }

    public void setWeChatScope(String weChatScope) {
        this.weChatScope = weChatScope;
    }
}
