/*
 * Base fragment for picking users that adds an in-page search. Typing shows a progress view. A
 * submitted, trimmed, non-empty key is escaped by getSearchFilterKey and searched on an IO thread.
 * Without enterids, results come from the user table in pages of PAGE_SIZE; when prepareSearchView
 * supplied enterids, each id is queried through getEnterUserDao and the results are merged without
 * duplicates. The fields total, currentIndex and mCurrentCounter are shared by the first query in
 * search, later pages from searchNextPage, and onLoadMoreRequested; searchLock serializes the
 * background queries that change them. A result is dropped on arrival if the fragment is no longer
 * added or searchKey has changed since.
 */
package cn.calnotra.selectmember.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.search.seek.SearchResult;
import cn.calnotra.adapter.SelectUserAdapter;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加联系人基类
 *
 */
public class BaseSelectUserFragment extends SupportSelectFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = BaseSelectUserFragment.class.getName();
    /**
     * Rows read per page from the user table; also the page size passed to openLoadMore.
     */
    protected static final int PAGE_SIZE = 20;

    protected TextView mCancel;
    protected ImageView mClean;
    protected SearchEditText mSearchBar;

    protected LinearLayout mSearchEmptyLayout;
    protected LinearLayout mProgressLayout;
    protected FrameLayout mSearchContainLayout;
    protected TextView mSearchEmptyText;

    /**
     * Match count for the current key: the user-table count, or the merged list size when enterids
     * is set. A value of zero makes search show the empty view.
     */
    protected int total = 0;

    /**
     * Rows held by the search adapter after the last appended page.
     */
    protected int mCurrentCounter = 0;

    /**
     * Rows read so far for the current key. It serves as the query offset for the next page and is
     * compared with total to decide whether more remain.
     */
    protected int currentIndex = 0;

    protected LinearLayout mSearchLayout;

    protected RecyclerView mSearchListView;

    protected SelectUserAdapter mSearchAdapter;

    /**
     * Created lazily by showDialog and cleared by dialogDismiss, so the next showDialog builds a
     * fresh dialog.
     */
    protected Dialog dialog = null;

    /**
     * Trimmed text of the last submitted search, unescaped; highlighting uses it directly, and
     * isCancel compares its escaped form with each query's key.
     */
    public String searchKey;

    /**
     * Set by prepareSearchView. When non-empty, searches query each id through getEnterUserDao
     * instead of paging the user table.
     */
    protected long[] enterids;

    /**
     * Held for the whole background query, so a new search and a page load never interleave their
     * updates to total and currentIndex.
     */
    private final Object searchLock = new Object();

    protected void dialogDismiss(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showDialog() {
        if(dialog == null){
            dialog = new LoadingProgressDialogBuilder(getActivity());
        }
        dialog.show();
    }

    /**
     * Forwards the listener to the search adapter if it already exists; initComponent reads
     * mSingleClickListener when it creates the adapter later.
     */
    @Override
    public void setSingleClickListener(SingleClickListener singleClickListener) {
        super.setSingleClickListener(singleClickListener);
        if(mSearchAdapter != null){
            mSearchAdapter.setSingleClickListener(mSingleClickListener);
        }
    }

    /**
     * Binds the search views and builds the search adapter with the current check mode, click
     * listener and selection set. It must run before initEvent and prepareSearchView, which use
     * these views.
     */
    protected void initComponent(View view){
        mSearchContainLayout=(FrameLayout)view.findViewById(R.id.search_layout_contain);
        mSearchEmptyLayout=(LinearLayout)view.findViewById(R.id.search_layout_empty);
        mProgressLayout=(LinearLayout)view.findViewById(R.id.layout_progress);
        mSearchLayout=(LinearLayout)view.findViewById(R.id.search_ll);
        mSearchEmptyText=(TextView)view.findViewById(R.id.search_text_emptyresult);
        mSearchListView=(RecyclerView) view.findViewById(R.id.search_listview);
        mCancel=(TextView)view.findViewById(R.id.search_cancel_tv);
        mClean=(ImageView)view.findViewById(R.id.search_clean);
        mSearchBar=(SearchEditText)view.findViewById(pro.simba.imsdk.R.id.search_bar);

        mSearchAdapter = new SelectUserAdapter(null);
        mSearchListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchAdapter.setOnLoadMoreListener(this);
        // Turns on load-more paging so the adapter can call back onLoadMoreRequested, which is
        // registered just above.
        mSearchAdapter.openLoadMore(PAGE_SIZE, true);
        mSearchAdapter.setIsCheckModule(isCheckModule);
        mSearchAdapter.setSingleClickListener(mSingleClickListener);
        mSearchAdapter.setAdpaterSelectSet(mSelectSet);
        mSearchListView.setAdapter(mSearchAdapter);
    }

    @Override
    public void setIsCheckModule(boolean isCheckModule) {
        BaseSelectUserFragment.this.isCheckModule = isCheckModule;

        if(mSearchAdapter!=null){
            mSearchAdapter.setIsCheckModule(isCheckModule);
        }

    }

    /**
     * Also refreshes the search list so its check marks follow the new set.
     */
    @Override
    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> mSelectSet) {
        BaseSelectUserFragment.this.mSelectSet = mSelectSet;
        if(mSearchAdapter != null){
            mSearchAdapter.setAdpaterSelectSet(mSelectSet);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the query and then hides the whole search area.
     */
    protected void cancelBtnClick() {
        mSearchBar.setText("");
        dismissSearchLayout();
    }

    protected void initEvent(){
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBtnClick();
            }
        });

        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchBar.setText("");
            }
        });

        mSearchEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.search_text_emptyresult:
                        break;

                    default:
                        break;
                }
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // keyboard is hidden.
                KeyBoardUtil.hideSoftInput(mSearchBar);
                return false;
            }
        });

        mSearchBar.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String text) {
                // A whitespace-only key does nothing; otherwise the page counters restart before
                // the first page is fetched.
                if (text != null) {
                    searchKey = text.trim();
                    if(searchKey.length()>0){
                        mCurrentCounter=0;
                        currentIndex=0;
                        // The escaped key is passed on, and isCancel compares it with the escaped
                        // form of searchKey. A result therefore survives only while searchKey
                        // still escapes to the same string.
                        search(getSearchFilterKey(searchKey));
                    }
                }

            }

            @Override
            public void textChange(String text) {
                // Any text shows the progress view and hides the list until a result arrives.
                // Empty text clears the adapter data and hides the list, the empty view and the
                // progress view.
                if (text.length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                    mSearchEmptyLayout.setVisibility(View.GONE);
                    mSearchEmptyText.setVisibility(View.GONE);
                    mSearchListView.setVisibility(View.GONE);
                } else {
                    if(mSearchAdapter!=null){
                        mSearchAdapter.setNewData(new ArrayList<SearchResultBean>());
                        mSearchAdapter.notifyDataSetChanged();
                    }
                    mClean.setVisibility(View.GONE);
                    mSearchListView.setVisibility(View.GONE);
                    mSearchEmptyLayout.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void cancelSearch() {

            }
        });
    }

    /**
     * Stores the ids used by later searches, shows the search area and focuses the bar with the
     * keyboard up. It needs initComponent to have run.
     */
    public void prepareSearchView(long[] enterids){
        this.enterids = enterids;
		mSearchContainLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEmptyLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);

        mSearchBar.requestFocus();
        KeyBoardUtil.showKeyBoard(mSearchBar);
    }

    /**
     * When hosted by SelectUserActivity, it first restores the activity's bottom layout and title,
     * then hides the search views and the keyboard.
     */
    public void dismissSearchLayout(){
        Activity act = getActivity();
        if(act != null && act instanceof SelectUserActivity){
            SelectUserActivity selectUserActivity = (SelectUserActivity) act;
            if(selectUserActivity.selectMembersBottomLayout != null){
                selectUserActivity.selectMembersBottomLayout.setVisibility(View.VISIBLE);
            }
            selectUserActivity.showTitle();
        }
        mSearchLayout.setVisibility(View.GONE);
        mSearchContainLayout.setVisibility(View.GONE);
        mSearchEmptyText.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);

        KeyBoardUtil.hideSoftInput(mSearchBar);
    }


    @Override
    public void onStop() {
        super.onStop();
        if(mSearchBar != null){
            mSearchBar.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mSearchBar != null) {
            mSearchBar.setCancel(false);
        }
    }

    /**
     * A result is stale when searchKey is null or its filter key differs from the given key. Both
     * search paths drop stale results.
     */
    private boolean isCancel(String fileter)
    {
        // Example: with searchKey "a_b" the filter key is "a/_b", so a result for "a/_b" passes
        // and one for "ab" is dropped.
        return this.searchKey==null||!getSearchFilterKey(this.searchKey).equals(fileter);
    }



    /**
     * Loads the page after the current one, using the total set by search. Reads continue from
     * currentIndex, and the rows are appended to the adapter.
     */
    private void searchNextPage(final String key) {
        Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                // The key is checked before and after the query, because searchKey can change on
                // the main thread during the read. A stale key ends in onError, which the observer
                // ignores.
                synchronized (searchLock) {
                if(isCancel(key)){
                    subscriber.onError(new Throwable());
                    return;
                }
                List<SearchResultBean> list=new ArrayList<SearchResultBean>();
                List<SearchResultBean> results = null;
                if(enterids != null && enterids.length > 0){
                    for (long enterid : enterids){
                        list.addAll(getDataByEnterId(key, enterid));
                    }

                    // Merging through a HashSet drops duplicates by the beans' equals and
                    // hashCode, and the result keeps no defined order.
                    results = new ArrayList<>(new HashSet<>(list));
                }else{
                    results = getData(key);
                }
                if(isCancel(key)){
                    subscriber.onError(new Throwable());
                }else{
                    // total is passed unchanged; only search recomputes it.
                    subscriber.onNext(new SearchResult(total,results));
                    subscriber.onCompleted();
                }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        // isAdded keeps a late result from touching views after the fragment is
                        // detached.
                        if (isAdded()
                                && !isCancel(key)) {

                            // Example: with total 45, currentIndex is 40 after two full pages, so
                            // hasMore is true; after the third page it is 45 and paging stops.
                            boolean hasMore = false;

                            // hasMore compares the rows read so far, this page included, against
                            // total.
                            if (currentIndex >= total) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }

                            mSearchAdapter.notifyDataChangedAfterLoadMore(searchResult.list, hasMore);
                            // The counter now equals the rows shown.
                            mCurrentCounter = mSearchAdapter.getData().size();
                        }

                    }
                });
    }

    /**
     * 获取高亮后需要到数据库查询的key
     */
    public String getSearchFilterKey(String key){
        // Prefixes '/' to / [ ] % & _ ( ) and doubles a single quote. The slash is doubled first
        // so the slashes added later are not doubled again. Example: "50%_x" becomes "50/%/_x". A
        // null key gives an empty string, and the result is trimmed.
        String filter="";
        if(key!=null){
            filter= key.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]").replace("%","/%").replace("&","/&").replace("_","/_").replace("(", "/(").replace(")","/)");
        }
        return filter.trim();
    }

    /**
     * Runs the first page for a key: it resets currentIndex, sets total and replaces the adapter's
     * data.
     */
    private void search(final String key)
    {
        Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                synchronized (searchLock) {
                long startTime=System.currentTimeMillis();
                if(isCancel(key)){
                    subscriber.onError(new Throwable());
                    return;
                }
                // Reset again inside the lock, so an offset left by a page load that held the lock
                // first is not reused.
                currentIndex = 0;
                List<SearchResultBean> results = new ArrayList<>();
                if(enterids != null && enterids.length > 0){
                    List<SearchResultBean> list=new ArrayList<SearchResultBean>();
                    for (long id : enterids) {
                        list.addAll(getDataByEnterId(key,id));
                    }

                    results = new ArrayList<>(new HashSet<>(list));
                    // With enterids, total is the size of the merged, de-duplicated list.
                    total = results.size();
                }else {
                    //搜索用户表
                    total = DaoFactory.getInstance().getUserInfoDao().searchUserCountByKey(key);
                    results = getData(key);
                }
                subscriber.onNext(new SearchResult(total,results));
                SimbaLog.d(TAG,"call:"+(System.currentTimeMillis()-startTime)+" ms");
                subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        if (isAdded()
                                && !isCancel(key)) {

                            // Zero matches shows the empty view instead of the list; the progress
                            // view is hidden in both branches.
                            if (total == 0) {
                                mSearchListView.setVisibility(View.GONE);
                                mSearchEmptyLayout.setVisibility(View.VISIBLE);
                                mSearchEmptyText.setVisibility(View.VISIBLE);
                            } else {
                                // initComponent normally creates the adapter, so one is built here
                                // only if it is still null.
                                if(mSearchAdapter==null){
                                    mSearchAdapter = new SelectUserAdapter(searchResult.list);
                                    mSearchAdapter.setIsCheckModule(isCheckModule);
                                    mSearchAdapter.setSingleClickListener(mSingleClickListener);
                                    mSearchAdapter.setAdpaterSelectSet(mSelectSet);
                                    mSearchListView.setAdapter(mSearchAdapter);
                                }

                                mSearchListView.setVisibility(View.VISIBLE);
                                mSearchEmptyLayout.setVisibility(View.GONE);
                                mSearchEmptyText.setVisibility(View.GONE);
                                // setNewData replaces any earlier pages with this first page.
                                mSearchAdapter.setNewData(searchResult.list);
                                mSearchAdapter.notifyDataSetChanged();
                            }
                            mProgressLayout.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 根据关键字查询用户信息
     */
    private List<SearchResultBean> getData(String key) {
        List<SearchResultBean> newList=new ArrayList<SearchResultBean>();
        List<UserInfoBean> list;
        // Reads a full page while at least PAGE_SIZE rows remain, otherwise the remainder.
        // Example: total 45 and currentIndex 40 reads 45 - 40 = 5 rows.
        if(total-currentIndex>=PAGE_SIZE){
            list = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchUserByKey(key, currentIndex, PAGE_SIZE));
        }else{
            list = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchUserByKey(key, currentIndex, total-currentIndex));
        }
        if (list != null) {
            for (UserInfoBean ub : list) {
                // Rows that are null or have userid 0 are dropped but still advance currentIndex.
                currentIndex++;
                if(ub!=null&&ub.userid!=0){
                    // Highlighting uses the unescaped searchKey, while the mobile check below uses
                    // the escaped key.
                    ub.setHighLightString(HighlightTextHelper.getHighlightSpannable(ub.getNickName(),  searchKey, TextSpan.SPAN_BLUE));
                    //高亮手机号码
                    if(ub.mobile!=null&&ub.mobile.contains(key)){
                        ub.highLightMobile= HighlightTextHelper.getHighlightSpannable(ub.mobile, searchKey, TextSpan.SPAN_BLUE);
                    }
                    SearchResultBean ret=new SearchResultBean(ub);
                    newList.add(ret);
                }
            }
        }
        return newList;
    }


    /**
     * 指定enterid搜索
     */
    private List<SearchResultBean> getDataByEnterId(String key, long enterId) {
        List<SearchResultBean> mList = new ArrayList<>();
        List<UserInfoBean> newList;

        //根据企业id查询用户
        newList = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchUserByKeyAndEnterId(key, enterId, -1, -1));
        if (newList != null) {
            for (UserInfoBean ub : newList) {
                if(ub!=null&&ub.userid!=0){
                    ub.setHighLightString(HighlightTextHelper.getHighlightSpannable(ub.getNickName(),  searchKey, TextSpan.SPAN_BLUE));
                    //高亮手机号码
                    if(ub.mobile!=null&&ub.mobile.contains(key)){
                        ub.highLightMobile= HighlightTextHelper.getHighlightSpannable(ub.mobile, searchKey, TextSpan.SPAN_BLUE);
                    }
                    SearchResultBean ret=new SearchResultBean(ub);
                    mList.add(ret);
                    currentIndex++;
                }
            }
        }

        return mList;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent event) {
        if (event != null) {
            // Refreshes check marks in the search list only while the search area is on screen.
            if (mSearchContainLayout != null && mSearchContainLayout.isShown()&&mSearchAdapter!=null) {
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the list runs the check later on the main thread, where total and
        // currentIndex are compared.
        mSearchListView.post(new Runnable() {
            @Override
            public void run() {
                // Once the rows read reach total, the adapter is told there is nothing more to
                // load.
                if (currentIndex >= total) {
                    mSearchAdapter.notifyDataChangedAfterLoadMore(false);
                }else {
                    // The escaped searchKey is passed so that isCancel accepts the page that comes
                    // back.
                    searchNextPage(getSearchFilterKey(searchKey));
                }
            }
        });
    }
}
