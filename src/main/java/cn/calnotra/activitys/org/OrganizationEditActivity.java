/*
 * Shows an editable organization tree for one company, one department page at a time, with a
 * tappable breadcrumb row above it and pull-to-refresh around it. Each department page is an
 * EditDepartSubNodeFragment kept in mFragments by department id, and switchOrganizationFragment
 * hides the others and then shows or adds the one asked for. departIdList is a stack of visited
 * departments that drives Back and the close button, while mNavigationList holds the breadcrumbs.
 * EventBus messages drive drilling down, refresh results and closing the screen. initData must run
 * before initComponent, because the latter reads departid and bean.
 */
package cn.calnotra.activitys.org;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.org.adapter.NavigationTitleAdapter;
import cn.calnotra.activitys.org.bean.NavigationTitleItem;
import cn.calnotra.activitys.org.bean.NextDepartEvent;
import cn.calnotra.activitys.org.fragment.EditDepartSubNodeFragment;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SimbaClassicDefaultHeader;

import com.jess.ui.TwoWayGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.interactor.enter.DownloadOneEnterFile;

/**
 * @Description:组织架构编辑页面
 * 
 */
public class OrganizationEditActivity extends SimbaHeaderActivity {

	/**
	 * Bundle and intent key for the current department id; DEPART_ENTER keys the company's own id
	 * in saved state.
	 */
	public static final String DEPART = "depart";
	public static final String DEPART_ENTER = "depart_enter";

	/**
	 * Company looked up by enterid; when it is null, no breadcrumbs are built and clanid_enter
	 * stays 0.
	 */
	CompanyBean		bean;

	@BindView(R.id.loadingIndicatorView)
	ImageView			loadingIndicatorView;
	@BindView(R.id.contact_tv_loadnote)
	TextView			contactTvLoadnote;
	@BindView(R.id.layout_newversion)
	LinearLayout		layoutNewversion;
	@BindView(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout rotateHeaderListViewFrame;

	TwoWayGridView		mNavigationGridView;
	private Button		closeButton;

	NavigationTitleAdapter	mNavigationAdapter;
	/**
	 * Breadcrumbs: the company first, then departments from the cache or added by drilling down.
	 */
	List<NavigationTitleItem>	mNavigationList	= null;

	/**
	 * { @ComponentID: organization_tree_include }
	 */
	private View		orgTreeInclude;

	/**
	 * A null departid means the company root; initNavigationData then sets it to clanid_enter as
	 * text.
	 */
	public String		departid;						//归属部门id
	public long			enterid				= 0;
	public long		clanid_enter		= 0;

	private SimbaClassicDefaultHeader mPtrClassicHeader;					//组织架构刷新

	private FragmentManager								fragmentManager;
	/**
	 * Department pages by id, reused when a department is shown again; cleared on a company
	 * refresh so that later visits build fresh pages.
	 */
	Map<String, EditDepartSubNodeFragment>	mFragments	= new HashMap<String, EditDepartSubNodeFragment>();

	/**
	 * Stack of visited department ids; more than one entry shows the close button and makes Back
	 * pop a level instead of finishing.
	 */
	private List<String>				    departIdList=new ArrayList<String>();

	/**
	 * Page currently shown; the pull-to-refresh check reads it and every switch hides it.
	 */
	private EditDepartSubNodeFragment   departSubNodeFragment=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgination);
		ButterKnife.bind(this);
		initData(savedInstanceState);
		initComponent();	
		initEvent();
	}

	protected void initData(Bundle savedInstanceState) {
		// Saved state wins over the intent; enterid falls back to 0 when absent.
		if (savedInstanceState != null) {
			departid = savedInstanceState.getString(DEPART);
			enterid = savedInstanceState.getLong("enterid");
		} else {
			departid = getIntent().getStringExtra(DEPART);
			enterid = getIntent().getLongExtra("enterid", 0L);
		}
		bean = CompanyCacheManager.getInstance().getCompany(enterid);
		if (bean != null) {
			this.clanid_enter = bean.enterId;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(DEPART, departid);
		outState.putLong(DEPART_ENTER, clanid_enter);
		outState.putLong("enterid", enterid);
	}

	@Override
	protected void initComponent() {
		super.initComponent();

		orgTreeInclude = findViewById(R.id.organization_tree_include);
		findViewById(R.id.header_search_bar_layout).setVisibility(View.GONE);

		closeButton = (Button) findViewById(R.id.header_close_btn);
		mNavigationGridView = (TwoWayGridView) findViewById(R.id.organization_navigation_gridview);
		// A transparent selector hides the grid's pressed highlight.
		mNavigationGridView.setSelector(new ColorDrawable(0));
		mNavigationAdapter = new NavigationTitleAdapter(this);
		mNavigationGridView.setAdapter(mNavigationAdapter);

		// Must come before the switch: with no department given, it sets departid to the company
		// id, which then becomes the first entry on departIdList.
		initNavigationData();
		
		switchOrganizationFragment(departid, true);

		mBackText.setVisibility(View.GONE);
		layoutNewversion.setVisibility(View.GONE);
		initPtrFrame();
	}
	/**
	 * 组织框架刷新对象
	 */
	protected void initPtrFrame() {
		mPtrClassicHeader = new SimbaClassicDefaultHeader(getActivity());
		rotateHeaderListViewFrame.setHeaderView(mPtrClassicHeader);
		rotateHeaderListViewFrame.addPtrUIHandler(mPtrClassicHeader);
		// A refresh starts only after pulling 1.2 header heights and releasing, because
		// pull-to-refresh mode is off; the header stays visible while the refresh runs.
		rotateHeaderListViewFrame.setResistance(1.0f);
		rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		rotateHeaderListViewFrame.setDurationToClose(200);
		rotateHeaderListViewFrame.setDurationToCloseHeader(1000);
		rotateHeaderListViewFrame.setPullToRefresh(false);
		rotateHeaderListViewFrame.setKeepHeaderWhenRefresh(true);
		rotateHeaderListViewFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				if(departSubNodeFragment==null){
					return false;
				}
				else{
					if(departSubNodeFragment.mListView!=null && departSubNodeFragment.mListView.isShown()){
						return PtrDefaultHandler.checkContentCanBePulledDown(frame, departSubNodeFragment.mListView,header);
					}else if(departSubNodeFragment.mEmptyLayout!=null && departSubNodeFragment.mEmptyLayout.isShown()){
						return PtrDefaultHandler.checkContentCanBePulledDown(frame, departSubNodeFragment.mEmptyLayout,header);
					}
					else{
						return PtrDefaultHandler.checkContentCanBePulledDown(frame, orgTreeInclude, header);
					}
				}
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				hideUpdateOrganizationLayout();
				if (!NetWorkUtils.isAvailable(getActivity())) {
					ToastUtils.display(getActivity(), R.string.network_disconnect);
					mPtrClassicHeader.setRefreshFail();
					rotateHeaderListViewFrame.refreshComplete();
				}
				else {
					boolean bool = DownloadOneEnterFile.getInstance().refreshOneEnter(enterid);
					if (!bool) {
						refreshComplete();
					}
				}
			}
		});
		// Keyed by user and company, so each keeps its own last-update time.
		mPtrClassicHeader.setLastUpdateTimeKey(GlobalVarData.getInstance().getCurrentSimbaId() + "someone_org_update_time" + enterid);
	}
	
	/**
	 * Records the update time and shows the finished header, then closes the header 1000 ms later;
	 * the null check guards that delayed call.
	 */
	private void refreshComplete() {
		mPtrClassicHeader.saveUpdateTime();
		mPtrClassicHeader.onUIRefreshComplete(rotateHeaderListViewFrame);
			rotateHeaderListViewFrame.postDelayed(() -> { 
				if(rotateHeaderListViewFrame != null)
					rotateHeaderListViewFrame.refreshComplete();
				}, 1000);
	}

	/**
	 * @Title: hideUpdateOrganizationLayout
	 * @Description: 隐藏更新组织结构布局
	 * @return void
	 */
	private void hideUpdateOrganizationLayout() {
		if (layoutNewversion.isShown()) {
			layoutNewversion.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: showOrganizationLoadFalse
	 * @Description: 显示组织结构加载失败
	 * @return void
	 */
	private void showOrganizationLoadFalse() {
		// The failure note differs by whether the network is up, and it replaces the loading
		// indicator in the banner.
		if (NetWorkUtils.isAvailable(getActivity())) {
			contactTvLoadnote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse));
		} else {
			contactTvLoadnote.setText(TextUtil.getResourceStr(getActivity(), R.string.note_for_org_updatefalse1));
		}
		loadingIndicatorView.setVisibility(View.GONE);
		layoutNewversion.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the breadcrumbs from scratch, from the cache, for the current departid, then
	 * scrolls to the last one.
	 */
	private void initNavigationData() {

		mNavigationList = new ArrayList<NavigationTitleItem>();

		if (bean != null) {

			mNavigationList.add(new NavigationTitleItem(this.clanid_enter + "", bean.getName()));

			if (departid == null) {
				// For example, clanid_enter 42 gives departid "42", the root page.
				this.departid = this.clanid_enter + "";
				setTitle("管理部门和成员");
			} else {
				List<DepartBean> departs = new ArrayList<DepartBean>();
				// Fills departs from the cache for this department; each one becomes a crumb after
				// the company.
				DepartCacheManager.getInstance().getParentDeparts(departs, this.departid, this.enterid);
				if (departs != null) {
					for (DepartBean depart : departs) {
						mNavigationList.add(new NavigationTitleItem(depart.departId, depart.departName));
					}
				}
			}
			mNavigationAdapter.setList(mNavigationList);
			mNavigationAdapter.notifyDataSetChanged();
			mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		setTitle("管理部门和成员");
		this.departid = savedInstanceState.getString(DEPART);
		this.clanid_enter = savedInstanceState.getLong(DEPART_ENTER);
		this.enterid = savedInstanceState.getLong("enterid");

		if (this.departid == null) {
			switchOrganizationFragment(clanid_enter + "", false);
		} else {
			switchOrganizationFragment(departid, false);
		}
	}

	/**
	 * Hides every page, then shows the cached page for departid. If that page is missing or not
	 * attached, it adds a new one tagged with the id and carrying departid and enterid as
	 * arguments. isAddDepartId pushes the id onto the history stack; callers pass false when
	 * returning to a page already on it.
	 */
	protected void switchOrganizationFragment(String departid, boolean isAddDepartId) {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragment(ft);
		EditDepartSubNodeFragment departSubNodeFragment = null;
		// 已创建的部门页面直接复用，不再每次重建
		if (mFragments.containsKey(departid))
			departSubNodeFragment = mFragments.get(departid);

		if (departSubNodeFragment == null || !departSubNodeFragment.isAdded()) {
			// A fragment under the same tag may still sit in the manager, for instance after
			// mFragments was cleared or the activity was recreated; removing it keeps one page per
			// id in the container.
			Fragment stale = fragmentManager.findFragmentByTag("" + departid);
			if (stale != null) {
				ft.remove(stale);
			}
			departSubNodeFragment = new EditDepartSubNodeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("departid", departid);
			bundle.putLong("enterid", enterid);
			mFragments.put(departid, departSubNodeFragment);
			departSubNodeFragment.setArguments(bundle);
			ft.add(R.id.container, departSubNodeFragment, "" + departid);
		} else {
			ft.show(departSubNodeFragment);
			departSubNodeFragment.onShow();
		}
		this.departSubNodeFragment=departSubNodeFragment;
		// Allows the commit even after state is saved, since events and callbacks can arrive then;
		// such a transaction may be lost on recreation.
		ft.commitAllowingStateLoss();
		if(isAddDepartId){
			departIdList.add(departid);
		}
    	// For example, a stack of [company, A] has two entries, so the close button appears.
    	if(departIdList.size()>1){
    		closeButton.setVisibility(View.VISIBLE);
    		closeButton.setText("关闭");
    	}else{
    		closeButton.setVisibility(View.GONE);
    	}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NextDepartEvent event) {

		if (event != null) {
			this.departid = event.departid;
			NavigationTitleItem item = new NavigationTitleItem(event.departid, event.title);
			if (!mNavigationList.contains(item)) {
				mNavigationList.add(item);
				mNavigationAdapter.notifyDataSetChanged();
				mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
				switchOrganizationFragment(event.departid, true);
			}
		}
	}

	/**
	 * @Title: onEventMainThread
	 * @Description: 当前企业或部门被退出时关闭页面
	 * @param event
	 * @return void
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncMsgEvent.SyncExitEnterUIEvent event) {
		if (event != null) {
			// Closes only for this company, and then only when either department id is empty, when
			// this screen shows the root (departid equals enterid as text), or when the exited
			// department is the one shown.
			if (event.enterId == enterid
					&& (TextUtil.isEmpty(event.departId) || TextUtil.isEmpty(departid) || departid.equals(enterid + "") || event.departId
							.equals(departid))) {
				rotateHeaderListViewFrame.refreshComplete();
				finish();
			}
			// The event is sticky, so it is removed whether or not it matched, so that it is not
			// delivered again.
			EventBus.getDefault().removeStickyEvent(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event) {
		if (event != null) {
			// After a company refresh the cached pages are dropped and the crumbs rebuilt; the
			// page in view stays until the next switch, which replaces it by tag.
			if (event.enterId == enterid) {
				clearFragmentsCache();
				initNavigationData();
			}
		}
	}
	
	public void clearFragmentsCache(){
		mFragments.clear();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.EventOrganizationData event) {
		if (event != null) {
			// Deleting a department closes the screen; editing one rebuilds the crumbs and
			// re-shows the current page without touching the history stack.
			switch (event) {
			case ORGDATA_DEL_DEPART_FINISH:
				finish();
				break;
			case ORGDATA_EDIT_DEPART_FINISH:
				initNavigationData();
				switchOrganizationFragment(departid, false);
				break;
			default:
				break;
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Integer event) {
		// The base class sees the code first. 5 marks the failure and shows the banner, 7 ends the
		// refresh, and 6 also rebuilds the crumbs and re-shows the current page without pushing
		// it. 9 and 19 start a refresh, and 19 also changes the header's status text.
		super.onEventMainThread(event);
		switch (event) {
		case 5:
			//更新组织架构结构失败
			mPtrClassicHeader.setRefreshFail();
			rotateHeaderListViewFrame.refreshComplete();
			showOrganizationLoadFalse();
			break;
		case 6:
			refreshComplete();
			initNavigationData();
			switchOrganizationFragment(departid, false);
			layoutNewversion.setVisibility(View.GONE);
			break;
		case 7:
			//不需要更新组织结构，结束刷新
			refreshComplete();
			layoutNewversion.setVisibility(View.GONE);
			break;
		case 9:
			//自动刷新
			rotateHeaderListViewFrame.autoRefresh(true);
			break;
		case 19:
			//自动刷新
			//更新状态字符串
			mPtrClassicHeader.setUpdateingStr("自动更新...");
			rotateHeaderListViewFrame.autoRefresh(true);
			break;
		default:
			break;
		}
	}

	public void hideFragment(FragmentTransaction ft) {
		for (Fragment fragment : mFragments.values()) {
			ft.hide(fragment);
		}
		// Hides the tracked page as well, since after clearFragmentsCache it may no longer be in
		// mFragments.
		if (departSubNodeFragment != null) {
			ft.hide(departSubNodeFragment);
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		// Tapping the failure banner retries only when the network is up; otherwise nothing
		// happens.
		layoutNewversion.setOnClickListener(view -> {	
			if (NetWorkUtils.isAvailable(getActivity())) {
				hideUpdateOrganizationLayout();
				rotateHeaderListViewFrame.autoRefresh(true);
			}
		});
		mNavigationGridView.setOnItemClickListener((parent, view, position, id) -> {
			// The last crumb is the page in view, so tapping it does nothing.
			if (position != mNavigationAdapter.getCount() - 1) {
				NavigationTitleItem item = mNavigationList.get(position);
				if (DepartCacheManager.getInstance().isCompanyDepartid(item.departid)) {
					setTitle("管理部门和成员");
				} else {
					setTitle(item.departName);
				}
				// Jumping back via a crumb trims departIdList to that department.
				departid = item.departid;
				// If the id is on the history stack, the entries above it are popped: [company, A,
				// B] with the company tapped becomes [company]. Otherwise, as for an ancestor
				// crumb taken from the cache, the id is pushed.
				int idx = departIdList.lastIndexOf(item.departid);
				if (idx >= 0) {
					while (departIdList.size() > idx + 1) {
						departIdList.remove(departIdList.size() - 1);
					}
					switchOrganizationFragment(item.departid, false);
				} else {
					switchOrganizationFragment(item.departid, true);
				}
				// Drops the crumbs after the tapped one: with four crumbs and position 1, indices
				// 3 and 2 go, leaving two.
				for (int i = mNavigationList.size(); i > position + 1; i--) {
					mNavigationList.remove(i - 1);
				}
				mNavigationAdapter.notifyDataSetChanged();
				mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
			}
		});

		// The header's left area acts like Back.
		mLeftLayout.setOnClickListener(view -> backFunction());

		closeButton.setOnClickListener(view -> finish());
	}

	@Override
	public void onBackPressed() {
		backFunction();
	}
	
	/**
	 * Pops one level: [company, A, B] sets departid to A and leaves [company, A], which keeps the
	 * close button. With one entry or fewer, the screen finishes instead.
	 */
	private void backFunction(){
		if(departIdList!=null && departIdList.size()>1){
			departid=departIdList.get(departIdList.size()-2);
			departIdList.remove(departIdList.size()-1);
			if(departIdList.size()>1){
				closeButton.setVisibility(View.VISIBLE);
				closeButton.setText("关闭");
			}else{
				closeButton.setVisibility(View.GONE);
			}
		}
		else{
			rotateHeaderListViewFrame.refreshComplete();
			finish();
		}
		// The crumbs are rebuilt from the cache for the new departid rather than trimmed.
		initNavigationData();
		switchOrganizationFragment(departid, false);
	}
}
