package com.quareto.sociax.t4.android.weibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * Writes a post on a topic: the one of "topic_name", or a new one whose title is typed in (the
 * "topic" extra is the hint for it).
 */
public class ActivityCreateTopicWeibo extends ActivityCreateBase {

    private String topicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        topicName = getIntent().getStringExtra("topic_name");
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(topicName)) {
            topicEdit.setVisibility(View.VISIBLE);
            topicEdit.setHint(getIntent().getStringExtra("topic"));
        }
    }

    /**
     * The fixed topic, or the typed title; null while none is typed.
     */
    @Override
    protected String getTopicName() {
        if (!TextUtils.isEmpty(topicName)) {
            return topicName;
        }
        if (topicEdit == null) {
            return "";
        }
        String typed = topicEdit.getText().toString().trim();
        return typed.length() == 0 ? null : typed;
    }

    @Override
    public String getTitleCenter() {
        return TextUtils.isEmpty(topicName) ? "发起话题" : "#" + topicName + "#";
    }
}
