/*
 * Searches groups by a typed keyword and shows the matches in a list, where tapping a row opens
 * that group's chat. Text from the search box is escaped by getSearchFilterKey, then search runs
 * getData on an io thread and applies the list on the main thread; load-more requests run
 * searchNextPage, which appends a page and compares the shown count with total to decide whether
 * more remain. One Subscription field holds the latest query, which unsubscribe cancels before a
 * new search and when the view is destroyed. The hosting activity must be a SeekActivity, which
 * can supply the starting keyword on resume.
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
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群搜索
 */
public class SeekGroupFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener{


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
    @BindView(R.id.group_tv)
    TextView groupTv;

    /**
     * Raw trimmed keyword as typed, used for highlighting, while queries get the escaped form from
     * getSearchFilterKey; refreshGroupData reruns the search only while it is non-empty.
     */
    public String searchKey;

    private SearchRcycAdapter searchRcycAdapter;
    /**
     * Match count of the latest full search, which searchNextPage compares with the shown row
     * count to report whether more pages exist; getData lowers it by one for each null group or
     * group with gid 0 that it skips.
     */
    private int total = 0;
    private static final int PAGE_SIZE = 20;// 分页条数
    private int mCurrentCounter = 0;//  记录当前已加载的数据量
    /**
     * Counts groups added by getData since the last reset; a new search and refreshGroupData both
     * set it back to zero.
     */
    private int currentIndex = 0;

    /**
     * Latest query, either a search or a next-page load; unsubscribe cancels it if it is still
     * pending.
     */
    Subscription subscription;

    /**
     * Shared empty list that clearAdapter hands to the adapter as its data.
     */
    private List<SearchResultBean> emptyList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_seek_group,container,false);
        // Binding must happen here, before onViewCreated, because initComponent and initEvent use
        // the bound views.
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponent();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to SeekActivity, so hosting this fragment in any other activity throws
        // ClassCastException; a null or empty value leaves the search box and searchKey as they
        // are.
        String dataToFragment = ((SeekActivity) getActivity()).dataToFragment();
        if (dataToFragment != null && !"".equals(dataToFragment)) {
            searchGroupEt.setText(dataToFragment);
            searchKey = dataToFragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending query so its result is not delivered after the views are gone.
        unsubscribe();
    }

    protected void unsubscribe() {
        if(subscription !=null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    protected void initComponent() {
        // Opens the keyboard on the search box; the adapter starts with no data until the first
        // search fills it.
        KeyBoardUtil.showKeyBoard(searchGroupEt);
        searchRcycAdapter = new SearchRcycAdapter(null);
        groupListView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        // Resets the search box's cancel flag each time the fragment starts.
        searchGroupEt.setCancel(false);
    }

    private void initEvent() {
        // 搜索
        searchGroupEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String key) {
                // Blank or whitespace-only input is ignored; otherwise the counters are reset and
                // the old list cleared before the progress view shows and the escaped keyword is
                // searched.
                searchKey = key.trim();
                if(searchKey.length()>0){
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
                // Emptying the box clears the list and hides every result view and the clear
                // button, so no stale results stay on screen; any non-empty text only shows the
                // clear button.
                if (text != null) {
                    if (text.length() > 0) {
                        searchGroupClean.setVisibility(View.VISIBLE);
                    } else {
                        clearAdapter();
                        layoutProgress.setVisibility(View.GONE);
                        searchGroupClean.setVisibility(View.GONE);
                        groupListView.setVisibility(View.GONE);
                        groupTv.setVisibility(View.GONE);
                        groupNoResultTv.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Rows without a group are ignored; a group row opens its chat by gid and groupName.
        searchRcycAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Object obj=searchRcycAdapter.getItem(position);
            if(obj!=null){
                SearchResultBean sr=(SearchResultBean)obj;
                if(sr.group!=null){
                    OpenChatActivityUtil.openChatActivityByGroup(sr.group.gid, sr.group.groupName, getActivity());
                }
            }
        });
        // Hides the keyboard, then returns false so the touch still reaches the list for scrolling
        // and row clicks.
        groupListView.setOnTouchListener((view,event)->{
            KeyBoardUtil.hideSoftInput(searchGroupEt);
            return false;
        });
    }

    @OnClick({R.id.group_back_iv, R.id.search_group_clean, R.id.group_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_back_iv: //返回
                // Back clears the box, removes this fragment and hides the activity's
                // content_fragment container while leaving the activity open, whereas cancel
                // finishes the whole activity.
                searchGroupEt.setText("");
                getFragmentManager().beginTransaction().remove(this).commit();
                getActivity().findViewById(R.id.content_fragment).setVisibility(View.GONE);
                break;
            case R.id.search_group_clean: //清空文字
                searchGroupEt.setText("");
                break;
            case R.id.group_cancel_tv: //取消整个Activity
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list so the load starts after the current callback returns, using the same
        // escaped form of searchKey as the last search.
        groupListView.post(() ->{
            searchNextPage(getSearchFilterKey(searchKey));
        });
    }

    private void clearAdapter(){
        if(searchRcycAdapter!=null){
            // Does nothing before initComponent has created the adapter.
            searchRcycAdapter.setNewData(emptyList);
            searchRcycAdapter.notifyDataSetChanged();
        }
    }

    private void searchNextPage(String key){
        // Replaces the subscription field with this load; total is passed along as it stands
        // rather than recomputed from the page.
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                List<SearchResultBean> list = getData(key);
                subscriber.onNext(new SearchResult(total,list));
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
                        // A result arriving after the fragment is detached is dropped.
                        if(!isAdded()){
                            return;
                        }
                        // This is the count shown once the new page is appended. More pages are
                        // reported while it is below total.
                        mCurrentCounter =   searchRcycAdapter.getData().size() + searchResult.list.size();
                        // Example: with 20 rows shown, a 20-row page and total 45, mCurrentCounter
                        // becomes 40 and more pages are reported; with total 40 the load-more
                        // ends.
                        boolean hasNextPage=mCurrentCounter<total?true:false;
                        searchRcycAdapter.notifyDataChangedAfterLoadMore(searchResult.list,hasNextPage);
                    }
                });
    }


    /**
     * Observer base that routes onNext to onGreenDaoNext and swallows any exception it throws; its
     * onCompleted and onError do nothing and never call onGreenDaoCompleted or onGreenDaoError.
     */
    abstract class GreenDaoObserver<T> implements Observer<T>{

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(T t) {
            try{
                onGreenDaoNext(t);
            }catch (Exception ex){

            }
        }

        public abstract void onGreenDaoCompleted();

        public abstract void onGreenDaoError(Throwable e);

        public abstract void onGreenDaoNext(T t);

    }

    /**
     * 关键字处理
     */
    private String getSearchFilterKey(String key){
        // Doubles each single quote and puts a slash before each % and _, then trims; null gives
        // an empty string. Example: " 50%_off's " becomes "50/%/_off''s".
        String filterKey="";
        if(key!=null){
            filterKey=key.replace("'", "''").replace("%", "/%").replace("_", "/_");
        }
        return filterKey.trim();
    }

    private void search(String key) {
        // Cancels any earlier search or next-page load still pending, so an old list or page
        // cannot be applied after the new result list is set.
        unsubscribe();
        //子线程操作
        subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                List<SearchResultBean> list = getData(key);
                // A search cancelled while the query ran stops here, before it can overwrite total
                // or emit a result.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Taken from the kept rows, so this replaces any decrements getData made to total
                // during the query.
                total = list.size();
                subscriber.onNext(new SearchResult(total,list));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程操作
                .subscribe(new Subscriber<SearchResult>() {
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
                        // Zero matches shows the no-result text and hides the list and its header.
                        if (groupListView == null || total == 0) {
                            layoutProgress.setVisibility(View.GONE);
                            groupNoResultTv.setVisibility(View.VISIBLE);
                            groupListView.setVisibility(View.GONE);
                            groupTv.setVisibility(View.GONE);
                        } else {
                            // Creates and attaches an adapter only if none exists; otherwise the
                            // existing one receives the new list below.
                            if (searchRcycAdapter == null) {
                                searchRcycAdapter = new SearchRcycAdapter(searchResult.list);
                                groupListView.setAdapter(searchRcycAdapter);
                            }
                            layoutProgress.setVisibility(View.GONE);
                            groupNoResultTv.setVisibility(View.GONE);
                            groupTv.setVisibility(View.VISIBLE);
                            groupListView.setVisibility(View.VISIBLE);
                            searchRcycAdapter.setNewData(searchResult.list);
                            searchRcycAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private List<SearchResultBean> getData(String key) {
        List<SearchResultBean> newList = new ArrayList<>();
        // Each null group or group with gid 0 is skipped and lowers total; every other group gets
        // its groupName highlighted against the raw searchKey, not the escaped key, and is wrapped
        // as a result row.
        List<GroupBean> groups=MySearchHelp.getGroupList(key);
        if(groups!=null){
            for(GroupBean group:groups){
                if(group == null || group.gid == 0){
                    total --;
                    continue;
                }
                group.setHighLightString(HighlightTextHelper.getHighlightSpannable(group.groupName, searchKey, (TextSpan.SPAN_BLUE)));
                SearchResultBean searchResultBean = new SearchResultBean(group);
                newList.add(searchResultBean);
                currentIndex++;
            }
        }
        return newList;
    }

    public void refreshGroupData(){
        // Does nothing while searchKey is empty; otherwise resets currentIndex, though not
        // mCurrentCounter, and reruns the search for the current keyword.
        if(!TextUtil.isEmpty(searchKey)){
            currentIndex = 0;
            search(getSearchFilterKey(searchKey));
        }
    }
}
