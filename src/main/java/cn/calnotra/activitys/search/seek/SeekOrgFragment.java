/*
 * Searches the local database for companies and departments that match a typed key and shows them
 * in one paged list, with companies first. A search key from the edit box resets the cursor and
 * runs search() on an io thread. search() counts both tables into companyCount and total, then
 * fetches the first page through getData(). Later pages come from onLoadMoreRequested() through
 * searchNextPage(). Both paths share currentIndex, companyDone and total, so their background work
 * runs under a lock on the fragment. Results are applied on the main thread only while the
 * fragment is added.
 */
package cn.calnotra.activitys.search.seek;

import android.app.Fragment;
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
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import pro.simba.utils.mapper.DepartmentMapper;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SeekOrgFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener
{
    // 进度条
    @BindView(R.id.layout_progress)
    LinearLayout              layoutProgress;
    /**
     * 取消
     */
    @BindView(R.id.org_cancel_tv)
    TextView                  orgCancelTv;
    /**
     * 后退
     */
    @BindView(R.id.org_back_iv)
    ImageView                 orgBackIv;
    /**
     * 清空
     */
    @BindView(R.id.search_org_clean)
    ImageView                 searchOrgClean;
    @BindView(R.id.search_org_et)
    SearchEditText            searchOrgEt;
    /**
     * 无结果提示文字
     */
    @BindView(R.id.org_no_result_tv)
    TextView                  orgNoResultTv;
    // 搜索结果
    @BindView(R.id.org_listview)
    RecyclerView              orgListView;
    /**
     * 结果标题
     */
    @BindView(R.id.org_tv)
    TextView                  orgTv;

    /**
     * Raw trimmed key as typed. getData() highlights names against this field, while the database
     * query gets the escaped copy.
     */
    public String             searchKey;
    /**
     * Matching companies plus departments. search() sets it, and getData() lowers it for each
     * department row it drops. Load more stays on while the adapter holds fewer rows than this.
     */
    private int               total = 0;
    private static final int  PAGE_SIZE  = 20;
    private SearchRcycAdapter searchRcycAdapter;
    private int               delayMillis        = 1 * 1000;
    /**
     * Number of rows the adapter holds once the latest page is appended; it is compared against
     * total.
     */
    private int               mCurrentCounter    = 0;
    /**
     * Database offset for the next query. It points into company results until companyDone turns
     * true, then into department results.
     */
    private int               currentIndex       = 0;                                            // 当前位置
    /**
     * Set once per search(). companyCount % PAGE_SIZE is the size of the partial company page, and
     * the department query shrinks by the same amount.
     */
    private int               companyCount       = 0;                                            // 组织或者公司数目
    private boolean           companyDone        = false;                                        // currentIndex 已用于部门
    /**
     * Shared instance handed to the adapter whenever the results are cleared.
     */
    private List<SearchResultBean> emptyList         = new ArrayList<>();
    /**
     * Only next-page queries are stored here; search() does not keep its subscription.
     */
    private Subscription           subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_seek_org, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Text handed over by SeekActivity is copied into the box and into the key. Null or empty
        // text leaves both unchanged.
        String result = ((SeekActivity) getActivity()).dataToFragment();
        if (result != null && !"".equals(result))
        {
            searchOrgEt.setText(result);
            searchKey = result;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancels a pending next-page query once the views it would update are gone.
        unsubscribe();
    }


    protected void unsubscribe()
    {
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
    }

    protected void initComponent()
    {
        searchOrgEt.requestFocus();
        KeyBoardUtil.showKeyBoard(searchOrgEt);

        // The adapter starts with no data. openLoadMore with PAGE_SIZE makes it ask this fragment
        // for more rows through onLoadMoreRequested().
        searchRcycAdapter = new SearchRcycAdapter(null);
        orgListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchRcycAdapter.setOnLoadMoreListener(this);
        searchRcycAdapter.openLoadMore(PAGE_SIZE, true);
        orgListView.setAdapter(searchRcycAdapter);
    }
    


    @Override
    public void onStop()
    {
        super.onStop();
        searchOrgEt.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        searchOrgEt.setCancel(false);
    }

    private void initEvent()
    {
        searchOrgEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface()
        {
            @Override
            public void searchKey(String key)
            {
                // A whitespace-only key is ignored, so the previous results stay on screen.
                searchKey = key.trim();
                if (searchKey.length() > 0)
                {
                    // The cursor and counter are reset before the adapter is emptied and the
                    // progress bar shown. search() resets the cursor again inside its lock.
                    currentIndex = 0;
                    mCurrentCounter = 0;
                    clearAdapter();
                    orgNoResultTv.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    search(getSearchFilterKey(searchKey));
                }

            }

            @Override
            public void cancelSearch()
            {
            }

            @Override
            public void textChange(String key)
            {
                // Only emptying the box clears the results. Typing more text just shows the clear
                // button and waits for a new search key.
                if (key != null)
                {
                    if (key.length() > 0)
                    {
                        searchOrgClean.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        clearAdapter();
                        layoutProgress.setVisibility(View.GONE);
                        searchOrgClean.setVisibility(View.GONE);
                        orgListView.setVisibility(View.GONE);
                        orgTv.setVisibility(View.GONE);
                        orgNoResultTv.setVisibility(View.GONE);
                    }
                }
            }
        });

        searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener()
        {

            @Override
            public void onItemClick(View view, int position)
            {
                Object item = searchRcycAdapter.getItem(position);
                if (null == item)
                {
                    return;
                }
                SearchResultBean sr = (SearchResultBean) item;
                // A department opens the organization page at that department inside its company.
                // A company opens it with an empty department id.
                if (sr.depart != null) //部门为null，是公司
                {
                    //进入部门页面
                    ActivityUtil.toOrganizationActivity(getActivity(), sr.depart.departId, sr.depart.enterId, "搜索");
                }
                else if (sr.company != null)
                {
                    //进入公司页面
                    ActivityUtil.toOrganizationActivity(getActivity(), "", sr.company.enterId, "搜索");
                }
            }
        });

        orgListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch on the list hides the keyboard. Returning false lets the list still
                // scroll and handle clicks.
                KeyBoardUtil.hideSoftInput(searchOrgEt);
                return false;
            }
        });
    }

    @OnClick({R.id.org_back_iv, R.id.search_org_clean, R.id.org_cancel_tv})
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.org_back_iv:
            // 如果搜索的输入框里有文字，点击后要清空
            searchOrgEt.setText("");
            // Besides removing itself, the fragment hides the activity's content_fragment view.
            getFragmentManager().beginTransaction().remove(this).commit();
            getActivity().findViewById(R.id.content_fragment).setVisibility(View.GONE);
            break;
        case R.id.search_org_clean:
            searchOrgEt.setText("");
            break;
        case R.id.org_cancel_tv:
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoadMoreRequested()
    {
        // The next page is queued on the list's message loop instead of being started inside the
        // adapter's callback. The query itself runs on an io thread.
        orgListView.post(new Runnable()
        {
            @Override
            public void run()
            {
                searchNextPage(getSearchFilterKey(searchKey));
            }
        });

    }

    private void clearAdapter()
    {
        if (searchRcycAdapter != null)
        {
            searchRcycAdapter.setNewData(emptyList);
            searchRcycAdapter.notifyDataSetChanged();
        }
    }

//加载下一页，没有进度条
    private void searchNextPage(final String searchKey)
    {
        // Drops any earlier next-page query that has not delivered yet before starting another.
        unsubscribe();
        //异步搜索
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>()
        {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber)
            {
                // Holding the fragment lock keeps this page and a concurrent search() from
                // interleaving their updates to currentIndex, companyDone and total.
                synchronized (SeekOrgFragment.this)
                {
                    // A query cancelled by a newer one leaves the paging state alone.
                    if (subscriber.isUnsubscribed())
                    {
                        return;
                    }
                    List<SearchResultBean> newList = getData(searchKey);//搜索并更新搜索游标
                    SearchResult searchResult = new SearchResult(total, newList);

                    subscriber.onNext(searchResult);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SearchResult>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onNext(SearchResult searchResult)
            {
                // Results that arrive after the fragment is detached are discarded.
                if (isAdded())
                {
                    // Counts the rows in the adapter once this page is appended.
                    // Loading stays on while that is below total.
                    mCurrentCounter = searchRcycAdapter.getData().size() + searchResult.list.size();
                    // Example: with total 50, 40 rows shown and a page of 10, the counter is 50,
                    // which is not below 50, so loading is switched off.
                    boolean isLoadEnable = true;
                    if (mCurrentCounter < total)
                    {
                        isLoadEnable = true;
                    }
                    else
                    {
                        isLoadEnable = false;
                    }
                    searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list, isLoadEnable);
                }
            }
        });
    }

    private String getSearchFilterKey(String searchKey)
    {
        String filterKey = "";
        if (null != searchKey)
        {
            // Doubles single quotes and puts '/' before % and _, so a_b%'c becomes a/_b/%''c. A
            // null key gives an empty string.
            filterKey = searchKey.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }

        return filterKey.trim();
    }

    //有进度条，有加载更多功能
    private void search(final String searchKey)
    {
        // A pending next-page query belongs to the previous key and is dropped.
        unsubscribe();
        // 异步搜索组织
        Observable.create((Observable.OnSubscribe<SearchResult>) subscriber ->
        {
            // Resetting the cursor and both counts under the lock keeps a running load-more from
            // mixing offsets of the old key with the new one.
            synchronized (SeekOrgFragment.this)
            {
                currentIndex = 0;
                companyDone = false;
                // getData() needs companyCount to know how many company rows come before the
                // departments.
                companyCount = DaoFactory.getInstance().getEnterDao().searchCountByKey(searchKey);
                total = companyCount + DaoFactory.getInstance().getDepartDao().searchCountByKey(searchKey);

                List<SearchResultBean> newList = getData(searchKey);//更新游标
                SearchResult searchResult = new SearchResult(total, newList);

                subscriber.onNext(searchResult);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                //异步搜索
                .subscribe(new Subscriber<SearchResult>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }

                    @Override
                    public void onNext(SearchResult searchResult)
                    {
                        if (isAdded())
                        {
                            // A total of zero shows the no-result text and hides the list and its
                            // title.
                            if (orgListView == null || total == 0)
                            {
                                layoutProgress.setVisibility(View.GONE);
                                orgNoResultTv.setVisibility(View.VISIBLE);
                                orgListView.setVisibility(View.GONE);
                                orgTv.setVisibility(View.GONE);
                            }
                            else
                            {
                                // initComponent() creates the adapter; this branch builds one only
                                // if it is still missing.
                                if (searchRcycAdapter == null)
                                {
                                    searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                                    orgListView.setAdapter(searchRcycAdapter);
                                }
                                layoutProgress.setVisibility(View.GONE);
                                orgNoResultTv.setVisibility(View.GONE);
                                orgTv.setVisibility(View.VISIBLE);
                                orgListView.setVisibility(View.VISIBLE);

                                // setNewData replaces rather than appends, so the first page drops
                                // any rows from an earlier key.
                                searchRcycAdapter.setNewData(searchResult.list); //显示更新了的结果
                                searchRcycAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    /**
     * 获取搜索的符合条件的组织或公司
     *
     * @param filterKey 已转义的搜索关键字
     */
    private List<SearchResultBean> getData(String filterKey)
    {
        // Fills one page. While at least PAGE_SIZE companies remain, it returns only companies and
        // advances currentIndex. Otherwise it returns the company tail, switches to departments
        // and fills the rest of the page from them. Example with 45 companies: the first call
        // returns companies 0-19 and the second returns 20-39. The third returns companies 40-44
        // plus departments 0-14 and leaves currentIndex at 15.
        List<SearchResultBean> newList = new ArrayList<>();
        if (!companyDone && companyCount - currentIndex >= PAGE_SIZE)
        {
            //剩余的公司数目 不少于 分页的数目--- 有公司返回
            List<CompanyBean> companyBeanList = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByKey(filterKey, currentIndex, PAGE_SIZE));

            if (companyBeanList != null)
            {
                for (CompanyBean company : companyBeanList)
                {
                    if (company != null)
                    {
                        company.setHighLightString(HighlightTextHelper.getHighlightSpannable(company.getName(), searchKey, TextSpan.SPAN_BLUE));
                        SearchResultBean sr = new SearchResultBean(company);
                        newList.add(sr);
                        // Only non-null rows advance the offset.
                        currentIndex++;
                    }
                }
            }
        }
        else
        {
            // The tail query asks for companyCount % PAGE_SIZE rows at the current offset. When
            // companyCount is a multiple of PAGE_SIZE, zero included, it asks for none. Once
            // companyDone is set, no company query is made.
            List<CompanyBean> companyBeanList = companyDone ? null : EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByKey(filterKey, currentIndex, companyCount % PAGE_SIZE));//公司

            if (companyBeanList != null)
            {
                for (CompanyBean company : companyBeanList)
                {
                    if (company != null)
                    {
                        company.setHighLightString(HighlightTextHelper.getHighlightSpannable(company.getName(), searchKey, TextSpan.SPAN_BLUE));
                        SearchResultBean sr = new SearchResultBean(company);
                        newList.add(sr);
                        // Tail companies do not move the offset forward, because the offset is
                        // reset for departments right after.
                        if (currentIndex != 0) //已经加载了
                        {
                            currentIndex = 0;//置为0
                        }
                    }
                }
            }

            if (!companyDone)
            {
                // The department offset starts at 0 even when no company tail row was added.
                currentIndex = 0;
                companyDone = true;
            }

            List<DepartBean> departBeanList;
            // Both branches pass the same limit, PAGE_SIZE less the company tail size. That is 15
            // rows when there are 45 companies, and 20 when the company count is a multiple of
            // PAGE_SIZE.
            if (total - companyCount - currentIndex > PAGE_SIZE) //余下的数目大于分页的数目 （可以继续加载）
            {
                departBeanList = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchByKey(filterKey, currentIndex, PAGE_SIZE - companyCount % PAGE_SIZE));//新增部门或其它

            }
            else//加载完了,这是最后一页了
            {
                // On the last page a page-sized query is made, and it returns whatever remains.
                departBeanList = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchByKey(filterKey, currentIndex, PAGE_SIZE - companyCount % PAGE_SIZE));//新增部门或其它
            }

            if (departBeanList != null)
            {
                for (DepartBean depart : departBeanList)
                {
                    // Rows without a department id are dropped. Total shrinks to match, and the
                    // offset still advances past them.
                    if (depart != null && !TextUtil.isEmpty(depart.departId))
                    {
                        depart.setHighLightString(HighlightTextHelper.getHighlightSpannable(depart.departName, searchKey, TextSpan.SPAN_BLUE));
                        SearchResultBean sr = new SearchResultBean(depart, 0);
                        newList.add(sr);

                        currentIndex++;
                    }
                    else
                    {
                        --total;
                        currentIndex++;
                    }
                }
            }
        }

        return newList;
    }



    /**
     * 用当前关键字重新搜索，刷新组织搜索结果
     */
    public void refreshOrgData()
    {
        // Does nothing while the key is empty. Otherwise it reruns search(), whose setNewData
        // replaces the list.
        if (!TextUtil.isEmpty(searchKey))
        {
            currentIndex = 0;
            search(getSearchFilterKey(searchKey));
        }
    }

}
