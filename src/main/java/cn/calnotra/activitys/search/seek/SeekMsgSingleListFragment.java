/*
 * Shows full-text search hits for one chat session, a friend or a group, as a list under a header
 * and a count line. setSession takes sessionType and sessionId from the chosen result's index
 * record. The key comes either from setSession or, in onResume, from the hosting SeekActivity.
 * search runs getData on an io thread, which queries FtsHelpher for that session and wraps each
 * non-null record in a SearchResultBean. The list is then handed to the main thread and replaces
 * the adapter's data. Tapping a row opens the chat at that message's time, and the left header
 * button pops the back stack.
 */
package cn.calnotra.activitys.search.seek;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.util.OpenChatActivityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.fts.bean.MsgIndexRecord;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 某个会话的消息查询(分页)  仅仅支持全局变量Search支持好友 群聊
 */

public class SeekMsgSingleListFragment extends Fragment {

    @BindView(R.id.header_layout_left)
    LinearLayout headerLayoutLeft;
    @BindView(R.id.header_layout_right)
    LinearLayout headerLayoutRight;
    @BindView(R.id.header_text_title)
    TextView headerTextTitle;

    @BindView(R.id.msg_single_list)
    RecyclerView msgSingleList;

    @BindView(R.id.msg_single_tv)
    TextView msgSingleTv;


    private static final int PAGE_SIZE = 20;
    private SearchResultBean searchResultBean;
    public String searchKey;
    /**
     * Both sessionId and sessionType stay 0 until setSession runs, and onResume searches only when
     * both are non-zero.
     */
    private int sessionId;
    private int sessionType;

    private SearchRcycAdapter searchRcycAdapter;

    /**
     * Passed along with each result list; getData lowers it by one for every null record the index
     * returns.
     */
    private int total = 0;

    private int delayMillis = 1000;
    private int mCurrentCounter = 0;


    private int currentIndex = 0;
    private int companyCount = 0;

    private List<SearchResultBean> emptyList = new ArrayList<>();

    /**
     * Holds only the paging query from searchNextPage, so unsubscribe cancels that query and not
     * one started by search.
     */
    private Subscription subscription;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seek_msg_single_list, container, false);
        // Binds the annotated views to this fragment; onDestroyView releases the returned
        // Unbinder, which sets those fields back to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initComponent needs the bound views, so it must run after onCreateView, and initEvent
        // must follow initComponent because it registers on the adapter that initComponent
        // creates.
        initComponent();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is SeekActivity; any other host throws ClassCastException
        // here.
        String searchString = ((SeekActivity) getActivity()).dataToFragment();
        if (searchString != null && !"".equals(searchString)) {

            if (this.searchKey != null && searchString.equals(this.searchKey)) {
                //已经搜索过的内容不再搜索
                return;
            }
            this.searchKey = searchString;
            // A key that arrives before setSession is stored but not searched; setSession then
            // searches with its own key if that key is non-empty.
            if (this.sessionType != 0 && this.sessionId != 0) {
                // The query uses the key converted by MySearchHelp.transSpecifiedForFtsDB, while
                // searchKey keeps the raw text for the count line and the result beans.
                search(MySearchHelp.transSpecifiedForFtsDB(searchKey));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.header_layout_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_layout_left:
                getFragmentManager().popBackStack();
                // popBackStack is asynchronous, so this count is read before the pop is carried
                // out; a count of 1 means the popped entry was the last one, so the fragment is
                // removed and the content container hidden.
                int counts = getFragmentManager().getBackStackEntryCount();
                if (counts == 1) {
                    //关闭
                    getFragmentManager().beginTransaction().remove(this).commit();
                    getActivity().findViewById(R.id.content_fragment).setVisibility(View.GONE);
                }
                break;
        }
    }


    public void setSession(SearchResultBean searchResultBean, String searchKey) {
        if (searchResultBean != null) {
            this.searchResultBean = searchResultBean;
            // Throws NullPointerException if the bean has no msgIndexRecord; getValue turns the
            // record's session type into the int kept here.
            this.sessionType = searchResultBean.msgIndexRecord.getRecord().sessionType.getValue();
            this.sessionId = searchResultBean.msgIndexRecord.getRecord().sessionId;

            // setSession may run before onCreateView, while the header view is still null;
            // initComponent then sets the title from the stored bean.
            if (headerTextTitle != null) {
                headerTextTitle.setText(searchResultBean.getName());
            }

            // A null or empty key keeps the previous searchKey and starts no search.
            if (!TextUtils.isEmpty(searchKey)) {
                this.searchKey = searchKey;
                search(MySearchHelp.transSpecifiedForFtsDB(searchKey));
            }
        }
    }

    protected void initComponent() {

        if (searchResultBean != null) headerTextTitle.setText(searchResultBean.getName());

        // INVISIBLE hides the right header slot but keeps its space in the layout.
        headerLayoutRight.setVisibility(View.INVISIBLE);

        // Created with no list; search later fills it through setNewData.
        searchRcycAdapter = new SearchRcycAdapter(null);
        msgSingleList.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchRcycAdapter.setShowSender(true);
        msgSingleList.setAdapter(searchRcycAdapter);
    }

    protected void initEvent() {


        searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SearchResultBean searchResultBean = searchRcycAdapter.getItem(position);
                // Rows without an index record are ignored, since that record's time picks the
                // message to jump to.
                if (null == searchResultBean || null == searchResultBean.msgIndexRecord) {
                    return;
                }
                // A user takes precedence over a group; a bean with neither does nothing.
                if (searchResultBean.user != null) {
                    OpenChatActivityUtil.openChatActivityByUser(searchResultBean.user.userid, searchResultBean.msgIndexRecord.getTime(), getActivity());
                } else if (searchResultBean.group != null) {
                    OpenChatActivityUtil.openChatActivityByGroup(searchResultBean.group.gid, searchResultBean.group.groupName, searchResultBean.msgIndexRecord.getTime(), getActivity());
                }
            }
        });


    }

    /**
     * 清空adapter
     */
    private void clearAdapter() {
        if (null != searchRcycAdapter) {
            searchRcycAdapter.setNewData(emptyList);
            searchRcycAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 解除订阅关系
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    /**
     * Cancels any earlier page query, then appends the new page through
     * notifyDataChangedAfterLoadMore. Loading more stays enabled while the adapter size, read
     * before the append, is below total; for example, 20 rows shown with total 45 gives true.
     */
    private void searchNextPage(final String key) {
        unsubscribe();
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                List<SearchResultBean> list = getData(key);
                subscriber.onNext(new SearchResult(total, list));
                subscriber.onCompleted();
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
                        // isAdded guards against the fragment having been detached while the query
                        // ran on the io thread.
                        if (isAdded()) {
                            mCurrentCounter = searchRcycAdapter.getData().size();
                            boolean enableLoadMore = mCurrentCounter < total;
                            searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list, enableLoadMore);
                        }
                    }
                });
    }


    /**
     * Doubles single quotes and puts a '/' before each % and _, then trims. For example, it's_50%
     * becomes it''s/_50/%. A null key gives an empty string.
     */
    private String getSearchFilterKey(String key) {
        String searchKey = "";
        if (null != key) {
            searchKey = key.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }
        return searchKey.trim();
    }

    /**
     * 搜索全部消息
     */
    private void search(final String key) {
        // This subscription is not kept in the subscription field, so unsubscribe leaves this
        // query running.
        Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                List<SearchResultBean> allData = getData(key);
                SearchResult searchResult = new SearchResult(total, allData);
                subscriber.onNext(searchResult);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed query both the list and the count text are hidden.
                        if (isAdded()) {
                            msgSingleList.setVisibility(View.GONE);
                            msgSingleTv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        if (isAdded()) {
                            // No hits hides both views rather than showing a zero count.
                            if (null == searchResult.list || searchResult.list.size() == 0) {
                                msgSingleList.setVisibility(View.GONE);
                                msgSingleTv.setVisibility(View.GONE);
                                return;
                            }
                            // Reached only if initComponent has not made the adapter; setNewData
                            // below fills the new one again.
                            if (null == searchRcycAdapter) {
                                searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                                msgSingleList.setAdapter(searchRcycAdapter);
                            }
                            // The count is the list size, not total; for example, 3 hits for hello
                            // gives 3条与"hello"相关的聊天记录.
                            String s=searchResult.list.size() + "条与\"" + searchKey + "\"相关的聊天记录";
                            msgSingleTv.setText(s);
                            msgSingleTv.setVisibility(View.VISIBLE);
                            msgSingleList.setVisibility(View.VISIBLE);


                            // setNewData replaces rather than appends, so each search shows only
                            // its own hits.
                            searchRcycAdapter.setNewData(searchResult.list);
                            searchRcycAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * 获取数据
     */
    @DebugLog
    private List<SearchResultBean> getData(String key) {
        List<SearchResultBean> list = new ArrayList<>();

        // The int type is turned back into a SessionType by findByValue, and the session id is
        // passed as a string.
        List<MsgIndexRecord> items = FtsHelpher.getInstance().searchSession(key, SessionType.findByValue(sessionType), sessionId + "");
        if (items != null) {
            for (MsgIndexRecord item : items) {
                // Null records are skipped, and each one lowers total by one.
                if (item == null) {
                    total--;
                    continue;
                }
                // Each bean gets the raw searchKey field, not the converted key used for the
                // query.
                SearchResultBean result = new SearchResultBean(item, searchKey, true);
                list.add(result);
                // A running count of beans built by every getData call; nothing here resets it.
                currentIndex++;
            }
        }
        return list;
    }
}
