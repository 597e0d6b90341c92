package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the circle, with its author, pictures or video, and the JSON it came in.
 */
public class ModelWeibo extends SociaxItem {

    private int weiboId;
    private int uid;
    private String username;
    private String userface;
    private String content;
    private String ctime;
    private int commentCount;
    private List<SociaxItem> attachImage = new ArrayList<SociaxItem>();
    private ModelVideo attachVideo;
    private String weiboJsonString;

    public ModelWeibo(JSONObject json) {
        weiboJsonString = json.toString();
        weiboId = json.optInt("feed_id");
        uid = json.optInt("uid");
        username = json.optString("uname");
        userface = json.optString("avatar");
        content = json.optString("content");
        ctime = json.optString("ctime");
        commentCount = json.optInt("comment_count");
        JSONArray images = json.optJSONArray("attach_image");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                attachImage.add(new ModelImageAttach(images.optJSONObject(i)));
            }
        }
        JSONObject video = json.optJSONObject("attach_video");
        if (video != null) {
            attachVideo = new ModelVideo(video);
        }
    }

    public int getWeiboId() {
        return weiboId;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean hasImage() {
        return !attachImage.isEmpty();
    }

    public List<SociaxItem> getAttachImage() {
        return attachImage;
    }

    public boolean hasVideo() {
        return attachVideo != null;
    }

    public ModelVideo getAttachVideo() {
        return attachVideo;
    }

    public String getWeiboJsonString() {
        return weiboJsonString;
    }
}
