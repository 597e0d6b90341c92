/*
 * Business and system message search screen hosted by SeekActivity. A submitted key is trimmed,
 * escaped and queried on an RxJava io thread through BusiMessageData, and results come back on the
 * main thread to fill a SearchRcycAdapter or show the no-result view. isCancel runs both before
 * the query and on delivery, dropping any search whose escaped key no longer contains the escaped
 * current searchKey. Each new search unsubscribes the previous one, and onDestroyView unsubscribes
 * the last. Row clicks open a chat, the system message screen, a business message list or a merged
 * notice screen depending on what the bean holds.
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
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.data.BusiMessageData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.view.SearchEditText;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.BizTypeTable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SeekBusiMsgFragment extends Fragment {
	public static final String TAG = SeekContactFragment.class.getName();

	@BindView(R.id.busi_back_iv)
	ImageView busiBackIv;
	@BindView(R.id.search_busi_et)
	SearchEditText searchBusiEt;
	@BindView(R.id.search_busi_clean)
	ImageView searchBusiClean;
	@BindView(R.id.busi_cancel_tv)
	TextView busiCancelTv;
	@BindView(R.id.layout_progress)
	LinearLayout layoutProgress;
	@BindView(R.id.progress)
	ProgressBar progress;
	@BindView(R.id.busi_tv)
	TextView busiTv;
	@BindView(R.id.busi_no_result_tv)
	TextView busiNoResultTv;
	@BindView(R.id.busi_listview)
	RecyclerView busiListview;

	/**
	 * Latest trimmed key from the input or the host activity; isCancel and getData read this
	 * field, so it marks which search is current.
	 */
	public String searchKey;
	private SearchRcycAdapter searchRcycAdapter;
	/**
	 * Only the latest search is kept; search replaces it after unsubscribing the old one.
	 */
	private Subscription subscription;
	/**
	 * One shared empty list is reused each time the adapter is cleared.
	 */
	private List<SearchResultBean> emptyList = new ArrayList<SearchResultBean>();


	/**
	 * Taken from the host activity; 1 selects the pub hint, any other value the func hint.
	 */
	private int pubFlg = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seek_busi, container, false);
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
		// The cast requires SeekActivity as host; only a non-null, non-empty key is copied into
		// the input and into searchKey.
		String key = ((SeekActivity) getActivity()).dataToFragment();
		if (key != null && !"".equals(key)) {
			searchBusiEt.setText(key);
			searchKey = key;
		}
	}

	@Override
	public void onDestroyView() {
		// Unsubscribing here stops a pending search from delivering to views after they are torn
		// down.
		super.onDestroyView();
		//解除订阅
		unsubscribe();
	}

	protected void initComponent() {

		pubFlg = ((SeekActivity) getActivity()).pubFlgToFragment();
		if (pubFlg == 1) {
			searchBusiEt.setHint(R.string.hint_search_pub_str);
		} else {
			searchBusiEt.setHint(R.string.hint_search_func_str);
		}
		// The keyboard opens as soon as the screen is built so the user can type at once.
		KeyBoardUtil.showKeyBoard(searchBusiEt);
		//adapter
		searchRcycAdapter = new SearchRcycAdapter(null);
		//rcv listview
		busiListview.setLayoutManager(new LinearLayoutManager(getActivity()));
		busiListview.setAdapter(searchRcycAdapter);
	}

	/**
	 * 打断或继续搜索
	 */
	private boolean isCancel(String fileter) {
		//如果前一次搜索关键字被后一次关键字包含 继续继续查询，否则取消查询
		if (searchKey != null && fileter.contains(getSearchFilterKey(searchKey))) {
			// Continues only when the running key contains the escaped current key. Example: a
			// search for "ab" keeps going while searchKey is "a" or "ab", but is cancelled once
			// searchKey becomes "x"; a null searchKey always cancels.
			return false;
		}
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
		searchBusiEt.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		searchBusiEt.setCancel(false);
	}

	/**
	 * 各种事件
	 */
	private void initEvent() {

		searchBusiEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {

			@Override
			public void cancelSearch() {
			}

			@Override
			public void searchKey(String key) {
				// The key is trimmed before storing; a blank key starts nothing and leaves the
				// current list as it is.
				searchKey = key.trim();
				if (searchKey.length() > 0) {
					// 清空
					clearAdapter();
					busiNoResultTv.setVisibility(View.GONE);
					layoutProgress.setVisibility(View.VISIBLE);
					// The old rows are cleared and progress shown before the query, and search
					// gets the escaped form that isCancel later compares against.
					search(getSearchFilterKey(searchKey));
				}
			}

			@Override
			public void textChange(String text) {
				// Emptying the input resets every result view and the list; typing only shows the
				// clean button, since searching waits for the searchKey callback.
				if (text != null) {
					if (text.length() > 0) {
						searchBusiClean.setVisibility(View.VISIBLE);
					} else {
						clearAdapter();
						layoutProgress.setVisibility(View.GONE);
						searchBusiClean.setVisibility(View.GONE);
						busiListview.setVisibility(View.GONE);
						busiTv.setVisibility(View.GONE);
						busiNoResultTv.setVisibility(View.GONE);
					}
				}
			}
		});

		searchRcycAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				Object object = searchRcycAdapter.getItem(position);
				if (object != null) {
					SearchResultBean sr = (SearchResultBean) object;
					if (sr.chatContactBean != null) {
						// A self session opens a chat, contact type 5 opens system messages, and
						// any other contact opens its business message list.
						if (sr.chatContactBean.sessionId == GlobalVarData.getInstance().getCurrentUserId()) {
							OpenChatActivityUtil.openChatActivityByContact(sr.chatContactBean, getActivity());
						} else {
							if (sr.chatContactBean.type == 5) {
								//系统消息
								ActivityUtil.toSysMsgActivity(getActivity());
							} else {
								ActivityUtil.toBusiMsgListActivity(getActivity(), sr.chatContactBean);
							}
						}
					} else if (sr.bizTypeTable != null) {

						// The "validation" group code opens system messages filtered by type;
						// other business types open the merged notice screen for their group and
						// type.
						if (sr.bizTypeTable.getBizGroupCode().equals("validation")) {
							//验证消息
							ActivityUtil.toSysMsgActivity(getActivity(), sr.bizTypeTable.getTypeCode(), sr.bizTypeTable.getTypeName());
						} else {
							ActivityUtil.toNoticeMergeActivity(getActivity(), sr.bizTypeTable.getBizGroupCode(), sr.bizTypeTable.getTypeCode(), sr.bizTypeTable.getTypeName());
						}
					}

				}
			}
		});

		//监听list点击事件，解决键盘不会自动隐藏的问题
		busiListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyBoardUtil.hideSoftInput(searchBusiEt);
				// Returning false leaves the touch unconsumed so scrolling and item clicks still
				// work after the keyboard is hidden.
				return false;
			}
		});
	}


	@OnClick({R.id.busi_back_iv, R.id.busi_cancel_tv,
			R.id.search_busi_clean})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.busi_back_iv: // 返回
				// Going back clears the input, removes this fragment and hides the activity's
				// fragment container, leaving the activity open.
				searchBusiEt.setText("");
				getFragmentManager().beginTransaction().remove(this).commit();
				getActivity().findViewById(R.id.content_fragment).setVisibility(View.GONE);
				break;
			case R.id.search_busi_clean: // 清空输入框
				searchBusiEt.setText("");
				break;
			case R.id.busi_cancel_tv: // 关闭
				// Cancel closes the whole host activity rather than just this fragment.
				getActivity().finish();
				break;
		}
	}

	/**
	 * 清空适配器
	 */
	private void clearAdapter() {
		if (searchRcycAdapter != null) {
			searchRcycAdapter.setNewData(emptyList);
			searchRcycAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * 转义关键字
	 */
	public String getSearchFilterKey(String key) {
		String filter = "";
		if (key != null) {
			// Doubles single quotes and puts '/' before the SQL LIKE wildcards, so "5%_a'b"
			// becomes "5/%/_a''b"; the result is then trimmed, and a null key gives an empty
			// string.
			filter = key.replace("'", "''")
					.replace("%", "/%")
					.replace("_", "/_");
		}
		return filter.trim();
	}

	/**
	 * 关闭观察者
	 */
	protected void unsubscribe() {
		// Guards against a null or already finished subscription so repeated calls are harmless.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}


	/**
	 * 开始搜索
	 */
	private void search(final String key) {
		// Only the newest search may deliver; the query runs on Schedulers.io() and results are
		// observed on the Android main thread.
		unsubscribe();
		subscription = Observable.create(new Observable.OnSubscribe<SearchResult>() {
			@Override
			public void call(Subscriber<? super SearchResult> subscriber) {
				long startTime = System.currentTimeMillis();
				// A search already stale when it starts goes to onError, which shows the no-result
				// view instead of running the query.
				if (SeekBusiMsgFragment.this.isCancel(key)) {
					subscriber.onError(new Throwable());
					return;
				}
				List<SearchResultBean> list = getData(key);
				// total is the list size, so an empty list takes the no-result branch in onNext.
				subscriber.onNext(new SearchResult(list.size(), list));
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
						// Reached only for cancelled searches or exceptions in call, and shows the
						// no-result state.
						layoutProgress.setVisibility(View.GONE);
						busiNoResultTv.setVisibility(View.VISIBLE);
						busiListview.setVisibility(View.GONE);
						busiTv.setVisibility(View.GONE);
					}

					@Override
					public void onNext(SearchResult searchKey) {
						// The parameter named searchKey is the SearchResult, but isCancel still
						// reads the field; results for a detached fragment or a stale key are
						// dropped silently.
						if (!isAdded() || SeekBusiMsgFragment.this.isCancel(key)) {
							return;
						}

						if (busiListview != null && searchKey.total == 0) {
							layoutProgress.setVisibility(View.GONE);
							busiNoResultTv.setVisibility(View.VISIBLE);
							busiListview.setVisibility(View.GONE);
							busiTv.setVisibility(View.GONE);
						} else {
							// Recreates the adapter only if it is missing, then swaps in the new
							// list either way.
							if (searchRcycAdapter == null) {
								searchRcycAdapter = new SearchRcycAdapter(searchKey.list);
								busiListview.setAdapter(searchRcycAdapter);
							}

							layoutProgress.setVisibility(View.GONE);
							busiNoResultTv.setVisibility(View.GONE);
							busiTv.setVisibility(View.VISIBLE);
							busiListview.setVisibility(View.VISIBLE);
							searchRcycAdapter.setNewData(searchKey.list);
							searchRcycAdapter.notifyDataSetChanged();
						}
					}

				});

	}


	private List<SearchResultBean> getData(String filter) {
		List<SearchResultBean> newList = new ArrayList<>();

		// Chat contacts are added before business types, so they list first; both queries take the
		// searchKey field, while each bean is built with the escaped filter passed in.
		List<ChatContactBean> list = BusiMessageData.getInstance().searchContactBusi(searchKey);
		if (list != null) {
			for (ChatContactBean bean : list) {
				if (bean != null) {
					SearchResultBean l = new SearchResultBean(bean, filter);
					newList.add(l);
				}
			}
		}

		//业务类型
		List<BizTypeTable> bizTypeTableList = BusiMessageData.getInstance().searchBizTypeBusi(searchKey);
		// Null lists and null entries are skipped, so the result is never null and may be empty.
		if (bizTypeTableList != null) {
			for (BizTypeTable bizTypeTable : bizTypeTableList) {
				if (bizTypeTable != null) {
					SearchResultBean l = new SearchResultBean(bizTypeTable, filter);
					newList.add(l);
				}
			}
		}


		return newList;
	}



}
