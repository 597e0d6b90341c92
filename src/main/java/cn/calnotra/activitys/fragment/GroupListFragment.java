/*
 * Shows the current user's groups in a pull-to-refresh list, with an empty-state layout swapped in
 * when there are none. initData reads local group data on the shared thread pool, then posts
 * message 0 to the Handler so refreshMsg updates the views on the main thread. Pulling down runs
 * GetGroupList, and a successful result goes back through initData. Both paths are throttled by
 * stored timestamps: three minutes per user for network refreshes, and fifteen seconds for local
 * reloads unless isForceRefresh is set. Long-press events open a dialog that dissolves the group
 * for admins or quits it for others. The use cases created in initComponent are unsubscribed in
 * onDestroyView.
 */
package cn.calnotra.activitys.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.DeleteGropMemberEvent;
import cn.calnotra.activitys.event.GroupItemLongClickEvent;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.group.GroupListActivity;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.adapter.GroupListAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SimbaClassicDefaultHeader;
import cn.calnotra.view.bouncecircle.BounceCircle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.source.group.local.GroupLocalDataSource;
import pro.simba.domain.interactor.group.DissolveGroup;
import pro.simba.domain.interactor.group.GetGroupList;
import pro.simba.domain.interactor.group.QuitGroup;
import pro.simba.domain.interactor.group.subscriber.GetGroupSubscriber;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;

import rx.Subscriber;

public class GroupListFragment extends SimbaBaseFragment implements View.OnClickListener
{

    public static final String GETGROUPS = "getgroups";

    /**
     * 初始化时间存储key
     */
    public static final String INITTIME = "groupListInitTime";

    /**
     * ButterKnife fills these views in onCreateView, so they are null before that and anything
     * using them must run after binding.
     */
    @BindView(R.id.group_btn_create)
    Button                createBtn;
    @BindView(R.id.group_btn_search)
    Button                groupBtnSearch;
    @BindView(R.id.group_pulltorefresh)
    ListView              mGroupListView;
    @BindView(R.id.group_layout_nodata)
    LinearLayout          nodataLayout;
    @BindView(R.id.group_content_layout)
    FrameLayout           groupContentLayout;
    /**
     * Pull-to-refresh container; it holds either the list or the empty-state layout as its visible
     * content.
     */
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;

    /**
     * Banner shown by showOrganizationLoadFalse after a failed refresh; tapping it starts a new
     * refresh.
     */
    @BindView(R.id.layout_newversion)
    LinearLayout layoutNewversion;
    @BindView(R.id.contact_tv_loadnote)
    TextView     contactTvLoadnote;
    @BindView(R.id.loadingIndicatorView)
    ImageView    loadingIndicatorView;

    /**
     * list is the flat group list and data is the map that transGroupData builds from it for the
     * adapter. Both are replaced on a worker thread in initData and read on the main thread in
     * refreshMsg after message 0.
     */
    protected GroupListAdapter groupListAdapter;
    protected List<GroupBean>  list;
    private Map<String, List<GroupBean>> data;

    /**
     * Draggable unread badge; initEvent gives it a finish listener that clears unread state for a
     * contact.
     */
    private BounceCircle mCircle;

    private Context mContext;

    private DissolveGroup mDissolveGroup;
    /**
     * Last long-pressed group, swapped for its cached copy; the confirm button's lambda reads this
     * field when it is clicked.
     */
    GroupBean     group;
    /**
     * When true, initData skips its 15-second throttle.
     */
    private boolean isForceRefresh = false;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grouplist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent must run first, because initEvent calls mCircle.setFinishListener and
        // mCircle is only assigned in initComponent.
        initComponent(view);
        initEvent();
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        // Pauses image loading while the user drags the list, but keeps loading during a fling.
        mGroupListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        // Tapping the banner does nothing while offline. Because refreshComplete stamps the
        // throttle time even after a failure, a tap within three minutes of the last attempt only
        // closes the header again.
        layoutNewversion.setOnClickListener(view -> {
            if(NetWorkUtils.isAvailable(getActivity())){
                hideUpdateOrganizationLayout();
                rotateHeaderListViewFrame.autoRefresh(true);
            }
        });

        // Clears the contact's unread state in four places: the in-memory message queue, the
        // recent-session badge, all notifications, and the database shown flag for that session.
        mCircle.setFinishListener(contactBean -> {
            //清除消息缓存
            MsgQueue.getInstance().clearContactMsg(contactBean);
            //清除最近联系人未读数
            RecentSessionMaintainManager.clearBadgeContact(contactBean);
            //清除通知栏
            NotificationMsg.getInstance().cancelNotifyAll();
            //更改数据库已显示未读数
            DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(contactBean.getSessionId(), contactBean.type);
        });
    }

    protected void initPtrFrame() {
        mPtrClassicHeader = new SimbaClassicDefaultHeader(getActivity());
        mPtrClassicHeader.setDownStr("下拉更新");
        mPtrClassicHeader.setUpStr("松开更新");
        rotateHeaderListViewFrame.setHeaderView(mPtrClassicHeader);
        rotateHeaderListViewFrame.addPtrUIHandler(mPtrClassicHeader);
        // A refresh triggers at 1.2 times the header height. setPullToRefresh(false) starts it on
        // release rather than during the pull, and the header stays visible while refreshing.
        rotateHeaderListViewFrame.setResistance(1.0f);
        rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        rotateHeaderListViewFrame.setDurationToClose(200);
        rotateHeaderListViewFrame.setDurationToCloseHeader(1000);
        rotateHeaderListViewFrame.setPullToRefresh(false);
        rotateHeaderListViewFrame.setKeepHeaderWhenRefresh(true);

        rotateHeaderListViewFrame.setPtrHandler(new PtrHandler(){

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks whichever content is on screen, so pulling works on the empty layout as
                // well as on the list, and only when that view is scrolled to its top.
                if(null!=nodataLayout&&nodataLayout.isShown())
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, nodataLayout, header);
                else
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGroupListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideUpdateOrganizationLayout();

                // Throttles refreshes per user. Example: last stamp at 10:00:00 and a pull at
                // 10:02:00 gives 120000 < 180000, so the header closes without a network call.
                long time = SharePrefs.getLong(getActivity(), GlobalVarData.getInstance().getCurrentSimbaIdStr()+"refreshGroup", 0);
                if(System.currentTimeMillis()-time<3*60*1000){
                    refreshComplete();
                    return;
                }
                // Going through refreshComplete here also stamps the time, so an offline attempt
                // starts a new three-minute window.
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    ToastUtils.display(getActivity(), R.string.network_disconnect);
                    refreshComplete();
                    mPtrClassicHeader.setRefreshFail();
                    return;
                }
                onRefresh();
            }
        });
        // Last-update time is stored per user id, so switching accounts does not show another
        // user's time.
        mPtrClassicHeader.setLastUpdateTimeKey(GlobalVarData.getInstance().getCurrentSimbaId() + "group_update_time");
    }

    /**
     * 隐藏组织架构更新提示区域
     */
    private void hideUpdateOrganizationLayout(){
        if(layoutNewversion.isShown())
            layoutNewversion.setVisibility(View.GONE);
    }

    /**
     * 显示组织架构更新提示区域
     */
    private void showOrganizationLoadFalse(){
        // The banner text depends on whether the network is up at the time of the failure.
        if(NetWorkUtils.isAvailable(getActivity())){
            contactTvLoadnote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_group_updatefalse));
        }else{
            contactTvLoadnote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_group_updatefalse1));
        }
        loadingIndicatorView.setVisibility(View.GONE);
        layoutNewversion.setVisibility(View.VISIBLE);

    }

    /**
     * Stamps the per-user throttle time, saves and completes the header's UI state, then closes
     * the frame one second later. The delayed close checks the field before using it.
     */
    private void refreshComplete(){

        SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr()+"refreshGroup", System.currentTimeMillis());
        mPtrClassicHeader.saveUpdateTime();
        mPtrClassicHeader.onUIRefreshComplete(rotateHeaderListViewFrame);

        rotateHeaderListViewFrame.postDelayed(()-> {
            if (rotateHeaderListViewFrame != null)
                rotateHeaderListViewFrame.refreshComplete();
        },1000l);
    }

    private SimbaClassicDefaultHeader mPtrClassicHeader;

    private GetGroupList mGetGroupList;
    private QuitGroup mQuitGroup;

    /**
     * Runs on the thread that creates the fragment. Message 0 applies freshly loaded data through
     * refreshMsg; message 1 only closes the pull header. onStop removes pending messages.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 0:
                    refreshMsg();
                    break;

                case 1:

                    if(null!=mGroupListView)
                        rotateHeaderListViewFrame.refreshComplete();

                    break;
            }

        }
    };

    /**
     * Offline, this only closes the header after 100 ms. Online, it fetches groups through
     * GetGroupList and, on success, reloads them from local data.
     */
    public void onRefresh() {
        if (!NetWorkUtils.isAvailable(mContext)){

            handler.sendEmptyMessageDelayed(1, 100);
            return;
        }

        mGetGroupList.execute(new GetGroupSubscriber(){
            @Override
            public void onCompleted() {
                refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                refreshComplete();
                showOrganizationLoadFalse();
                mPtrClassicHeader.setRefreshFail();
                rotateHeaderListViewFrame.refreshComplete();
            }

            @Override
            public void onNext(UserGroupsResult userGroupsResult) {
                // The base subscriber's handling runs before any UI work.
                super.onNext(userGroupsResult);
                if(userGroupsResult!=null&&userGroupsResult.getResultCode()==200){

                    // Returning here also skips refreshComplete, because the list view is gone.
                    if(null==mGroupListView)
                        return;

                    // initData may still return early if it ran less than 15 seconds ago, leaving
                    // the list as it was.
                    initData();
                }else{
                    rotateHeaderListViewFrame.refreshComplete();
                    mPtrClassicHeader.setRefreshFail();
                    showOrganizationLoadFalse();
                }
                refreshComplete();
            }
        }, null);
    }

    /**
     * Closes the header and reloads local data, subject to the same throttle as any initData call.
     */
    public void onRefreshComplete() {
        rotateHeaderListViewFrame.refreshComplete();
        initData();
    }

    @OnClick(R.id.group_btn_search)
    public void searchGroup()
    {
        SearchActivity.startSearchActivity(getActivity(), 1);
    }

    @Override
    protected void initComponent(View view)
    {
        super.initComponent(view);
        mContext = getActivity();
        // getView() is non-null here because initComponent is called from onViewCreated.
        mCircle = (BounceCircle) getView().findViewById(R.id.circle);
        groupListAdapter = new GroupListAdapter(mContext);
        mGroupListView.setAdapter(groupListAdapter);
        createBtn.setOnClickListener(this);
        nodataLayout.setVisibility(View.GONE);
        // A cache color hint of 0 makes the list's scroll cache transparent.
        mGroupListView.setCacheColorHint(0);

        // GetGroupList is built with a background job executor and a UI-thread scheduler, and its
        // subscriber updates views directly.
        mGetGroupList = new GetGroupList(JobExecutor.getInstance(), UIThread.getInstance());
        mQuitGroup = new QuitGroup();
        mDissolveGroup = new DissolveGroup();

        layoutNewversion.setVisibility(View.GONE);

        initPtrFrame();
    }

    public void initData()
    {
        // INITTIME is one key for all users. Example: a stamp at t and a call at t+10 s gives
        // 10000 < 15000, so nothing reloads. onStop resets it to 0 so the next onResume always
        // loads.
        if (!isForceRefresh) {
            long initTime = SharePrefs.get(getActivity(), INITTIME, 0l);
            if (System.currentTimeMillis() - initTime < 15 * 1000) return;
            SharePrefs.set(getActivity(), INITTIME, System.currentTimeMillis());
        }
        // data is reset here, then replaced by the map that transGroupData returns on the worker
        // thread.
        if (data == null)
            data = new HashMap<>();
        else
            data.clear();
        // Reloads group data, builds the adapter map and fills GroupCacheManager, which the
        // long-press handler reads by gid, then hands off to the main thread with message 0.
        SimbaApplication.simbaThreadpool.execute(()->{
            GroupData.getInstance().initGroupData();
            list = GroupData.getInstance().getGroups();
            data = GroupData.getInstance().transGroupData(list);
            GroupCacheManager.getInstance().put(list);

            handler.sendEmptyMessage(0);
        });
    }

    public void refreshMsg() {
        // A message can arrive after the fragment is detached, when views and the activity are no
        // longer usable.
        if (!isAdded()) return;
        boolean isShow = false;
        // A null or empty list shows the empty layout. isShow then tells a hosting
        // GroupListActivity to show its own no-data view.
        if (list == null || list.size() == 0)
        {
            nodataLayout.setVisibility(View.VISIBLE);
            mGroupListView.setVisibility(View.GONE);
            isShow = true;
        }
        else
        {
            mGroupListView.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
            groupListAdapter.setList(data);
            groupListAdapter.notifyDataSetChanged();

            // Only the non-empty branch closes the pull header here.
            rotateHeaderListViewFrame.refreshComplete();
        }

        if (getActivity() instanceof GroupListActivity) {
            ((GroupListActivity) getActivity()).isShowNoDataView(isShow);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dropping pending messages stops refreshMsg and header closes from running while the
        // fragment is stopped.
        handler.removeCallbacksAndMessages(null);

        SharePrefs.set(getActivity(), INITTIME, 0l);
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on createBtn, so any click here opens group creation.
        ActivityUtil.toCreateGroupActivity(mContext, null);
    }

    private void quitGroup(final long gid)
    {
        // Requires both network and an online IM connection; otherwise it shows a toast and
        // returns without a request.
        if(!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
            return;
        }

        mQuitGroup.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseResult baseResult) {
                dismissDialog();
                // A 200 result removes the group locally; a non-200 result shows the server
                // message. A null result or an error only dismisses the progress dialog.
                if(null!=baseResult&&baseResult.getResultCode()==200){
                    // 删除本地数据
                    GroupLocalDataSource.deleteGroup(gid);
                }else if(null!=baseResult){
                    //退出失败，进行提示
                    ToastUtils.display(getActivity(), baseResult.getResultMessage());
                }
            }
        }, QuitGroup.Params.toParams(gid));

    }


    private void deleteGroup(final long gid)
    {
        if(!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
            return;
        }

        mDissolveGroup.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseResult baseResult) {
                dismissDialog();
                // Dissolving removes the group through GroupManager, while quitting uses
                // GroupLocalDataSource directly.
                if(null!=baseResult&&baseResult.getResultCode()==200){
                    // 删除本地数据
                    GroupManager.deleteGroup(gid);
                }else if(null!=baseResult){
                    //解散失败，进行提示
                    ToastUtils.display(getActivity(), baseResult.getResultMessage());
                }
            }
        }, DissolveGroup.Params.toParams(gid));

    }

    @Override
    public void receiveChatMsg()
    {
        super.receiveChatMsg();
        // Redraws the rows for new messages without reloading group data.
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshUserData()
    {
        super.refreshUserData();
        // Reapplies the base class's component values and closes any open pull header.
        initComponentValue();
        rotateHeaderListViewFrame.refreshComplete();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loads on every resume; the reset in onStop lets the 15-second throttle pass after the
        // fragment was stopped.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuitGroupEvent event){

        dismissDialog();

        // Once set, every later initData call also skips the 15-second check, since no code here
        // sets it back to false.
        isForceRefresh = true;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupItemLongClickEvent event){
        // Only groups with type 0 or 1 get the dialog. The cached copy replaces the event's bean,
        // so isAdmin and groupName come from GroupCacheManager.
        if(null==event) return;
        group = event.groupBean;
        if(null==group)
            return;

        if (group.type != 0 && group.type != 1) return;
        group = GroupCacheManager.getInstance().getGroup(group.gid);

        final TextDialogBuilder builder = new TextDialogBuilder(mContext);
        // isAdmin is captured when the dialog opens, while the confirm lambda reads the group
        // field when it runs.
        final boolean isAdmin = group.isAdmin();
        if(isAdmin){
            //解散
            builder.withTitle("解散群组");
            // The title and message name the action that the confirm button will perform.
            builder.withMessageText(String.format("您确认要解散群组[%s]?", group.groupName));
        }else{
            //退出
            builder.withTitle("退出群组");
            builder.withMessageText(String.format("您确认要退出群组[%s]?", group.groupName));
        }
        // 允许外部直接dismiss
        builder.isCancelableOnTouchOutside(true);

        // 返回键取消
        builder.isCancelable(true);

        builder.withButton1Text(R.string.cancel);
        builder.withButton2Text(R.string.ok);

        builder.setButton1Click(view -> builder.dismiss());

        // Shows the progress dialog before the request. The request callbacks or the quit and
        // delete-member events dismiss it.
        builder.setButton2Click(view -> {
            showDialog();
            if(isAdmin){
                deleteGroup(group.gid);
            }else{
                quitGroup(group.gid);
            }
            builder.dismiss();
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGroupListEvent event){
        // Reloads from local data, subject to the 15-second throttle.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshGroupListEvent event){
        if(null==event)
            return;
        // Reloads only for a non-null sync event, again subject to the throttle.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteGropMemberEvent event){

        // Only closes the progress dialog; the list is not reloaded here.
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing stops pending callbacks from touching views that no longer exist. The null
        // checks cover a view destroyed before initComponent ran.
        if (null != mGetGroupList) mGetGroupList.unsubscribe();
        if (null != mQuitGroup) mQuitGroup.unsubscribe();
        if (null != mDissolveGroup) mDissolveGroup.unsubscribe();
    }
}
