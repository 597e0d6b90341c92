/*
 * Searches companies and departments whose names match a typed key and lists them page by page for
 * picking. A keyboard search resets the paging state and calls search, which on a background
 * thread counts both kinds of match and loads the first page through getData. Later pages come
 * from the adapter's load-more callback through searchNextPage, which calls getData again. getData
 * keeps its place across calls in currentIndex, companyCount, companyDone and total, and lists
 * every company before any department. Tapping a result posts an EventBus event naming its company
 * and department.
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
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pro.simba.utils.mapper.DepartmentMapper;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 单位、部门搜索界面
 */
public class SelectSearchOrgFragment extends SupportSelectFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.org_back_iv)
    ImageView orgBackIv;
    @BindView(R.id.search_org_et)
    SearchEditText searchOrgEt;
    @BindView(R.id.search_org_clean)
    ImageView searchOrgClean;
    @BindView(R.id.org_cancel_tv)
    TextView orgCancelTv;
    @BindView(R.id.org_listview)
    RecyclerView orgListView;
    @BindView(R.id.org_no_result_tv)
    TextView orgNoResultTv;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    /**
     * Rows per page, used both by getData's queries and by the adapter's load-more setup.
     */
    private static final int PAGE_SIZE = 20;
    private SearchRcycAdapter searchRcycAdapter;
    /**
     * Trimmed text of the last keyboard search; queries use its escaped form, while getData
     * highlights names with it as is.
     */
    public String searchKey;
    /**
     * Company plus department matches counted by search; getData lowers it by one for each
     * department row it drops, so the has-more check in searchNextPage uses the reduced number.
     */
    private int total = 0;
    /**
     * Rows shown after the last appended page; compared with total to decide whether more pages
     * exist.
     */
    private int mCurrentCounter = 0;
    /**
     * Offset for the next query: into the company matches until companyDone is set, then into the
     * department matches.
     */
    private int currentIndex = 0;
    /**
     * Company matches for the current key; getData uses it to tell when companies run out and to
     * size the page that mixes both kinds.
     */
    private int companyCount = 0;
    /**
     * Set once the last company rows have been fetched; after that getData queries departments
     * only.
     */
    private boolean companyDone = false;
    /**
     * One static thread for all instances, so search and page queries run one after another in the
     * order they are submitted.
     */
    private static final Scheduler SEARCH_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * The query now running; replaced by each new search or page load and cancelled when the view
     * is destroyed.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seek_org, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent must run first: it creates searchRcycAdapter, which initEvent dereferences
        // to set the item click listener.
        initComponent();
        initEvent();
        // A key passed in the arguments is put into the box; a missing or empty key leaves it
        // blank.
        if (getArguments()!=null){
            searchKey = getArguments().getString("search_key");
            if (searchKey!=null && !"".equals(searchKey)){
                searchOrgEt.setText(searchKey);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of a pending query result once the views are gone.
        unsubscribe();
    }

    /**
     * Unsubscribing drops the pending result of the previous query, so an older result cannot
     * overwrite or append to a newer one; work already started on SEARCH_SCHEDULER may still run.
     */
    protected void unsubscribe(){
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    protected void initComponent() {
        // Focuses the box and raises the keyboard so the user can type at once.
        searchOrgEt.requestFocus();
        KeyBoardUtil.showKeyBoard(searchOrgEt);
        // Starts with no data; search fills it through setNewData.
        searchRcycAdapter = new SearchRcycAdapter(null);
        orgListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchRcycAdapter.setOnLoadMoreListener(this);
        // Turns on load more with PAGE_SIZE, so the adapter calls onLoadMoreRequested for further
        // pages.
        searchRcycAdapter.openLoadMore(PAGE_SIZE, true);

        orgListView.setAdapter(searchRcycAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchOrgEt.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        searchOrgEt.setCancel(false);
    }

    private void initEvent() {

        //软键盘搜索按钮回调
        searchOrgEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String key) {
                searchKey = key.trim();
                // Blank or spaces-only input starts no search. Otherwise paging restarts from the
                // first page, old rows are cleared and the spinner stays up until search delivers.
                if (searchKey.length() > 0) {
                    currentIndex = 0;
                    mCurrentCounter = 0;
                    clearAdapter();
                    orgNoResultTv.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    // Queries use the escaped key, while searchKey keeps the raw text for
                    // highlighting.
                    search(getSearchFilterKey(searchKey));
                }
            }

            @Override
            public void cancelSearch() {
            }

            @Override
            public void textChange(String text) {
                if (text != null) {
                    // Typing only toggles the clear button, and results are fetched by searchKey.
                    // An empty box clears the rows and hides the list, spinner and no-result text.
                    if (text.length() > 0) {
                        searchOrgClean.setVisibility(View.VISIBLE);
                    } else {
                        clearAdapter();
                        layoutProgress.setVisibility(View.GONE);
                        searchOrgClean.setVisibility(View.GONE);
                        orgListView.setVisibility(View.GONE);
                        orgNoResultTv.setVisibility(View.GONE);
                    }
                }
            }
        });

        searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is cast to SearchResultBean; a department result takes priority over a
                // company result.
                Object obj = searchRcycAdapter.getItem(position);
                if (obj != null) {
                    SearchResultBean sr = (SearchResultBean) obj;
                    // UNIT is one shared event instance. Its enterId and departid are overwritten
                    // on each click and keep their previous values if the item has neither a
                    // department nor a company.
                    EventConstant.SelectContactEvent event = EventConstant.SelectContactEvent.UNIT;
                    if (sr.depart != null) {
                        //部门搜索
                        event.enterId = sr.depart.enterId;
                        event.departid = sr.depart.departId;
                    } else if (sr.company != null) {
                        //企业搜索
                        event.enterId = sr.company.enterId;
                        // A company result has no department, so its enterId, as text, is also
                        // sent as departid.
                        event.departid = sr.company.enterId + "";
                    }
                    EventBus.getDefault().post(event);
                    // Shows the host activity's header view again once a result is picked.
                    getActivity().findViewById(R.id.header).setVisibility(View.VISIBLE);
                }
            }
        });

        orgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list hides the keyboard; returning false still lets the
                // RecyclerView scroll and handle clicks.
                KeyBoardUtil.hideSoftInput(searchOrgEt);
                return false;
            }
        });
    }

    @OnClick({R.id.org_back_iv, R.id.search_org_clean, R.id.org_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.org_back_iv:
                // Back clears the box, resets the key stored on the SEARCH_ORG event, posts the
                // CONTACT event and shows the header again.
                searchOrgEt.setText("");
                EventConstant.SelectContactEvent.SEARCH_ORG.searchKey = "";
                EventBus.getDefault().post(EventConstant.SelectContactEvent.CONTACT);
                getActivity().findViewById(R.id.header).setVisibility(View.VISIBLE);
                break;
            case R.id.search_org_clean:
                searchOrgEt.setText("");
                break;
            case R.id.org_cancel_tv:
                // Cancel closes the whole activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers the query to a later main-thread turn instead of starting it inside the
        // adapter's load-more callback.
        orgListView.post(new Runnable() {
            @Override
            public void run() {
                // Escapes searchKey again, the same key the first page used.
                searchNextPage(getSearchFilterKey(searchKey));
            }
        });
    }

    /**
     * Shared empty list handed to the adapter when results are cleared.
     */
    private List<SearchResultBean> emptyList = new ArrayList<>();

    private void clearAdapter() {
        if (searchRcycAdapter != null) {
            searchRcycAdapter.setNewData(emptyList);
            searchRcycAdapter.notifyDataSetChanged();
        }
    }

    private void searchNextPage(final String key) {

        // Cancels any query in flight before starting the next page.
        unsubscribe();
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                // getData carries on from the currentIndex and companyDone left by the previous
                // page.
                List<SearchResultBean> list = getData(key);
                subscriber.onNext(new SearchResult(total, list));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(SEARCH_SCHEDULER)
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
                        // Skips the update if the fragment was removed while the query ran.
                        if (isAdded()) {
                            // Counts the items shown once this page is appended. More
                            // pages are offered while that count is below total.
                            mCurrentCounter = searchRcycAdapter.getData().size() + searchResult.list.size();
                            // Example: with total 75, 40 rows shown and 20 arriving, 60 < 75, so
                            // another page is offered; with 60 shown and 15 arriving, 75 is not
                            // below 75 and load more ends.
                            boolean isHasNext = false;
                            if (mCurrentCounter < total) {
                                isHasNext = true;
                            }
                            searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list, isHasNext);
                        }
                    }
                });
    }

    /**
     * 返回"/"转义后的key
     *
     * @param key
     * @return
     */
    private String getSearchFilterKey(String key) {
        // Doubles each single quote and puts a slash before each % and _, then trims; for example
        // 5%_a'b becomes 5/%/_a''b. A null key gives an empty string.
        String newKey = "";
        if (key != null) {
            newKey = key.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }
        return newKey.trim();
    }

    private void search(final String key) {

        // Cancels any earlier search or page load so only this result reaches the views.
        unsubscribe();
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {

                // The paging state is reset here on SEARCH_SCHEDULER, so the reset follows any
                // page query already queued on that thread and comes before this search's getData.
                currentIndex = 0;
                companyDone = false;
                companyCount = DaoFactory.getInstance().getEnterDao().searchCountByKey(key);
                // total covers all matches in both tables; getData may lower it later.
                total = companyCount + DaoFactory.getInstance().getDepartDao().searchCountByKey(key);
                // First page, built from offset zero with companies first.
                List<SearchResultBean> list = getData(key);
                subscriber.onNext(new SearchResult(total, list));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(SEARCH_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {

                        if (isAdded()) {
                            //如果没有结果，则显示搜索不到的UI
                            if (orgListView != null && total != 0) {
                                // The adapter normally exists already from initComponent; one is
                                // built here only if it is missing.
                                if (searchRcycAdapter == null) {
                                    searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                                    orgListView.setAdapter(searchRcycAdapter);
                                }
                                layoutProgress.setVisibility(View.GONE);
                                orgNoResultTv.setVisibility(View.GONE);
                                orgListView.setVisibility(View.VISIBLE);
                                // Replaces all rows with the first page instead of appending.
                                searchRcycAdapter.setNewData(searchResult.list);
                                searchRcycAdapter.notifyDataSetChanged();
                            } else {
                                //显示没有结果的提示
                                layoutProgress.setVisibility(View.GONE);
                                orgNoResultTv.setVisibility(View.VISIBLE);
                                orgListView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 每页取20条数据
     * 先查公司
     * 再查部门
     *
     * @param key
     * @return
     */
    private List<SearchResultBean> getData(String key) {

        // Example with 45 companies and 30 departments (total 75): calls one and two each take 20
        // companies, leaving currentIndex at 40. Call three takes the last 45 % 20 = 5 companies,
        // resets currentIndex, sets companyDone, and since 30 > 20 takes 20 − 5 = 15 departments.
        // Call four has 15 ≤ 20 left and takes all 15.
        List<SearchResultBean> newList = new ArrayList<>();


        // A full page of companies is taken while at least PAGE_SIZE remain past currentIndex.
        if (!companyDone && companyCount - currentIndex >= PAGE_SIZE) {//企业搜索

            List<CompanyBean> companybeans = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByKey(key, currentIndex, PAGE_SIZE));

            if (companybeans != null) {
                for (CompanyBean companyBean : companybeans) {
                    if (companyBean != null) {
                        companyBean.setHighLightString(HighlightTextHelper.getHighlightSpannable(companyBean.getName(), searchKey, TextSpan.SPAN_BLUE));
                        SearchResultBean searchResultBean = new SearchResultBean(companyBean);
                        newList.add(searchResultBean);
                        // Only non-null companies advance the offset.
                        currentIndex++;
                    }
                }
            }
        } else {
            //企业搜索
            List<CompanyBean> companybeans = companyDone ? null : EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByKey(key, currentIndex, (companyCount % PAGE_SIZE)));

            if (companybeans != null) {
                for (CompanyBean companyBean : companybeans) {
                    if (companyBean != null) {
                        companyBean.setHighLightString(HighlightTextHelper.getHighlightSpannable(companyBean.getName(), searchKey, TextSpan.SPAN_BLUE));
                        SearchResultBean searchResultBean = new SearchResultBean(companyBean);
                        newList.add(searchResultBean);
                        if (currentIndex != 0) {
                            currentIndex = 0;
                        }

                    }
                }
            }
            // The first time this branch runs, the offset switches from companies to departments
            // and starts at zero.
            if (!companyDone) {
                currentIndex = 0;
                companyDone = true;
            }
            //部门搜索
            List<DepartBean> departbeans;
            // Departments still to fetch number total − companyCount − currentIndex. While more
            // than a page remain, the query asks for PAGE_SIZE minus companyCount % PAGE_SIZE
            // rows, the slots left in the mixed page, and every department page uses this same
            // count.
            if (total - companyCount - currentIndex > PAGE_SIZE) {
                departbeans = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchByKey(key, currentIndex, PAGE_SIZE - (companyCount % PAGE_SIZE)));
            } else {
                // Otherwise all the remaining departments are taken.
                departbeans = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchByKey(key, currentIndex, total - companyCount - currentIndex));
            }
            if (departbeans != null) {
                for (DepartBean departBean : departbeans) {
                    // Rows that map to null or have no departId are dropped, and total is lowered
                    // by one for each so they are not counted as still to come.
                    if (departBean != null && departBean.departId != null) {
                        departBean.setHighLightString(HighlightTextHelper.getHighlightSpannable(departBean.departName, searchKey, TextSpan.SPAN_BLUE));
                        SearchResultBean searchResultBean = new SearchResultBean(departBean, 0);
                        newList.add(searchResultBean);
                        // Only kept departments advance the offset.
                        currentIndex++;
                    } else {
                        total--;
                    }
                }
            }
        }
        return newList;
    }
}
