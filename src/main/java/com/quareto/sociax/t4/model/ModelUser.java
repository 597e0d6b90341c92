package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * A user of the social server; for the signed-in user also the server's credentials.
 */
public class ModelUser extends SociaxItem {

    private int uid;
    private String userName;
    private String face;
    private String intro;
    private String accNbr;
    private boolean followed;
    private boolean isInBlackList;
    private int weiboCount;
    private int followingCount;
    private int followerCount;
    private String token;
    private String secretToken;

    public ModelUser() {
    }

    public ModelUser(JSONObject json) {
        uid = json.optInt("uid");
        userName = json.optString("uname");
        face = json.optString("avatar");
        intro = json.optString("intro");
        accNbr = json.optString("acc_nbr");
        followed = json.optBoolean("following");
        weiboCount = json.optInt("weibo_count");
        followingCount = json.optInt("following_count");
        followerCount = json.optInt("follower_count");
        token = json.optString("oauth_token", null);
        secretToken = json.optString("oauth_token_secret", null);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFace() {
        return face;
    }

    public String getIntro() {
        return intro;
    }

    /** The user's IM account, to open a chat with. */
    public String getAccNbr() {
        return accNbr;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setIsInBlackList(boolean isInBlackList) {
        this.isInBlackList = isInBlackList;
    }

    public int getWeiboCount() {
        return weiboCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecretToken() {
        return secretToken;
    }

    public void setSecretToken(String secretToken) {
        this.secretToken = secretToken;
    }
}
