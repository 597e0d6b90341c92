/*
 * Shows the user's groups in two swipeable tabs, recent and all, backed by GroupRecentListFragment
 * and GroupListFragment, and refreshes them from the server through a pull-to-refresh scroll view.
 * onCreate reads the launch type, binds the views, builds the pager and wires the listeners. It
 * then checks the local group table to choose between the list and the empty view, and starts a
 * refresh. A refresh runs GetGroupList; on a 200 result both fragments reload their data, and any
 * other outcome just stops the spinner. The header's add button opens a popup for searching for or
 * creating a group.
 */
package cn.calnotra.activitys.group;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.GroupListFragment;
import cn.calnotra.activitys.fragment.GroupRecentListFragment;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.AotImUtils;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.view.CommonListPopup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.GetGroupList;
import pro.simba.domain.interactor.group.subscriber.GetGroupSubscriber;
import pro.simba.imsdk.handler.result.UserGroupsResult;

public class GroupListActivity extends SimbaHeaderActivity implements
		PullToRefreshBase.OnRefreshListener {

	/**
	 * Launch type that selects the recent tab; it matches that tab's pager index 0, and any other
	 * value selects the all-groups tab at index 1.
	 */
	public static final int RECENTLISTTYPE = 0;
	/**
	 * Read from the "type" intent extra before initComponent runs, defaulting to 0, the recent
	 * tab.
	 */
	public int type;
	@BindView(R.id.tabs) TabLayout tabs;
	@BindView(R.id.viewpager) ViewPager viewpager;
	@BindView(R.id.group_btn_create) Button groupBtnCreate;
	@BindView(R.id.group_btn_search) Button groupBtnSearch;
	@BindView(R.id.grouplist_nodata_layout) LinearLayout grouplistNodataLayout;
	@BindView(R.id.grouplist_layout) LinearLayout grouplistLayout;
	/** 无数据界面 **/
	@BindView(R.id.group_scrollview_nodata) PullToRefreshScrollView groupScrollviewNodata;

	private CommonListPopup commonListPopup;
	private GroupListFragment groupListFragment;
	private GroupRecentListFragment groupRecentListFragment;
	private GetGroupList mGetGroupList;
	private static final String TYPE = "type";

	/**
	 * Counts clicks on the title; every fifth click can start the debug message test set up in
	 * initEvent.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouplist);
		// Must be read before initComponent, which uses it to pick the starting tab;
		// ButterKnife.bind must also come before initComponent and initEvent, because both use the
		// bound views.
		type = getIntent().getIntExtra(TYPE, 0);
		ButterKnife.bind(this);
		initComponent();
		// initEvent registers the refresh listener, so it has to run before initComponentValue
		// starts a refresh.
		initEvent();
		initComponentValue();
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		mTitleText.setText("我的群组");
		// Only the local table decides which view shows: any stored group shows the tab list, and
		// an empty or null result shows the empty view.
		List<GroupTable> list = DaoFactory.getInstance().getGroupDao().searchAll();
		if (list != null && list.size() > 0) {
			isShowNoDataView(false);
		} else {
			isShowNoDataView(true);
		}
		// Starts a pull-to-refresh from code, so the list is fetched from the server on every
		// open; onRefresh handles it through the listener set in initEvent.
		groupScrollviewNodata.setRefreshing();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		groupScrollviewNodata.setOnRefreshListener(this);
		// The popup is rebuilt on each click, and its labels, icons and listeners are matched by
		// index, so the first entry opens search and the second starts group creation.
		mRightAddView.setOnClickListener(view ->{
				List<String> strings = new ArrayList<String>();
				List<View.OnClickListener> clickListenerList = new ArrayList<View.OnClickListener>();
				strings.add("查找群\u3000");
				strings.add("发起群聊");

				clickListenerList.add(v -> {
					if (commonListPopup != null)
						commonListPopup.dismissPopupWindow();
					SearchActivity.startSearchActivity(GroupListActivity.this, 1);
				});

				clickListenerList.add(v -> {
					if (commonListPopup != null)
						commonListPopup.dismissPopupWindow();
					ActivityUtil.toCreateGroupActivity(GroupListActivity.this, null);
				});

				commonListPopup = new CommonListPopup(GroupListActivity.this,
						strings, new int[] { R.drawable.popup_list_search, R.drawable.popup_list_new },
						clickListenerList, R.layout.popup_commonlist);
				commonListPopup.showPopupWindow(mRightAddView);
		});

		groupBtnCreate.setOnClickListener(view -> ActivityUtil.toCreateGroupActivity(GroupListActivity.this, null));

		groupBtnSearch.setOnClickListener(view -> {
				SearchActivity.startSearchActivity(getActivity(), 1);
		});

		mTitleText.setOnClickListener(view -> {
			// count grows on every click and the test runs at counts 5, 10, 15 and so on; on a
			// debuggable build count resets to 0, so the next run needs five fresh clicks.
			count++;
			if (count % 5 == 0) {
				// 压力测试
				if(SimbaApplication.isApkDebugable(getActivity())) {
					count = 0;
					// Runs on the shared thread pool rather than the main thread, because it loads
					// every user and sleeps between sends.
					SimbaApplication.simbaThreadpool.execute(() -> {
						List<UserInfoTable> userList = PersonDaoManager.getInstance().getSession().getUserInfoTableDao().loadAll();
						if (userList != null && userList.size() > 0) {
							int members = getActivity().getResources().getInteger(R.integer.send_msg_test_members);
							String content = getActivity().getResources().getString(R.string.send_msg_test_content) + " (" + TimeUtils.parseDate(System.currentTimeMillis()) + ")";
							// Caps the number of messages at the number of stored users: with a
							// resource value of 50 and 30 users, 30 messages go out with 100 ms
							// pauses, about 3 seconds in all.
							if (userList.size() < members) {
								members = userList.size();
							}
							for (int i = 0; i < members; i++) {
								UserInfoTable user = userList.get(i);
								if (user != null) {
									AotImUtils.sendTextImMessage((int) user.getUserNumber(), content);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void initComponent() {
		super.initComponent();

		// The order of addFragment sets the page index, recent at 0 and all at 1, which is what
		// RECENTLISTTYPE and setCurrentItem rely on.
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		groupRecentListFragment = new GroupRecentListFragment();
		groupListFragment = new GroupListFragment();
		vpAdapter.addFragment(groupRecentListFragment,"最近群聊");
		vpAdapter.addFragment(groupListFragment,"全部群聊");
		viewpager.setAdapter(vpAdapter);
		// With only two pages, a limit of 2 keeps both fragments created whichever tab is shown.
		viewpager.setOffscreenPageLimit(2);
		tabs.setupWithViewPager(viewpager);

		if (type == RECENTLISTTYPE) {
			viewpager.setCurrentItem(0);// 显示最近群聊
		} else {
			viewpager.setCurrentItem(1);// 显示全部群聊
		}

		mRightAddView.setVisibility(View.VISIBLE);

		// Created once here and reused by every refresh; onDestroy unsubscribes it.
		mGetGroupList = new GetGroupList(JobExecutor.getInstance(), UIThread.getInstance());
	}

	/**
	 * Shows exactly one of the two areas: the pull-to-refresh empty view or the tab list.
	 */
	public void isShowNoDataView(boolean isShow) {
		if (isShow) {
			groupScrollviewNodata.setVisibility(View.VISIBLE);
			grouplistLayout.setVisibility(View.GONE);
		} else {
			groupScrollviewNodata.setVisibility(View.GONE);
			grouplistLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without a network the refresh ends at once, so the spinner does not stay on.
		if(!NetWorkUtils.isAvailable(getActivity())){
			groupScrollviewNodata.onRefreshComplete();
			return;
		}

		mGetGroupList.execute(new GetGroupSubscriber() {
			@Override
			public void onNext(UserGroupsResult userGroupsResult) {
				// Only result code 200 counts as success; a null result or any other code just
				// ends the refresh.
				if (userGroupsResult != null && userGroupsResult.getResultCode() == 200) {
					// The label, showing the current date and time in abbreviated form, becomes
					// the last-updated text in the pull header.
					String label = DateUtils.formatDateTime(getActivity()
									.getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					groupScrollviewNodata.onRefreshComplete();
					// Both fragments reload, whichever tab is visible.
					if (groupListFragment != null) {
						groupListFragment.initData();
					}
					if (groupRecentListFragment != null) {
						groupRecentListFragment.initData();
					}
				} else {
					refreshView.onRefreshComplete();
					groupScrollviewNodata.onRefreshComplete();
				}

			}

			@Override
			public void onError(Throwable e) {
				// Ends both refresh views, so the spinner stops after a failed request.
				if (refreshView != null) {
					refreshView.onRefreshComplete();
					groupScrollviewNodata.onRefreshComplete();
				}
			}

			@Override
			public void onCompleted() {

			}
		}, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing keeps a pending refresh from calling back into this destroyed activity.
		if (mGetGroupList != null)
			mGetGroupList.unsubscribe();
	}

	/**
	 * Keeps fragments and their tab titles in two parallel lists that share an index, so each
	 * addFragment call adds one page; all pages need adding before setAdapter, since the pager
	 * reads getCount at that point.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter{

		private final List<Fragment> mFragments = new ArrayList<>();
		private final List<String> mFragmentTitles = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitles.get(position);
		}
	}
}
