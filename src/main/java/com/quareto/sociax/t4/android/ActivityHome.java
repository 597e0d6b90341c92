/*
 * Shows the circle's public timeline in a list and fetches it again on every resume and whenever
 * an SNSRefreshListEvent is posted. onCreate wires the layout's own title bar and three shortcut
 * texts to onClick. onClick maps each view id to the screen it opens, and any other clicked view
 * opens the post editor. Both refresh paths go through loadTimeline, which replaces the adapter's
 * rows and toggles the empty text. The EventBus registration made in onCreate is released in
 * onDestroy.
 */
package com.quareto.sociax.t4.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.change.ActivityMyNotices;
import com.quareto.sociax.change.CommonTitleBar;
import com.quareto.sociax.event.SNSRefreshListEvent;
import com.quareto.sociax.t4.adapter.AdapterWeiboList;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.weibo.ActivityCreateBase;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The colleague circle: the newest posts, with ways to write one, to my notices, to the topics
 * and to my own posts.
 */
public class ActivityHome extends QuaretoAbscractActivity implements View.OnClickListener {

    private AdapterWeiboList adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreateNoTitle skips the base class's generated title view, since activity_home carries
        // its own title_bar.
        super.onCreateNoTitle(savedInstanceState);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getTitleCenter());
        titleBar.setRightClick(this);
        findViewById(R.id.tv_home_notice).setOnClickListener(this);
        findViewById(R.id.tv_home_topic).setOnClickListener(this);
        findViewById(R.id.tv_home_mine).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_weibo);
        adapter = new AdapterWeiboList(this);
        listView.setAdapter(adapter);
        // Registered once here and unregistered in onDestroy. The two calls must stay paired, or
        // the bus keeps holding a finished screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including the first one after onCreate, so the list is loaded
        // here rather than in onCreate.
        loadTimeline();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SNSRefreshListEvent event) {
        loadTimeline();
    }

    private void loadTimeline() {
        new Api.Statuses().publicTimeline(new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                List<ModelWeibo> weibos = new ArrayList<ModelWeibo>();
                // Assumes the result is a ListData whose items are all ModelWeibo; any other item
                // type throws ClassCastException here.
                for (SociaxItem item : (ListData<SociaxItem>) result) {
                    weibos.add((ModelWeibo) item);
                }
                adapter.setData(weibos);
                // The empty text shows only for an empty list. For example, 0 posts gives VISIBLE
                // and 3 posts gives GONE.
                emptyText.setVisibility(weibos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object result) {
                // On failure only the empty text changes; rows from an earlier load stay in the
                // adapter.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_home_notice) {
            startActivity(new Intent(this, ActivityMyNotices.class));
        } else if (id == R.id.tv_home_topic) {
            startActivity(new Intent(this, ActivityTopicList.class));
        } else if (id == R.id.tv_home_mine) {
            // With no signed-in user this tap does nothing.
            if (Quareto.getMy() != null) {
                Intent intent = new Intent(this, ActivityUserInfo_2.class);
                intent.putExtra("uid", Quareto.getMy().getUid());
                startActivity(intent);
            }
        } else {
            // Fallback for every other id, which includes the title bar's right button that
            // onCreate registered with setRightClick(this).
            startActivity(new Intent(this, ActivityCreateBase.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getTitleCenter() {
        return "同事圈";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }
}
