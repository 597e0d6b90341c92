/*
 * Shows the members of a phone conference as a three-column grid of tiles and, when status display
 * is on, a scrolling log of member status lines; it also lets the user invite, remove or act on
 * members. The three flags read in onCreate decide several things: whether the grid is filled
 * straight from TmCache or through the presenter's bind-info check, whether the status panel is
 * shown, and whether websocket events are handled. Action tiles are ordinary MemberStateBean
 * entries whose mobile field is "add", "minus" or "minused", and the click and touch handlers
 * switch between these markers and the adapter's delete flag. Presenter callbacks rewrite the
 * adapter data. When showState is false, sendCount copies the selected members back into TmCache
 * and posts how many there are.
 */
package cn.calnotra.activitys.newteleconference.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.adapter.PersonStateAdapter;
import cn.calnotra.activitys.newteleconference.adapter.TmMemberAdapter;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.LongSocketBaseEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.TmTimeEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.CancelRemoveModeEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.GetDataFromAdapterEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectBaseEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberAfterEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberCountEvent;
import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.manager.TmCurrnetStateNew;
import cn.calnotra.activitys.newteleconference.net.webSocket.LongWebSocket;
import cn.calnotra.activitys.newteleconference.presenter.SelectMemberPresenter;
import cn.calnotra.activitys.newteleconference.ui.dialog.AnimationDialog;
import cn.calnotra.activitys.newteleconference.ui.dialog.NewTmChooseNumDialog;
import cn.calnotra.activitys.newteleconference.ui.dialog.NewTmControlMenuDialog;
import cn.calnotra.activitys.newteleconference.utils.WrapContentLinearLayoutManager;
import cn.calnotra.activitys.newteleconference.view.SelectMemberView;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.ui.mvp.BaseMvpFragment;
import cn.calnotra.util.ContactUtil;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.progress.animation.style.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.UserInfoTable;

/**
 * 选中人员Fragment
 */
public class SelectMemberFragment extends BaseMvpFragment<SelectMemberView, SelectMemberPresenter> implements SelectMemberView {
    /**
     * Member grid; besides people it holds one or two trailing action tiles (invite, remove) that
     * are told apart by their mobile marker.
     */
    @BindView(R.id.conf_main_rv_showMember)
    RecyclerView rv_members;
    /**
     * Status text log, fed by addStateText and hidden when showState is false.
     */
    @BindView(R.id.conf_rv_personState)
    RecyclerView rv_member_state;
    @BindView(R.id.lloading_layout)
    LinearLayout loading_layout;
    @BindView(R.id.chatmessage_progressbar_he)
    AVLoadingIndicatorView mReceiveProgressBar;
    /**
     * The adapter's delete flag is the remove mode that the click handlers and the touch listener
     * enter and leave.
     */
    private TmMemberAdapter adapter;
    private PersonStateAdapter stateAdapter;
    /**
     * Y position at ACTION_DOWN, compared at ACTION_UP to tell a tap on the grid from a scroll.
     */
    private float beY = 0;
    /**
     * Cleared while the fragment is hidden, so GetDataFromAdapterEvent does not write this grid
     * into the cache then.
     */
    private boolean isCanSee = true;
    /**
     * While true, toastText shows nothing; it starts false.
     */
    private boolean clickcloseconf = false;
    /**
     * Member limit read from an integer resource in initData; putRemoveAndAdd offers only the
     * remove tile when the list size equals it.
     */
    private int max;
    /**
     * Waiting dialog created by showWaitDialog; it is dismissed when a new one replaces it, on
     * TmTimeEvent, and in onResume, which also drops the reference.
     */
    private AnimationDialog myDialog;
    /**
     * Kept across view recreation so the same inflated tree and its bound views are reused.
     */
    private View rootView;

    private boolean showState = true;//是否显示状态
    private boolean hadChoose = true;//是否已经选中人员
    private boolean isCreating = false;//是否创建新的电话会议
    /**
     * Initial list given to TmMemberAdapter; it is filled only for hadChoose plus isCreating, or
     * by the error dialog's refill.
     */
    private List<MemberStateBean> data = new ArrayList<>();

    /**
     * The flags go into the arguments and are read back in onCreate, so they survive fragment
     * recreation.
     */
    public SelectMemberFragment newInstance(boolean showState, boolean hadChoose, boolean isCreating) {
        Bundle args = new Bundle();
        args.putBoolean("showState", showState);
        args.putBoolean("hadChoose", hadChoose);
        args.putBoolean("isCreating", isCreating);
        SelectMemberFragment fragment = new SelectMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be built with these three
        // arguments.
        showState = getArguments().getBoolean("showState");
        hadChoose = getArguments().getBoolean("hadChoose");
        isCreating = getArguments().getBoolean("isCreating");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; a kept view is detached from its old parent first,
        // because a view already attached to a parent cannot be added to another.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_select_member, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_select_member;
    }

    @Override
    protected void initView() {
        loading_layout.setVisibility(View.GONE);
        // Three columns, vertical scrolling.
        rv_members.setLayoutManager(new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false));
        rv_member_state.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (!showState) {
            rv_member_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because initEvent attaches listeners to the adapter that
        // initData creates.
        initData();
        initEvent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isCanSee = !hidden;
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void initData() {
        max = getResources().getInteger(R.integer.limit_tm_members);
        data.clear();
        // Three paths: nothing chosen means the cache is initialised and bind info is requested;
        // chosen while creating copies the cached list straight in; chosen while not creating
        // requests bind info below. On the fetch paths the grid is filled later through
        // showBindInfo.
        if (!hadChoose) {
            //尚未选择人员
            TmCache.initContactBeansForStartTm(showState);
            mPresenter.checkBindInfo(TmCache.getListBeanForStartTm());
        } else {
            //已选择人员
            if (isCreating) {
                //正在建电话会议
                data.addAll(TmCache.getListBeanForStartTm());
            }
        }
        // The second argument is the inverse of showState.
        adapter = new TmMemberAdapter(data, !showState);
        if (hadChoose && !isCreating) {
            //获取人员绑定信息
            mPresenter.checkBindInfo(TmCache.getListBeanForStartTm());
        } else {
            // Also runs when nothing was chosen; an empty list falls to the final branch of
            // putRemoveAndAdd, so the invite tile (plus the remove tile unless isCreating) sits
            // there until showBindInfo replaces the data.
            putRemoveAndAdd();
        }
        rv_members.setAdapter(adapter);
        // Scrolls to the last tile, which is the action tile once putRemoveAndAdd has run.
        rv_members.scrollToPosition(adapter.getItemCount() - 1);
        adapter.notifyDataSetChanged();
        //状态Adapter
        stateAdapter = new PersonStateAdapter(new ArrayList<>());
        // New status lines fade in.
        stateAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_member_state.setAdapter(stateAdapter);
    }

    /**
     * Appends action tiles based on the current list size. With 1 entry only invite is added; at
     * max only remove; otherwise invite, plus remove unless isCreating. sendCount then publishes
     * the result.
     */
    private void putRemoveAndAdd() {
        if (adapter.getData().size() == max) {
            //已满 只添加移除
            adapter.add(adapter.getItemCount(), new MemberStateBean("移除", "minus", 0, 0));
        } else if (adapter.getData().size() == 1) {
            //只有一人 只添加邀请
            adapter.add(adapter.getItemCount(), new MemberStateBean("邀请", "add", 0, 0));
        } else {
            //添加邀请和移除
            adapter.add(adapter.getItemCount(), new MemberStateBean("邀请", "add", 0, 0));
            if (!isCreating) {
                //如果不是创建电话会议  需要加上移除
                adapter.add(adapter.getItemCount(), new MemberStateBean("移除", "minus", 0, 0));
            }
        }
        sendCount();
    }

    @Override
    public void showLoading() {
        loading_layout.setVisibility(View.VISIBLE);
        mReceiveProgressBar.setVisibility(View.VISIBLE);
        mReceiveProgressBar.show();
    }

    @Override
    public void hideLoading() {
        mReceiveProgressBar.hide();
        loading_layout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        hideLoading();
        // One callback refills an empty grid from the cache so the user still gets action tiles;
        // the other retries the bind-info check.
        DialogUtil.showCustomDialog(getActivity(), "提示", "获取用户信息失败", "取消", "重试", v -> {
            if (adapter.getData().size() == 0) {
                //未获取到联系人 需要人为添加+号  移除在添加是再进行添加
                TmCache.initContactBeansForStartTm(showState);
                data.addAll(TmCache.getListBeanForStartTm());
                putRemoveAndAdd();
            }
        }, v -> {
            mPresenter.checkBindInfo(TmCache.getListBeanForStartTm());
        }).show();
    }

    private void initEvent() {
        // In remove mode, tapping the grid leaves remove mode. With exactly 3 items the last tile
        // is dropped; otherwise the last tile goes back to the "minus" remove tile. Returning
        // false lets the RecyclerView still scroll and deliver item clicks.
        rv_members.setOnTouchListener((view, event) -> {
            if (adapter.isDelete()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Tap test: down at y=200.0 and up at 200.5 gives 0.5, so it counts as a
                        // tap; up at 205.0 gives 5.0, so it counts as a scroll and is ignored.
                        if ((event.getY() - beY) > -1 && (event.getY() - beY) < 1) {
                            if (adapter.getItemCount() == 3) {
                                adapter.remove(adapter.getItemCount() - 1);
                            } else {
                                MemberStateBean temp = adapter.getItem(adapter.getItemCount() - 1);
                                temp.setMemberName("移除");
                                temp.setMobile("minus");
                            }
                            adapter.setDelete(false);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
            return false;
        });
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Click dispatch by mobile marker: "add", "minus", "minused", then real members,
            // depending on remove mode, connection and showState.
            if ("add".equals(adapter.getItem(position).getMobile())) {
                //点击加
                if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 2) {
                    ToastUtils.display(getActivity(), "会议创建中...");
                } else {
                    // The invite click first leaves remove mode in the same way as a tap on the
                    // blank grid, then opens the picker.
                    if (adapter.isDelete()) {
                        //移除状态下 点击+号相当于点击了空白处
                        if (adapter.getItemCount() == 3) {
                            adapter.remove(adapter.getItemCount() - 1);
                        } else {
                            MemberStateBean temp = adapter.getItem(adapter.getItemCount() - 1);
                            temp.setMemberName("移除");
                            temp.setMobile("minus");
                        }
                        adapter.setDelete(false);
                        adapter.notifyDataSetChanged();
                    }
                    // The chosen-person cache is reset before the picker opens. The picker gets
                    // the websocket connection state only when showState is set, and request code
                    // 0.
                    TmCache.initChooseTmPersonData();
                    if (showState) {
                        TmActivityUtil.toSelectTmMemberActivityForResult(getActivity(), LongWebSocket.getInstance().isConnetioned(), 0);
                    } else {
                        TmActivityUtil.toSelectTmMemberActivityForResult(getActivity(), false, 0);
                    }
                }
            } else if (adapter.getItem(position).getMobile().equals("minus")) {
                //点击了移除
                MemberStateBean temp = adapter.getItem(position);
                // The tile stays in place but becomes the "minused" finish tile, so the next click
                // on it ends remove mode.
                temp.setMemberName("移除完成");
                temp.setMobile("minused");
                adapter.setDelete(true);
                adapter.notifyDataSetChanged();
            } else if (adapter.getItem(position).getMobile().equals("minused")) {
                //移除完成
                if (adapter.getItemCount() == 3) {
                    adapter.remove(adapter.getItemCount() - 1);
                } else {
                    MemberStateBean temp = adapter.getItem(position);
                    temp.setMemberName("移除");
                    temp.setMobile("minus");
                }
                adapter.setDelete(false);
                adapter.notifyDataSetChanged();
            } else if (adapter.isDelete()) {
                //移除状态下可以移除人员
                if (adapter.getItem(position).getMemberRole() == 1) {
                    //创建则不能删除
                } else {
                    // The entry is removed from the cache before the size checks, so they see the
                    // size after removal. For example, 32 drops to 31, and an invite tile is
                    // inserted before the last tile; 1 means only the local member is left, so the
                    // last tile is removed and remove mode ends.
                    TmCache.findOldBeanAndDele(adapter.getItem(position));
                    adapter.remove(position);
                    if (TmCache.getListBeanForStartTm().size() == 31) {
                        //由满员变为未满 需要重新加上邀请
                        adapter.add(adapter.getItemCount() - 1, new MemberStateBean("邀请", "add", 0, 0));
                        adapter.notifyDataSetChanged();
                    } else if (TmCache.getListBeanForStartTm().size() == 1) {
                        //如果走到了只有一个时候 只能由本机一个 不能再移除了-->同步取消
                        adapter.remove(adapter.getItemCount() - 1);
                        adapter.setDelete(false);
                        adapter.notifyDataSetChanged();
                    }
                    sendCount();
                }
            } else if (LongWebSocket.getInstance().isConnetioned &&
                    showState) {
                //长连接开通状态  弹出成员控制菜单
                if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 2) {
                    ToastUtils.display(getActivity(), "会议创建中...");
                } else if (adapter.getItem(position).getSubscriberState() == 8) {
                    ToastUtils.display(getActivity(), "号码无效，无法进行操作");
                } else {
                    new NewTmControlMenuDialog(getActivity(), adapter.getItem(position)).show();
                }
            } else {
                //当电话会议未开通时点击联系人
                if (adapter.getItem(position).getMemberRole() == 2) {
                    new NewTmChooseNumDialog(getActivity(), adapter.getItem(position), false, position).show();
                } else {
                    new NewTmChooseNumDialog(getActivity(), adapter.getItem(position), true, position).show();
                }
            }
        });
        // The corner icon removes a member directly, with the same cache-first order and size
        // checks as a click in remove mode; only the last constructor argument of the re-added
        // invite tile differs.
        adapter.setOnRecyclerViewItemChildClickListener((mAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.itemConferencePersons_iv_LeftTop:
                    if (adapter.getItem(position).getMemberRole() == 1) {
                        //创建则不能删除
                    } else {
                        TmCache.findOldBeanAndDele(adapter.getItem(position));
                        adapter.remove(position);
                        if (TmCache.getListBeanForStartTm().size() == 31) {
                            //由满员变为未满 需要重新加上邀请
                            adapter.add(adapter.getItemCount() - 1, new MemberStateBean("邀请", "add", 0, 1));
                            adapter.notifyDataSetChanged();
                        } else if (TmCache.getListBeanForStartTm().size() == 1) {
                            //如果走到了只有一个时候 只能由本机一个 不能再移除了-->同步取消
                            adapter.remove(adapter.getItemCount() - 1);
                            adapter.setDelete(false);
                            adapter.notifyDataSetChanged();
                        }
                        sendCount();
                    }
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid and count on return, for example from the member picker, and closes
        // any waiting dialog.
        adapter.notifyDataSetChanged();
        sendCount();
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
    }

    /**
     * 展示数量
     */
    void sendCount() {
        // Does anything only when showState is false. On the main thread EventBus delivers the
        // posted event to this fragment's own handler before the count runs.
        if (!showState) {
            EventBus.getDefault().post(new GetDataFromAdapterEvent());
        }
        if (!showState) {
            List<MemberStateBean> tempData = new ArrayList<>();
            int size = adapter.getItemCount();
            int count = 0;
            // Only entries with role 1 or 2 count. For example, three such entries among the tiles
            // give count 3, and TmCache's start list is replaced by those three.
            for (int i = 0; i < size; i++) {
                MemberStateBean bean = adapter.getItem(i);
                if (bean.getMemberRole() == 1 || bean.getMemberRole() == 2) {
                    tempData.add(bean);
                    count++;
                }
            }
            TmCache.setLst_bean_forstartTm(tempData);
            EventBus.getDefault().post(new SelectMemberCountEvent(count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelRemoveModeEvent event) {
        // Lets other screens end remove mode without changing any tiles.
        adapter.setDelete(false);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetDataFromAdapterEvent event) {
        // When visible, entries with role 1 or 2 are pushed into TmCache's selected-state data.
        if (isCanSee) {
            //可见
            List<MemberStateBean> temp = new ArrayList<>();
            for (MemberStateBean bean : adapter.getData()) {
                if (bean.getMemberRole() == 2 || bean.getMemberRole() == 1) {
                    temp.add(bean);
                }
            }
            TmCache.addTmStateToHaveSelect(temp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LongSocketBaseEvent event) {
        // Websocket events reach the presenter only when status display is on.
        if (showState) {
            mPresenter.handleWebSocketEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TmTimeEvent event) {
        if (myDialog != null) {
            // The reference is kept, so onResume dismisses it again and clears it.
            myDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectBaseEvent event) {
        // When showState is false, SelectMemberAfterEvent is dropped; every other SelectBaseEvent
        // goes to the presenter.
        if (event instanceof SelectMemberAfterEvent && !showState) {
            return;
        }
        mPresenter.handleSelectEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showState) {
        }
    }

    @Override
    public void showBindInfo(List<MemberStateBean> data) {
        hideLoading();
        // In state 3 with showState true the result is ignored; in all other cases the grid is
        // replaced and action tiles are appended.
        if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() != 3) {
            //电话会议未开始
            adapter.setNewData(data);
            putRemoveAndAdd();
        } else if (!showState) {
            //电话会议开始后 进入的选人界面
            adapter.setNewData(data);
            putRemoveAndAdd();
        }
    }

    @Override
    public void addPerson(List<MemberStateBean> data) {
        // Added people go through the bind-info check. The scroll uses the current count, before
        // the presenter returns.
        mPresenter.checkBindInfo(data);
        rv_members.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void updateMemberState(MemberStateBean bean) {
        if (showState) {
            List<MemberStateBean> update = adapter.getData();
            for (MemberStateBean temp : update) {
                // Matches the tile's conference number against the event's mobile, and only the
                // first match is updated; setNewData with the same list refreshes the view.
                if (temp.getConfPhoneNum().equals(bean.getMobile())) {
                    temp.setSubscriberState(bean.getSubscriberState());
                    break;
                }
            }
            adapter.setNewData(update);
        }
    }

    @Override
    public void updateMemberStates(List<MemberStateBean> bean) {
        if (showState) {
            List<MemberStateBean> list = adapter.getData();
            // In state 3 the incoming list replaces the grid. First, an 11-character mobile with
            // no ID is looked up in the user table, then in the friend table, and a friend number
            // of 0 is ignored.
            if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 3) {
                //电话会议已经开始
                for (MemberStateBean memberStateBean : bean) {
                    if (memberStateBean.getMobile() != null && memberStateBean.getMobile().length() == 11 && memberStateBean.getSimbaID() == 0) {
                        List<UserInfoTable> tables = DaoFactory.getInstance().getUserInfoDao().searchByPhoneNum(memberStateBean.getMobile());
                        if (tables != null && tables.size() > 0) {
                            memberStateBean.setSimbaID(tables.get(0).getUserNumber());
                        } else {
                            FriendTable friendTables = DaoFactory.getInstance().getFriendDao().searchByMobile(memberStateBean.getMobile());
                            if (friendTables != null && friendTables.getFriendNumber() != 0) {
                                memberStateBean.setSimbaID(friendTables.getFriendNumber());
                            }
                        }
                    }
                }
                adapter.setNewData(bean);
                // An invite tile is appended only while the list has fewer than 32 entries.
                if (adapter.getData().size() < 32) {
                    adapter.getData().add(new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), "邀请", "add", 0));
                }
            } else {
                // Otherwise only existing entries whose conference number appears in the update
                // are kept, with the new state copied in, so entries missing from the update leave
                // the grid; an entry matching two incoming beans is added twice.
                List<MemberStateBean> tempList = new ArrayList<>();
                for (MemberStateBean data : list) {
                    for (MemberStateBean data1 : bean) {
                        if (data.getConfPhoneNum().equals(data1.getConfPhoneNum())) {
                            data.setSubscriberState(data1.getSubscriberState());
                            tempList.add(data);
                        }
                    }
                }
                TmCache.addTmStateToHaveSelect(tempList);
                if (tempList.size() < 32) {
                    tempList.add(new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), "邀请", "add", 0));
                }
                adapter.setNewData(tempList);
            }
        }
    }

    @Override
    public void addStateText(MemberStateBean bean) {
        if (showState) {
            for (MemberStateBean tmp : stateAdapter.getData()) {
                // The "add members any time" hint is added at most once; a line whose name and
                // subscriber state equal the last line's is not appended again.
                if (tmp.getMemberName().equals("你可以在会议中随时添加人员") && bean.getMemberName().equals("你可以在会议中随时添加人员")) {
                    return;
                }
            }
            //加到面板上
            if (stateAdapter.getItemCount() != 0) {
                MemberStateBean beforeBean = stateAdapter.getItem(stateAdapter.getItemCount() - 1);
                if (bean.getMemberName().equals(beforeBean.getMemberName())) {
                    if (bean.getSubscriberState() == beforeBean.getSubscriberState()) {
                        stateAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            stateAdapter.add(stateAdapter.getItemCount(), bean);
            rv_member_state.scrollToPosition(stateAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void toastText(String msg) {
        if (!clickcloseconf) {
            ToastUtils.display(getActivity(), msg);
        }
    }

    @Override
    public void showWaitDialog(String phoneNum) {
        MemberStateBean bean = adapter.getItem(0);
        // Looks only at the first tile; state 1 means no contact or dialog.
        if (bean.getSubscriberState() == 1) {
            //此状态下不需要提示等待
        } else {
            //添加联系人
            ContactUtil.addMeetingContact(getActivity(), SharePrefs.voipGet(getActivity(), "aot_audioconference_caller_id", null), getString(pro.simba.imsdk.R.string.app_name) + getString(R.string.teleconference), R.drawable.default_meeting);
            // Any earlier dialog is dismissed so only one waiting dialog is shown.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            //创建
            myDialog = new AnimationDialog(getActivity(), phoneNum);
            myDialog.show();
        }
    }

    @Override
    public void changeConfPhone(String phoneNum, int position) {
        // Updates the visible tile and the cached copy with the chosen number.
        MemberStateBean temp = adapter.getItem(position);
        temp.setConfPhoneNum(phoneNum);
        adapter.notifyDataSetChanged();
        TmCache.changeConfNum(temp, phoneNum);
    }

    @Override
    public void addMemberAfterStart() {
        if (showState) {
            List<MemberStateBean> data = adapter.getData();
            // Drops the last entry, the trailing action tile, before appending the chosen people;
            // the invite tile comes back only below 32 entries.
            data.remove(adapter.getItemCount() - 1);
            data.addAll(TmCache.getChooseTmPersonData());
            if (data.size() < 32) {
                data.add(adapter.getItemCount(), new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), "邀请", "add", 0));
            }
            adapter.setNewData(data);
            rv_members.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void recoveryTextState() {
        if (showState) {
            // Restores the full status log from the cache and scrolls to the newest line.
            stateAdapter.setNewData(TmCache.getAllTextState());
            rv_member_state.scrollToPosition(stateAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected SelectMemberPresenter initPresenter() {
        return new SelectMemberPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the EventBus registration in onCreateView, so a recreated view registers
        // again cleanly.
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
