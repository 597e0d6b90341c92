/*
 * Runs a full-text search over message sessions and lists the matching sessions in a RecyclerView.
 * When the SearchEditText reports a query, the callback trims it, resets the counters and the
 * list, shows progress, and calls search. search runs getData on an io thread through FtsHelpher
 * and hands a SearchResult to the main thread, where onNext swaps the adapter data or shows the
 * no-result text. All searches share one Subscription field: a new query, clearing the text, or
 * onDestroyView cancels the previous one. Tapping a result either passes the session to another
 * SeekActivity page or opens a chat directly.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.view.SearchEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.fts.bean.MsgIndexRecord;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SeekMsgFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.msg_back_iv)
    ImageView msgBackIv;
    @BindView(R.id.search_msg_et)
    SearchEditText searchMsgEt;
    @BindView(R.id.search_msg_clean)
    ImageView searchMsgClean;
    @BindView(R.id.msg_cancel_tv)
    TextView msgCancelTv;
    @BindView(R.id.msg_listview)
    RecyclerView msgListview;
    @BindView(R.id.msg_no_result_tv)
    TextView msgNoResultTv;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.msg_tv)
    TextView msgTv;

    /**
     * Holds the trimmed query typed by the user, or the untrimmed text received in onResume; every
     * SearchResultBean built in getData and the session handed to the history page receive this
     * text.
     */
    public String searchKey;
    private static final int PAGE_SIZE = 20;
    private int total = 0;//总共需要更新的数量,总共要处理的条目
    private int delayMillis = 1000;
    private int mCurrentCounter = 0;

    private SearchRcycAdapter searchRcycAdapter;
    /**
     * The one running search, if any; search and searchNextPage cancel it before replacing it, so
     * only the newest request can reach the UI.
     */
    private Subscription subscription;

    /**
     * Reset to 0 for each query and incremented once per non-null record in getData; it is written
     * on the io thread.
     */
    private int currentIndex = 0;
    private int companyCount = 0;

    /**
     * Shared list handed to setNewData whenever the results must be emptied.
     */
    private List<SearchResultBean> emptyList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seek_msg, container, false);
        // Fills the @BindView fields from the inflated view; initComponent and initEvent both
        // depend on those fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initComponent must run first because initEvent attaches the item-click listener to the
        // adapter that initComponent creates; the reverse order would throw a
        // NullPointerException.
        initComponent();
        initEvent();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is a SeekActivity and throws ClassCastException otherwise. A non-empty
        // string replaces the query text; null or "" leaves the field unchanged.
        String string = ((SeekActivity)getActivity()).dataToFragment();
        if (string != null && !"".equals(string)){
            searchMsgEt.setText(string);
            searchKey = string;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        searchMsgEt.setCancel(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchMsgEt.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running search or page load so its callback cannot run against a
        // torn-down view.
        unsubscribe();
    }



    protected void initComponent(){
        // Focus and the keyboard are given up front so the user can type at once. Because the
        // adapter exists from here on, search's onNext takes its setNewData branch.
        searchMsgEt.requestFocus();
        KeyBoardUtil.showKeyBoard(searchMsgEt);
        searchRcycAdapter = new SearchRcycAdapter(null);
        msgListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        msgListview.setAdapter(searchRcycAdapter);
    }

    private void initEvent(){
        searchMsgEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String searchContent) {

                // Whitespace-only input such as "  " trims to an empty string, starts no search
                // and leaves the current results in place.
                searchKey = searchContent.trim();
                if(searchKey.length() > 0) {

                    // Counters and the list are reset before each new query. The progress layout
                    // stays visible until onNext or onError hides it.
                    currentIndex = 0;
                    mCurrentCounter = 0;
                    clearAdapter();
                    msgNoResultTv.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    // search receives the key after MySearchHelp transforms it, while searchKey
                    // keeps the plain trimmed text for display in the result beans.
                    search(MySearchHelp.transSpecifiedForFtsDB(searchKey));
                }
            }

            @Override
            public void cancelSearch() {

            }

            @Override
            public void textChange(String text) {
                // Null text is ignored. Non-empty text only shows the clear button. Empty text
                // cancels any running search and hides the list, progress, header and no-result
                // views, giving a blank screen.
                if (text != null){
                    if (text.length() > 0){
                        searchMsgClean.setVisibility(View.VISIBLE);
                    }else {
                        SeekMsgFragment.this.unsubscribe();
                        clearAdapter();
                        layoutProgress.setVisibility(View.GONE);
                        searchMsgClean.setVisibility(View.GONE);
                        msgListview.setVisibility(View.GONE);
                        msgTv.setVisibility(View.GONE);
                        msgNoResultTv.setVisibility(View.GONE);
                    }
                }
            }
        });

        searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // getItem can return null for an out-of-range position, so the cast is guarded. A
                // record with a count above one switches SeekActivity to page 6 with the session
                // and query. A count of one or less opens the chat at the record's time.
                Object o = searchRcycAdapter.getItem(i);
                if(o != null) {
                    SearchResultBean sr = (SearchResultBean)o;
                    if(sr.msgIndexRecord != null) {
                        if(sr.msgIndexRecord.getCount() > 1) {
                            //跳转到聊天历史界面
                            ((SeekActivity)getActivity()).setCurrentFragment(6);
                            ((SeekActivity)getActivity()).setSessionToFragment(sr,searchKey);
                        } else {
                            //跳转到会话框
                            if(sr.user != null) {
                                // When both user and group are set, user wins; when neither is
                                // set, the tap does nothing.
                                OpenChatActivityUtil.openChatActivityByUser(sr.user.userid, sr.msgIndexRecord.getTime(), getActivity());
                            } else if(sr.group != null) {
                                OpenChatActivityUtil.openChatActivityByGroup(sr.group.gid, sr.group.groupName, sr.msgIndexRecord.getTime(),getActivity());
                            }
                        }
                    }
                }
            }
        });

        msgListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list hides the keyboard. Returning false leaves the event to
                // the RecyclerView, so scrolling and item clicks still work.
                KeyBoardUtil.hideSoftInput(searchMsgEt);
                return false;
            }
        });
    }

    @OnClick({R.id.msg_back_iv, R.id.search_msg_clean, R.id.msg_cancel_tv})
    public void onClick(View view) {
        // Back clears the text, pops the back stack, removes this fragment and hides the
        // content_fragment container. Clean only empties the field. Cancel finishes the whole
        // activity.
        switch (view.getId()) {
            case R.id.msg_back_iv:
                searchMsgEt.setText("");
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().remove(this).commit();
                getActivity().findViewById(R.id.content_fragment).setVisibility(View.GONE);
                break;
            case R.id.search_msg_clean:
                searchMsgEt.setText("");
                break;
            case R.id.msg_cancel_tv:
                getActivity().finish();
                break;
        }
    }

    private void clearAdapter() {
        // The null check covers calls made before initComponent has created the adapter;
        // notifyDataSetChanged makes the emptied list redraw.
        if(searchRcycAdapter != null) {
            searchRcycAdapter.setNewData(emptyList);
            searchRcycAdapter.notifyDataSetChanged();
        }
    }

    protected void unsubscribe() {
        // subscription is null before the first search, and the isUnsubscribed check keeps a
        // finished or already-cancelled search from being cancelled again.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    @Override
    public void onLoadMoreRequested() {
    }

    //分页且查询
    private void searchNextPage(final String filter) {
        unsubscribe();
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                List<SearchResultBean> list = getData(filter);
                subscriber.onNext(new SearchResult(total, list));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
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

                        if(!isAdded()) return;

                        mCurrentCounter = searchRcycAdapter.getData().size() + searchResult.list.size();
                        boolean  enable = mCurrentCounter < total;
                        searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list, enable);
                    }
                });
    }

    private String getSearchFilterKey(String filter) {
        String searchFilter = "";
        if(filter != null) {
            searchFilter = filter.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }
        return searchFilter.trim();
    }

    //进行搜索
    private void search(final String filter) {
        // The observable is cold, so getData runs only once it is subscribed below. Unsubscribing
        // first means a slower earlier query cannot overwrite the newer results. Work runs on
        // Schedulers.io() and callbacks arrive on the main thread.
        Observable<SearchResult> observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super SearchResult> subscriber = (Subscriber<? super SearchResult>) o;
                List<SearchResultBean> list = getData(filter);
                subscriber.onNext(new SearchResult(total, list));
                subscriber.onCompleted();

            }
        });
        unsubscribe();
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // After the fragment is detached, its views can no longer be updated, so a late
                // result is dropped.
                if (!isAdded()) return;
                layoutProgress.setVisibility(View.GONE);
                msgNoResultTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(SearchResult searchResult) {
                if (!isAdded()) return;

                // An empty result hides the list and header and shows the no-result text. For
                // example, a query matching three sessions yields three items, and the list and
                // msgTv header become visible.
                if (msgListview != null && searchResult.list.size() != 0) {
                    if(searchRcycAdapter == null) {
                        searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                        msgListview.setAdapter(searchRcycAdapter);
                        searchRcycAdapter.openLoadMore(false);
                    } else {
                        searchRcycAdapter.setNewData(searchResult.list);
                    }
                    // Progress is hidden in both branches. It was shown when the query started, so
                    // every completed search must clear it.
                    layoutProgress.setVisibility(View.GONE);
                    msgNoResultTv.setVisibility(View.GONE);
                    msgTv.setVisibility(View.VISIBLE);
                    msgListview.setVisibility(View.VISIBLE);
                    searchRcycAdapter.notifyDataSetChanged();
                } else {
                    layoutProgress.setVisibility(View.GONE);
                    msgNoResultTv.setVisibility(View.VISIBLE);
                    msgListview.setVisibility(View.GONE);
                    msgTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @DebugLog
    private List<SearchResultBean>  getData(String filter) {
        List<SearchResultBean> newList = new ArrayList<>();
        //只能查找出session
        List<MsgIndexRecord> list = FtsHelpher.getInstance().searchAllSession(filter, Integer.MAX_VALUE);
        if(list != null) {
            for(MsgIndexRecord msgIndexRecord : list) {
                if(msgIndexRecord == null) {
                    total--;
                    continue;
                } else {
                    SearchResultBean searchPersonBean = new SearchResultBean(msgIndexRecord, searchKey,false);
                    newList.add(searchPersonBean);
                    currentIndex ++;
                }
            }
        }
        return newList;
    }
}
