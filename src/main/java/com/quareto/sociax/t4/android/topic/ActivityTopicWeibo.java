/*
 * Reads the topic's id and name from the starting intent, titles its own title bar as #name#, and
 * lists that topic's posts. The list is fetched in onResume, so it is fetched again on every
 * return. That includes coming back from the topic post editor, which the title bar's right button
 * opens with the topic name.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.change.CommonTitleBar;
import com.quareto.sociax.t4.adapter.AdapterWeiboList;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.weibo.ActivityCreateTopicWeibo;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of one topic ("topic_id", "topic_name"); the title bar's button posts on it.
 */
public class ActivityTopicWeibo extends QuaretoAbscractActivity {

    private int topicId;
    private String topicName;
    private AdapterWeiboList adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout brings its own title_bar, so the base class's title view is skipped.
        super.onCreateNoTitle(savedInstanceState);
        // Missing extras give id 0 and a null name, and the title then reads #null#.
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicName = getIntent().getStringExtra("topic_name");
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("#" + topicName + "#");
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityTopicWeibo.this, ActivityCreateTopicWeibo.class);
                // Only the name is handed to the editor, not the id.
                intent.putExtra("topic_name", topicName);
                startActivity(intent);
            }
        });
        emptyText = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_weibo);
        adapter = new AdapterWeiboList(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Api.Statuses().topicTimeline(topicId, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                List<ModelWeibo> weibos = new ArrayList<ModelWeibo>();
                // Any item that is not a ModelWeibo throws ClassCastException.
                for (SociaxItem item : (ListData<SociaxItem>) result) {
                    weibos.add((ModelWeibo) item);
                }
                adapter.setData(weibos);
                emptyText.setVisibility(weibos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object result) {
                // Errors show the empty text and leave rows from an earlier load in place.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public String getTitleCenter() {
        // Null until onCreate has read the intent.
        return topicName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_list;
    }
}
