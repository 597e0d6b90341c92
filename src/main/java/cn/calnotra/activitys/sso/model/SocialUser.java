/*
 * Holds a WeChat account's open id and name, set once in the constructor; toString prints both
 * values.
 */
package cn.calnotra.activitys.sso.model;

/**
 * The WeChat account that signed in.
 */
public class SocialUser {

    private String openId;
    private String name;

    public SocialUser(String openId, String name) {
        this.openId = openId;
        this.name = name;
    }

    @Override
    public String toString() {
        return "SocialUser{openId=" + openId + ", name=" + name + "}";
    }
}
