/*
 * Lets the user pick members from a group to hand to a teleconference, switching one container
 * between the group list and a view of the current picks. A single had_select_list is created in
 * initData and passed to the group fragment. Count events redraw the header label from that list's
 * size. The confirm button hands the list to TmCache and shows a loading dialog. When
 * EnterConfMainEvent arrives, the dialog is dismissed and the user moves to the cloud-call or
 * conference screen. nowF records which page is showing, so the left button either closes the
 * screen or returns to the group list.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.newteleconference.event.DialogEvent.EnterConfMainEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.GroupCreateTmSelectNumEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.RemoveFromAllEvent;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.newteleconference.ui.fragment.GroupCreateTmFragment;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//群组界面传递过来选择给 tm
public class GroupSelectToTmActivity extends SimbaHeaderActivity {
    /**
     * The pick limit, set one below the limit_tm_members resource; a resource value of 10 gives 9.
     */
    private int max;
    private boolean goCloud = true;
    private Long gid;
    AllSelectedFragment had_select_fragment;
    GroupCreateTmFragment group_fragment;
    FragmentTransaction fragmentTransaction;
    List<UserInfoBean> had_select_list;
    /**
     * 1 while the group list is showing, 2 while the picked-members view is showing;
     * onUseLeftBtnClick branches on it.
     */
    int nowF = 1;

    @BindView(R.id.mSelectAllLinearLayout)
    LinearLayout select_all_member_layout;//全选区域布局
    @BindView(R.id.mSelectCountTextView)
    TextView tvHadSelect;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_to_tm);
        unbinder = ButterKnife.bind(this);
        useLeft = true;
        initComponent();
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        max = getResources().getInteger(R.integer.limit_tm_members) - 1;
        goCloud = getIntent().getBooleanExtra("GOCLOUD", true);
        gid = getIntent().getLongExtra("GID", 0L);
        had_select_list = new ArrayList<>();
        // With an empty list and a max of 9, this shows 已选0人,可选9人 in gray.
        tvHadSelect.setText("已选" + had_select_list.size() + "人,可选" + max + "人");
        tvHadSelect.setTextColor(getResources().getColor(R.color.gray));


        // The fragment receives this same list instance, so the counter handler below reads
        // whatever the list holds when the event fires.
        group_fragment = new GroupCreateTmFragment().newInstance(gid, had_select_list);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_layout, group_fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // The loading dialog stays up until the EnterConfMainEvent handler dismisses it.
        TmCache.getFromSelect(had_select_list);
        showLoadingDialog();
    }

    private void initView() {
        select_all_member_layout.setVisibility(View.INVISIBLE);
        mTitleText.setText("选择成员");
        mRightBtn.setText("确定");
        mBackText.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
    }

    protected void initEvent() {
        super.initEvent();
        tvHadSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label does nothing while no one is picked, so the picks view is never opened
                // empty.
                if (had_select_list.size() != 0) {
                    mRightBtn.setVisibility(View.GONE);
                    nowF = 2;
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (group_fragment != null) {
                        fragmentTransaction.hide(group_fragment);
                    }
                    // An already added picks fragment is reused: it gets a fresh selection set
                    // built from the current list and is told to redraw, rather than a second copy
                    // being added.
                    if (had_select_fragment != null && had_select_fragment.isAdded()) {
                        had_select_fragment.setAdapterSelectSet(createSelectItem(had_select_list));
                        EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
                        fragmentTransaction.show(had_select_fragment);
                    } else {
                        had_select_fragment = new AllSelectedFragment(createSelectItem(had_select_list));
                        fragmentTransaction.add(R.id.frame_layout, had_select_fragment, "1");
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Builds a selection set capped at max, with one user member per picked user id, in list
     * order.
     */
    private AdapterSelectSet<SelectMemberItem> createSelectItem(List<UserInfoBean> had_select_list) {
        AdapterSelectSet<SelectMemberItem> temp = new AdapterSelectSet<>();
        temp.setMaxSelectCount(max);
        for (UserInfoBean tmp : had_select_list) {
            SelectMemberItem bean = SelectMemberItem.createUserMember(tmp.userid);
            temp.add(bean);
        }
        return temp;
    }

    /**
     * On the picks view, the left button returns to the group list and restores the confirm
     * button; only on the group list does it close the activity.
     */
    protected void onUseLeftBtnClick() {
        super.onUseLeftBtnClick();
        if (nowF == 1) {
            finish();
        } else {
            mRightBtn.setVisibility(View.VISIBLE);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            nowF = 1;
            if (had_select_fragment != null) {
                fragmentTransaction.hide(had_select_fragment);
            }
            // The group fragment is re-created from gid and the same shared list only if it is no
            // longer added.
            if (group_fragment != null && group_fragment.isAdded()) {
                fragmentTransaction.show(group_fragment);
            } else {
                group_fragment = new GroupCreateTmFragment().newInstance(gid, had_select_list);
                fragmentTransaction.add(R.id.frame_layout, group_fragment, "1");
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupCreateTmSelectNumEvent event) {
        // Gray marks an empty list and blue a non-empty one, matching the state in which the label
        // is clickable.
        tvHadSelect.setText("已选" + had_select_list.size() + "人,可选" + max + "人");
        if (had_select_list.size() == 0) {
            tvHadSelect.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvHadSelect.setTextColor(getResources().getColor(R.color.common_blue_color));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveFromAllEvent event) {
        // Scans for the first picked user whose id matches the event's id. After the removal it
        // posts a count event, which redraws the label through the handler above.
        int index = 0;
        int size = had_select_list.size();
        UserInfoBean tmp;
        for (int i = 0; i < size; i++) {
            tmp = had_select_list.get(i);
            if (event.getUserID() == tmp.userid) {
                index = i;
                break;
            }
        }
        had_select_list.remove(index);
        EventBus.getDefault().post(new GroupCreateTmSelectNumEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterConfMainEvent event) {
        dismissLoadingDialog();
        Intent intent;
        // goCloud comes from the GOCLOUD extra, which defaults to true. When it is false, the
        // conference screen is opened with MODE 2. Both targets get hadChoose set to true, and
        // this screen closes.
        if (goCloud) {
            intent = new Intent(getActivity(), CloudCallMainActivity.class);
        } else {
            intent = new Intent(getActivity(), NewConferenceMainActivity.class);
            intent.putExtra("MODE", 2);
        }
        intent.putExtra("hadChoose", true);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGroupListEvent event) {
        if (event != null) {
            // A non-null group refresh event makes the group fragment reload its list with
            // loadAdapter(0).
            group_fragment.loadAdapter(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings, then unsubscribes everything held by the shared RxManager
        // instance before the activity is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        RxManager.getInstance().onUnsubscribe();
        super.onDestroy();
    }
}
