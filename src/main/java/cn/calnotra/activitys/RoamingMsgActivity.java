/*
 * Shows the stored ("roaming") chat history of one session, either a one-to-one chat or a group,
 * and lets the user search it and jump to a hit. Two RoamingMessageQueryHelper instances split the
 * work: messageQueryHelper pages messages into the main MessageAdapter through mListener, and
 * messageQueryContentHelper runs keyword searches into RoamingSearchMessageAdapter through
 * mSearchListener. currentType switches between ROAMING, where pulling down loads earlier pages,
 * and SEARCH, entered by tapping a hit, where the list holds the hit's context and loads earlier
 * or later pages from the top or bottom. currentPull tells mListener whether a page is prepended
 * or appended, and currentFirstVisibleBean keeps the scroll position across a prepend.
 */
package cn.calnotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.adapter.MessageAdapter;
import cn.calnotra.adapter.RoamingSearchMessageAdapter;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.com.RoamingMessageQueryHelper;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.ChatWaterMarkTextUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SmoothScrollUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.ChatPtrClassicHeader;
import cn.calnotra.view.PoskeepListView;
import cn.calnotra.view.SearchBarWidgetStyle3;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 类描述: 漫游消息
 */
public class RoamingMsgActivity extends SimbaHeaderActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	public final String TAG = RoamingMsgActivity.class.getName();

	/**
	 * Extra keys read by initData. TYPE 0 selects a one-to-one session keyed by SIMBAID. Any other
	 * value selects a group keyed by GROUPID.
	 */
	public static final String GROUPID = "gid";
	public static final String USERID = "mUserid";
	public static final String SIMBAID = "simbaid";
	public static final String TYPE = "type";

	/**
	 * currentPull is set to one of these values before each load. mListener prepends a page for
	 * PULL_START and appends it for PULL_END; any other value inserts nothing.
	 */
	private static final int PULL_START = 1;// 下拉刷新
	private static final int PULL_END = 2;// 上拉加载

	PtrClassicFrameLayout roamingHeaderListViewFrame;
	PoskeepListView mListView;
	MessageAdapter mAdapter;
	LinearLayout mEmptyLayout;

	private TextView mEmptyCauseText;

	// user或者群
	private int mType = 1;
	private long mSimbaid = 0;
	private long mGid = 0;

	private final byte PAGESIZE = 20;
	/**
	 * Empty until onCreate calls setTitleText; getPreRoamingMsg treats empty the same as ROAMING.
	 */
	private String currentType = "";

	/**
	 * Drives the main message list; its results arrive in mListener.
	 */
	RoamingMessageQueryHelper messageQueryHelper = new RoamingMessageQueryHelper();

	private final String ROAMING = "ROAMING";

	int currentPull = 0;

	/**
	 * Runs keyword searches only; its results arrive in mSearchListener and fill searchAdapter.
	 */
	private RoamingMessageQueryHelper messageQueryContentHelper = new RoamingMessageQueryHelper();
	private RoamingSearchMessageAdapter searchAdapter;
	private LinearLayout searchLayout;
	private TextView searchEmptyText;
	PullToRefreshListView searchListView;
	private SearchBarWidgetStyle3 mSearchBar;

	/**
	 * Holds the keyword as typed, untrimmed; the pull-to-refresh handlers trim it before reuse.
	 */
	private String currentSearch = "";
	/**
	 * Time anchor for context queries: the tapped search hit's time, later the first visible
	 * message's time in SEARCH mode.
	 */
	private long mTimestamp;

	/**
	 * Message captured when a pull-down starts, or the tapped hit; mListener looks it up after a
	 * prepend to restore the position, then clears it.
	 */
	SimbaChatMessage currentFirstVisibleBean;
	/**
	 * Set when a search hit is opened. While it is non-null, a pull-down in ROAMING mode only ends
	 * the refresh.
	 */
	private String messageId = null;

	private final String SEARCH = "SEARCH_ENTRANCE";
	/**
	 * Receives this list's scroll events so ImageLoader pauses image loading while the list
	 * scrolls or flings.
	 */
	private PauseOnScrollListener mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
	/**
	 * Starts at MAX_VALUE so the "moved up" test in onScrollStateChanged passes for any real
	 * position.
	 */
	private int preFirstVisibleItem = Integer.MAX_VALUE;
	private int mFirstVisibleItem = -1;
	/**
	 * Despite the name, this gates the pull-down (earlier-page) refresh of the main list. It turns
	 * false when the helper reports no previous page or a context load lands at index 0.
	 */
	boolean canPullUp = true;

    /**
     * Together with init, keeps the watermark background from being built more than once.
     */
    private boolean haveSetBackground = false;
    private boolean init = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so inflated views take the chosen chat
		// font-size style; the default preference value is 1.
		this.setTheme(ChatFontSizeSetActivity.getChatStyle(SharePrefs.getInt(this, "chat_fontsize_set", 1)));
		setContentView(R.layout.activity_roamingmessage);
		initData(getIntent());
		initComponent();
		// initEvent's autoRefresh starts the first load, so it must follow initComponent, which
		// installs the PtrHandler in initHeader.
		initEvent();
		setTitleText(ROAMING);
	}


	/**
	 * Opens the history of a one-to-one session; a null context does nothing.
	 */
	public static void toUserRoamingMessageActivity(Context context, long simbaid) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, RoamingMsgActivity.class);
		intent.putExtra(SIMBAID, simbaid);
		intent.putExtra(TYPE, 0);
		context.startActivity(intent);
	}

	/**
	 * Opens the history of a group session; a null context does nothing.
	 */
	public static void toGroupRoamingMessageActivity(Context context, long gid) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, RoamingMsgActivity.class);
		intent.putExtra(GROUPID, gid);
		intent.putExtra(TYPE, 1);
		context.startActivity(intent);
	}

	protected void initData(Intent intent) {
		if (intent != null) {
			mType = intent.getIntExtra(TYPE, 0);
			mSimbaid = intent.getLongExtra(SIMBAID, 0);
			mGid = intent.getLongExtra(GROUPID, 0);
			// With neither id present the activity backs out, although the helper setup below
			// still runs with id 0.
			if (mSimbaid == 0 && mGid == 0) {
				onBackPressed();
			}

			// Both helpers are bound to the same session, so search hits and the context shown for
			// them come from one conversation.
			if (mType == 0) {
				messageQueryHelper.initUser("", PAGESIZE, mListener);
				messageQueryHelper.setSessionid(mSimbaid);

				messageQueryContentHelper.initUser("", PAGESIZE, mSearchListener);
				messageQueryContentHelper.setSessionid(mSimbaid);
			} else {
				messageQueryHelper.initGroupid("", PAGESIZE, mListener);
				messageQueryHelper.setSessionid(mGid);

				messageQueryContentHelper.initGroupid("", PAGESIZE, mSearchListener);
				messageQueryContentHelper.setSessionid(mGid);
			}
		}
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		roamingHeaderListViewFrame = (PtrClassicFrameLayout) findViewById(R.id.roaming_header_list_view_frame);
		mListView = (PoskeepListView) findViewById(R.id.roamingmessage_list);
		// A transparent cache colour hint keeps the list from drawing a solid background while
		// scrolling, so the frame's watermark stays visible.
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.selector);
		mListView.setDividerHeight(0);
		mAdapter = new MessageAdapter(this);
		mAdapter.setMessageAdapterListener(mMessageAdapterListener);
		mListView.setAdapter(mAdapter);
		mEmptyLayout = (LinearLayout) findViewById(R.id.roamingmessage_layout_empty);
		mEmptyCauseText = (TextView) findViewById(R.id.roamingmessage_text_empty_title);

		mTitleText.setText(R.string.roamingmessage);
		// The search entry stays hidden until a load finds messages; mListener and dataComplete
		// toggle it.
		mRightLayout.setVisibility(View.GONE);
		mRightBtn.setText(getString(R.string.search));
		mRightBtn.setVisibility(View.VISIBLE);

		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		searchListView.getRefreshableView().setCacheColorHint(0);
		searchListView.getRefreshableView().setDivider(null);
		searchListView.getRefreshableView().setSelector(R.drawable.selector);
		searchListView.getRefreshableView().setDividerHeight(0);
		// The search list only allows pull-from-start until setSearchPageEnableStatus decides
		// whether more pages exist.
		searchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		searchAdapter = new RoamingSearchMessageAdapter(this);
		searchListView.setAdapter(searchAdapter);
		searchEmptyText = (TextView) findViewById(R.id.search_text_emptyresult);

		mSearchBar = (SearchBarWidgetStyle3) findViewById(pro.simba.imsdk.R.id.search_bar);
		mSearchBar.setSearchBarState(2);
		mSearchBar.setToggleCancelBtnStatusEnable(true);
		mSearchBar.setEditHit("搜索:漫游记录");

		initHeader();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Triggers PtrHandler.onRefreshBegin, which fetches the first page through
		// getPreRoamingMsg.
		roamingHeaderListViewFrame.autoRefresh();
		searchListView.setOnRefreshListener(roamSearchRefreashListener);
		findViewById(R.id.search_layout_empty).setOnClickListener(this);
		mSearchBar.setOnSearchListener2(searchClickListener);
		searchListView.setOnItemClickListener(searchItemClick);
		mListView.setOnScrollListener(this);
	}

    Subscription setBackground;
    /**
     * Builds the watermark background once per activity, and only when the is_open_water_mark
     * resource is true. It waits for the frame's first global layout so the frame has a size. The
     * bitmap is made on a new thread and applied on the main thread. The layout listener stays
     * registered, so haveSetBackground makes later layouts do nothing. setBackground is
     * unsubscribed in onDestroy.
     */
    final void setBackground(){
        if(!init  && getResources().getBoolean(R.bool.is_open_water_mark)) {
            init=true;
            roamingHeaderListViewFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!haveSetBackground) {
                        haveSetBackground = true;
                        setBackground = Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object o) {
                                Subscriber subscriber = (Subscriber) o;
                                // Emits the util's result without onCompleted; the main-thread
                                // action applies it only when it is non-null.
                                subscriber.onNext(ChatWaterMarkTextUtil.setWaterMarkTextBg(roamingHeaderListViewFrame, getActivity()));
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) o;
                                if (null != bitmapDrawable) {
                                    roamingHeaderListViewFrame.setBackgroundDrawable(bitmapDrawable);
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                ((Throwable) o).printStackTrace();
                            }
                        });
                    }
                }
            });
        }
    }

	private void initHeader() {
		final ChatPtrClassicHeader mPtrClassicHeader = new ChatPtrClassicHeader(this);
		roamingHeaderListViewFrame.setHeaderView(mPtrClassicHeader);
		roamingHeaderListViewFrame.addPtrUIHandler(mPtrClassicHeader);
		// Keeps the refresh header shown for at least 1000 ms even when a page returns sooner.
		roamingHeaderListViewFrame.setLoadingMinTime(1000);
		roamingHeaderListViewFrame.setEnabledNextPtrAtOnce(false);
		roamingHeaderListViewFrame.setPinContent(false);

		// Transcript mode is disabled so inserting pages never jumps the list to its bottom.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		roamingHeaderListViewFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is accepted only when earlier pages may exist and the list is scrolled to
				// its very top.
				return canPullUp ? PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header) : false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				int index = mListView.getFirstVisiblePosition();
				// Anchors on the row just below the first visible one. Example: first visible 0 →
				// anchor is item 1; after 20 items are prepended it sits at 21, and mListener
				// selects 20, keeping the anchor second as before.
				currentFirstVisibleBean = mAdapter.getItem(index + 1);
				if (canPullUp) {
					getPreRoamingMsg();
				} else {
					// Ends the header animation right away when nothing earlier can be loaded.
					roamingHeaderListViewFrame.refreshComplete();
				}
			}
		});
	}

	/**
	 * Returns whether the visibility actually changed; callers here ignore it.
	 */
	private boolean showSearchLayout() {
		if (searchLayout.getVisibility() != View.VISIBLE) {
			searchLayout.setVisibility(View.VISIBLE);
			mSearchBar.setSearchBarState(2);
			return true;
		}
		return false;
	}

	private boolean hideSearchLayout() {
		if (searchLayout.getVisibility() != View.GONE) {
			searchLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	protected void onRightBtnClick() {
		showSearchLayout();
	}

    @Override
    protected void onDestroy() {
        if(null!=setBackground && !setBackground.isUnsubscribed()){
            setBackground.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
	protected void onLeftBtnClick() {
		// In SEARCH mode the left button goes back to the search overlay and resets the title
		// instead of leaving the activity.
		if (currentType.equals(SEARCH)) {
			showSearchLayout();
			setTitleText(ROAMING);
		} else {
			super.onLeftBtnClick();
		}
	}

    private RoamingMessageQueryHelper.SearchRoamingMessageListener mListener= new RoamingMessageQueryHelper.SearchRoamingMessageListener() {

        @Override
        public void searchSuccee(List<SimbaChatMessage> list,int index) {
            roamingHeaderListViewFrame.refreshComplete();
            // Proceeds when the page has items or the list already holds some; only a first load
            // that returns nothing reaches the empty branch.
            if (list != null && !list.isEmpty() || mAdapter.getCount() != 0) {
                setBackground();
                searchListView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                // A first insert into an empty list resets the helper's paging status before the
                // page is added.
                if (mAdapter.getCount() == 0) {
                    messageQueryHelper.resetStatus();
                }
                if (currentPull == PULL_START) {
                    mAdapter.addHeadList(list);
                } else if (currentPull == PULL_END) {
                    mAdapter.addFootMessage(list);
                }
                mListView.setVisibility(View.VISIBLE);
                canPullUp = messageQueryHelper.hasPrePage();
                mRightLayout.setVisibility(View.VISIBLE);
                // A non-negative index is a position the helper wants shown. Index 0 means the
                // target is the first row, so no earlier page is offered. Once the smooth scroll
                // ends, the callback attaches this activity as the list's scroll listener again.
                if (index >= 0) {
                    if (index == 0)
                        canPullUp = false;
                    SmoothScrollUtil.smoothScrollToPositionFromTop(mListView, index, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            mListView.setOnScrollListener(RoamingMsgActivity.this);
                            return null;
                        }
                    });
                } else if (currentFirstVisibleBean != null && index == -1) {
                    int index1 = mAdapter.getIndex(currentFirstVisibleBean);
                    if (index1 > 0) {
                        index1--;
                    }
                    // Above API 21 the row is placed 20 px below the top; older versions use
                    // setSelection.
                    if (android.os.Build.VERSION.SDK_INT > 21) { // 大于21
                        mListView.setSelectionFromTop(index1, 20);
                    } else {
                        mListView.setSelection(index1);
                    }
                    currentFirstVisibleBean = null;
                }
            } else {
                // Nothing to show: the whole pull frame is hidden and only the empty layout
                // remains.
                roamingHeaderListViewFrame.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void searchFailure(int code, String describe) {
            dataComplete(false, describe);
            roamingHeaderListViewFrame.refreshComplete();
        }
    };

	/**
	 * Picks the screen for the end of a load. With an empty list, a missing network wins over any
	 * failure text; a failure shows the describe text or a default string; an empty success hides
	 * the search entry. With data, a failure text is only toasted and the list stays visible.
	 */
	final void dataComplete(boolean isSuccess, String describe) {
		if (mAdapter.getCount() <= 0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			if (!NetWorkUtils.isAvailable(this)) {
				mEmptyCauseText.setVisibility(View.VISIBLE);
				mEmptyCauseText.setText("暂无网络连接");
			} else if (!isSuccess) {
				mEmptyCauseText.setVisibility(View.VISIBLE);
				if (!TextUtil.isEmpty(describe)) {
					mEmptyCauseText.setText(describe);
				} else {
					mEmptyCauseText.setText(R.string.roaming_message_for_failure);
				}
			} else {
				mRightLayout.setVisibility(View.GONE);
			}
		} else {
			if (!isSuccess && !TextUtil.isEmpty(describe)) {
				ToastUtils.display(getActivity(), describe);
			}
			mRightLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only ROAMING and SEARCH are recognised; any other string leaves title and currentType
	 * unchanged.
	 */
	public void setTitleText(String type) {
		if (type.equals(ROAMING)) {
			mTitleText.setText("漫游消息");
			currentType = ROAMING;
		} else if (type.equals(SEARCH)) {
			mTitleText.setText("搜索漫游消息");
			currentType = SEARCH;
		}
	}

	/**
	 * Loads the page before what is shown and sets PULL_START so mListener prepends it. In ROAMING
	 * mode, page 1 or below starts a fresh search, which is how the first load happens. In SEARCH
	 * mode the first visible message's time is the anchor; when no anchor was captured, the tapped
	 * hit's time from mTimestamp is used. The static isLocal flag picks a local context query over
	 * paging.
	 */
	private void getPreRoamingMsg() {
		currentPull = PULL_START;
		if (!currentType.equals(SEARCH)) {
			if (messageId != null) {
				roamingHeaderListViewFrame.refreshComplete();
				return;
			}
			if (messageQueryHelper.getCurrentPage() > 1) {
				messageQueryHelper.toPrePage();
			} else {
				messageQueryHelper.startSearch();
			}
		} else {
			boolean isToPrePage = false;
			if (currentFirstVisibleBean != null) {
				mTimestamp = currentFirstVisibleBean.mTime;
				isToPrePage = true;
			}
			if (RoamingMessageQueryHelper.isLocal) {
				messageQueryHelper.getLocalRoamingContext(mTimestamp, isToPrePage);
			} else {
				messageQueryHelper.toPrePage();
			}

		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.search_layout_empty:
			// Tapping the empty area under the search bar cancels the search and closes the input.
			mSearchBar.cancel();
			mSearchBar.hideInputStatus();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an active search overlay and restores the ROAMING title. In SEARCH mode it
		// reopens the overlay without changing the title. Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSearchBar.isSearching()) {
				hideSearchLayout();
				setTitleText(ROAMING);
				return true;
			}
			if (currentType.equals(SEARCH)) {
				showSearchLayout();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showSearchListView() {
		searchListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both the results and the empty text, leaving only the overlay behind the search bar.
	 */
	private void showSearchHalfTranslate() {
		searchListView.setVisibility(View.GONE);
		searchEmptyText.setVisibility(View.GONE);
	}

	private void showSearchEmptyResult() {
		searchListView.setVisibility(View.GONE);
		searchEmptyText.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears all search state before a new query: helper paging, results and any pending refresh.
	 * mSearchListener is registered again after the reset, and the list goes back to
	 * pull-from-start.
	 */
	private void searchReset() {
		messageQueryContentHelper.reset();
		messageQueryContentHelper.setmSearchListener(mSearchListener);
		searchAdapter.clearData();
		searchAdapter.notifyDataSetChanged();
		searchListView.onRefreshComplete();
		searchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void searchCompleteh() {
		if (searchAdapter.getCount() <= 0) {
			showSearchEmptyResult();
		} else {
			showSearchListView();
		}
		searchListView.onRefreshComplete();
	}

	/**
	 * Allows pulling more results from the end only when results exist and the helper reports
	 * another page; otherwise both pull directions are disabled, so an empty result cannot be
	 * pulled at all.
	 */
	protected void setSearchPageEnableStatus() {
		PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;
		SimbaChatMessage notifyBean = (searchAdapter.getCount() == 0) ? null : searchAdapter.getItem(searchAdapter.getCount() - 1);
		if (null != notifyBean) {
			if (messageQueryContentHelper.searchModeHasLastPage()) {
				mode = PullToRefreshBase.Mode.PULL_FROM_END;
			}
		}
		searchListView.setMode(mode);
	}

	private AdapterView.OnItemClickListener searchItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			hideSearchLayout();

			// The item is read through the parent's adapter so that the position, which can count
			// header rows of the pull-to-refresh list, maps to the right message.
			SimbaChatMessage message = (SimbaChatMessage) parent.getAdapter().getItem(position);
			messageId = message.msgid;
			mTimestamp = message.mTime;
			// The main list is emptied so the hit's context replaces it. canPullUp is re-enabled,
			// and currentFirstVisibleBean lets mListener position the list on the hit.
			mAdapter.clearData();
			mAdapter.notifyDataSetChanged();
			canPullUp = true;
			setTitleText(SEARCH);
			currentFirstVisibleBean = message;
			messageQueryHelper.getRoamingContext(message.msgid, mTimestamp, true);
			KeyBoardUtil.hideSoftInput(mSearchBar);
		}
	};

	private SearchBarWidgetStyle3.OnSearchListener searchClickListener = new SearchBarWidgetStyle3.OnSearchListener() {

		@Override
		public void onSearchChange(String keywords) {
			// An empty text clears the bar. Whitespace-only text clears the edit field. Otherwise
			// a fresh search starts with the trimmed keyword, while currentSearch keeps it as
			// typed.
			if (!TextUtil.isEmpty(keywords)) {
				currentSearch = keywords;
				keywords = keywords.trim();
				if (keywords.length() > 0) {
					KeyboardUtil.hideKeyboard(mSearchBar);
					searchReset();
					showSearchListView();
					messageQueryContentHelper.setSearchContent(keywords);
					messageQueryContentHelper.searchRoamingMsg(keywords);
				} else {
					mSearchBar.clearEditText();
				}
			} else {
				mSearchBar.setText("");
			}
		}

		@Override
		public void onSearchCancel() {
			currentSearch = "";
			searchAdapter.clearData();
			hideSearchLayout();
		}

		@Override
		public void prepareSearch() {
			if (searchAdapter.getCount() > 0) {
				showSearchListView();
			} else {
				showSearchHalfTranslate();
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> roamSearchRefreashListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down reruns the current keyword from scratch, resetting paging and results.
			currentSearch = currentSearch.trim();
			if (currentSearch.length() > 0) {
				searchReset();
				showSearchListView();
				messageQueryContentHelper.setSearchContent(currentSearch);
				messageQueryContentHelper.searchRoamingMsg(currentSearch);
			} else {
				showSearchHalfTranslate();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up asks the helper for the next page of the same keyword without a reset, so
			// new hits are appended.
			currentSearch = currentSearch.trim();
			if (currentSearch.length() > 0) {
				messageQueryContentHelper.searchRoamingMsg(currentSearch);
			} else {
				showSearchHalfTranslate();
			}
		}

	};
	private RoamingMessageQueryHelper.SearchRoamingMessageListener mSearchListener = new RoamingMessageQueryHelper.SearchRoamingMessageListener() {

		@Override
		public void searchSuccee(List<SimbaChatMessage> list,int index) {
			// Each page is sorted newest-first before being appended. An empty page leaves
			// existing results untouched and shows the empty text only when there are none.
			if (list != null && !list.isEmpty()) {
				Collections.sort(list, new RoamingMsgActivity.ComparatorRoamSearch());
				searchAdapter.addFootList(list);
				searchAdapter.setSearchContent(currentSearch);
				searchAdapter.notifyDataSetChanged();
				searchCompleteh();
			} else if (searchAdapter.getCount() == 0) {
				showSearchEmptyResult();
			}
			setSearchPageEnableStatus();
		}

		@Override
		public void searchFailure(int code, String describe) {
			searchCompleteh();
			setSearchPageEnableStatus();
		}
	};

	private MessageAdapter.MessageAdapterListener mMessageAdapterListener = new MessageAdapter.MessageAdapterListener() {

		@Override
		public void forwardMsg(SimbaChatMessage message) {
			// Forwards the single message as a one-item list. Session type 1 marks a one-to-one
			// chat and 2 a group, in both the contact bean and the "isgroup" extra.
			List<SimbaChatMessage> list = new ArrayList<>();
			list.add(message);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ForwardActivity.class);
			intent.setType("mul");
			ChatContactBean bean = new ChatContactBean();
			if (mType == 0) {
				bean.type = 1;
				bean.sessionId = mSimbaid;
				intent.putExtra("isgroup", 1);
			} else {
				bean.type = 2;
				bean.sessionId = mGid;
				intent.putExtra("isgroup", 2);
			}
			intent.putExtra("mul", 15);
			intent.putExtra("mulmessage", (Serializable) list);
			intent.putExtra("contactTYPE", (Serializable) bean);
			intent.putExtra("record", "record");
			getActivity().startActivity(intent);
		}

		@Override
		public void openMultipleChoice() {

		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPauseOnScrollListener.onScrollStateChanged(view, scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && currentType.equals(SEARCH) && messageQueryHelper.getCurrentPage() != 0 && messageQueryHelper.hasPrePage()) {
			// Starts an earlier-page load when the list has come back to row 0 at its top edge.
			// Setting mFirstVisibleItem to preFirstVisibleItem makes this test fail until onScroll
			// reports a new position, so one idle event cannot start a second refresh.
			if (mFirstVisibleItem < preFirstVisibleItem && mFirstVisibleItem == 0 && mListView.getScrollY() == 0 && canPullUp) {

				if (roamingHeaderListViewFrame.isAutoRefresh()) {
					return;
				}

				roamingHeaderListViewFrame.autoRefresh();
				mFirstVisibleItem = preFirstVisibleItem;
			}
		}
		// Reaching the last row loads later messages with PULL_END, anchored on the last message's
		// time for local queries or by stepping to the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && currentType.equals(SEARCH) && messageQueryHelper.hasNextPage() && view.getLastVisiblePosition() == view.getCount() - 1) {
			// 滑动到最后一项
			SimbaChatMessage message = mAdapter.getItem(view.getLastVisiblePosition());
			if (message != null) {
				currentPull = PULL_END;
				if (RoamingMessageQueryHelper.isLocal) {
					messageQueryHelper.getLocalRoamingContext(message.mTime, false);
				} else {
					messageQueryHelper.toNextPage();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mPauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Records the first visible row for the paging checks in onScrollStateChanged.
		mFirstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any voice message playback once the screen is no longer visible.
		AudioPlayer.getInstance().stopPlay();
	}

	/**
	 * Orders search hits newest first by mTime. Example: times 300 and 200 compare as -1, so 300
	 * comes first. Equal times keep their order, since Collections.sort is stable.
	 */
	public class ComparatorRoamSearch implements Comparator<SimbaChatMessage> {

		public int compare(SimbaChatMessage beanPre, SimbaChatMessage beanNext) {
			return beanPre.mTime > beanNext.mTime ? -1 : (beanPre.mTime < beanNext.mTime ? 1 : 0);
		}
	}

}
