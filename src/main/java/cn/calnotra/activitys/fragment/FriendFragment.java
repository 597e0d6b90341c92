/*
 * Shows the user's friends as an expandable tree in a pull-to-refresh list, and swaps in an
 * empty-state scroll view when there are no nodes. initData reads the node list from
 * FriendGroupData on an IO thread, puts a device node at its head, and hands the result to
 * refreshMsg on the main thread, which binds it to the adapter. A pull gesture runs refresh, which
 * runs the GetFriendGroupList use case and posts a sticky FriendGroupEvent when it completes or
 * fails. onEventMainThread handles that event by stopping the spinners and calling initData again.
 * Taps expand or collapse group rows or open chats, and long presses open the group editor.
 */
package cn.calnotra.activitys.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.activitys.friendgroup.ModifyFriendGroupActivity;
import cn.calnotra.adapter.FriendNodeAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.FriendNodeBean;
import cn.calnotra.bean.MyDeviceBean;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.FriendNodeManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.bouncecircle.BounceCircle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.domain.interactor.friendgroup.GetFriendGroupList;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.imsdk.handler.result.FriendsResult;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好友分组fragment
 */
public class FriendFragment extends BaseMainHeaderFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    /**
     * The hosting activity, captured in onCreate and used for starting activities, toasts and the
     * adapter.
     */
    private Context mContext;
    protected PullToRefreshListView friendGroupView;

    protected PullToRefreshScrollView nodataLayout;

    protected Button addFriendBtn;
    protected BounceCircle mCircle;

    protected FriendNodeAdapter friendGroupAdapter;
    /**
     * Preference key holding the millisecond timestamp that setUpdateTime turns into the
     * pull-header label.
     */
    public static final String GETFRIENDGROUPS = "getFriendGroups";

    /**
     * The node list from the last initData load; refreshMsg treats null, as before the first load,
     * or empty as no data.
     */
    private List<FriendNodeBean> list;

    GetFriendGroupList getFriendGroupList;

    /**
     * The running load; initData starts a new one only when this is null or already unsubscribed,
     * so overlapping reload requests do not stack.
     */
    private Subscription subscription;

    /**
     * Message 0 rebinds the list through refreshMsg; message 1 stops the list's refresh spinner,
     * which onRefresh uses when offline.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    refreshMsg();
                    break;
                case 1://停止下拉刷新
                    friendGroupView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Built once per fragment and unsubscribed in onDestroy.
        getFriendGroupList = new GetFriendGroupList(JobExecutor.getInstance(), UIThread.getInstance());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent must run first, because initEvent attaches listeners to the views it looks
        // up.
        initComponent(view);
        initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_friendgroup, container, false);
        return view;
    }

    @Override
	public void initEvent() {
    	super.initEvent();

        // Shows the back button, which leftBtnClick handles by finishing the activity.
        mLeftLayout.setVisibility(View.VISIBLE);
        friendGroupView.setOnRefreshListener(this);
        nodataLayout.setOnRefreshListener(this);
        addFriendBtn.setOnClickListener(this);

        // Pauses image loading while the user scrolls, but not during a fling.
        friendGroupView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        friendGroupView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The adapter index is one less than the list position, so tapping position 3 reads
            // adapter item 2.
            Object object = friendGroupAdapter.getItem(position - 1);
            if (object != null) {
                FriendNodeBean friendNode = (FriendNodeBean) object;
				// Types 0 and 2 toggle expansion, type 1 opens a chat with that friend, type 3
				// opens a chat with the current user, and other types do nothing.
				switch (friendNode.mType) {
				case 0:
				case 2:
                    if (friendNode.isExpanded()) {
                        FriendNodeManager.setCollNode(friendNode, FriendGroupData.getInstance().getFriendNodes(), position);
                    } else {
                        FriendNodeManager.addChildNode(friendNode, FriendGroupData.getInstance().getFriendNodes(), position - 1);
                    }
                    // After the tree is expanded or collapsed, the adapter is pointed at the node
                    // list again and redrawn.
                    friendGroupAdapter.setList(FriendGroupData.getInstance().getFriendNodes());
                    friendGroupAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    OpenChatActivityUtil.openChatActivityByUser(friendNode.getUserId(), mContext);
                    break;
                case 3:
                    OpenChatActivityUtil.openChatActivityByUser(GlobalVarData.getInstance().getCurrentUserId(), mContext);
                    break;
                default:
					break;
                }
            }
        });

        // Only type 0 rows with a group id other than 0 or -1 open ModifyFriendGroupActivity.
        // Returning true consumes every long press, so no click follows it.
        friendGroupView.getRefreshableView().setOnItemLongClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object object = friendGroupAdapter.getItem(position - 1);
            if (object != null) {
                FriendNodeBean friendNode = (FriendNodeBean) object;
				switch (friendNode.mType) {
				case 0:
                    if (friendNode.getGroupid() != 0L && friendNode.getGroupid() != -1L) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ModifyFriendGroupActivity.class);
                        intent.putExtra("fgid", friendNode.getGroupid());
                        intent.putExtra("groupname", friendNode.getNodeName());
                        mContext.startActivity(intent);
                    }
                    break;
                default:
					break;
                }
            }
            return true;
        });

        // When a badge drag on the bounce circle finishes, the contact's queued messages and
        // recent-session badge are cleared, all notifications are cancelled, and the stored
        // messages for that session and type are updated.
        mCircle.setFinishListener(contactBean-> {
                MsgQueue.getInstance().clearContactMsg(contactBean);
                RecentSessionMaintainManager.clearBadgeContact(contactBean);
                NotificationMsg.getInstance().cancelNotifyAll();
                DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(contactBean.getSessionId(),contactBean.type);
            });
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        // getView() returns the inflated layout only after onCreateView has returned, which is why
        // this lookup runs from onViewCreated.
        friendGroupView = (PullToRefreshListView) getView().findViewById(R.id.friendgroup_pulltorefresh);
        nodataLayout = (PullToRefreshScrollView) getView().findViewById(R.id.friendgroup_layout_nodata);
        mCircle = (BounceCircle) getView().findViewById(R.id.circle);
        friendGroupAdapter = new FriendNodeAdapter(mContext);
        friendGroupAdapter.setCircle(mCircle,getActivity());
        friendGroupView.setAdapter(friendGroupAdapter);
        addFriendBtn = (Button) getView().findViewById(R.id.friendgroup_btn_add);
        friendGroupView.getRefreshableView().setCacheColorHint(0);

        // Hidden until refreshMsg finds no nodes.
        nodataLayout.setVisibility(View.GONE);

        mRightLayout2.setVisibility(View.VISIBLE);
        mRightImg2.setVisibility(View.VISIBLE);
        mRightImg2.setImageResource(R.drawable.icon_header_add_bg);
        mLeftBtn.setImageResource(R.drawable.icon_back_bg);
        mTitleText.setText("我的好友");
        mTitleText.setTextSize(UIUtils.dp2sp(SimbaApplication.mContext, 18));

        // The first load starts only after the views exist, because its result is applied to
        // friendGroupView.
        initData();
    }

    /**
     * 刷新
     */
    public void initData(){
        if (subscription == null || subscription.isUnsubscribed()) {
            addSubscribe(subscription = Observable.create(new Observable.OnSubscribe<List<FriendNodeBean>>() {
                @Override
                public void call(Subscriber<? super List<FriendNodeBean>> subscriber) {
                    // Runs on the IO scheduler; the list is handed to the main thread through
                    // onNext.
                    list = FriendGroupData.getInstance().getFriendNodes();

                    MyDeviceBean myDevice = new MyDeviceBean("file", 3, 0, "");
                    FriendNodeBean myDevices = new FriendNodeBean(myDevice);
                    // contains relies on FriendNodeBean equality, so repeated initData calls leave
                    // a single device node at index 0.
                    if(!list.contains(myDevices)){//"我的设备"节点只在首位添加一次
                        list.add(0, myDevices);
                    }

                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<FriendNodeBean>>() {
                        @Override public void onCompleted() {
                        }

                        // A failed load only stops the spinners and leaves the current rows and
                        // visibility unchanged.
                        @Override public void onError(Throwable e) {
                            friendGroupView.onRefreshComplete();
                            nodataLayout.onRefreshComplete();
                        }

                        @Override
                        public void onNext(List<FriendNodeBean> friendNodeBeen) {
                            refreshMsg();
                        }
                    }));
        }
    }

    public void refreshMsg(){
        // The load result arrives asynchronously, so the fragment may already be detached; in that
        // case nothing is touched.
        if (!isAdded()) {
            return;
        }
        setUpdateTime();
        // With no nodes, the empty-state view replaces the list. Both spinners are stopped in
        // either branch.
        if(list == null
                || list.size() == 0){
            nodataLayout.setVisibility(View.VISIBLE);
            friendGroupView.setVisibility(View.GONE);
            friendGroupView.onRefreshComplete();
            nodataLayout.onRefreshComplete();
        }else{
            friendGroupView.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
            // The adapter is re-attached before the new list is set, then both spinners are
            // stopped.
            friendGroupView.setAdapter(friendGroupAdapter);
            friendGroupAdapter.setList(list);
            friendGroupAdapter.notifyDataSetChanged();
            friendGroupView.onRefreshComplete();
            nodataLayout.onRefreshComplete();
        }
    }

    final void setUpdateTime() {
        // The stored milliseconds become whole seconds, so 1,500,000,000,000 becomes
        // 1,500,000,000. The default 0 means nothing was stored, and the label is then left as it
        // is.
        int mLastUpdateTime = (int) (SharePrefs.get(SimbaApplication.mContext, GETFRIENDGROUPS, 0L) / 1000L);
        if (mLastUpdateTime != 0) {
            String displayStr = "最近更新 " + TimeUtils.pullRefreshTime(mLastUpdateTime);
            friendGroupView.getLoadingLayoutProxy().setLastUpdatedLabel(displayStr);
        }
    }

	/**
	 * Same steps as refreshFriendGroupFail: stop both spinners, then reload from FriendGroupData.
	 */
	public void onRefreshComplete() {
		friendGroupView.onRefreshComplete();
		nodataLayout.onRefreshComplete();
        initData();
	}

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When offline, a toast is shown and message 1 ends the spinner after 100 ms, without
        // contacting the server.
        if (!NetWorkUtils.isAvailable(mContext)) {
            ToastUtils.display(mContext, R.string.network_disconnect);
            handler.sendEmptyMessageDelayed(1, 100L);
        } else {
            refresh();
        }
    }

	public void refresh() {
		// Success and failure both post a sticky FriendGroupEvent, so the spinner is always ended
		// and the list reloaded through onEventMainThread.
		getFriendGroupList.execute(new Subscriber<FriendsResult>() {
			@Override public void onCompleted() {
                EventBus.getDefault().postSticky(new FriendGroupEvent());
            }

			@Override public void onError(Throwable e) {
                EventBus.getDefault().postSticky(new FriendGroupEvent());
			}

			@Override public void onNext(FriendsResult friendsResult) {
				if (friendGroupView != null) {
					// post runs the block on the view's UI thread. The update label is refreshed
					// only when the server's result code is 200.
					friendGroupView.post(() -> {
						if (friendsResult != null && friendsResult.getResultCode() == 200) {
							setUpdateTime();
						}
						friendGroupView.getRefreshableView();
					});
				}
			}

		}, null);
	}

    @Override
    public void onClick(View arg0) {
        // Only addFriendBtn is registered with this listener; it opens the add-friend screen.
        ActivityUtil.toAddFriendActivity(mContext, "");
    }

    @Override
    public void onDestroy() {
        // Stops the use case so its subscriber no longer posts events after the fragment is gone.
        if (getFriendGroupList != null) {
            getFriendGroupList.unsubscribe();
        }
        super.onDestroy();
    }

    @Override public void receiveChatMsg() {
        super.receiveChatMsg();
        //重绘消息红点
        friendGroupAdapter.notifyDataSetChanged();
    }

    public void refreshFriendGroup(){
        // Skips the work if initComponent has not yet looked up the views.
        if (friendGroupView != null) {
            friendGroupView.onRefreshComplete();
            nodataLayout.onRefreshComplete();
            initData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendGroupEvent event) {
        // Code 0 is the success path; any other code takes the failure path. Both stop the
        // spinners and reload.
        if (event != null) {
            if(event.code == 0){
                refreshFriendGroup();
            }else{
                refreshFriendGroupFail();
            }
            // Removing the sticky event stops EventBus from delivering it again to a later
            // subscriber.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    public void refreshFriendGroupFail(){
        // Unlike refreshFriendGroup, this has no null check, so the views must already exist.
        friendGroupView.onRefreshComplete();
        nodataLayout.onRefreshComplete();
        initData();
    }

    @Override public void onResume() {
        super.onResume();
        // Redraws rows when the fragment resumes; the null check covers a resume before
        // initComponent has built the adapter.
        if(friendGroupAdapter!=null){
            friendGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override protected void leftBtnClick() {
        super.leftBtnClick();
        getActivity().finish();
    }

    @Override protected void rightImgClick2() {
        super.rightImgClick2();
        // The header plus button leads to the same add-friend screen as addFriendBtn.
        ActivityUtil.toAddFriendActivity(getActivity(), "");
    }
}
