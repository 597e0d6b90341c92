package com.quareto.sociax.t4.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.change.CommonTitleBar;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Whom user "uid" follows ("type" "following") or who follows them ("follow"); a tap opens that
 * user's profile.
 */
public class ActivityFollowUser extends QuaretoAbscractActivity {

    private final List<ModelUser> users = new ArrayList<ModelUser>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private boolean following;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        following = "following".equals(getIntent().getStringExtra("type"));
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getTitleCenter());
        titleBar.setRightVisiable(false);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_weibo);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelUser user = users.get(position);
                Intent intent = new Intent(ActivityFollowUser.this, ActivityUserInfo_2.class);
                intent.putExtra("uid", user.getUid());
                intent.putExtra("is_follow", user.isFollowed());
                startActivity(intent);
            }
        });

        int uid = getIntent().getIntExtra("uid", 0);
        ApiHttpClient.HttpResponseListener listener = new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                users.clear();
                adapter.clear();
                for (SociaxItem item : (ListData<SociaxItem>) result) {
                    ModelUser user = (ModelUser) item;
                    users.add(user);
                    adapter.add(user.getUserName());
                }
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object result) {
                emptyText.setVisibility(View.VISIBLE);
            }
        };
        if (following) {
            new Api.Users().following(uid, listener);
        } else {
            new Api.Users().followers(uid, listener);
        }
    }

    @Override
    public String getTitleCenter() {
        return following ? "关注" : "粉丝";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_list;
    }
}
