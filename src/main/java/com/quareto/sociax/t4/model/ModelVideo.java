package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * A video attached to a post.
 */
public class ModelVideo extends SociaxItem {

    private String videoDetail;
    private String videoImgUrl;

    public ModelVideo(JSONObject json) {
        videoDetail = json.optString("video_detail", null);
        videoImgUrl = json.optString("image");
    }

    /** Where the video plays. */
    public String getVideoDetail() {
        return videoDetail;
    }

    /** The video's still picture. */
    public String getVideoImgUrl() {
        return videoImgUrl;
    }
}
