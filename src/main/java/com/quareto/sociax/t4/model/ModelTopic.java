package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * A topic posts can be filed under.
 */
public class ModelTopic extends SociaxItem {

    private int topic_id;
    private String topic_name;
    private int count;

    public ModelTopic() {
    }

    public ModelTopic(JSONObject json) {
        topic_id = json.optInt("topic_id");
        topic_name = json.optString("topic_name");
        count = json.optInt("count");
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public int getCount() {
        return count;
    }
}
