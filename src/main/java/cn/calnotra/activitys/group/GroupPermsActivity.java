/*
 * Shows and edits a group's chat permissions. Adapter events (the forbid-talk toggle and removals
 * from the white and black lists) go straight to GroupPermsPresenter. The activity implements
 * GroupPermsView so the presenter can push results, loading-dialog state and exit back into the
 * adapter and screen. Additions to either list come back as results from a member selector, which
 * are parsed from JSON and forwarded to the presenter according to the request code. The presenter
 * is created in initViews and its subscriptions are released in onDestroy.
 */
package cn.calnotra.activitys.group;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.group.adapter.GroupPermsAdapter;
import cn.calnotra.activitys.group.presenter.GroupPermsPresenter;
import cn.calnotra.activitys.group.view.GroupPermsView;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.selectmember.bean.response.SelectorResponseBean;
import cn.calnotra.selectmember.bean.response.SelectorResult;
import cn.calnotra.selectmember.bean.response.SelectorUserResponseBean;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.recyclerview.WrappedRecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;

public class GroupPermsActivity extends SimbaHeaderActivity implements GroupPermsView {

    /**
     * Intent extra key for the group id; initViews reads it as a long, defaulting to 0 when the
     * extra is absent.
     */
    public static final String GROUPID = "gid";

    @BindView(R.id.group_perm_recycler)
    WrappedRecyclerView mRecyclerView;

    private GroupPermsAdapter mAdapter;
    private GroupPermsPresenter mGroupPermsPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_perms);
        initViews();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's subscriptions before the base teardown; mGroupPermsPresenter is
        // assigned in initViews, which onCreate calls.
        mGroupPermsPresenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }

    private void initViews() {
        // Binding must come first so mRecyclerView is set before the adapter is attached below.
        ButterKnife.bind(this);
        initComponent();
        initEvent();

        setTitle(getString(R.string.group_chat_perms));

        mGroupPermsPresenter = new GroupPermsPresenter(this);

        mAdapter = new GroupPermsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // Each adapter callback only forwards to the presenter, which is built above so it exists
        // before any listener can fire.
        mAdapter.setOnForbidStatusChangeListener((forbidTalk) -> {
            mGroupPermsPresenter.setForbidTalkGroup(forbidTalk);
        });

        mAdapter.setOnRemoveFromWhiteListListener((userIds) -> {
            mGroupPermsPresenter.removeFromWhiteList(userIds);
        });

        mAdapter.setOnRemoveFromBlackListListener((userIds) -> {
            mGroupPermsPresenter.removeFromBlackList(userIds);
        });

        // Loading starts only after the adapter and its listeners are wired, so results delivered
        // through showPermsResults find the adapter ready.
        mGroupPermsPresenter.init(getIntent().getLongExtra(GROUPID, 0));
    }

    @Override
    public void showPermsResults(GroupConversationPermissionResult results, GroupBean groupBean) {
        mAdapter.setPermsResults(results, groupBean);
    }

    @Override
    public void updateForbidTalkStatus(boolean forbidTalk) {
        mAdapter.updateForbidTalkStatus(forbidTalk);
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    @Override
    public void exitActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultIntent != null) {
            // -1 is Activity.RESULT_OK; cancelled selections are ignored.
            if (-1 == resultCode) {
                // The selector returns its result as a JSON string under this extra key, which is
                // parsed into SelectorResult.
                String data = resultIntent.getExtras().getString("parameter_key_activity_result_data");
                Gson gson = new Gson();
                SelectorResult result = gson.fromJson(data, SelectorResult.class);
                SelectorResponseBean responseBean = result.getResponseData();
                if (!TextUtil.isEmptyList(responseBean.getUsers())) {
                    ArrayList<Integer> selectUsers = new ArrayList<>();
                    for (SelectorUserResponseBean selectBean : responseBean.getUsers()) {
                        // User ids arrive as strings and are parsed to Integer; a non-numeric id
                        // would throw NumberFormatException here.
                        selectUsers.add(Integer.parseInt(selectBean.getUserId()));
                    }

                    // The request code picks the list: 1 adds the selected users to the black
                    // list, 5 adds them to the white list, and any other code drops the selection.
                    switch (requestCode) {
                        case 1://黑名单
                            mGroupPermsPresenter.addToBlackList(selectUsers);
                            break;
                        case 5://白名单
                            mGroupPermsPresenter.addToWhiteList(selectUsers);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
