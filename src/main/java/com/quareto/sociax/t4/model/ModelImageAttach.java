package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * A picture attached to a post.
 */
public class ModelImageAttach extends SociaxItem {

    private String middle;

    public ModelImageAttach(JSONObject json) {
        middle = json.optString("middle");
    }

    /** The picture's medium-sized version. */
    public String getMiddle() {
        return middle;
    }
}
