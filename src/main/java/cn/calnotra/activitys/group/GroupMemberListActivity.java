/*
 * Shows the members of one group from the local member table and lets a manager promote, demote or
 * remove them by swiping a row, or, in choose mode, lets a caller pick one member. Start-up reads
 * the intent and looks the group up in the cache to decide whether it is big. It then builds the
 * views and listeners and loads local rows; for small groups it also asks the server for members,
 * so the local table can be reloaded once it matches. Small groups are sorted into owner, admin
 * and normal sections with header rows, while big groups are paged in blocks of 100, unsorted, as
 * the list scrolls to its end. The shared fields page, isFirstBigAdd, isDelete and isGetFromNet
 * decide which reload runs after each network reply, swipe action or sync event, and search
 * filters a copy of the current adapter list off the main thread.
 */
package cn.calnotra.activitys.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.adapter.GroupMemberListAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.QuickAlphabeticBar;
import cn.calnotra.view.SearchEditText;

import com.apkfuns.logutils.LogUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.GetGroupMembers;
import pro.simba.domain.interactor.group.subscriber.GetGroupMembersSubscriber;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.request.service.groupservice.CancelManagerRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveMemberFromGroupRequest;
import pro.simba.imsdk.request.service.groupservice.SetupManagerRequest;
import pro.simba.imsdk.types.GroupMemberIdentity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群成员列表管理机制 初始化时调用{@link #initIntentData()}，{@link #validateGroup()} 判断是否是大群，小群调用{@link
 * #refreshGroupMember()} 进行初始化,否则调用{@link #refreshGroupMemberForBigGroup(int)}，小群再调用{@link #refreshGroupMembers(boolean)}
 * 进行第一次网络请求刷新 小群调用{@link #resetAdapter(List)}，大群调用{@link #resetAdapterWithoutSort(List, boolean)}，这两个方法为新建adapter的地方
 * 网络同步后调用 {@link #refreshGroupMember(int)} 刷新数据
 *
 * 改变成员身份 调用{@link #refreshGroupMember()} 刷新数据
 *
 * 删除成员 调用{@link #deleteMember(int, int, int)}来删除成员{@link #refreshGroupMembers(boolean)}来刷新成员信息
 */
public class GroupMemberListActivity extends SimbaHeaderActivity {

    /**
     * Intent extra keys read in initIntentData: GROUPID carries a long group id (0 when missing),
     * MEMBERTYPE an int type (0 when missing) and GROUPNAME the title shown outside choose mode.
     */
    public static final String GROUPID = "gid";
    public static final String MEMBERTYPE = "type";
    /**
     * With TYPE_NORMAL, the management dialog is built when the group is cached, the header
     * more-button is shown outside choose mode, and resetAdapter sorts members into owner, admin
     * and normal sections; any other type skips all three.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OTHER = 3;
    public static final String GROUPNAME = "title";

    /**
     * Header search bar; tapping it opens the searchLayout panel with focus and the soft keyboard.
     */
    LinearLayout search_layout;
    private LinearLayout searchLayout;
    private TextView noSearchResult;
    private LinearLayout progressLayout;
    private RecyclerView mRecyclerView;
    protected SwipeMenuListView mListView;
    private SearchEditText searchEditText;

    /**
     * Set to the trimmed key on every searchKey callback, even when the trimmed key is empty and
     * no search starts.
     */
    public String mSearchKey;
    private TextView cancelView;
    private ImageView cleanView;
    /**
     * Adapter of the search result list; it is built with lists, and clearAdapter resets it to
     * lists.
     */
    private GroupSearchUserAdapter atSearchUserAdapter;

    protected GroupMemberListAdapter mAdapter;
    /**
     * Read from the "choose" extra. In choose mode, tapping another member returns userid and
     * username through setResult and closes the screen, queries leave the current user out, and
     * the title reads 选择@的人.
     */
    boolean mBoolChoose = false;
    /**
     * Filled from GroupCacheManager by validateGroup; it stays null when gid is 0, which skips the
     * management dialog and the first network fetch.
     */
    private GroupBean mGroup = null;
    long gid;
    private String groupName;

    /**
     * Latest network fetch; each refreshGroupMembers call replaces it, and onDestroy unsubscribes
     * the one held at that time.
     */
    private GetGroupMembers getGroupMembers;

    private int type;
    /**
     * Passed to the search adapter at construction and again by clearAdapter to reset its data.
     */
    private List<GroupRelationBean> lists = null;
    private QuickAlphabeticBar alpha;
    private TextView tv_fastposition;
    /**
     * Written with the match count by search on the computation thread.
     */
    private int total = 0;
    /**
     * Copy of the adapter list taken by search on the main thread and read by getData on the
     * computation thread; volatile makes the new reference visible to that thread.
     */
    private volatile List<GroupRelationBean> searchMembers;

    /**
     * Set when a removal request starts. While it is set, a non-forced reply in
     * refreshGroupMembers does not reload the list. Only an error from the removal request clears
     * it.
     */
    private boolean isDelete = false;

    /**
     * Set when a non-forced network reply arrives. After a successful removal, a forced network
     * refresh runs only while this is still false.
     */
    private boolean isGetFromNet = false;
    protected Dialog pDialog = null;
    ImageView header_iv_right_add;
    RightMenuDialog dialog;

    /**
     * Set by validateGroup when the cached member count is above 2000 or negative; it selects
     * paged, unsorted loading instead of the full sorted load.
     */
    boolean isBigGroup = false;
    /**
     * Last visible position recorded when a touch scroll starts.
     */
    int currentIndex = 0;
    /**
     * Index of the next 100-row block to load; -1 means the last block was reached and scroll
     * loading stops. For 250 members, blocks 0 and 1 return 100 rows each and block 2 returns 50,
     * which sets this to -1.
     */
    int page = 0;
    //只有第一次加载显示toast
    boolean isFirstBigAdd = true;
    /**
     * Current user's role in this group; it is resolved once when the adapter is first built and
     * is passed to it.
     */
    GroupMemberIdentity myIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmember);
        // Created before any load starts because every load path dismisses it; it is shown only
        // after the components exist.
        pDialog = new ProgressDialogBuilder(getActivity(), "成员加载中");
        pDialog.setCanceledOnTouchOutside(false);
        // initIntentData runs before initComponent because the management dialog built there needs
        // type, gid and mGroup, which initIntentData and its validateGroup call fill in.
        initIntentData();
        initComponent();
        pDialog.show();

        initEvent();
        // Shows the local rows first; for small groups the network fetch below then reloads them
        // when the counts agree.
        initComponentValue();

        // Big groups skip the network fetch here and only page through the local table.
        if (mGroup != null && !isBigGroup) {
            refreshGroupMembers(false);
        }
    }

    /**
     * 刷新当前群
     */
    private void refreshGroupMembers(boolean forceRefresh) {
        // A new use case is created on every call, so only the most recent fetch can be cancelled
        // in onDestroy.
        getGroupMembers = new GetGroupMembers();
        getGroupMembers.execute(new GetGroupMembersSubscriber(gid) {
            @Override
            public void onError(Throwable e) {
                // On failure, the full local table is still shown, without the count check used on
                // success.
                refreshGroupMember();
                super.onError(e);
            }

            @Override
            public void onNext(GroupMembersResult groupMembersResult) {
                super.onNext(groupMembersResult);
                //如果是强制刷新，那么不判断是否需要刷新，直接刷新
                if (forceRefresh) {
                    // A forced refresh reloads without checking counts. Big groups restart at
                    // block 0 with isFirstBigAdd set, so the list is replaced and the toast shows
                    // again.
                    if (!isBigGroup) {
                        refreshGroupMember();
                    } else {
                        page = 0;
                        isFirstBigAdd = true;
                        refreshGroupMemberForBigGroup(page);
                    }
                } else {
                    // Skipped while a removal is in progress, so that the row already removed from
                    // the adapter is not brought back by this reply.
                    if (!isDelete) {
                        isGetFromNet = true;
                        if (!isBigGroup) {
                            // The server's member count becomes the expected size. For example, 50
                            // returned members require 50 local rows, or 49 in choose mode.
                            refreshGroupMember(groupMembersResult.getResult().size());
                        } else {
                            // Paging restarts at block 0, but unlike the forced branch
                            // isFirstBigAdd keeps its value, so this block replaces the list only
                            // if no block has been shown yet.
                            page = 0;
                            refreshGroupMemberForBigGroup(page);
                        }
                    }
                }
            }
        }, GetGroupMembers.Params.toParams(gid));
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        //群管理
        if (type == GroupMemberListActivity.TYPE_NORMAL
                && mGroup != null) {
            // The management dialog exists only for TYPE_NORMAL with a cached group; it gets the
            // group id, enterprise id, invitation flag and member count.
            dialog = new RightMenuDialog(this, (int) gid, mGroup.enterId, mGroup.isOpenInvitation(),mGroup.count);
        }
        header_iv_right_add = (ImageView) findViewById(R.id.header_iv_right_add);
        header_iv_right_add.setImageResource(R.drawable.nav_more);
        alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        searchLayout = (LinearLayout) findViewById(R.id.search_linearlayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The search list gets its adapter here, so search only has to swap in data unless the
        // adapter is missing.
        atSearchUserAdapter = new GroupSearchUserAdapter(lists);
        mRecyclerView.setAdapter(atSearchUserAdapter);
        noSearchResult = (TextView) findViewById(R.id.no_result_tv);
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        search_layout = (LinearLayout) findViewById(R.id.header_search_bar_layout);
        // The search bar id comes from the SDK's resource class, not the app's.
        searchEditText = (SearchEditText) findViewById(pro.simba.imsdk.R.id.search_bar);
        cancelView = (TextView) findViewById(R.id.search_cancel_tv);
        cleanView = (ImageView) findViewById(R.id.search_clean);
        mListView = (SwipeMenuListView) findViewById(R.id.group_list);
        tv_fastposition = (TextView) findViewById(R.id.fast_position);
        // A cache color hint of 0 is transparent.
        mListView.setCacheColorHint(0);
        mRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the group from the cache on every resume; this can switch a group to big, but
        // it never sets isBigGroup back to false.
        validateGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuitGroupEvent event) {
        // Only an event for this group closes the screen; the same event is posted here after a
        // 500 result.
        if (event.getGid() == gid) {
            finish();
        }
    }

    protected void validateGroup() {
        // A missing group id leaves the screen.
        if (gid == 0) {
            onBackPressed();
        }
        // Read from the cache on each call, so mGroup reflects the cache as it stands at resume
        // time.
        mGroup = GroupCacheManager.getInstance().getGroup(gid);
        // 三类校验不通过的群聊
        if (mGroup == null || mGroup.gid == 0) {
            onBackPressed();
        }
        //判断当前群人数是否超过2000
        if (mGroup != null && (mGroup.getMemberCount() > 2000 || mGroup.getMemberCount() < 0)) {
            isBigGroup = true;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Opens the search panel, focuses the field and shows the keyboard.
        search_layout.setOnClickListener(v -> {
            searchLayout.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            KeyBoardUtil.showKeyBoard(searchEditText);
        });
        //右边添加按钮
        header_iv_right_add.setOnClickListener(v -> dialog.show());

        // Builds each row's swipe menu from the view type the adapter reports for that row.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The order of items added below sets the index values tested by the click
                // listener. For types 0 and 1, index 0 is the role action and index 1 is delete;
                // for type 2, index 0 is delete. Other types get no items.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu0(menu);
                        break;
                    case 1:
                        createMenu1(menu);
                        break;
                    case 2:
                        createMenu2(menu);
                        break;
                    default:
                        break;
                }
            }

            /** 对普通成员进行操作*/
            private void createMenu0(SwipeMenu menu) {
                SwipeMenuItem setTopitem = new SwipeMenuItem(getActivity());
                setTopitem.setBackground(new ColorDrawable(Color.rgb(187, 187, 187)));
                setTopitem.setWidth(UIUtils.dp2px(getActivity(), 80));
                setTopitem.setTitle("设置管理员");
                setTopitem.setTitleColor(Color.WHITE);
                setTopitem.setTitleSize(14);
                menu.addMenuItem(setTopitem);
                // create "delete" item
                SwipeMenuItem removeItem = new SwipeMenuItem(getActivity());
                // set item background
                removeItem.setBackground(new ColorDrawable(Color.rgb(255, 94, 94)));
                // set item width
                removeItem.setWidth(UIUtils.dp2px(getActivity(), 60));
                // set item title
                removeItem.setTitle("删除");
                // set item title fontsize
                removeItem.setTitleColor(Color.WHITE);
                removeItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(removeItem);
            }

            /** 对管理员进行操作*/
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem cancelItem = new SwipeMenuItem(getActivity());
                cancelItem.setBackground(new ColorDrawable(Color.rgb(187, 187, 187)));
                cancelItem.setWidth(UIUtils.dp2px(getActivity(), 80));
                cancelItem.setTitle("取消管理员");
                cancelItem.setTitleColor(Color.WHITE);
                cancelItem.setTitleSize(14);
                menu.addMenuItem(cancelItem);
                // create "delete" item
                SwipeMenuItem removeItem = new SwipeMenuItem(getActivity());
                // set item background
                removeItem.setBackground(new ColorDrawable(Color.rgb(255, 94, 94)));
                // set item width
                removeItem.setWidth(UIUtils.dp2px(getActivity(), 60));
                // set item title
                removeItem.setTitle("删除");
                // set item title fontsize
                removeItem.setTitleColor(Color.WHITE);
                removeItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(removeItem);
            }

            /** 只有删除操作*/
            private void createMenu2(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem removeItem = new SwipeMenuItem(getActivity());
                // set item background
                removeItem.setBackground(new ColorDrawable(Color.rgb(255, 94, 94)));
                // set item width
                removeItem.setWidth(UIUtils.dp2px(getActivity(), 60));
                // set item title
                removeItem.setTitle("删除");
                // set item title fontsize
                removeItem.setTitleColor(Color.WHITE);
                removeItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(removeItem);
            }
        };

        mListView.setMenuCreator(creator);

        // Acts on the row at position, choosing the action from the menu's view type and the
        // tapped item index.
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            if (mAdapter.getItem(position) != null) {
                GroupRelationBean contact = (GroupRelationBean) mAdapter.getItem(position);
                if (contact != null) {
                    switch (menu.getViewType()) {
                        case 0:
                            if (index == 0) {
                                // 设置管理员
                                int count = 0;
                                // Counts admin rows in the whole adapter list; header rows
                                // inserted by addNullItem carry the NULL identity, so they are not
                                // counted.
                                for (GroupRelationBean bean : mAdapter.getList()) {
                                    if (bean.getMemberType() == GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN) {
                                        count++;
                                    }
                                }
                                // The cap comes from the group_admin_max integer resource. If the
                                // cap is 5 and 5 admins are listed, the request is not sent.
                                if (count >= getResources().getInteger(R.integer.group_admin_max)) {
                                    ToastUtils.display(this, "群管理员已达设置上限，请删减后再试");
                                } else {
                                    addSubscribe(new SetupManagerRequest()
                                            .setupManager((int) gid, (int) contact.userid)
                                            .subscribe(new Subscriber<BaseResult>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    ToastUtils.display(GroupMemberListActivity.this, "操作失败");
                                                }

                                                @Override
                                                public void onNext(BaseResult baseResult) {

                                                    if (baseResult != null) {
                                                        // The local member row is keyed by gid and userid
                                                        // joined with an underscore, for example "1001_42".
                                                        switch (baseResult.getResultCode()) {
                                                            // 200 marks the member as admin in the local table
                                                            // and then reloads the full sorted list.
                                                            case 200:
                                                                ToastUtils.display(GroupMemberListActivity.this, "操作成功");
                                                                DaoFactory.getInstance().getGroupMemberDao().changeMemberType(gid + "_" + contact.userid, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN);
                                                                refreshGroupMember();
                                                                break;
                                                            // 500 deletes the group locally, posts
                                                            // QuitGroupEvent so that subscribed screens close,
                                                            // and finishes this one.
                                                            case 500:
                                                                ToastUtils.display(GroupMemberListActivity.this, baseResult.getResultMessage());
                                                                GroupManager.deleteGroup(gid);
                                                                EventBus.getDefault().post(new QuitGroupEvent(gid));
                                                                finish();
                                                                break;
                                                            // 501 drops the member's local row and reloads,
                                                            // showing the server's message.
                                                            case 501:
                                                                ToastUtils.display(GroupMemberListActivity.this, baseResult.getResultMessage());
                                                                DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKey(gid + "_" + contact.userid);
                                                                refreshGroupMember();
                                                                break;
                                                            default:
                                                                ToastUtils.display(GroupMemberListActivity.this, baseResult.getResultMessage());
                                                                break;
                                                        }
                                                    } else {
                                                        // A null result is reported as a failure, the same
                                                        // as an error.
                                                        ToastUtils.display(GroupMemberListActivity.this, "操作失败");
                                                    }
                                                }
                                            }));
                                }
                            } else if (index == 1) {
                                deleteMember((int) gid, (int) contact.userid, position);
                            }
                            break;
                        case 1:
                            // Removing admin rights follows the same code handling as setting
                            // them, but stores the NORMAL identity on 200.
                            if (index == 0) {
                                // 取消管理员
                                addSubscribe(new CancelManagerRequest()
                                        .cancelManager((int) gid, (int) contact.userid)
                                        .subscribe(new Subscriber<BaseResult>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Failure is only logged, so the user sees no toast
                                                // here.
                                                LogUtils.d(e);
                                            }

                                            @Override
                                            public void onNext(BaseResult baseResult) {
                                                if (baseResult != null) {
                                                    // The server message is shown for every non-null
                                                    // result before the code is handled.
                                                    ToastUtils.display(GroupMemberListActivity.this,
                                                            baseResult.getResultMessage());
                                                    switch (baseResult.getResultCode()) {
                                                        case 200:
                                                            DaoFactory.getInstance().getGroupMemberDao().changeMemberType(gid + "_" + contact.userid, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
                                                            refreshGroupMember();
                                                            break;
                                                        case 500:
                                                            GroupManager.deleteGroup(gid);
                                                            EventBus.getDefault().post(new QuitGroupEvent(gid));
                                                            finish();
                                                            break;
                                                        case 501:
                                                            DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKey(gid + "_" + contact.userid);
                                                            refreshGroupMember();
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                } else {
                                                    ToastUtils.display(GroupMemberListActivity.this, "操作失败");
                                                }
                                            }
                                        }));
                            } else if (index == 1) {
                                deleteMember((int) gid, (int) contact.userid, position);
                            }
                            break;
                        case 2:
                            if (index == 0) {
                                deleteMember((int) gid, (int) contact.userid, position);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // With this library, returning false closes the swipe menu after the tap.
            return false;
        });

        this.searchEditText.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String key) {
                // A blank key is ignored, so typing only spaces starts no search.
                String searchKey = key.trim();
                mSearchKey = searchKey;
                if (searchKey.length() > 0) {
                    // Old results are cleared and the progress view stays visible until search
                    // delivers its result.
                    clearAdapter();
                    mRecyclerView.setVisibility(View.GONE);
                    noSearchResult.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    search(searchKey, gid);
                }
            }

            @Override
            public void cancelSearch() {

            }

            @Override
            public void textChange(String text) {
                // Non-empty text shows the clear button; empty text clears the results and hides
                // the no-result message.
                if (text != null) {
                    if (text.length() > 0) {
                        cleanView.setVisibility(View.VISIBLE);
                    } else {
                        clearAdapter();
                        mRecyclerView.setVisibility(View.VISIBLE);
                        cleanView.setVisibility(View.GONE);
                        noSearchResult.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Clears the text and the results, hides the keyboard and closes the search panel.
        cancelView.setOnClickListener(view -> {
            searchEditText.setText("");
            KeyBoardUtil.hideSoftInput(searchEditText);
            clearAdapter();
            searchLayout.setVisibility(View.GONE);
        });

        // Clears the text and the results but keeps the search panel open.
        cleanView.setOnClickListener(view -> {
            searchEditText.setText("");
            clearAdapter();
            mRecyclerView.setVisibility(View.VISIBLE);
        });

        // Drives paging for big groups once scrolling stops at the end of the list.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int scrolled = view.getLastVisiblePosition();
                        // Loads more only when the last row is visible, the group is big and more
                        // blocks remain; for example, with 100 rows shown, a last visible position
                        // of 99 loads block 1.
                        if (scrolled == mAdapter.getCount() - 1 && isBigGroup && page != -1) {
                            //滚动到最后一个
                            pDialog.show();
                            // page is read when the delayed task runs, one second later, not when
                            // it is posted.
                            mListView.postDelayed(() -> refreshGroupMemberForBigGroup(page), 1000);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        currentIndex = view.getLastVisiblePosition();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are ignored while the no-result message is visible.
            if (noSearchResult.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mAdapter.getItem(position) != null) {
                // A row flagged showSearch opens the search panel instead of a member.
                GroupRelationBean groupRelation = mAdapter.getList().get(position);
                if (groupRelation != null) {
                    if (groupRelation.showSearch) {
                        searchLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        noSearchResult.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        searchEditText.requestFocus();
                        KeyBoardUtil.showKeyBoard(searchEditText);
                    } else if (groupRelation.userid == GlobalVarData.getInstance().getUserid()) {
                        if (!mBoolChoose) {
                            // 我
                            Intent intent = new Intent(this, MyUserInfoActivity.class);
                            startActivity(intent);
                        }
                    } else if (groupRelation.userid > 0) {
                        if (mBoolChoose) {
                            choose(groupRelation.userid, groupRelation.username);
                        } else {
                            OpenChatActivityUtil.openChatActivityByUser(groupRelation.userid, this);
                        }
                    }
                }
            }
        });

        // Search results use the same result contract as choose in choose mode; otherwise they
        // open the user info screen.
        atSearchUserAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            GroupRelationBean user = atSearchUserAdapter.getItem(position);
            if (mBoolChoose) {
                Intent intent = new Intent();
                intent.putExtra("userid", user.userid);
                intent.putExtra("username", user.username);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ActivityUtil.toUserInfoActivity(getActivity(), user.userid);
            }
        });

        // Hides the keyboard on any touch and returns false, so the list still scrolls and
        // receives clicks.
        mRecyclerView.setOnTouchListener((v, event) -> {
            KeyBoardUtil.hideSoftInput(searchEditText);
            return false;
        });
    }

    /**
     * 删除成员
     *
     * @param gid 群组编号
     * @param userId 用户编号
     * @param position 删除adapter中对应位置元素position
     */
    private void deleteMember(int gid, int userId, int position) {
        // Set before the request so that a network reply arriving in the meantime does not reload
        // the list.
        isDelete = true;
        addSubscribe(new RemoveMemberFromGroupRequest()
                .removeMemberFromGroup(gid, userId)
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared on error so that later non-forced network replies can reload
                        // again.
                        isDelete = false;
                        ToastUtils.display(GroupMemberListActivity.this, "操作失败");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        if (baseResult != null) {
                            // The server message is shown for every non-null result before the
                            // code is handled.
                            ToastUtils.display(GroupMemberListActivity.this,
                                    baseResult.getResultMessage());
                            switch (baseResult.getResultCode()) {
                                // Both 200 and 501 drop the local row and the adapter row at
                                // position. position is the row that was swiped, so the adapter
                                // list must not have changed since then.
                                case 200:
                                case 501:
                                    DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKey(gid + "_" + userId);
                                    mAdapter.removeMemeber(position);
                                    // A forced network refresh runs only if no non-forced reply
                                    // has arrived yet.
                                    if (!isGetFromNet) {
                                        refreshGroupMembers(true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtils.display(GroupMemberListActivity.this, "操作失败");
                        }
                    }
                }));
    }

    /**
     * Returns the picked member as "userid" and "username" extras with RESULT_OK and closes the
     * screen.
     */
    private void choose(long userid, String userName) {
        Intent intent = new Intent();
        intent.putExtra("userid", userid);
        intent.putExtra("username", userName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is TYPE_NORMAL.
        type = intent.getIntExtra(MEMBERTYPE, 0);
        gid = intent.getLongExtra(GROUPID, 0L);
        groupName = intent.getStringExtra(GROUPNAME);
        // Without a group id, the screen finishes without reading the choose flag or validating,
        // so mGroup stays null.
        if (gid == 0L) {
            finish();
        } else {
            mBoolChoose = intent.getBooleanExtra("choose", false);
            validateGroup();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards onStop to the search field.
        searchEditText.onStop();
    }

    @Override
    protected void initComponentValue() {
        // Choose mode gets a fixed title and hides the search icon; otherwise the group name from
        // the intent is the title.
        if (mBoolChoose) {
            mTitleText.setText("选择@的人");
            mRightSearchView.setVisibility(View.GONE);
        } else {
            mTitleText.setText(groupName);
        }
        // Big groups hide the alphabet bar and load block 0; small groups load the full sorted
        // table.
        if (isBigGroup) {
            alpha.setVisibility(View.GONE);
            refreshGroupMemberForBigGroup(page);
        } else {
            refreshGroupMember();
        }
    }

    /**
     * 刷新大群成员用到该方法， 返回数据库中offset*100到offset*100+100范围的成员
     * @param offset 页数
     */
    final void refreshGroupMemberForBigGroup(int offset) {
        // The query runs on the io scheduler, the rows are mapped to beans, and the result is
        // delivered on the main thread.
        addSubscribe(Observable.create((Observable.OnSubscribe<List<GroupMemberTable>>) subscriber -> {
            // Block n covers rows n*100 to n*100+99; for example, page 2 covers rows 200 to 299.
            // Choose mode leaves the current user out.
            if (!mBoolChoose) {
                // 非选择人界面，显示全部成员
                subscriber.onNext(PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).offset(offset * 100).limit(100).list());

            } else {
                // 选择人界面，不显示自己
                subscriber.onNext(PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid), GroupMemberTableDao.Properties.UserMember.notEq(GlobalVarData.getInstance().getCurrentUserId())).offset(offset * 100).limit(100).list());
            }
            subscriber.onCompleted();
        })
                .flatMap(groupMemberTables -> Observable.just(GroupDataMapper.transformGroupRelationBean(groupMemberTables)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupRelationBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<GroupRelationBean> list) {
                        // Skips the update when the list view is null.
                        if (mListView != null) {
                            pDialog.dismiss();
                            // An empty later block means the end was reached. For example, with
                            // exactly 200 rows, block 2 is empty and page becomes -1.
                            if (!isFirstBigAdd && list.isEmpty()) {
                                page = -1;
                                return;
                            }
                            //第一页重置列表，之后的页追加到列表末尾
                            if (isFirstBigAdd) {
                                // Together with the flag cleared below, the toast shows only once
                                // per fresh paging run.
                                resetAdapterWithoutSort(list, false);
                                ToastUtils.displayInMid(SimbaApplication.mContext, "本群成员人数过多，暂不提供成员排序");
                                isFirstBigAdd = false;
                            } else {
                                resetAdapterWithoutSort(list, true);
                            }
                            // A block shorter than 100 rows is the last one, so paging stops; a
                            // full block leaves page pointing at the next one.
                            page++;
                            if (list.size() != 100) {
                                page = -1;
                            }
                        }
                    }
                }));
    }


    /**
     * Shows the local members only when their count equals netSize, the member count the server
     * returned, less one in choose mode where the current user is left out. This avoids showing a
     * local table that is only partly synced. If the counts
     * differ, the current list stays and only the progress dialog is closed.
     */
    public void refreshGroupMember(int netSize) {
        // The query runs on the io scheduler with the same ordering as the no-argument overload:
        // indexer, then pinyin, then user number.
        addSubscribe(Observable.create((Observable.OnSubscribe<List<GroupMemberTable>>) subscriber -> {
            if (!mBoolChoose) {
                // 非选择人界面，显示全部成员
                subscriber.onNext(PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).orderAsc(GroupMemberTableDao.Properties.Indexer).orderAsc(GroupMemberTableDao.Properties.Pinyin).orderAsc(GroupMemberTableDao.Properties.UserMember).list());

            } else {
                // 选择人界面，不显示自己
                subscriber.onNext(PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid), GroupMemberTableDao.Properties.UserMember.notEq(GlobalVarData.getInstance().getCurrentUserId())).orderAsc(GroupMemberTableDao.Properties.Indexer).orderAsc(GroupMemberTableDao.Properties.Pinyin).orderAsc(GroupMemberTableDao.Properties.UserMember).list());
            }
            subscriber.onCompleted();
        })
                .flatMap(groupMemberTables -> Observable.just(GroupDataMapper.transformGroupRelationBean(groupMemberTables)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupRelationBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<GroupRelationBean> list) {
                        if (mListView != null) {
                            pDialog.dismiss();
                            // For example, with netSize 50 the list must hold 50 rows, or 49 in
                            // choose mode, before the adapter is reset.
                            if (list.size() == (mBoolChoose ? netSize - 1 : netSize)) {
                                resetAdapter(list);
                            }
                        }
                    }
                }));
    }


    public void refreshGroupMember() {
        // The query runs on the application's thread pool, and the adapter is updated through
        // runOnUiThread.
        SimbaApplication.simbaThreadpool.execute(() -> {
            List<GroupRelationBean> list;

            if (!mBoolChoose) {
                // 非选择人界面，显示全部成员
                List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).orderAsc(GroupMemberTableDao.Properties.Indexer).orderAsc(GroupMemberTableDao.Properties.Pinyin).orderAsc(GroupMemberTableDao.Properties.UserMember).list();
                // A null query result ends the task without touching the UI or the progress
                // dialog.
                if (groupMemberTables == null) {
                    return;
                }
                list = GroupDataMapper.transformGroupRelationBean(groupMemberTables);
            } else {
                // 选择人界面，不显示自己
                List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid), GroupMemberTableDao.Properties.UserMember.notEq(GlobalVarData.getInstance().getCurrentUserId())).orderAsc(GroupMemberTableDao.Properties.Indexer).orderAsc(GroupMemberTableDao.Properties.Pinyin).orderAsc(GroupMemberTableDao.Properties.UserMember).list();
                if (groupMemberTables == null) {
                    return;
                }
                list = GroupDataMapper.transformGroupRelationBean(groupMemberTables);
            }
            runOnUiThread(() -> {
                // Unlike the counted overload, the result is shown without comparing it with a
                // server count.
                if (mListView != null) {
                    pDialog.dismiss();
                    resetAdapter(list);
                }
            });
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGroupInfoEvent event) {
        // Removing the sticky event keeps it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.gid == gid) {
            // This query runs on the main thread and sorts only by indexer and pinyin; it does not
            // leave out the current user, even in choose mode.
            List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).orderAsc(GroupMemberTableDao.Properties.Indexer).orderAsc(GroupMemberTableDao.Properties.Pinyin).list();
            if (groupMemberTables != null) {
                resetAdapter(GroupDataMapper.transformGroupRelationBean(groupMemberTables));
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshGroupMemberEvent event) {
        // Reloads on a sync for this group. Big groups restart paging with isFirstBigAdd set, so
        // the list is replaced.
        if (event != null && event.groupId == gid) {
            if (!isBigGroup) {
                refreshGroupMember();
            } else {
                page = 0;
                isFirstBigAdd = true;
                refreshGroupMemberForBigGroup(page);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncExitGroupUIEvent event) {
        // Closes the screen only for this group, but removes the sticky event whichever group it
        // names.
        if (event != null) {
            if (event.groupId == gid) {
                finish();
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 根据页数重置adaper
     * @param list 数据库中获得的群成员列表
     * @param isAdd 是否是添加
     */
    void resetAdapterWithoutSort(List<GroupRelationBean> list, boolean isAdd) {
        // An empty or null list falls through to the forced network refresh below. A later empty
        // block never gets here, because the paging callback returns before calling this.
        if (list != null && list.size() != 0) {
            if (mAdapter == null) {
                // The header more-button is shown only for TYPE_NORMAL outside choose mode.
                if (type == TYPE_NORMAL && !mBoolChoose) {
                    header_iv_right_add.setVisibility(View.VISIBLE);
                } else {
                    header_iv_right_add.setVisibility(View.GONE);
                }
                //初始化群身份
                if (myIdentity == null) {
                    // Big groups do not look up the current user's row; they use the NORMAL
                    // identity.
                    if (isBigGroup) {
                        myIdentity = GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL;
                    } else {
                        GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(gid, GlobalVarData.getInstance().getCurrentUserId());
                        if (groupMemberTable != null) {
                            myIdentity = groupMemberTable.getMemberIdentity();
                        } else {
                            myIdentity = GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL;
                        }
                    }
                }
                mAdapter = new GroupMemberListAdapter(this, mBoolChoose, myIdentity, mGroup);
                mListView.setAdapter(mAdapter);
                // The alphabet bar stays invisible because these rows are not sorted.
                alpha.setVisibility(View.INVISIBLE);
            }

            // false replaces the adapter's rows, and true appends the block after them.
            if (!isAdd) {
                mAdapter.setNormalList(list);
            } else {
                mAdapter.addNormalList(list);
            }
            LogUtils.e(mAdapter.getCount());

        } else {
            // Shows the progress dialog and forces a network fetch; its reply restarts paging for
            // big groups or reloads small groups.
            pDialog.show();
            refreshGroupMembers(true);
        }
    }

    /**
     * 重置adapter
     * @param list 群成员列表
     */
    private void resetAdapter(List<GroupRelationBean> list) {
        // An empty or null list leaves the current list on screen.
        if (list == null || list.size() == 0) {
            return;
        }
        if (type == TYPE_NORMAL && !mBoolChoose) {
            header_iv_right_add.setVisibility(View.VISIBLE);
        } else {
            header_iv_right_add.setVisibility(View.GONE);
        }
        // The adapter is built only once, with the identity resolved at that time; later calls
        // only replace its data.
        if (mAdapter == null) {
            //初始化群身份
            if (myIdentity == null) {
                // The current user's own member row gives the identity; NORMAL is used when no row
                // is found.
                GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(gid, GlobalVarData.getInstance().getCurrentUserId());
                if (groupMemberTable != null) {
                    myIdentity = groupMemberTable.getMemberIdentity();
                } else {
                    myIdentity = GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL;
                }
            }
            mAdapter = new GroupMemberListAdapter(this, mBoolChoose, myIdentity, mGroup);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setAlpha(alpha);
        // Sorting into sections happens only for TYPE_NORMAL; header rows are inserted for every
        // type.
        if (type == TYPE_NORMAL) {
            sortList(list);
        }
        addNullItem(list);
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
        // The alphabet bar is bound to the position popup and the list view after the data is in
        // place.
        alpha.initFastposition(tv_fastposition);
        alpha.setListView(mListView);
        alpha.setVisibility(View.VISIBLE);
        // The alphabet bar is hidden when the adapter reports no rows.
        if (mAdapter.getCount() == 0) {
            alpha.setVisibility(View.GONE);
        } else {
            alpha.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts a header row before the first row of each indexer value. For [A1, A2, B1] with
     * indexers A, A, B, a header is inserted at 0, giving [HA, A1, A2, B1]; at index 3 B1 is first
     * seen, giving [HA, A1, A2, HB, B1]; each original row is then reached one step later and is
     * already known.
     */
    private void addNullItem(List<GroupRelationBean> list) {
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置

        for (int i = 0; i < list.size(); i++) {
            // Rows without an indexer get both pinyin forms from the username when the helper
            // returns exactly two.
            if (list.get(i).indexer == null) {
                String[] arrays = PinYinHelper.getPinYinToArrays(list.get(i).username);
                if (arrays != null && arrays.length == 2) {
                    list.get(i).setPinyin(arrays[0]);
                    list.get(i).setPinyin2(arrays[1]);
                }
            }
            String name = list.get(i).indexer;
            // 取得应该显示的汉语拼音首字母
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
                // Header rows carry only the indexer and the NULL identity, which keeps them out
                // of the admin count.
                GroupRelationBean b = new GroupRelationBean();
                b.indexer = name;
                b.setMemberType(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NULL);
                list.add(i, b);
            }
        }
    }

    /**
     * Rebuilds the list as the owner, then the admins, then the normal members, in their original
     * order. For example, [N1, ADMIN, OWNER, N2] becomes [OWNER, ADMIN, N1, N2]; rows with any
     * other identity are dropped.
     */
    private void sortList(List<GroupRelationBean> list) {
        List<GroupRelationBean> mList = new ArrayList<GroupRelationBean>();
        for (GroupRelationBean bean : list) {
            // Only the first owner found is taken, and its indexer becomes 群主 so that addNullItem
            // puts it under its own header.
            if (bean.getMemberType() == GroupMemberIdentity.GROUP_MEMBER_IDENTITY_SUPER) {
                bean.indexer = "群主";
                mList.add(bean);
                // The right header layout is shown when the logged-in account is the owner or an
                // admin.
                if (bean.userid == GlobalVarData.getInstance().getAccount().getUserId()) {
                    mRightLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        for (GroupRelationBean bean : list) {
            if (bean.getMemberType() == GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN) {
                // Admins share the 管理员 indexer, so they form one section.
                bean.indexer = "管理员";
                mList.add(bean);
                if (bean.userid == GlobalVarData.getInstance().getAccount().getUserId()) {
                    mRightLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        for (GroupRelationBean bean : list) {
            if (bean.getMemberType() == GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL) {
                bean.getIndexer();
                mList.add(bean);
            }
        }

        // The caller's list is changed in place, so addNullItem and setList see the sorted order.
        list.clear();
        list.addAll(mList);
    }

    /**
     * 清空适配器
     */
    protected void clearAdapter() {
        // Resets the search results to lists.
        if (atSearchUserAdapter != null) {
            atSearchUserAdapter.setNewData(lists);
            atSearchUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索匹配到的群成员
     * @param key 搜索关键字
     * @param id 群编号
     */
    private void search(String key, long id) {
        // Matching runs on the computation scheduler over a copy of the adapter list taken here,
        // and the results are shown on the main thread. onNext reads the match count from its own
        // result.
        searchMembers = mAdapter != null && mAdapter.getList() != null ? new ArrayList<>(mAdapter.getList()) : null;
        // Filtering runs on the computation scheduler, and the result is shown on the main thread.
        Observable.create((Observable.OnSubscribe<GroupSearchResult>) subscriber -> {
            long startTime = System.currentTimeMillis();
            List<GroupRelationBean> list = getData(key, id);
            // total is written on the computation thread.
            total = list.size();
            subscriber.onNext(new GroupSearchResult(list));
            LogUtils.d("call:" + (System.currentTimeMillis() - startTime) + " ms");
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupSearchResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GroupSearchResult searchKey) {
                        // No matches hide the list and the progress view and show the no-result
                        // message.
                        if (searchKey.userInfoBeanList.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            noSearchResult.setVisibility(View.VISIBLE);
                        } else {
                            // The adapter is built here only if none exists; otherwise its data is
                            // replaced.
                            if (atSearchUserAdapter == null) {
                                atSearchUserAdapter = new GroupSearchUserAdapter(searchKey.userInfoBeanList);
                                mRecyclerView.setAdapter(atSearchUserAdapter);
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            noSearchResult.setVisibility(View.GONE);

                            atSearchUserAdapter.setNewData(searchKey.userInfoBeanList);
                            atSearchUserAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Returns the rows from the copy of the adapter list taken when the search started whose pinyin, second pinyin, userid digits,
     * alias or username contain the filter. The comparison ignores case. For example, "zh" matches
     * pinyin "zhangsan", and "34" matches userid 1234.
     */
    private List<GroupRelationBean> getData(String filter, long gid) {
        // The filter is lowercased once, and each field is lowercased before comparison.
        String s = filter.toLowerCase();
        List<GroupRelationBean> groupRelations = searchMembers;
        List<GroupRelationBean> userInfoList = new ArrayList<>();
        //保证userId不重复
        Map<Long, Integer> haveMap = new HashMap<>();
        for (GroupRelationBean groupRelationBean : groupRelations) {
            // Rows with a userid of 0 are skipped.
            if (groupRelationBean.userid != 0) {
                boolean isAdd = false;
                if (groupRelationBean.getPinyin().toLowerCase().contains(s) ||
                        groupRelationBean.getPinyin2().toLowerCase().contains(s) ||
                        ("" + groupRelationBean.userid).contains(s)) {
                    isAdd = true;
                }
                if (groupRelationBean.memberAlias != null && groupRelationBean.memberAlias.toLowerCase().contains(s)) {
                    isAdd = true;
                }
                if (groupRelationBean.username != null && groupRelationBean.username.toLowerCase().contains(s)) {
                    isAdd = true;
                }
                // Each userid is added at most once, keeping its first matching row in list order.
                if (isAdd && !haveMap.containsKey(groupRelationBean.userid)) {
                    haveMap.put(groupRelationBean.userid, 1);
                    userInfoList.add(groupRelationBean);
                }
            }
        }
        return userInfoList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest network member fetch, if one was started.
        if (getGroupMembers != null) {
            getGroupMembers.unsubscribe();
        }
    }
}
