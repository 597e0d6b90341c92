/*
 * Shows an enterprise's department tree one level at a time: a breadcrumb row sits above a stack
 * of per-department fragments, with pull-to-refresh of the enterprise data and, in AT_MODE, a
 * paged member search. Entering a level, through NextDepartEvent or a breadcrumb click, goes
 * through switchOrganizationFragment. That method hides every cached fragment, shows or creates
 * the one for the target id, and keeps departIdList as the back stack, while initNavigationData
 * rebuilds the breadcrumb from the company and department caches. A refresh starts
 * DownloadOneEnterFile, and its outcome comes back as Integer EventBus codes handled on the main
 * thread. Searches run on the io scheduler and report on the main thread; the first page and later
 * pages share total, currentIndex and mCurrentCounter, and every query writes into one
 * subscription field.
 */
package cn.calnotra.activitys.org;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.org.adapter.ATSearchUserAdapter;
import cn.calnotra.activitys.org.adapter.NavigationTitleAdapter;
import cn.calnotra.activitys.org.bean.NavigationTitleItem;
import cn.calnotra.activitys.org.bean.NextDepartEvent;
import cn.calnotra.activitys.org.fragment.DepartSubNodeFragment;
import cn.calnotra.activitys.search.seek.SearchResult;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.CommonGuidePopup;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.SimbaClassicDefaultHeader;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.utils.mapper.DeptMemberMapper;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 组织架构树状显示内容
 */
public class OrganizationActivity extends SimbaHeaderActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Rows fetched per search query, and the page size given to the results adapter's load-more
     * setup.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Accumulator for department-scope search; searchKey replaces it with a new list before each
     * query, and getDepartRelation appends to it while skipping repeated user ids.
     */
    private List<UserInfoBean> userInfoList;
    /**
     * Values of showMode, read from the MODE extra. AT_MODE shows the search bar and fixes the
     * title to the @-picker text; COMMON_MODE is the default and the only mode in which the guide
     * popup can appear.
     */
    public static final int COMMON_MODE = 0;
    public static final int AT_MODE = 1;
    public static final int CON = 18;
    /**
     * Keys used both for the launching Intent extras and for the saved-state Bundle, so initData
     * reads either source the same way.
     */
    public static final String MODE = "mode";
    public static final String DEPART = "depart";
    public static final String ENTER = "enter";
    public static final String STARTNAME = "start_name";

    /**
     * 导航栏适配器
     */
    NavigationTitleAdapter mNavigationAdapter;

    /**
     * 导航栏布局
     */
    TwoWayGridView mNavigationGridView;
    /**
     * Pull-to-refresh container around the department content; its handler asks the current
     * fragment whether its visible view is scrolled to the top.
     */
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;

    /**
     * Header of the refresh frame; it stores the last update time under a key built from the
     * current account id and enterid.
     */
    private SimbaClassicDefaultHeader mPtrClassicHeader;

    /**
     * 导航栏数据
     */
    List<NavigationTitleItem> mNavigationList = null;

    /**
     * 设置初始化显示的部门ID
     */
    public String departid = null;
    /**
     * 设置单位ID
     */
    public long enterid = 0;

    /**
     * 联系人适配器
     */
    private ATSearchUserAdapter atSearchUserAdapter;
    /**
     * 显示模式
     */
    private int showMode = COMMON_MODE;
    /**
     * Overlay holding the search field, results and progress view; tapping the search bar shows it
     * and the cancel text hides it.
     */
    private LinearLayout searchLayout;
    private RecyclerView mRecyclerView;
    private TextView cancelView;

    private ImageView cleanView;

    /**
     * Trimmed but unescaped query; it is used for highlighting matches and, after escaping, for
     * load-more pages.
     */
    public String mSearchKey;

    /**
     * Matching users minus the current user; a value of 0 after the first page switches the
     * results to the no-result text.
     */
    private int total = 0;//总条数
    /**
     * Row count the adapter held after the last load-more page, compared with total to decide
     * whether more pages exist.
     */
    private int mCurrentCounter = 0;
    /**
     * Database offset of the next page; getData advances it once per returned row, and searchKey
     * resets it to 0 for each new query.
     */
    private int currentIndex = 0;
    /**
     * Holds the latest guide or search subscription; unsubscribe cancels whichever one it
     * currently holds.
     */
    Subscription subscription;

    /**
     * 是都进入部门内搜索
     */
    public boolean isDepart = false;

    /**
     * 进入部门时保存部门层级数据
     */
    private List<String> departIdList = new ArrayList<>();

    /**
     * 搜索布局
     */
    private LinearLayout mSearchBarLayout;

    /**
     * 搜索框
     */
    private TextView searchBarTv;

    /**
     *无搜索结果的提示
     */
    private TextView noSearchResult;

    /**
     * Visible with "关闭" only while departIdList is deeper than one level; it finishes the activity
     * from any depth.
     */
    private Button closeButton;

    /**
     * Label of the first breadcrumb item; initNavigationData sets it to "联系人" when it is null or
     * empty.
     */
    private String startName = null;

    /**
     * The guide preference is read and cleared inside defer on the io thread, so it is checked
     * only at subscription and set to false before the popup is attempted. In AT_MODE it is
     * neither shown nor cleared.
     */
    private void showGuide() {
        addSubscribe(subscription = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                boolean guide = SharePrefs.getBoolGuideOrgSet() && (showMode == COMMON_MODE);

                Observable<Boolean> o;
                if (guide) { //首次调用为true,后已改为false
                    SharePrefs.setBoolGuideOrgSet(false);
                    o = Observable.just(guide);
                } else {
                    o = Observable.just(false);
                }
                return o;
            }
        }).timeout(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        // The popup is placed only when the activity is alive and the right button
                        // has been laid out with a non-zero height; otherwise this run shows
                        // nothing, yet the preference has already been cleared.
                        if (!isFinishing() && mRightBtn != null && mRightBtn.getHeight() != 0) {
                            CommonGuidePopup p = new CommonGuidePopup(getActivity(), mRightBtn,
                                    getString(R.string.guide_orgset));
                            // Offset that centres the popup on the button's text line. With a 48px
                            // button and a 20px font height, off = -(48 - 20) / 2 = -14.
                            int off = -(mRightBtn.getHeight() - UIUtils.getFontHeight(mRightBtn.getTextSize())) / 2;
                            p.showForOrgSet(off);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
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

    /**
     * Order matters here: initData fills departid, enterid and showMode before initComponent reads
     * them, and initEvent attaches listeners to views that initComponent looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgination);
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initComponent();
        initEvent();
        showGuide();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the search field's cancel state each time the activity becomes visible again,
        // pairing with searchEditText.onStop in onStop.
        searchEditText.setCancel(false);
    }

    /**
     * Saved state takes precedence over the Intent, so a recreated activity returns to the
     * department it was showing. Missing extras give a null department (the enterprise root),
     * enterid 0 and COMMON_MODE.
     */
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            departid = savedInstanceState.getString(DEPART);
            enterid = savedInstanceState.getLong(ENTER);
            showMode = savedInstanceState.getInt(MODE);
            startName = savedInstanceState.getString(STARTNAME);
        } else {
            departid = getIntent().getStringExtra(DEPART);
            enterid = getIntent().getLongExtra(ENTER, 0);
            showMode = getIntent().getIntExtra(MODE, COMMON_MODE);
            startName = getIntent().getStringExtra(STARTNAME);
        }
    }

    /**
     * Runs at the end of initComponent, after the views and the first fragment exist, because the
     * handler's pull check reads departSubNodeFragment and orgTreeInclude.
     */
    protected void initPtrFrame() {

        mPtrClassicHeader = new SimbaClassicDefaultHeader(getActivity());
        rotateHeaderListViewFrame.setHeaderView(mPtrClassicHeader);
        rotateHeaderListViewFrame.addPtrUIHandler(mPtrClassicHeader);
        rotateHeaderListViewFrame.setResistance(1f);//阻碍，值大下拉距离近
        rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(1.2f);//刷新距离和header高度比值，值越小界面下拉距离就短
        rotateHeaderListViewFrame.setDurationToClose(200);//下拉松开后多长时间恢复
        rotateHeaderListViewFrame.setDurationToCloseHeader(1000);//松开刷新下拉距离是多长时间恢复
        rotateHeaderListViewFrame.setPullToRefresh(false);//false:下拉接近就立刻触发刷新，true:下拉接近多播放完动画才触发刷新
        rotateHeaderListViewFrame.setKeepHeaderWhenRefresh(true);//松开刷新可以超过10%的位置
        rotateHeaderListViewFrame.setPtrHandler(new PtrHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the visible view of the current page is at its top:
                // the list if shown, else its empty layout, else the whole tree include. With no
                // page yet, the pull is refused.
                if (departSubNodeFragment != null) {
                    if (departSubNodeFragment.mListView != null && departSubNodeFragment.mListView.isShown()) {
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, departSubNodeFragment.mListView, header);
                    } else if (departSubNodeFragment.mEmptyLayout != null && departSubNodeFragment.mEmptyLayout.isShown()) {
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, departSubNodeFragment.mEmptyLayout, header);
                    } else {
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, orgTreeInclude, header);
                    }
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideUpdateOrganizationLayout();
                // When offline, the refresh is closed at once and marked failed without calling
                // the downloader.
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    ToastUtils.display(OrganizationActivity.this.getActivity(), R.string.network_disconnect);
                    refreshComplete();
                    mPtrClassicHeader.setRefreshFail();
                } else {
                    // A false return means no download started and no completion code will arrive,
                    // so the header is closed here. On true, the frame stays open until an Integer
                    // event 5, 6 or 7 closes it.
                    boolean update = DownloadOneEnterFile.getInstance().refreshOneEnter(enterid);
                    if (!update) {
                        refreshComplete();
                    }
                }
            }
        });
        // The key combines account and enterprise, so each enterprise shows its own last-update
        // time.
        mPtrClassicHeader.setLastUpdateTimeKey(GlobalVarData.getInstance().getCurrentSimbaId()
                + "someone_org_update_time" + enterid);
    }

    private void refreshComplete() {
        // Stores the update time and shows the finished state first, then closes the frame a
        // second later so that state stays visible. The null check guards the delayed run after
        // the view has gone.
        mPtrClassicHeader.saveUpdateTime();
        mPtrClassicHeader.onUIRefreshComplete(rotateHeaderListViewFrame);
        rotateHeaderListViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rotateHeaderListViewFrame != null)
                    rotateHeaderListViewFrame.refreshComplete();
            }
        }, 1000);
    }

    /**
     * 隐藏有新版本信息
     */
    private void hideUpdateOrganizationLayout() {
        // Only hides the retry banner; a refresh started by a pull or a banner tap removes it
        // before the download begins.
        if (layoutNewversion.isShown()) {
            layoutNewversion.setVisibility(View.GONE);
        }
    }

    /**
     * 显示更新失败提示
     */
    private void showOrganizationLoadFalse() {
        // The failure text depends on whether the network is up at the moment the failure is
        // reported.
        if (NetWorkUtils.isAvailable(getActivity())) {
            contactTvLoadnote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse));
        } else {
            contactTvLoadnote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse1));
        }
        // Replaces the loading image with the retry banner, which initEvent makes tappable to
        // start another refresh when online.
        loadingIndicatorView.setVisibility(View.GONE);
        layoutNewversion.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh result codes: 5 is failure (header marked failed, frame closed, banner shown); 6 is
     * changed data (breadcrumb and current page rebuilt); 7 is finished without a rebuild. Codes 9
     * and 19 start a refresh programmatically, 19 with the "自动更新..." header text. Other values are
     * handled only by the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        super.onEventMainThread(event);
        switch (event) {
            case 5:
                mPtrClassicHeader.setRefreshFail();
                rotateHeaderListViewFrame.refreshComplete();
                showOrganizationLoadFalse();
                break;
            case 6:
                refreshComplete();
                initNavigationData();
                switchOrganizationFragment(departid, false);
                layoutNewversion.setVisibility(View.GONE);
                break;
            case 7:
                refreshComplete();
                layoutNewversion.setVisibility(View.GONE);
                break;
            case 9:
                rotateHeaderListViewFrame.autoRefresh(true);
                break;
            case 19:
                mPtrClassicHeader.setUpdateingStr("自动更新...");
                rotateHeaderListViewFrame.autoRefresh(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still received; it is removed
     * once seen so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncExitEnterUIEvent event) {
        if (event != null) {
            if (event.enterId == enterid) {
                // Finishes when the exited scope covers this screen. That holds when the event
                // names no department, when this screen has none, when this screen shows the
                // enterprise root, or when the ids match. The root case means departid equals
                // enterid as text, for example "100" for enterid 100.
                if (TextUtil.isEmpty(event.departId) || TextUtil.isEmpty(departid)
                        || departid.equals("" + enterid) || event.departId.equals(departid)) {
                    rotateHeaderListViewFrame.refreshComplete();
                    finish();
                }
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Cached pages were built from old data, so the map is emptied and the breadcrumb rebuilt. A
     * later switch to a level creates a fresh page and removes the old one found under the same
     * tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event) {
        if (event != null && event.enterId == enterid) {
            clearFragmentsCache();
            initNavigationData();
        }
    }

    /**
     * Forgets the cached pages without removing them from the FragmentManager.
     */
    public void clearFragmentsCache() {
        mFragments.clear();
    }

    /**
     * Writes the same keys that initData and onRestoreInstanceState read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DEPART, departid);
        outState.putLong(ENTER, enterid);
        outState.putInt(MODE, showMode);
        outState.putString(STARTNAME, startName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        searchEditText.onStop();
    }


    /**
     * Tree content view, used as the pull-down check target when the page shows neither its list
     * nor its empty layout.
     */
    private View orgTreeInclude;
    private LinearLayout progressLayout;
    private SearchEditText searchEditText;

    @BindView(R.id.layout_newversion)
    LinearLayout layoutNewversion;

    @BindView(R.id.contact_tv_loadnote)
    TextView contactTvLoadnote;

    @BindView(R.id.loadingIndicatorView)
    ImageView loadingIndicatorView;

    /**
     * initNavigationData must run before switchOrganizationFragment. It fills mNavigationList,
     * which the switch reads, and sets departid to the enterprise id when none was given.
     */
    @Override
    protected void initComponent() {
        super.initComponent();
        orgTreeInclude = findViewById(R.id.organization_tree_include);
        mSearchBarLayout = (LinearLayout) findViewById(R.id.header_search_bar_layout);
        searchBarTv = (TextView) findViewById(R.id.header_search_bar_tv);
        if (showMode == AT_MODE) {
            mSearchBarLayout.setVisibility(View.VISIBLE);
            searchBarTv.setText("搜索名字、拼音、手机号");
        } else {
            mSearchBarLayout.setVisibility(View.GONE);
        }

        closeButton = (Button) findViewById(R.id.header_close_btn);
        searchLayout = (LinearLayout) findViewById(R.id.search_linearlayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        atSearchUserAdapter = new ATSearchUserAdapter(lists);
        atSearchUserAdapter.setOnLoadMoreListener(this);
        atSearchUserAdapter.openLoadMore(PAGE_SIZE, true);
        mRecyclerView.setAdapter(atSearchUserAdapter);
        noSearchResult = (TextView) findViewById(R.id.no_result_tv);
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        searchEditText = (SearchEditText) findViewById(pro.simba.imsdk.R.id.search_bar);
        cancelView = (TextView) findViewById(R.id.search_cancel_tv);
        cleanView = (ImageView) findViewById(R.id.search_clean);
        mNavigationGridView = (TwoWayGridView) findViewById(R.id.organization_navigation_gridview);
        mNavigationGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mNavigationAdapter = new NavigationTitleAdapter(this);
        mNavigationGridView.setAdapter(mNavigationAdapter);
        mRightBtn.setText("详情");
        mRightBtn.setVisibility(View.VISIBLE);
        initNavigationData();

        // Passing true pushes the first department onto departIdList, giving the back stack its
        // bottom entry.
        switchOrganizationFragment(departid, true);
        useLeft = true;
        mBackText.setVisibility(View.GONE);

        layoutNewversion.setVisibility(View.GONE);
        initPtrFrame();
    }

    /**
     * The header back button and hardware back both land here. departIdList acts as a stack: with
     * [100, 200, 300] it pops to [100, 200] and shows 200. With a single entry, the activity
     * finishes instead.
     */
    @Override
    protected void onUseLeftBtnClick() {
        super.onUseLeftBtnClick();

        if (departIdList != null && departIdList.size() > 1) {
            departid = departIdList.get(departIdList.size() - 2);
            departIdList.remove(departIdList.size() - 1);
            if (departIdList.size() > 1) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setText("关闭");
            } else {
                closeButton.setVisibility(View.GONE);
            }
        } else {
            rotateHeaderListViewFrame.refreshComplete();
            finish();
        }
        initNavigationData();
        switchOrganizationFragment(departid, false);
    }

    /**
     * The last breadcrumb item is the department being shown. When it has no id, the enterprise id
     * is passed as the department, the same form the root level uses.
     */
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();

        if (mNavigationList != null && mNavigationList.size() > 0) {
            NavigationTitleItem item = mNavigationList.get(mNavigationList.size() - 1);
            if (item != null) {
                rotateHeaderListViewFrame.refreshComplete();
                if (item.departid != null) {
                    ActivityUtil.toDepartInfoActivity(this, enterid, item.departid, item.departName);
                } else {
                    ActivityUtil.toDepartInfoActivity(this, enterid, enterid + "", item.departName);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        onUseLeftBtnClick();
    }

    /**
     * Rebuilds the breadcrumb from scratch: the "18" item that closes the page, then the
     * enterprise, then the departments that DepartCacheManager.getParentDeparts returns for
     * departid. When the company is not cached, the new list stays empty and the adapter keeps its
     * previous list.
     */
    protected void initNavigationData() {

        mNavigationList = new ArrayList<NavigationTitleItem>();
        CompanyBean company = CompanyCacheManager.getInstance().getCompany(enterid);
        if (company != null) {
            if (startName == null || startName.equals("")) {
                startName = "联系人";
            }
            mNavigationList.add(new NavigationTitleItem("18", startName));
            mNavigationList.add(new NavigationTitleItem(company.enterId + "", company.getName()));

            if (departid == null) {
                //如果进入部门id为空，表示是首次进入，默认展示到单位这一级
                departid = company.enterId + "";
                setTitle(company.getName());
            } else {
                //否则表示进入到某个部门，需要构造对应的导航数据
                List<DepartBean> departs = new ArrayList<DepartBean>();
                DepartCacheManager.getInstance().getParentDeparts(departs, departid, enterid);
                String currentDepartName = DepartCacheManager.getInstance().getDepartName(departid, enterid);
                setTitle(currentDepartName);
                if (departs != null) {
                    for (DepartBean depart : departs) {
                        mNavigationList.add(new NavigationTitleItem(depart.departId, depart.departName));
                    }
                }
            }
            mNavigationAdapter.setList(mNavigationList);
            mNavigationAdapter.notifyDataSetChanged();
            mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
        }
    }

    /**
     * Passing a null title shows the default title for the mode before the saved department's page
     * is switched in again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String departName = null;
        this.setTitle(departName);
        departid = savedInstanceState.getString(DEPART);
        enterid = savedInstanceState.getLong(ENTER);
        showMode = savedInstanceState.getInt(MODE);
        startName = savedInstanceState.getString(STARTNAME);

        switchOrganizationFragment(departid, false);
    }

    /**
     * 设置标题
     */
    @Override
    protected void setTitle(String title) {
        // In AT_MODE the title is always the @-picker text, whatever level is shown; otherwise an
        // empty name falls back to the organization title string.
        if (showMode == AT_MODE) {
            mTitleText.setText("选择@的人");
        } else {
            if (TextUtil.isEmpty(title)) {
                mTitleText.setText(R.string.organization_title);
            } else {
                mTitleText.setText(title);
            }
        }
    }

    /**
     * Page currently shown; hideFragment hides it even after clearFragmentsCache has dropped it
     * from mFragments.
     */
    private DepartSubNodeFragment departSubNodeFragment = null;

    /**
     * Shows the page for departid, reusing the cached fragment when it is still attached and
     * otherwise creating one, then updates the back stack and the close button. Pass isAddDepartId
     * true only when moving deeper, so returning to a level already on departIdList does not push
     * it twice.
     */
    protected void switchOrganizationFragment(String departid, boolean isAddDepartId) {
        // A null id means the enterprise root, whose department id is the enterprise id as text.
        if (departid == null) {
            departid = enterid + "";
        }
        this.departid = departid;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Every cached page and the current one are hidden first, so only the target is visible in
        // the shared container.
        hideFragment(ft);

        DepartSubNodeFragment departSubNodeFragment = null;

        if (mFragments.containsKey(departid)) {
            departSubNodeFragment = mFragments.get(departid);
        }
        if (departSubNodeFragment != null && departSubNodeFragment.isAdded()) {
            ft.show(departSubNodeFragment);
        } else {
            // A page restored with the activity is not in the map; it is replaced, not covered.
            Fragment stale = fragmentManager.findFragmentByTag(departid + "");
            if (stale != null) {
                ft.remove(stale);
            }
            departSubNodeFragment = new DepartSubNodeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("depart", departid);
            bundle.putLong("enterid", enterid);
            bundle.putInt("mode", showMode);
            // showAtAll is true only inside ATSelectOrgMemberActivity and only while the
            // breadcrumb has at most one item.
            bundle.putBoolean("showAtAll", (getActivity() instanceof ATSelectOrgMemberActivity)
                    && (mNavigationList.size() <= 1));
            mFragments.put(departid, departSubNodeFragment);
            departSubNodeFragment.setArguments(bundle);
            ft.add(R.id.container, departSubNodeFragment, departid + "");
        }
        this.departSubNodeFragment = departSubNodeFragment;
        // commitAllowingStateLoss lets this run from EventBus handlers and from
        // onRestoreInstanceState even after the activity state has been saved.
        ft.commitAllowingStateLoss();

        if (isAddDepartId) {
            departIdList.add(departid);
        }

        if (departIdList.size() > 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setText("关闭");
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // In ATSelectOrgMemberActivity, a breadcrumb with one item or fewer is hidden rather than
        // shown.
        if ((getActivity() instanceof ATSelectOrgMemberActivity)
                && (mNavigationList.size() <= 1)) {
            mNavigationGridView.setVisibility(View.GONE);
        } else {
            mNavigationGridView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 切换到子部门时调用的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextDepartEvent event) {
        // The item is appended and the page switched only if the breadcrumb does not already
        // contain it, as judged by NavigationTitleItem.equals. A repeated event therefore pushes
        // nothing.
        if (event != null) {
            NavigationTitleItem item = new NavigationTitleItem(event.departid, event.title);
            if (!mNavigationList.contains(item)) {
                mNavigationList.add(item);
                mNavigationAdapter.notifyDataSetChanged();
                setTitle(event.title);
                switchOrganizationFragment(event.departid, true);
                mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
            }
        }
    }

    /**
     * Department pages keyed by department id; entries stay until clearFragmentsCache, so
     * revisiting a level reuses its fragment.
     */
    Map<String, DepartSubNodeFragment> mFragments = new HashMap<String, DepartSubNodeFragment>();
    private FragmentManager fragmentManager;

    /**
     * Resets the results to lists, the adapter's starting data, when a query is cleared or
     * replaced.
     */
    protected void clearAdapter() {
        if (atSearchUserAdapter != null) {
            atSearchUserAdapter.setNewData(lists);
            atSearchUserAdapter.notifyDataSetChanged();
        }
    }

    public void hideFragment(FragmentTransaction ft) {
        for (Fragment fragment : mFragments.values()) {
            ft.hide(fragment);
        }
        if (departSubNodeFragment != null) {
            ft.hide(departSubNodeFragment);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Opens the search overlay with the list visible and the keyboard up; the bar itself is
        // visible only in AT_MODE.
        mSearchBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                noSearchResult.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                searchEditText.requestFocus();
                KeyBoardUtil.showKeyBoard(searchEditText);
            }
        });

        layoutNewversion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The banner retries only when online; offline taps leave it shown.
                if (NetWorkUtils.isAvailable(getActivity())) {
                    hideUpdateOrganizationLayout();
                    rotateHeaderListViewFrame.autoRefresh(true);
                }
            }
        });

        searchEditText.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {

            @Override
            public void textChange(String text) {
                // An emptied field resets the results and hides the clear icon. Typing only shows
                // the icon; the query itself runs from searchKey.
                if (text == null) {
                    return;
                }
                if (text.length() > 0) {
                    cleanView.setVisibility(View.VISIBLE);
                } else {
                    clearAdapter();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    cleanView.setVisibility(View.GONE);
                    noSearchResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void searchKey(String key) {
                // Blank queries are ignored. A new query resets total, currentIndex and
                // mCurrentCounter so paging starts from the first row, and shows the progress view
                // until results arrive.
                String searchKey = key.trim();
                mSearchKey = searchKey;
                if (searchKey.length() > 0) {
                    total = 0;
                    currentIndex = 0;
                    mCurrentCounter = 0;
                    clearAdapter();
                    mRecyclerView.setVisibility(View.GONE);
                    noSearchResult.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Department scope searches departid and its subdepartments into a fresh
                    // userInfoList; otherwise the whole enterprise is searched. Either way the key
                    // is escaped by getSearchFilterKey first.
                    if (isDepart) {
                        userInfoList = new ArrayList<UserInfoBean>();
                        search(getSearchFilterKey(searchKey), departid);
                    } else {
                        search(getSearchFilterKey(searchKey), enterid + "");
                    }
                }

            }

            @Override
            public void cancelSearch() {

            }


        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the text, hiding the keyboard and resetting the results leaves the
                // overlay empty before it is hidden.
                searchEditText.setText("");
                // 隐藏键盘
                KeyBoardUtil.hideSoftInput(searchEditText);
                clearAdapter();
                searchLayout.setVisibility(View.GONE);
            }
        });

        cleanView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                searchEditText.setText("");
                clearAdapter();
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        mNavigationGridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // The last item is the page already shown, so clicks on it are ignored; the "18"
                // item at the front closes the activity.
                if (position != mNavigationAdapter.getCount() - 1) {
                    final NavigationTitleItem item = mNavigationList.get(position);
                    // 如果点击了首项，关闭页面
                    if ("18".equals(item.departid)) {
                        finish();
                    } else {
                        // An enterprise-level id sets its name as the title. Any other id sets the
                        // organization title and cuts the breadcrumb right away.
                        if (DepartCacheManager.getInstance().isCompanyDepartid(item.departid)) {
                            setTitle(item.departName);
                        }
                        // 如果不是单位
                        else {
                            //判断是否为单位，如果是，则以其名称作为标题
                            if (DepartCacheManager.getInstance().isCompanyDepartid(item.departid)) {
                                // 设置标题
                                setTitle(item.departName);
                            } else {
                                setTitle(R.string.organization_title);
                            }
                            // 删除该部门之后部门
                            for (int i = mNavigationList.size(); i > position + 1; i--) {
                                // With [18, 100, 200, 300] and position 1, i runs 4 then 3,
                                // removing indices 3 and 2 and leaving [18, 100].
                                mNavigationList.remove(i - 1);
                            }
                            if ((getActivity() instanceof ATSelectOrgMemberActivity)
                                    && (mNavigationList.size() <= 1)) {
                                mNavigationGridView.setVisibility(View.GONE);
                            } else {
                                mNavigationGridView.setVisibility(View.VISIBLE);
                            }
                            mNavigationAdapter.notifyDataSetChanged();
                            mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
                        }

                        // 删除该部门之后部门
                        int idx = departIdList.lastIndexOf(item.departid);
                        // departIdList is cut back to the clicked level's last position and that
                        // page shown without pushing; a level never on the stack is pushed. For
                        // example, [100, 200, 300] with 200 clicked gives idx 1 and leaves [100,
                        // 200].
                        if (idx >= 0) {
                            while (departIdList.size() > idx + 1) {
                                departIdList.remove(departIdList.size() - 1);
                            }
                            switchOrganizationFragment(item.departid, false);
                        } else {
                            switchOrganizationFragment(item.departid, true);
                        }
                        // Cuts the breadcrumb for the enterprise branch, which skipped the cut
                        // above; after the other branch nothing is left to remove.
                        for (int i = mNavigationList.size(); i > position + 1; i--) {
                            mNavigationList.remove(i - 1);
                        }
                        mNavigationAdapter.notifyDataSetChanged();
                        mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
                    }
                }
            }
        });
        atSearchUserAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows hold UserInfoBean. A tap passes the user's id and nickname to selectMember
                // only when the host is ATSelectOrgMemberActivity.
                Object o = atSearchUserAdapter.getItem(position);
                if (o != null) {
                    UserInfoBean user = (UserInfoBean) o;
                    if (getActivity() != null && getActivity() instanceof ATSelectOrgMemberActivity) {
                        ((ATSelectOrgMemberActivity) getActivity()).selectMember(user.userid, user.nickname);
                    }
                }
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false keeps scrolling and item taps working after the keyboard is
                // hidden.
                KeyBoardUtil.hideSoftInput(searchEditText);
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called by onDestroy and at the start of each new search, so the older query stops
     * delivering.
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs the first page of a query on the io scheduler and shows it on the main thread. The
     * previous query is cancelled first, so an older, slower result is not delivered over the new
     * one.
     */
    private void search(final String key, final String id) {
        unsubscribe();
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                long startTime = System.currentTimeMillis();
                List<UserInfoBean> users;
                if (isDepart) {
                    users = getDepartRelation(key, id, enterid);
                    // Department scope: total is the size of the accumulated list, the current
                    // user already excluded.
                    total = users.size();
                } else {
                    // Enterprise scope: total starts from the database match count, which
                    // searchKey had reset to 0, and getData then takes one off if the current user
                    // is among the rows.
                    total += DaoFactory.getInstance().getEnterUserDao().searchUserCountByKeyAndEnterId(key, RegexUtils.getLong(id));
                    users = getData(key, RegexUtils.getLong(id));
                }

                subscriber.onNext(new SearchResult(users));
                LogUtils.d("call:" + (System.currentTimeMillis() - startTime) + " ms");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchResult searchKey) {
                        // A total of 0 shows the no-result text in place of the list.
                        if (total == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            noSearchResult.setVisibility(View.VISIBLE);
                        } else {
                            if (atSearchUserAdapter == null) {
                                atSearchUserAdapter = new ATSearchUserAdapter(searchKey.userInfoBeanList);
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
     * Loads the page starting at currentIndex on the io scheduler and appends it. It always
     * searches the enterprise id it is given, whatever isDepart says.
     */
    private void searchNextPage(final String key, final long enterid) {
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                List<UserInfoBean> users = getData(key, enterid);
                subscriber.onNext(new SearchResult(users));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchResult searchKey) {
                        // mCurrentCounter still holds the row count from before this page, so more
                        // pages are allowed while that count is below total; it is then set to the
                        // adapter's new size.
                        boolean isLoadMore = mCurrentCounter < total;
                        atSearchUserAdapter.notifyDataChangedAfterLoadMore(searchKey.userInfoBeanList, isLoadMore);
                        mCurrentCounter = atSearchUserAdapter.getData().size();
                    }
                });
    }


    /**
     * 查询下一页
     */
    @Override
    public void onLoadMoreRequested() {
        // Defers the query to a later main-loop pass instead of running it inside the adapter's
        // load-more callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                searchNextPage(getSearchFilterKey(mSearchKey), enterid);
            }
        });
    }

    /**
     * Fetches one page from currentIndex and highlights nickname matches, plus mobile matches when
     * the mobile contains the escaped filter. The current user is left out of the returned page.
     */
    private List<UserInfoBean> getData(String filter, long enterid) {
        UserInfoBean my_self = new UserInfoBean();
        List<UserInfoBean> newList;
        // A full page of PAGE_SIZE is requested; on the last page the query returns only the rows
        // that remain.
        newList = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchUserByKeyAndEnterId(filter, enterid, currentIndex, PAGE_SIZE));
        if (newList != null) {
            for (UserInfoBean user : newList) {
                if (user != null && user.userid != 0) {
                    if (user.userid == GlobalVarData.getInstance().getCurrentUserId()) {
                        // The database count included the current user, so total drops by one when
                        // that user appears in a page.
                        total--;
                        my_self = user;
                    }
                    user.setHighLightString(HighlightTextHelper.getHighlightSpannable(user.getNickName(), mSearchKey, TextSpan.SPAN_BLUE));
                    if (user.mobile != null && user.mobile.contains(filter)) {
                        user.highLightMobile = HighlightTextHelper.getHighlightSpannable(user.mobile, mSearchKey, TextSpan.SPAN_BLUE);
                    }
                    // Every returned row with a user id advances the offset, the current user
                    // included, so the next page starts after all rows of this one.
                    currentIndex++;
                }
            }
            // Removal happens after the loop because removing inside the for-each would throw
            // ConcurrentModificationException.
            if (my_self.userid != 0) {
                newList.remove(my_self);
            }
        }

        return newList;
    }

    /**
     * Adds the members of departid whose records match filter to userInfoList, skipping repeated
     * ids and the current user. It then runs the same search for each child department found by
     * parent id, into the same list that is returned.
     */
    private List<UserInfoBean> getDepartRelation(String filter, String departid, long enterId) {
        List<DepartRelationBean> departRelationBeans = DeptMemberMapper.deptMember2DepartRelationBean(DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByDepartId(enterId, departid));
        for (DepartRelationBean departRelationBean : departRelationBeans) {
            UserInfoBean user = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchUserByKeyAndUserid(filter, departRelationBean.userid));
            if (user != null && user.userid != 0) {
                user.setHighLightString(HighlightTextHelper.getHighlightSpannable(user.getNickName(), mSearchKey, TextSpan.SPAN_BLUE));
                if (user.mobile != null && user.mobile.contains(filter)) {
                    user.highLightMobile = HighlightTextHelper.getHighlightSpannable(user.mobile, mSearchKey, TextSpan.SPAN_BLUE);
                }
                boolean isDiff = true;
                // With userInfoList holding ids 5 and 7, a user 7 sets isDiff to false and is
                // skipped, while a user 9 passes every comparison and is added.
                for (int i = 0; i < userInfoList.size(); i++) {//根据用户ID判断数据，杜绝重复数据
                    if (userInfoList.get(i).userid == user.userid) {
                        isDiff = false;
                        break;
                    } else {
                        isDiff = true;
                    }
                }
                if (isDiff && user.userid != GlobalVarData.getInstance().getCurrentUserId()) {
                    userInfoList.add(user);
                }
            }
        }
        Observable<List<DepartmentTable>> obs = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(departid);
        // Child departments are queried through RxManager, whose subscriptions onDestroy cancels;
        // their members join userInfoList through the recursive call.
        RxManager.getInstance().doSubscribe(obs, new Action1<List<DepartmentTable>>() {
            @Override
            public void call(List<DepartmentTable> departBeans) {
                for (DepartmentTable depId : departBeans) {
                    getDepartRelation(filter, depId.getDeptId(), depId.getEnterpriseId());
                }
            }
        });
        return userInfoList;
    }

    /**
     * 搜索关键字FILTER.
     */

    public String getSearchFilterKey(String key) {
        // Escapes the raw key for the SQL LIKE queries: single quotes are doubled, % and _ are
        // prefixed with '/', and the result is trimmed. For example, "it's a_b%" becomes "it''s
        // a/_b/%", and null gives an empty string.
        String filter = "";
        if (key != null) {
            filter = key.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }
        return filter.trim();
    }

    /**
     * Starting data for the results adapter, given at construction and restored by clearAdapter.
     */
    private List<UserInfoBean> lists = null;

    /**
     * Cancels RxManager's subscriptions, including the child-department queries, and the latest
     * guide or search subscription before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        RxManager.getInstance().onUnsubscribe();
        unsubscribe();
        super.onDestroy();
    }

}
