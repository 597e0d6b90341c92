/*
 * Shows the contacts tab: a pull-to-refresh list of contact entries from NewContactItemManager, an
 * add-function grid menu opened from the right title icon, and a banner that reports the
 * organization-structure download state. onViewCreated sets up the views, click handlers, a
 * connectivity receiver and a one-time guide popup, in that order. After that, EventBus drives the
 * fragment: integer action codes and refresh events update the banner, the pull header and the
 * list. A pull-down or a banner tap starts a download through DownloadAllEnterFile, and the header
 * stays open until refreshComplete() runs, either at once on failure or when a later action code
 * arrives. The banner, failure icon and note text are shared state set by several handlers, so the
 * last handler to run decides what the user sees.
 */
package cn.calnotra.activitys.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.PhoneContactActivity;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.event.RefreshNewContactEvent;
import cn.calnotra.activitys.friendgroup.FriendActivity;
import cn.calnotra.activitys.group.GroupListActivity;
import cn.calnotra.activitys.org.CreateOrgActivity;
import cn.calnotra.activitys.search.seek.SeekActivity;
import cn.calnotra.adapter.AddFunctionMenuAdapter;
import cn.calnotra.adapter.ContactAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.AddMenuItem;
import cn.calnotra.bean.NewContactItem;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.manager.OrganizationLoadManager;
import cn.calnotra.receiver.ConnectivityReceiverHandle;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SmoothScrollUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.CommonGuidePopup;
import cn.calnotra.view.SimbaClassicDefaultHeader;

import com.jakewharton.rxbinding.view.RxView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.interactor.enter.DownloadAllEnterFile;
import pro.simba.domain.manager.EnterManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Implements ConnectivityCallBackHandle so the receiver built in registeBroad() can call
 * onNetIsAviable() and onNetIsUnaviable() on network changes.
 */
public class ContactFragment extends BaseMainFragment implements ConnectivityReceiverHandle.ConnectivityCallBackHandle {

    public static final String TAG = "CON";


    /**
     * 加载组织机构文件提示信息
     */
    private TextView mTvLoadNote;
    /**
     * 加载失败图标
     */
    private ImageView failImageView;
    @BindView(R.id.listview)
    ListView mListView;

    /**
     * Full-screen overlay that holds the add-function grid; its visibility is the single state
     * read by rightImgClick2, setRightImgStatus and isCanKeyBack.
     */
    private ViewGroup mMenuLayout;
    private GridView mMenuGridView;
    /**
     * Created lazily on the first menu opening in rightImgClick2(); it stays null until then.
     */
    private AddFunctionMenuAdapter mMenuAdapter;

    private ContactAdapter mAdapter = null;
    private LinearLayout updateOrganizationLayout;//更新组织
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    /**
     * Built in initPtrFrame(); it shows the pull and release texts and the last update time, and
     * is marked failed when a refresh cannot start or the load fails.
     */
    SimbaClassicDefaultHeader mPtrClassicHeader;

    @BindView(R.id.header)
    RelativeLayout header;
    /**
     * Holds the current receiver registration so that registeBroad() and onDestroy() can cancel
     * it; null until the view is first created.
     */
    ConnectivityReceiverHandle conReceiveHandle = null;

    private void showGuide() {
        // The flag is cleared before the one-second sleep, so the add-group guide is offered at
        // most once even if this fragment is rebuilt during the wait. The prefs are read on the
        // calling thread; the clear and the sleep run on the computation scheduler, and the result
        // is handled on the main thread. The subscription is kept in a field so hide() can cancel
        // a pending guide.
        final boolean guideGroup = SharePrefs.getBoolGuideAddGroup();
        addSubscribe(subscription = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (guideGroup) {
                    SharePrefs.setBoolGuideAddGroup(false);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return Observable.just(guideGroup);
                } else {
                    return Observable.just(false);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean guide) {
                if (guide) {
                    try {
                        // The popup is anchored to the right title icon, so it is only built while
                        // the fragment is attached and visible and the icon has been laid out; a
                        // zero height means layout has not happened yet.
                        if (ContactFragment.this.isAdded() && !ContactFragment.this.isHidden() && mRightImg2 != null && mRightImg2.getHeight() != 0) {
                            CommonGuidePopup mPop = new CommonGuidePopup(getActivity(), mRightImg2, getString(R.string.guide_addgroup));
                            // Centres the popup vertically on the drawable rather than on the
                            // whole view: with a view height of 120 and drawable bounds of 60,
                            // offset = -(120 - 60) / 2 = -30, moving it up by 30 pixels.
                            int offset = -(mRightImg2.getHeight() - mRightImg2.getDrawable().getBounds().height()) / 2;
                            mPop.show(0, offset);
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

    }

    private void unRegister() {
        if (conReceiveHandle != null) {
            conReceiveHandle.cancelRegisterReceive();
        }
    }


    /**
     * Cancels any earlier registration first, so rebuilding the view does not leave two receivers
     * calling back into this fragment.
     */
    private void registeBroad() {
        unRegister();
        conReceiveHandle = new ConnectivityReceiverHandle(getActivity());
        conReceiveHandle.setConnectivityCallBackHandle(this);
        conReceiveHandle.registerReceive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_contacts, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Cancels a guide popup that is still in its one-second wait, so it cannot appear after the
     * tab has been hidden.
     */
    public void hide() {
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        initEvent();
        registeBroad();
        showGuide();
    }


    /**
     * Holds the guide subscription from showGuide() so that hide() can cancel it; it is also
     * passed to addSubscribe.
     */
    Subscription subscription;

    @Override
    protected void initComponent(View view) {

        super.initComponent(view);
        // The first title icon is hidden here, and the second one serves as the menu toggle that
        // setRightImgStatus() rotates.
        mRightImg1.setVisibility(View.GONE);
        mRightImg2.setVisibility(View.VISIBLE);
        mRightImg2.setImageResource(R.drawable.icon_arrow_up_normal);

        mTvLoadNote = (TextView) view.findViewById(R.id.contact_tv_loadnote);
        failImageView = (ImageView) view.findViewById(R.id.loadingIndicatorView);

        mMenuLayout = (ViewGroup) view.findViewById(R.id.layout_menu);
        mMenuGridView = (GridView) view.findViewById(R.id.gridview_menu);

        mListView.setCacheColorHint(0);

        updateOrganizationLayout = (LinearLayout) view.findViewById(R.id.layout_newversion);

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The adapter gets the screen width in pixels read just above, and starts with the
        // manager's current list.
        mAdapter = new ContactAdapter(getActivity(), screenWidth);
        mAdapter.setList(NewContactItemManager.getInstance().getList());
        mListView.setAdapter(mAdapter);
        mNewContactRbt.setChecked(true);
        mTitleText.setText(R.string.contact);
        fragmentid = 3;
        // 初始化头部
        initPtrFrame();
        // 如果组织架构更新是失败状态，提示更新
        if (GlobalVarData.getInstance().getOrgDownloadState() == 5) {
            showOrganizationLoadFalse();
        }
        // 重置组织架构列表信息
        NewContactItemManager.getInstance().initContacts();

        EnterManager.getInstance().initEnterManager();
    }


    private void dismissGridMenu() {
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            mMenuLayout.setVisibility(View.GONE);
        }
        setRightImgStatus();
    }

    /**
     * Sets up the pull header. With pull-to-refresh off, a refresh starts on release rather than
     * during the pull. Releasing past 1.2 times the header height triggers it, and the header
     * stays visible while the refresh runs.
     */
    protected void initPtrFrame() {
        mPtrClassicHeader = new SimbaClassicDefaultHeader(getContext());
        mPtrClassicHeader.setDownStr(getContext().getString(R.string.contact_pull_down_to_update_organization_structure));
        mPtrClassicHeader.setUpStr(getContext().getString(R.string.contact_release_to_updated_organization_structure));
        rotateHeaderListViewFrame.setHeaderView(mPtrClassicHeader);
        rotateHeaderListViewFrame.addPtrUIHandler(mPtrClassicHeader);
        rotateHeaderListViewFrame.setResistance(1.0f);
        rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        rotateHeaderListViewFrame.setDurationToClose(200);
        rotateHeaderListViewFrame.setDurationToCloseHeader(1000);
        rotateHeaderListViewFrame.setPullToRefresh(false);
        rotateHeaderListViewFrame.setKeepHeaderWhenRefresh(true);
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can only be pulled while the list is scrolled to its first item and
                // its content can be pulled down; otherwise the gesture scrolls the list.
                return mListView.getFirstVisiblePosition() == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both failure paths end the refresh at once. When the download is accepted, the
                // header stays open until an action code such as 6, 7 or 17 calls
                // refreshComplete(), or until case 5 closes it.
                hideUpdateOrganizationLayout();
                if (NetWorkUtils.isAvailable(getContext())
                        && AotImCom.getInstance().isOnLine()) {
                    boolean add = DownloadAllEnterFile.getInstance().pullDownRefreshDownload();
                    if (!add) {
                        mPtrClassicHeader.setRefreshFail();
                        refreshComplete();
                    }
                } else {
                    ToastUtils.display(getContext(), R.string.network_disconnect);
                    mPtrClassicHeader.setRefreshFail();
                    refreshComplete();
                }
            }
        });
        // The last-update-time key is scoped to the current account: an id of 1001 gives
        // "1001org_update_time", so each account keeps its own time.
        mPtrClassicHeader.setLastUpdateTimeKey(GlobalVarData.getInstance().getCurrentSimbaId() + "org_update_time");

    }

    /**
     * The banner is visible only while the download state is 5, the failure state also checked in
     * initComponent; any other state hides it.
     */
    private void showOrgDownLoadStatus() {
        if (GlobalVarData.getInstance().getOrgDownloadState() == 5) {
            updateOrganizationLayout.setVisibility(View.VISIBLE);

        } else {
            updateOrganizationLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Sticky, so an event posted before this subscriber was registered is still delivered.
     * Removing it afterwards stops the same event from being replayed on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshNewContactEvent event) {
        if (event != null && mAdapter != null) {
            mAdapter.setList(NewContactItemManager.getInstance().getList());
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().removeStickyEvent(event);

        }
    }


    /**
     * Saves the update time and moves the header to its completed look, then closes the frame one
     * second later. The null check covers the delayed call running after the view is gone.
     */
    private void refreshComplete() {
        mPtrClassicHeader.saveUpdateTime();
        mPtrClassicHeader.onUIRefreshComplete(rotateHeaderListViewFrame);
        rotateHeaderListViewFrame.postDelayed(() -> {
            if (rotateHeaderListViewFrame != null) {
                rotateHeaderListViewFrame.refreshComplete();
            }
        }, 1000);//停留1s
    }

    /**
     * Handles integer action codes posted on EventBus, including the 17 that onResume() posts
     * itself. The base class handles each code first. Codes not listed here are ignored by this
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(Integer actionCode) {
        super.onEventMainThread(actionCode);
        switch (actionCode) {
            case 3:
                // 组织架构下载完成
                if (OrganizationLoadManager.getInstance().isLoading() == false) {
                    NewContactItemManager.getInstance().initContacts();
                }
                break;
            case 6:
                refreshComplete();
                NewContactItemManager.getInstance().initContacts();
                //加载组织成功,隐藏正在加载显示
                updateOrganizationLayout.setVisibility(View.GONE);
                failImageView.setVisibility(View.GONE);
                break;
            case 7:
                refreshComplete();
                NewContactItemManager.getInstance().initContacts();
                updateOrganizationLayout.setVisibility(View.GONE);
                failImageView.setVisibility(View.GONE);
                break;
            case 5://企业数据加载失败
                // Closes the header directly without the one-second hold of refreshComplete(). The
                // lines after showOrganizationLoadFalse() override its note text and make the
                // failure icon visible, which it had hidden.
                mPtrClassicHeader.setRefreshFail();
                rotateHeaderListViewFrame.refreshComplete();
                showOrganizationLoadFalse();
                mTvLoadNote.setText(getString(R.string.note_for_org_updatefalse));
                mTvLoadNote.setVisibility(View.VISIBLE);
                updateOrganizationLayout.setVisibility(View.VISIBLE);
                failImageView.setVisibility(View.VISIBLE);

                break;
            case 18://企业数据正在加载
                // Shows the loading note only if the manager still reports a load in progress, so
                // a late code after the load has finished leaves the banner alone.
                if (OrganizationLoadManager.getInstance().isLoading()) {
                    updateOrganizationLayout.setVisibility(View.VISIBLE);
                    failImageView.setVisibility(View.GONE);
                    mTvLoadNote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updateing));
                }
                break;
            case 8:
                if (OrganizationLoadManager.getInstance().isLoading() == false && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;

            case 9://企业加载下载完成后,有本地企业信息显示的刷新
                EventBusUtil.onEventMainThreadOrgLocalRefresh();
                if (!OrganizationLoadManager.getInstance().isLoading()) {
                    if (GlobalVarData.getInstance().getOrgDownloadState() == 5) {//企业数据加载失败，但是本地有企业数据
                        showOrganizationLoadFalse();
                    }
                    // 重置组织架构列表信息
                    NewContactItemManager.getInstance().initContacts();
                } else {
                    // While a load is still running, this starts the pull header programmatically,
                    // which goes through onRefreshBegin() and so shows progress to the user.
                    rotateHeaderListViewFrame.autoRefresh(true);
                }
                break;
            case 16://有新的企业数据服务器通知重新加载
                EventBusUtil.onEventMainThreadOrgDefaultRefresh();
                if (!OrganizationLoadManager.getInstance().isLoading()) {
                    // 重置组织架构列表信息
                    NewContactItemManager.getInstance().initContacts();
                }
                updateOrganizationLayout.setVisibility(View.GONE);
                break;
            case 17:
                refreshComplete();
                // 组织架构有变化，提示下拉更新
                updateOrganizationLayout.setVisibility(View.VISIBLE);
                mTvLoadNote.setText(R.string.contact_organization_structure_has_changed_please_pull_down_to_update);
                mTvLoadNote.setVisibility(View.VISIBLE);
                failImageView.setVisibility(View.GONE);
                break;
            case 19:
                // Swaps the header's updating text before auto-refreshing, so this refresh reads
                // differently from one the user pulled.
                mPtrClassicHeader.setUpdateingStr(getContext().getString(R.string.contact_update_automatically));
                rotateHeaderListViewFrame.autoRefresh(true);//自动刷新
                break;

        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst lets only the first tap in each 500 ms window through. The list scrolls to
        // the top only when it has items and is not already at the first one.
        RxView.clicks(header).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {
                if (mAdapter.getCount() != 0) {
                    int pos = mListView.getFirstVisiblePosition();
                    if (pos > 0) {
                        SmoothScrollUtil.smoothScrollToPositionFromTop(mListView, 0);
                    }
                }
            }
        });

        // Tapping the overlay outside the grid closes the menu and restores the title and icon.
        mMenuLayout.setOnClickListener(v -> dismissGridMenu());
        mMenuGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (mAdapter != null) {
                // Each menu item carries its own click listener, so this handler only forwards the
                // tap to it.
                AddMenuItem discover = (AddMenuItem) mMenuAdapter.getItem(position);
                discover.onClickListener.onClick(view);
            }
        });
        // Taps are ignored while offline. Otherwise the banner is hidden and a refresh starts
        // through the same onRefreshBegin() path as a manual pull.
        updateOrganizationLayout.setOnClickListener(view -> {//点击更新组织
            if (NetWorkUtils.isAvailable(getActivity())==false){
                return;
            }
            hideUpdateOrganizationLayout();
            rotateHeaderListViewFrame.autoRefresh(true);//自动刷新

        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Picks the screen from the entry type. Type 2 opens the organization with an empty
            // department id, while 3 passes the entry's department. Type 8 opens a chat by the
            // contact's session id. Null entries and unlisted types do nothing.
            NewContactItem item = (NewContactItem) mAdapter.getItem(position);
            if (item == null) return;
            switch (item.type) {
                case 2:
                    ActivityUtil.toOrganizationActivity(getActivity(), "", item.enterid, "");
                    break;
                case 3:
                    ActivityUtil.toOrganizationActivity(getActivity(), item.departid, item.enterid, "");
                    break;
                case 4:
                    ActivityUtil.toActivity(getActivity(), FriendActivity.class);
                    break;
                case 5:
                    ActivityUtil.toActivity(getActivity(), GroupListActivity.class);
                    break;
                case 7:
                    ActivityUtil.toActivity(getActivity(), PhoneContactActivity.class);
                    break;
                case 8:
                    OpenChatActivityUtil.openChatActivityByUser(item.mChatContact.sessionId, getActivity());
                    break;
                case 13:
                    ActivityUtil.toActivity(mContext, CreateOrgActivity.class);
                    break;
                case 14://加入机构
                    ActivityUtil.toWebViewActivity(getActivity(), SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_JOIN_ORGANIZATION_URL));
                    break;
                case 33://组织架构，群，部门，人员搜索
                    ActivityUtil.toActivity(getActivity(), SeekActivity.class);
                    break;
                default:
                    break;
            }

        });
    }


    /**
     * 重复点击：滚动到顶部
     */
    @Override
    protected void repeatClick() {
        // Unlike the header tap, this scrolls even when the list is already at position 0, as long
        // as the position is not -1.
        int pos = mListView.getFirstVisiblePosition();
        if(pos != -1) {
            SmoothScrollUtil.smoothScrollToPositionFromTop(mListView, 0);
        }
    }

    public void hideUpdateOrganizationLayout(){
        // isShown() is false when an ancestor is hidden too, and in that case the visibility is
        // left unchanged.
        if (this.updateOrganizationLayout.isShown()==true){
            this.updateOrganizationLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 显示更新失败
     */
    public void showOrganizationLoadFalse() {
        // Picks the failure text by connectivity: one message when online and another when
        // offline. The icon stays hidden, and onNetIsAviable() shows it later if the network
        // returns.
        if (NetWorkUtils.isAvailable(getActivity())) {
            mTvLoadNote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse));
        } else {
            mTvLoadNote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse1));
        }
        failImageView.setVisibility(View.GONE);
        updateOrganizationLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshChatContactEvent event) {
    }


    /**
     * 刷新用户信息
     */
    @Override
    public void refreshUserData() {
        super.refreshUserData();
        // The changed-structure prompt needs both the global updateOrging flag and the
        // is_need_update_enters resource flag; if either is false, the banner is hidden.
        if (GlobalVarData.getInstance().updateOrging && getResources().getBoolean(R.bool.is_need_update_enters)) {
            updateOrganizationLayout.setVisibility(View.VISIBLE);
            failImageView.setVisibility(View.GONE);
            mTvLoadNote.setText(R.string.contact_organization_structure_has_changed_please_pull_down_to_update);
            mTvLoadNote.setVisibility(View.VISIBLE);
        } else {
            updateOrganizationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before showOrgDownLoadStatus(), which can then hide a banner that refreshUserData()
        // has just shown unless the state is 5.
        refreshUserData();
        // 重新显示组织加载状态
        showOrgDownLoadStatus();
        // This flag is one-shot. Posting 17 shows the "structure changed, pull down" banner, and
        // the flag is then cleared. The post is made after showOrgDownLoadStatus() above, so the
        // banner is not changed again here.
        if (EventConstant.onResume_NeedUpOrg) {
            EventBus.getDefault().post(17);
            EventConstant.onResume_NeedUpOrg=false;
        }
        // Clears the guide flag on every resume. showGuide() captured the flag's value earlier, so
        // this does not cancel a pending popup; only hide() does.
        if (SharePrefs.getBoolGuideAddGroup()) {
            SharePrefs.setBoolGuideAddGroup(false);
        }

        onRefreshAdapter();
    }

    @Override
    public void rightImgClick1() {
        super.rightImgClick1();
        ActivityUtil.toActivity(getActivity(), SeekActivity.class);
    }

    @Override
    protected void rightImgClick2() {

        // Opening the menu also closes any pull header still showing. The adapter is built on
        // first use, and later openings reload its items through initData().
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            mMenuLayout.setVisibility(View.GONE);
        } else {
            mMenuLayout.setVisibility(View.VISIBLE);
            rotateHeaderListViewFrame.refreshComplete();
            if (mMenuAdapter == null) {
                mMenuAdapter = new AddFunctionMenuAdapter(getActivity());
                mMenuGridView.setAdapter(mMenuAdapter);
            } else {
                mMenuAdapter.initData();
            }
            mMenuAdapter.notifyDataSetChanged();
        }
        setRightImgStatus();
    }

    /**
     * Sets the title and rotates the menu icon to match the menu's visibility. setFillAfter keeps
     * the icon in its end rotation after the animation finishes.
     */
    private void setRightImgStatus() {
        Animation anim;
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            mTitleText.setText(getString(R.string.add));
            anim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rate_start);


        } else {
            mTitleText.setText(R.string.contact);
            anim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rate_end);

        }
        anim.setFillAfter(true);
        mRightImg2.startAnimation(anim);
        anim.setInterpolator(new LinearInterpolator());
    }

    /**
     * 收起带图标的加号
     */
    public void onkeyBack() {
        // Hides the menu and resets the title and icon; the caller is expected to check
        // isCanKeyBack() first.
        if (mMenuLayout != null) {
            mMenuLayout.setVisibility(View.GONE);
        }
        setRightImgStatus();
    }
    /**
     * 用于返回键菜单操作
     */
    public boolean isCanKeyBack(){
        // Returns true when there is no menu layout yet or the menu is open; it returns false only
        // when the menu exists and is hidden.
        if(mMenuLayout == null){
            return true;
        }
        if(mMenuLayout.getVisibility() == View.VISIBLE){
            return true;
        }else {
            return false;
        }
    }


    @Override
    public void onNetIsAviable() {
        // 有网络
        if (NetWorkUtils.isAvailable(getActivity()) && GlobalVarData.getInstance().getOrgDownloadState() == 5) {
            mTvLoadNote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse));
            failImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetIsUnaviable() {
        // 没有网络
        if (!NetWorkUtils.isAvailable(getActivity())) {
            mTvLoadNote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse1));
            failImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onViewCreated(). It runs before super.onDestroy(), so
        // the receiver is released while the activity is still available.
        unRegister();
        super.onDestroy();
    }

    @Override
    public void userStatusChange(int userid) {
        // 刷新用户状态
        if (NewContactItemManager.getInstance().mRecentContactList.size() > 0 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the current list without replacing it; resuming uses this to pick up changes made
     * while the tab was away.
     */
    public void onRefreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
