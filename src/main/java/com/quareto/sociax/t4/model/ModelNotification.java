package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * The user's unread notices: mentions, comments and likes, and the time of the newest post in
 * the circle.
 */
public class ModelNotification extends SociaxItem {

    private int atme;
    private int comment;
    private int digg;
    private int lastTime;

    public ModelNotification() {
    }

    public ModelNotification(JSONObject json) {
        atme = json.optInt("atme");
        comment = json.optInt("comment");
        digg = json.optInt("digg");
        lastTime = json.optInt("last_time");
    }

    public int getAtme() {
        return atme;
    }

    public int getComment() {
        return comment;
    }

    public int getDigg() {
        return digg;
    }

    public int getLastTime() {
        return lastTime;
    }
}
