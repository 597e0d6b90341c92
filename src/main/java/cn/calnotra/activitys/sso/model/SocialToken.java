package cn.calnotra.activitys.sso.model;

/**
 * The token a WeChat sign-in yields for the signed-in account.
 */
public class SocialToken {

    private String openId;
    private String accessToken;

    public SocialToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "SocialToken{openId=" + openId + ", accessToken=" + accessToken + "}";
    }
}
