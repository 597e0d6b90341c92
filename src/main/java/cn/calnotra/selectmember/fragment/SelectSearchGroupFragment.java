/*
 * Runs a paged group search: a non-blank key typed in the search field is escaped, counted and
 * fetched from the group DAO on an io thread, then shown in a RecyclerView through
 * SearchRcycAdapter, and further pages are fetched when the adapter asks for them. search() starts
 * a new query and searchNextPage() appends to it. Both read and change the paging state (total,
 * currentIndex, dropped) inside dataLock, and getData() builds each page. The single Subscription
 * field holds the latest query and is cancelled when the text is cleared, a new search starts or
 * the view is destroyed.
 */
package cn.calnotra.selectmember.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupTable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing RequestLoadMoreListener lets the adapter call onLoadMoreRequested when it needs the
 * next page.
 */
public class SelectSearchGroupFragment extends SupportSelectFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.group_back_iv)
    ImageView groupBackIv;
    @BindView(R.id.search_group_et)
    SearchEditText searchGroupEt;
    @BindView(R.id.search_group_clean)
    ImageView searchGroupClean;
    @BindView(R.id.group_cancel_tv)
    TextView groupCancelTv;
    @BindView(R.id.group_listview)
    RecyclerView groupListView;
    @BindView(R.id.group_no_result_tv)
    TextView groupNoResultTv;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;

    /**
     * Holds the trimmed key without escaping; getData uses it for highlighting, while the escaped
     * form from getSearchFilterKey goes to the DAO.
     */
    public String searchKey;// 搜索关键字
    /**
     * Only the most recent query is held here, because search() and searchNextPage() each
     * overwrite it.
     */
    Subscription subscription;
    private static final int PAGE_SIZE = 20;// 每页加载的数量

    /**
     * Starts as the DAO's count for the key and is lowered for each row getData drops, so it ends
     * up counting only rows that can be shown.
     */
    private int total = 0;// 记录当前结果总数量
    /**
     * Set in searchNextPage to the adapter's row count after appending a page, then compared with
     * total to decide whether more pages remain.
     */
    private int mCurrentCounter = 0;// 当前页个数
    /**
     * Count of kept groups; only kept groups advance it, and a new search resets it to 0. The
     * offset of the next page in the query is currentIndex plus dropped.
     */
    private int currentIndex = 0;// 当前查询到结果的index
    /**
     * Rows of the current search that were dropped instead of kept.
     */
    private int dropped = 0;
    /**
     * Guards total, currentIndex and dropped while a query runs on an io thread, so a first-page
     * query and a next-page query never interleave their updates.
     */
    private final Object dataLock = new Object();
    /**
     * Passed to setNewData to empty the list without rebuilding the adapter.
     */
    private List<SearchResultBean> emptyList = new ArrayList<SearchResultBean>();
    private SearchRcycAdapter searchRcycAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this inflated view and wires the
        // @OnClick handler.
        View view = inflater.inflate(R.layout.fragment_seek_group, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent must run before initEvent, because initEvent sets the item-click listener
        // on the adapter that initComponent creates.
        initComponent();
        initEvent();

        if (getArguments() != null) {
            // A key passed in the arguments is copied into the search field; an absent or empty
            // key leaves the field blank.
            searchKey = getArguments().getString("search_key");
            if (searchKey != null && !"".equals(searchKey)) {
                searchGroupEt.setText(searchKey);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any running query so that its result is not delivered after the views are gone.
        unsubscribe();
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected void initComponent() {
        searchGroupEt.requestFocus();
        KeyBoardUtil.showKeyBoard(searchGroupEt);
        // 加载适配器
        searchRcycAdapter = new SearchRcycAdapter(null);
        groupListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchRcycAdapter.setOnLoadMoreListener(this);
        // Registers PAGE_SIZE as the page size for the adapter's load-more handling.
        searchRcycAdapter.openLoadMore(PAGE_SIZE, true);
        groupListView.setAdapter(searchRcycAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchGroupEt.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        searchGroupEt.setCancel(false);
    }

    private void initEvent() {
        searchGroupEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {

            @Override
            public void searchKey(String key) {
                // The trimmed key is stored before the check, so a key of only spaces becomes
                // empty and starts no search.
                searchKey = key.trim();// 去除前后的空格

                if (searchKey.length() > 0) {
                    // Resets the counters and clears the list before the new query; search() then
                    // resets currentIndex and dropped again under the lock.
                    currentIndex = 0;
                    mCurrentCounter = 0;
                    clearAdapter();
                    groupNoResultTv.setVisibility(View.GONE);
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
                        searchGroupClean.setVisibility(View.VISIBLE);
                    } else {
                        // An empty field cancels the running query and hides the list, the
                        // progress view and the no-result view.
                        unsubscribe();
                        clearAdapter();
                        layoutProgress.setVisibility(View.GONE);
                        searchGroupClean.setVisibility(View.GONE);
                        groupListView.setVisibility(View.GONE);
                        groupNoResultTv.setVisibility(View.GONE);
                    }
                }
            }
        });

        searchRcycAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Object obj = searchRcycAdapter.getItem(position);
            if (obj != null) {
                SearchResultBean sr = (SearchResultBean) obj;
                if (sr.group != null) {
                    // The group's gid and name go to mSingleClickListener with the value 2; rows
                    // without a group are ignored.
                    mSingleClickListener.onSingleClick(2, sr.group.gid,sr.group.groupName);
                }
            }
        });
        groupListView.setOnTouchListener((view, event) -> {
            KeyBoardUtil.hideSoftInput(searchGroupEt);
            // Returns false so the touch still reaches the list for scrolling after the soft
            // keyboard is hidden.
            return false;
        });


    }

    @OnClick({R.id.group_back_iv, R.id.search_group_clean, R.id.group_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_back_iv:
                searchGroupEt.setText("");
                // Clears the shared search key on the SEARCH_GROUP event before posting CONTACT,
                // then shows the activity's header view again.
                EventConstant.SelectContactEvent.SEARCH_GROUP.searchKey = "";
                EventBus.getDefault().post(EventConstant.SelectContactEvent.CONTACT);
                getActivity().findViewById(R.id.header).setVisibility(View.VISIBLE);
                break;
            case R.id.search_group_clean:
                searchGroupEt.setText("");
                break;
            case R.id.group_cancel_tv:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // post() runs the next-page load on a later pass of the main thread's message queue rather
        // than inside the adapter's callback.
        groupListView.post(new Runnable() {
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
        // Unlike search(), this keeps total, currentIndex and dropped, so getData continues from
        // where the last page stopped.
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                SearchResult result;
                synchronized (dataLock) {
                    List<SearchResultBean> list = getData(key);
                    result = new SearchResult(total, list);
                }

                subscriber.onNext(result);
                subscriber.onCompleted();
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
                if (!isAdded()) {
                    return;
                }
                // Example: 20 rows shown plus 8 new rows gives 28; with total 28, hasMore is false
                // and loading stops.
                mCurrentCounter = searchRcycAdapter.getData().size() + searchResult.list.size();
                boolean hasMore = mCurrentCounter < total;
                //更新数据
                searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list, hasMore);
            }
        });
    }

    private String getSearchFilterKey(String key) {
        String searchKeyTemp = "";
        if (key != null) {
            // Doubles single quotes and puts '/' before '%' and '_', then trims; for example
            // "a_b%" becomes "a/_b/%", and null gives "".
            searchKeyTemp = key.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }
        return searchKeyTemp.trim();
    }

    private void search(final String key) {
        // Cancels the previous query first, so a slower old result cannot replace the new one.
        unsubscribe();
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                SearchResult result;
                synchronized (dataLock) {
                    currentIndex = 0;
                    dropped = 0;
                    // The count for the key is read before the first page, because getData sizes
                    // pages from total.
                    total = (int) DaoFactory.getInstance().getGroupDao().searchCountByKey(key);

                    List<SearchResultBean> list = getData(key);
                    result = new SearchResult(total, list);
                }

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchResult>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SearchResult searchResult) {
                if (!isAdded()) {
                    return;
                }
                // 此处可能相应函数未回，用户又清空了，所以控件可能会null
                if (groupListView == null || total == 0) {
                    layoutProgress.setVisibility(View.GONE);
                    groupNoResultTv.setVisibility(View.VISIBLE);
                    groupListView.setVisibility(View.GONE);
                } else {
                    if (searchRcycAdapter == null) {
                        // Only runs if no adapter exists; otherwise the existing adapter gets the
                        // first page through setNewData.
                        searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                        groupListView.setAdapter(searchRcycAdapter);
                    }
                    layoutProgress.setVisibility(View.GONE);
                    groupNoResultTv.setVisibility(View.GONE);
                    groupListView.setVisibility(View.VISIBLE);
                    searchRcycAdapter.setNewData(searchResult.list);
                    searchRcycAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Builds one page, reading from offset currentIndex + dropped, so rows skipped earlier are not
     * fetched again. Example: total 30, and the first page of 20 holds 2 rows with gid 0;
     * afterwards currentIndex is 18, dropped 2 and total 28, so the next page asks for 28 - 18 =
     * 10 rows from offset 20.
     */
    private List<SearchResultBean> getData(String filter) {
        List<SearchResultBean> newList = new ArrayList<SearchResultBean>();

        int tmpSize = PAGE_SIZE;
        // The last page takes only the remainder. Example: total 45 at offset 40 gives 45 - 40 = 5
        // rows.
        if ((total - currentIndex) < PAGE_SIZE) {
            tmpSize = total - currentIndex;
        }

        // The DAO may return null, and the mapper may also give null; either way the page is empty
        // and no counters change.
        List<GroupTable> groupTables = DaoFactory.getInstance().getGroupDao().searchByKey(filter, currentIndex + dropped, tmpSize);
        List<GroupBean> groups = null;
        if (groupTables != null) {
            groups = GroupDataMapper.transGroupsGroupBean(groupTables);
        }
        if (groups != null) {
            for (GroupBean group : groups) {
                // Rows that are null or have gid 0 are not shown. They lower total and raise
                // dropped instead of advancing currentIndex, so later page sizes and offsets stay
                // correct.
                if (group != null && group.gid != 0) {
                    // Highlighting uses the unescaped searchKey, so the text marked in the group
                    // name matches what the user typed.
                    group.setHighLightString(HighlightTextHelper.getHighlightSpannable(group.groupName, searchKey, TextSpan.SPAN_BLUE));
                    SearchResultBean result = new SearchResultBean(group);
                    newList.add(result);

                    currentIndex++;
                } else {
                    total--;
                    dropped++;
                }
            }
        }

        return newList;
    }


}
