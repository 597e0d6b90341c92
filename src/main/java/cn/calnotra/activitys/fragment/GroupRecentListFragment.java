/*
 * Lists the groups found in recent group contact records, led by an entry that opens group search,
 * and opens a group chat on tap. initData reads the records on a thread pool, maps their session
 * ids to group rows in record order, prepends a marker entry, and sends the finished list to the
 * handler. The handler stores it in the list field and calls refreshMsg, which switches between
 * the list and the empty layout on the main thread. A reload runs on resume and on the quit,
 * refresh and sync events; pending handler messages are dropped in onStop. A BounceCircle finish
 * callback clears one contact's unread state.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.DeleteGropMemberEvent;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.search.seek.SeekActivity;
import cn.calnotra.adapter.GroupAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.view.bouncecircle.BounceCircle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.domain.interactor.group.DissolveGroup;
import pro.simba.domain.interactor.group.QuitGroup;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;

public class GroupRecentListFragment extends SimbaBaseFragment {
    /**
     * Last list delivered by the handler; replaced whole on each load and read by refreshMsg.
     */
    protected List<GroupBean> list;
    protected GroupAdapter groupAdapter;
    private Context mContext;
    private BounceCircle mCircle;
    /**
     * Created in onViewCreated and unsubscribed in onDestroyView.
     */
    private QuitGroup mQuitGroup;
    private DissolveGroup mDissolveGroup;

    @BindView(R.id.group_recent_pulltorefresh)
    ListView mGroupListView;
    @BindView(R.id.group_recent_layout_nodata)
    LinearLayout nodataLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recentgrouplist, container, false);
        // The returned unbinder is not kept, so the bound fields stay set until the fragment
        // itself goes away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent must run before initEvent, because initEvent uses mCircle and
        // groupAdapter, which are only set in initComponent.
        initComponent(view);
        initEvent();
        mQuitGroup = new QuitGroup();
        mDissolveGroup = new DissolveGroup();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Object obj = groupAdapter.getItem(position);
                // A null item is ignored rather than cast, so a tap on such a row does nothing.
                if(obj == null)
                    return;

                GroupBean group = (GroupBean) obj;
                // type -2 marks the leading "more" entry that opens the search page
                if (group.type == -2) {
                    SeekActivity.toSeekActivity(GroupRecentListFragment.this.getActivity(), 3);
                }else {
                    OpenChatActivityUtil.openChatActivityByGroup(group.gid, group.groupName, mContext);
                }

            }
        });

        // The callback gets the contact whose bubble finished; every clean-up step below keys off
        // that bean, and the last marks its messages read by session id and type.
        mCircle.setFinishListener(new BounceCircle.FinishListener() {
            @Override
            public void onFinish(ChatContactBean chatContactBean) {
                /**清除该联系人的消息记录*/
                MsgQueue.getInstance().clearContactMsg(chatContactBean);
                /**清除该联系人的badge*/
                RecentSessionMaintainManager.clearBadgeContact(chatContactBean);
                /***清除通知栏的消息*/
                NotificationMsg.getInstance().cancelNotifyAll();
                /**标记该联系人的所有消息已读 和 session更新为已读**/
                DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(chatContactBean.getSessionId(), chatContactBean.type);
            }
        });
    }


    /**
     * Public hook for a finished pull-to-refresh; it simply starts a full reload.
     */
    public void onRefreshComplete() {
        /**加载群组数据*/
        initData();
    }


    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mContext = getActivity();
        // getView() is non-null here only because this runs from onViewCreated, after onCreateView
        // has returned the inflated view.
        mCircle = (BounceCircle) getView().findViewById(R.id.circle);
        groupAdapter = new GroupAdapter(mContext, 0);
        groupAdapter.setCircle(mCircle, getActivity());
        mGroupListView.setAdapter(groupAdapter);

        // The empty layout starts hidden, and refreshMsg decides its visibility once a load
        // completes.
        nodataLayout.setVisibility(View.GONE);
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // Loading runs off the main thread into a list of its own, which reaches the UI only through
        // the handler message, so reloads close together (onResume and the events) never add to
        // one another's rows.
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupBean> list = new ArrayList<>();
                    /**加载最近联系的群信息*/
                    List<ChatContactRecordTable> recentList = new ArrayList();
                    // A null or empty result leaves recentList empty, so the group list stays
                    // empty and the empty layout is shown.
                    List<ChatContactRecordTable> commonList = DaoFactory.getInstance().getChatContactDao().searchContactByContactType(2, 15);
                    if (commonList != null && commonList.size() > 0) {
                        recentList.addAll(commonList);
                    }

                    if (recentList.size() > 0) {
                        // Session ids are collected in record order; null records are skipped.
                        List<Long> arrays = new ArrayList<Long>();
                        for (ChatContactRecordTable bean : recentList) {
                            if (bean != null) {
                                arrays.add(bean.sessionId);
                            }
                        }


                        List<GroupTable> temps = DaoFactory.getInstance().getGroupDao().loadByGroupNumbers(arrays);
                        if (temps != null && temps.size() > 0) {
                            // 这里应该保持前一个结果一致
                            for (long groupid : arrays) {
                                for (GroupTable groupTable : temps) {
                                    if (groupTable != null && groupTable.getGroupNumber() == groupid) {
                                        list.add(GroupDataMapper.transGroupBean(groupTable));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The marker is added only when at least one group was found, so an empty
                    // result still reaches refreshMsg as empty. For [g7, g3], the list becomes
                    // [marker, g7, g3].
                    if (list != null && list.size() > 0) {
                        if (list.get(0) == null || list.get(0).type != -2) {
                            list.add(0, new GroupBean(-2));
                        }
                    }
                    // Message code 0 carries the list to the handler, which is the only path to
                    // the list field.
                    handler.obtainMessage(0, list).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    list = (List<GroupBean>) msg.obj;
                    refreshMsg();
                    break;
            }
        }
    };


    public void refreshMsg() {
        // A message that arrives after the fragment is detached only updates the field and touches
        // no views.
        if (isAdded()) {
            // On an empty list the adapter is not updated, so its old rows remain but are hidden
            // behind the empty layout.
            if (list == null || list.size() == 0) {

                nodataLayout.setVisibility(View.VISIBLE);
                mGroupListView.setVisibility(View.GONE);
            } else {
                mGroupListView.setVisibility(View.VISIBLE);
                nodataLayout.setVisibility(View.GONE);
                groupAdapter.setList(list);
                groupAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending load result so nothing redraws while stopped; onResume starts a fresh
        // load anyway.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void receiveChatMsg() {
        super.receiveChatMsg();
        // Only redraws the current rows, for example to show new badges, without reloading them
        // from the database.
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshUserData() {
        super.refreshUserData();
        initComponentValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuitGroupEvent event) {
        // Closes the dialog opened for quitting, then reloads because the group set may have
        // changed.
        dismissDialog();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGroupListEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshGroupListEvent event) {
        initData();
    }

    /* 删除群成员成功 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteGropMemberEvent event) {
        // Unlike the quit event, removing a member only closes the dialog and does not reload the
        // list.
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before onViewCreated could create these objects.
        if(mQuitGroup != null){
            mQuitGroup.unsubscribe();
        }
        if (mDissolveGroup != null){
            mDissolveGroup.unsubscribe();
        }
    }
}
