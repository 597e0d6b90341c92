/*
 * Searches the local user table by keyword in pages and shows the matches in a RecyclerView;
 * tapping a match reports its user id and nickname through mSingleClickListener. A search from the
 * edit box resets paging and calls search, which counts the matches into total and reads the first
 * page on an io thread. The adapter's load-more request calls searchNextPage, which reads the next
 * page from currentIndex. searchKey, total and currentIndex are shared between the io and main
 * threads. Database work is locked on the fragment, only one query subscription is kept at a time,
 * and results are dropped once the typed key no longer matches the query.
 */
package cn.calnotra.selectmember.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.search.seek.SearchRcycAdapter;
import cn.calnotra.activitys.search.seek.SearchResult;
import cn.calnotra.activitys.search.seek.SeekContactFragment;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择成员模块搜索用户
 */
public class SelectSearchContactFragment extends SupportSelectFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Takes SeekContactFragment's class name, so this fragment's log lines appear under that tag.
     */
    public static final String TAG = SeekContactFragment.class.getName();
    /**
     * Serves both as the row limit of each database page and as the page size given to the
     * adapter's load-more.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.search_contact_et)
    SearchEditText searchContactEt;
    @BindView(R.id.search_contact_clean)
    ImageView searchContactClean;
    @BindView(R.id.contact_cancel_tv)
    TextView contactCancelTv;
    @BindView(R.id.contact_no_result_tv)
    TextView contactNoResultTv;
    @BindView(R.id.contact_listview)
    RecyclerView contactRecycView;
    @BindView(R.id.contact_back_iv)
    ImageView contactBackIv;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    /**
     * The trimmed, unescaped keyword the user last searched; isCancel compares queries against it,
     * and getData highlights with it.
     */
    public String searchKey;

    /**
     * Number of matching rows reported by the count query, reduced by one for each null or zero-id
     * row getData skips; the rows shown are compared with it to decide whether more pages exist.
     */
    private int total = 0;

    private SearchRcycAdapter searchRcycAdapter;

    private Subscription subscription;

    /**
     * Rows in the list after the latest page is appended.
     */
    private int mCurrentCounter = 0;

    /**
     * Query offset of the next page. It advances for every row read, kept or skipped.
     */
    private int currentIndex = 0;//索引

    private List<SearchResultBean> emptyList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_seek_contacts, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();
        // A non-empty keyword passed in the arguments under search_key is placed in the edit box.
        if (getArguments() != null) {//处理搜索只带过来的关键字
            searchKey = getArguments().getString("search_key");
            if (searchKey != null && !"".equals(searchKey)) {
                searchContactEt.setText(searchKey);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any query still running, so its results are not delivered to a destroyed view.
        unsubscribe();
    }

    /**
     * 初始化组件
     */
    protected void initComponent() {
        searchContactEt.requestFocus();
        KeyBoardUtil.showKeyBoard(searchContactEt);//弹出键盘

        // Starts with no data; load-more is opened at PAGE_SIZE so the adapter calls
        // onLoadMoreRequested when the list reaches its end.
        searchRcycAdapter = new SearchRcycAdapter(null);
        contactRecycView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchRcycAdapter.setOnLoadMoreListener(this);
        searchRcycAdapter.openLoadMore(PAGE_SIZE, true);
        contactRecycView.setAdapter(searchRcycAdapter);
    }

    /**
     * 当前关键字为空或已与本次搜索不符时，取消本次搜索结果
     */
    private boolean isCancel(String fileter) {
        // Passes when the query's escaped key contains the current escaped key. For example, a
        // query for "ab" is kept if the user now has "a", because "ab" contains "a", but is
        // dropped for "abc".
        return searchKey == null || !fileter.contains(getSearchFilterKey(searchKey));
    }

    @Override
    public void onStop() {
        super.onStop();
        searchContactEt.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        searchContactEt.setCancel(false);
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        searchContactEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String key) {// 点击搜索按钮的响应事件
                // A blank or all-space keyword starts nothing.
                searchKey = key.trim();
                if (searchKey.length() > 0) {
                    // Paging is reset and the old rows cleared before the new search, so pages
                    // from an earlier keyword are not mixed in.
                    currentIndex = 0;
                    mCurrentCounter = 0;
                    clearAdapter();
                    contactNoResultTv.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    search(getSearchFilterKey(searchKey));
                }
            }

            @Override
            public void cancelSearch() {

            }

            @Override
            public void textChange(String text) {
                if (text != null) {
                    if (text.length() > 0) {
                        searchContactClean.setVisibility(View.VISIBLE);
                    } else {
                        // Emptying the box clears the rows and hides every result view, but
                        // searchKey keeps its last value.
                        clearAdapter();

                        layoutProgress.setVisibility(View.GONE);
                        searchContactClean.setVisibility(View.GONE);
                        contactRecycView.setVisibility(View.GONE);
                        contactNoResultTv.setVisibility(View.GONE);
                    }
                }

            }
        });

        searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // A null item or a row without a user is ignored; otherwise the click passes 1
                // with the user's id and nickname.
                Object o = searchRcycAdapter.getItem(i);
                if (o != null) {

                    SearchResultBean sr = (SearchResultBean) o;
                    if (sr.user != null) {
                        mSingleClickListener.onSingleClick(1, sr.user.userid, sr.user.nickname);
                    }
                }
            }
        });
        contactRecycView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so it still scrolls and clicks
                // after the keyboard is hidden.
                KeyBoardUtil.hideSoftInput(searchContactEt);
                return false;
            }
        });
    }

    @OnClick({R.id.search_contact_clean, R.id.contact_cancel_tv, R.id.contact_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_back_iv://返回联系人界面

                // Going back clears the box and the keyword held by SEARCH_CONTACT, posts CONTACT
                // on the bus and shows the host's header again.
                searchContactEt.setText("");
                EventConstant.SelectContactEvent.SEARCH_CONTACT.searchKey = "";
                EventBus.getDefault().post(EventConstant.SelectContactEvent.CONTACT);
                getActivity().findViewById(R.id.header).setVisibility(View.VISIBLE);
                break;
            case R.id.search_contact_clean:
                searchContactEt.setText("");
                break;
            case R.id.contact_cancel_tv:
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();

                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The read is queued on the view's message queue rather than run inside the adapter's
        // callback; it uses searchKey as it stands when the runnable runs.
        contactRecycView.post(new Runnable() {
            @Override
            public void run() {
                searchNextPage(getSearchFilterKey(searchKey));
            }
        });
    }

    private void clearAdapter() {
        if (searchRcycAdapter != null) {
            searchRcycAdapter.setNewData(emptyList);
            searchRcycAdapter.notifyDataSetChanged();
        }
    }

    private void searchNextPage(final String key) {
        // Cancels any earlier search or page read, so only this query can deliver results.
        unsubscribe();

        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                // Both queries run on io threads and share currentIndex and total, so the lock
                // keeps a page read from interleaving with a fresh search.
                synchronized (SelectSearchContactFragment.this) {
                // Checked before and after the read so a page for a stale keyword is never
                // emitted; the bare Throwable only ends the stream, and this observer's onError
                // ignores it.
                if (isCancel(key)) {
                    subscriber.onError(new Throwable());
                    return;
                }

                // 获取所有相关数据的数据
                List<SearchResultBean> tempList = getData(key);

                // 过滤怎么显示的逻辑
                if (isCancel(key)) {
                    subscriber.onError(new Throwable());
                } else {
                    subscriber.onNext(new SearchResult(total, tempList));
                    subscriber.onCompleted();
                }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SearchResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SearchResult searchResult) {
                // Results arriving after the fragment is detached, or after the keyword has
                // changed, are discarded.
                if (!isAdded() || isCancel(key)) {
                    return;
                }
                // Counted with the new page appended. For example, with total 45, 40 rows shown
                // and a last page of 5, no more is reported.
                mCurrentCounter = searchRcycAdapter.getData().size() + searchResult.list.size();

                // A false value tells the adapter to stop requesting further pages.
                boolean hasMore = (mCurrentCounter < total) ? true : false;
                searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list, hasMore);
            }
        });
    }

    //过滤key值，防止sql语句异常
    public String getSearchFilterKey(String key) {
        if (key == null) {
            key = "";
        } else {
            // Quotes are doubled and % and _ are prefixed with a slash, so "a'b%c_" becomes
            // "a''b/%c/_"; a null key becomes an empty string, and the result is trimmed after
            // escaping.
            key = key.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }

        return key.trim();
    }

    /**
     * 取消事件订阅
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void search(final String key) {
        // Replaces any query still in flight.
        unsubscribe();

        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                synchronized (SelectSearchContactFragment.this) {

                long t1 = System.currentTimeMillis();

                if (isCancel(key)) {
                    subscriber.onError(new Throwable());
                    return;
                }
                // Reset again inside the lock, so the first page reads from offset 0 even if a
                // page read ran after the edit box's reset.
                currentIndex = 0;

                // 1.获取匹配的联系人个数
                total = DaoFactory.getInstance().getUserInfoDao().searchUserCountByKey(key);
                // 2.获取所有相关的数据
                List<SearchResultBean> list = getData(key);

                // No second cancel check here; a stale result is filtered out in the main-thread
                // onNext instead.
                subscriber.onNext(new SearchResult(total, list));

                long t2 = System.currentTimeMillis();
                SimbaLog.d(TAG, "call:" + (t2 - t1) + " ms");
                subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SearchResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error, including the signal raised when the keyword changed before the query
                // began, ends with the no-result message shown.
                layoutProgress.setVisibility(View.GONE);
                contactNoResultTv.setVisibility(View.VISIBLE);
                contactRecycView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(SearchResult searchResult) {

                if (isAdded() && !isCancel(key)) {
                    // A count of zero, or a missing list view, shows the no-result message instead
                    // of the rows.
                    if (contactRecycView != null && total != 0) {
                        // Builds an adapter from this page if none exists yet.
                        if (searchRcycAdapter == null) {
                            searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                            contactRecycView.setAdapter(searchRcycAdapter);

                        }
                        layoutProgress.setVisibility(View.GONE);
                        contactNoResultTv.setVisibility(View.GONE);
                        contactRecycView.setVisibility(View.VISIBLE);

                        // The first page replaces the whole list rather than being appended.
                        searchRcycAdapter.setNewData(searchResult.list);
                        searchRcycAdapter.notifyDataSetChanged();

                    } else {
                        //没搜索到数据提示
                        layoutProgress.setVisibility(View.GONE);
                        contactNoResultTv.setVisibility(View.VISIBLE);
                        contactRecycView.setVisibility(View.GONE);

                    }
                }
            }
        });

    }


    /**
     * Reads one page of up to PAGE_SIZE rows at currentIndex.
     */
    private List<SearchResultBean> getData(String filter) {


        // Runs under the fragment lock from both queries. For example, if 20 rows are read and 2
        // are null or have id 0, currentIndex advances by 20, total drops by 2 and 18 results are
        // returned.
        List<SearchResultBean> newList = new ArrayList<>();
        List<UserInfoBean> list;
        list = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchUserByKey(filter,
                currentIndex, PAGE_SIZE));

        // A null result gives an empty list and leaves currentIndex and total unchanged.
        if (list != null) {
            for (UserInfoBean user : list) {
                currentIndex += 1;
                if (user == null || user.userid == 0) {
                    total--;
                    continue;
                }
                // The nickname is highlighted with the raw searchKey, not with the escaped filter
                // used in the query.
                user.setHighLightString(HighlightTextHelper.getHighlightSpannable(user.getNickName(), searchKey, TextSpan.SPAN_BLUE));

                // The mobile number is highlighted only when it contains the escaped filter text.
                if ((user.mobile != null) && (user.mobile.contains(filter))) {
                    user.highLightMobile = HighlightTextHelper.getHighlightSpannable(user.mobile, searchKey, TextSpan.SPAN_BLUE);
                }
                SearchResultBean item = new SearchResultBean(user);
                newList.add(item);
            }
        }

        return newList;
    }
}
