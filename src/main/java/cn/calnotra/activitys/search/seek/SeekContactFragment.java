/*
 * Searches contacts as the user types and lists the matches with highlighted names and mobile
 * numbers. Text from the search box is trimmed into searchKey, escaped by getSearchFilterKey, and
 * handed to search, which runs getData on an io thread and delivers the list to the main thread,
 * where it fills the adapter or shows the no-result view. searchKey is shared state that later
 * results are checked against through isCancel, so results for text the user has since changed are
 * dropped. searchNextPage appends more results through the same path. The bound views must exist,
 * which onCreateView arranges, before initComponent and initEvent use them.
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
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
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
 * 搜索联系人
 */
public class SeekContactFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener{
	public static final String TAG = SeekContactFragment.class.getName();
	@BindView(R.id.contact_back_iv)
	ImageView contactBackIv;
	@BindView(R.id.search_contact_et)
	SearchEditText searchContactEt;
	@BindView(R.id.search_contact_clean)
	ImageView searchContactClean;
	@BindView(R.id.contact_cancel_tv)
	TextView contactCancelTv;
	@BindView(R.id.contact_listview)
	RecyclerView contactRecycView;
	@BindView(R.id.contact_no_result_tv)
	TextView contactNoResultTv;
	@BindView(R.id.layout_progress)
	LinearLayout layoutProgress;
	@BindView(R.id.contact_tv)
	TextView contactTv;

	/**
	 * Result count set by search from the size of the filtered list; searchNextPage compares the
	 * running row count against it to choose the flag passed with appended data.
	 */
	private int total = 0;
	private static final int PAGE_SIZE = 20;
	private SearchRcycAdapter searchRcycAdapter;
	private Subscription subscription;
	/**
	 * Adapter size plus the latest page, recomputed on each next-page result and reset to 0 when a
	 * new search starts.
	 */
	private int mCurrentCounter = 0;
	/**
	 * Incremented by getData for each accepted user and reset by each new search.
	 */
	private int currentIndex = 0;//当前进行到的联系人

	public String searchKey;
	/**
	 * The same empty list instance is handed to the adapter on every clear.
	 */
	private List<SearchResultBean> emptyList = new ArrayList<SearchResultBean>();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seek_contacts, container, false);
		ButterKnife.bind(this, view);
		return view;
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

		// The cast means this fragment works only inside SeekActivity; any other host throws
		// ClassCastException here.
		String key = ((SeekActivity)getActivity()).dataToFragment();

		if (key != null && !"".equals(key)) {
			searchContactEt.setText(key);
			searchKey = key;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unsubscribe();
	}

	protected void initComponent() {
		// 显示软键盘
		KeyBoardUtil.showKeyBoard(searchContactEt);
		// Created with no data; rows arrive later through setNewData in search.
		searchRcycAdapter = new SearchRcycAdapter(null);
		contactRecycView.setLayoutManager(new LinearLayoutManager(getActivity()));
		contactRecycView.setAdapter(searchRcycAdapter);
	}

	/**
	 * 判断是否取消搜索
	 */
	private boolean isCancel(String fileter)
	{
		// A query counts as cancelled when searchKey is null or its escaped form no longer appears
		// in fileter, so results for stale text are dropped. fileter must not be null while
		// searchKey is set.
		boolean isCancel = false;
		if (searchKey == null) {
			isCancel = true;
		}else if (!fileter.contains(getSearchFilterKey(searchKey))) {
			isCancel = true;
		}
		return isCancel;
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
	 * 初始化事件
	 */
	private void initEvent() {
		// 搜索框监听
		searchContactEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {

			@Override
			public void searchKey(String key) {
				// 搜索
				searchKey = key.trim();
				// Whitespace-only input still replaces searchKey but starts no search.
				if (searchKey.length() > 0) {
					// 搜索
					currentIndex = 0;
					mCurrentCounter = 0;
					// Counters and rows are reset before searching so a fresh query never mixes
					// with earlier rows; the progress view stays visible until an observer in
					// search hides it.
					clearAdapter();
					contactNoResultTv.setVisibility(View.GONE);
					layoutProgress.setVisibility(View.VISIBLE);
					search(getSearchFilterKey(searchKey));
				}
			}

			@Override
			public void cancelSearch()
			{
			
			}

			@Override
			public void textChange(String text) {
				// 输入内容改变
				if (text == null) {
					return;
				}
				if (text.length() > 0) {
					searchContactClean.setVisibility(View.VISIBLE);
				} else {
					// Emptied text resets the screen to its initial state: no rows, progress,
					// clear button, header or no-result text.
					clearAdapter();
					layoutProgress.setVisibility(View.GONE);
					searchContactClean.setVisibility(View.GONE);
					contactRecycView.setVisibility(View.GONE);
					contactTv.setVisibility(View.GONE);
					contactNoResultTv.setVisibility(View.GONE);

				}
			}
		});
		

		// 列表项点击事件
		searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
    		public void onItemClick(View view, int i) {
    			// A row opens a chat only when the item and its user are non-null, and the chat is
    			// keyed by the user's id.
    			Object object = (Object) searchRcycAdapter.getItem(i);
    			if (object != null) {
    				SearchResultBean sr = (SearchResultBean) object;
    				if(sr.user!=null){
    					OpenChatActivityUtil.openChatActivityByUser(sr.user.userid, getActivity());
    				}
    			}
    		}
		});

		// 隐藏软键盘
		contactRecycView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyBoardUtil.hideSoftInput(searchContactEt);
				// Returning false leaves the touch event to the list, so it still scrolls while
				// the keyboard is hidden.
				return false;
			}
		});
	}

	@OnClick({ R.id.contact_back_iv, R.id.search_contact_clean, R.id.contact_cancel_tv })
	public void onClick(View view) {
		switch (view.getId()) {
			// Back clears the box, removes this fragment and hides the activity's content_fragment
			// container but leaves the activity open; cancel finishes the whole activity.
			case R.id.contact_back_iv:
				searchContactEt.setText("");
				getFragmentManager().beginTransaction().remove(this).commit();
				getActivity().findViewById(R.id.content_fragment).setVisibility(View.GONE);
				break;
			case R.id.search_contact_clean:
				searchContactEt.setText("");
				break;
			case R.id.contact_cancel_tv:
				getActivity().finish();
				break;
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// The next page starts from a posted Runnable rather than inside this callback, using the
		// escaped form of the current searchKey.
		contactRecycView.post(new Runnable() {
			@Override
			public void run() {
				searchNextPage(getSearchFilterKey(searchKey));
			}
		});

	}
	/**
	 * 清空
	 */
	private void clearAdapter()
	{
		if(searchRcycAdapter!=null)
		{
			// The null check covers calls made before initComponent has created the adapter.
			searchRcycAdapter.setNewData(emptyList);
			searchRcycAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 搜索下页
	 */
	private void searchNextPage(final String key) {
		subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {

			@Override
			public void call(Subscriber<? super SearchResult> subscriber) {
				// Unlike search, data is fetched before the cancel check, and the error raised for
				// a cancelled key is swallowed by the empty onError below.
				List<SearchResultBean> list = getData(key);

				if (isCancel(key)) {
					subscriber.onError(new Throwable());
				} else {
					subscriber.onNext(new SearchResult(total, list));
					subscriber.onCompleted();
				}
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
						// Returns when the fragment is detached or the key is stale.
						if (!isAdded() || isCancel(key)) {
							return;
						}
						// Example: 20 rows shown, 20 more returned and total 50 give 40, so true
						// is passed; once the sum reaches 50, false is passed.
						mCurrentCounter = searchRcycAdapter.getData().size() + searchKey.list.size();
						boolean all = mCurrentCounter < total ? true : false;
						searchRcycAdapter.notifyDataChangedAfterLoadMore(searchKey.list, all);
					}
				});
	}

	public String getSearchFilterKey(String key) {
		String filter = "";

		if (key != null) {
			// Example: a'b%_ becomes a''b/%/_, because single quotes are doubled and % and _ each
			// get a / prefix.
			filter = key.replace("'", "''").replace("%", "/%").replace("_", "/_");//转义特殊字符
		}

		return filter.trim();
	}

	protected void unsubscribe() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
	/**
	 * 搜索方法
	 */
	private void search(final String key) {
		// Cancels a pending next-page load held in subscription before the new query starts.
		unsubscribe();

		Observable.create(new Observable.OnSubscribe<SearchResult>() {

			@Override
			public void call(Subscriber<? super SearchResult> subscriber) {
				if (isCancel(key)) {
					// An empty Throwable marks a cancelled query, and the onError handler below
					// shows the no-result state for it.
					subscriber.onError(new Throwable());
					return;
				}

				List<SearchResultBean> list = getData(key);
				// total is assigned after getData returns, so any decrements getData made to it
				// are replaced by the filtered list's size.
				total = list.size();

				subscriber.onNext(new SearchResult(total, list));
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<SearchResult>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						layoutProgress.setVisibility(View.GONE);
						contactNoResultTv.setVisibility(View.VISIBLE);
						contactRecycView.setVisibility(View.GONE);
						contactTv.setVisibility(View.GONE);
					}

					@Override
					public void onNext(SearchResult searchKey) {
						if (!isAdded() || isCancel(key))
							return;
						// Zero results or a missing list view fall through to the no-result state;
						// the adapter is recreated only if it is null.
						if(contactRecycView!=null&&total != 0)
						{
							if(searchRcycAdapter==null)
							{
								searchRcycAdapter = new SearchRcycAdapter(searchKey.list);
								contactRecycView.setAdapter(searchRcycAdapter);
							}
							layoutProgress.setVisibility(View.GONE);
							contactNoResultTv.setVisibility(View.GONE);
							contactTv.setVisibility(View.VISIBLE);
							contactRecycView.setVisibility(View.VISIBLE);
							searchRcycAdapter.setNewData(searchKey.list);
							searchRcycAdapter.notifyDataSetChanged();
						}
						else
						{
							layoutProgress.setVisibility(View.GONE);
							contactNoResultTv.setVisibility(View.VISIBLE);
							contactRecycView.setVisibility(View.GONE);
							contactTv.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 获取满足条件的联系人
	 */
	private List<SearchResultBean> getData(String filter) {

		List<SearchResultBean> newList = new ArrayList<>();
		List<UserInfoBean> list = MySearchHelp.getUserList(filter);
		if (list != null) {
			for (UserInfoBean user : list) {
				// An entry that is null or has userid 0 is skipped and lowers total by one.
				if(user != null && user.userid != 0){
					// Highlighting uses the raw searchKey, while the lookup and the mobile match
					// use the escaped filter.
					user.setHighLightString(HighlightTextHelper.getHighlightSpannable(user.getNickName(), searchKey, TextSpan.SPAN_BLUE));
					// highLightMobile is assigned only when the number contains the filter;
					// otherwise this code leaves it untouched.
					if(user.mobile != null && user.mobile.contains(filter)){
						user.highLightMobile = HighlightTextHelper.getHighlightSpannable(user.mobile, searchKey, TextSpan.SPAN_BLUE);
					}
					SearchResultBean result = new SearchResultBean(user);
					newList.add(result);
					currentIndex++;
				}else{
					total--;
				}
			}
		}

		return newList;
	}
}
