/*
 * Lists the user's groups for selection and offers a search over them. initData clears mList and
 * loads every GroupTable row on the shared thread pool. The rows are mapped to GroupBean and
 * passed to the main-thread handler, which refills mList and refreshes the adapter. The
 * SearchBarWidgetStyle3 callbacks drive the search: a non-empty trimmed keyword starts a
 * SearchTask unless one is already running. onPreExecute shows a loading dialog, and onPostExecute
 * dismisses it and shows either the result list or the empty view. A tapped group in either list
 * is reported to mSingleClickListener with type code 2, its gid and its groupName.
 */
package cn.calnotra.selectmember.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.adapter.SelectGroupAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.view.SearchBarWidgetStyle3;

import com.cn.rallalin.GenericTask;
import com.cn.rallalin.TaskAdapter;
import com.cn.rallalin.TaskListener;
import com.cn.rallalin.TaskParams;
import com.cn.rallalin.TaskResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;

public class SelectGroupFragment extends SupportSelectFragment
{
	private static final String TAG = SelectGroupFragment.class.getName();
	
	private ListView mListView = null;
	private SelectGroupAdapter mAdapter = null;
	
	private List<GroupBean> mList = null;
	
	protected SearchBarWidgetStyle3 mSearchBar;
	protected FrameLayout mSearchContainLayout;
	
	protected LinearLayout mSearchEmptyLayout;
	protected TextView mSearchEmptyText;
	protected ListView mSearchListView;
	/**
	 * Holds the last search result; search-row clicks index into it because the search adapter is
	 * given this same list.
	 */
	protected List<GroupBean> mSearchList;
	protected SelectGroupAdapter mSearchAdapter = null;
	
	protected GenericTask mSearchListTask;
	
	/**
	 * Non-null while a loading dialog exists; it is reset to null after dismissal so the next
	 * search builds a new one.
	 */
	protected Dialog dialog = null;
	
	public SelectGroupFragment()
	{
		
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_select_group, container, false);
		initComponent(v);
		initEvent();
		// The load runs once per view creation, not on every resume.
		initData();
		return v;
	}

	protected void initData()
	{
		// The existing list instance is reused, so an adapter already holding it sees the refill.
		if(mList == null)
		{
			mList = new ArrayList<>();
		}
		else
		{
			mList.clear();
		}

		// The database read runs off the main thread, and the result comes back through the
		// handler.
		SimbaApplication.simbaThreadpool.execute(() -> {
			List<GroupTable> groupTables = PersonDaoManager.getInstance().getSession()
					.getGroupTableDao().loadAll();
			// When nothing is returned, no message is sent and mList stays empty after the clear
			// above.
			if(groupTables != null)
			{
				List<GroupBean> groupList = GroupDataMapper.transGroupsGroupBean(groupTables);

				// The handler was built with the no-argument Handler constructor, so it delivers
				// on the Looper of the thread that constructed the fragment.
				handler.obtainMessage(0, groupList).sendToTarget();
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		EventBus.getDefault().post(SelectUserTitle.SELECT_GROUP_TITLE);
	}
	
	protected void initComponent(View v)
	{
		mSearchContainLayout = (FrameLayout)v.findViewById(R.id.search_layout_contain);
		mListView = (ListView)v.findViewById(R.id.select_listview);
		mSearchBar = (SearchBarWidgetStyle3)v.findViewById(pro.simba.imsdk.R.id.search_bar);
		mSearchEmptyLayout = (LinearLayout)v.findViewById(R.id.search_layout_empty);
		
		mSearchEmptyText = (TextView)v.findViewById(R.id.search_text_emptyresult);
		mSearchListView = (ListView)v.findViewById(R.id.search_listview);
		mAdapter = new SelectGroupAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		
		mSearchAdapter = new SelectGroupAdapter(getActivity());
		mSearchListView.setAdapter(mSearchAdapter);
	}
	
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Each load replaces the list contents on this thread.
			mList.clear();
			List<GroupBean> groupList = (List<GroupBean>) msg.obj;
			if(groupList != null && groupList.size() > 0)
			{
				mList.addAll(groupList);
			}
			// mList is refilled either way, but the adapter is only touched while the fragment is
			// attached.
			if(isAdded())
			{
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
			}
		};
	};
	
	protected void initEvent()
	{
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		
		// The position indexes mList directly, which is the list handed to the adapter.
		mListView.setOnItemClickListener((parent, view, position, id) ->
		{
			if(mSingleClickListener!=null)
			{
				GroupBean group = mList.get(position);
				if(group != null)
				{
					// Type code 2 is sent for a group; the group-member list sends 1 for a user.
					mSingleClickListener.onSingleClick(2, group.gid, group.groupName);
				}
			}
		});
		
		mSearchListView.setOnItemClickListener((parent, view, position, id) ->
		{
			if(mSingleClickListener!=null)
			{
				GroupBean group = mSearchList.get(position);
				if(group != null)
				{
					mSingleClickListener.onSingleClick(2, group.gid, group.groupName);
				}
			}
		});

		// The listener is attached only to the empty layout, so only its id matches; tapping it
		// cancels the search bar.
		mSearchEmptyLayout.setOnClickListener(v ->
		{
			switch (v.getId()) {
				case R.id.search_layout_empty:
					// 搜索栏取消状态设置
					mSearchBar.cancel();
					break;
				default:
					break;
			}
		});
		// A ListView takes one scroll listener, so this wrapper forwards to two pause listeners
		// and also hides the search input when scrolling starts or stops.
		mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			PauseOnScrollListener mPauseOnScrollListener = new PauseOnScrollListener(
					ImageLoader.getInstance(), true, true);
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mPauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				DepartCacheManager.getInstance().getPauseOnScrollListener().onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mSearchBar.hideInputStatus();
				mPauseOnScrollListener.onScrollStateChanged(view, scrollState);
				DepartCacheManager.getInstance().getPauseOnScrollListener().onScrollStateChanged(view, scrollState);
			}
		});
		// 搜索
		mSearchBar.setOnSearchListener2(new SearchBarWidgetStyle3.OnSearchListener() {
			
			@Override
			public void prepareSearch() {
				
				// 搜索栏准备搜索状态
				mSearchContainLayout.setVisibility(View.VISIBLE);
				
				// Results and the empty text stay hidden until a query returns.
				mSearchEmptyText.setVisibility(View.GONE);
				
				mSearchListView.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onSearchChange(String keyword) {
				// A null keyword is ignored. A keyword of only spaces, such as "  ", trims to ""
				// and clears the results to the empty layout.
				if(keyword!=null){
					keyword=keyword.trim();
					if(keyword.length()>0){
						//开启一个查询
						searchChange(keyword);
					}else{
						mSearchAdapter.setList(null);
						mSearchAdapter.notifyDataSetChanged();
						mSearchListView.setVisibility(View.GONE);
						mSearchEmptyLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onSearchCancel() {
				// 搜索栏搜索状态取消
				dismissSearchLayout();
			}
		});
	}
	
	/**
	 * 搜索块消失
	 */
	public void dismissSearchLayout(){
		// Only visibility changes here; the search adapter keeps its last list.
		mSearchContainLayout.setVisibility(View.GONE);
		mSearchEmptyText.setVisibility(View.GONE);
		mSearchBar.hideInputStatus();
	}

	private void searchChange(String filter) 
	{
		
		// Only one search runs at a time. A keyword that changes while a task is running is
		// dropped, not queued: if "a" is still running when "ab" arrives, "ab" is not searched.
		if (mSearchListTask == null || mSearchListTask.getStatus() != AsyncTask.Status.RUNNING) 
		{
			mSearchListTask = new SearchTask();
			mSearchListTask.setListener(mSearchTaskListener);
			TaskParams params = new TaskParams();
			// Read back under the same key in _doInBackground.
			params.put("filter", filter);
			mSearchListTask.execute(params);
		}
	}
	
	/**
	 * Runs off the main thread and builds a result list, which onPostExecute then shows.
	 */
	public class SearchTask extends GenericTask {
		/**
		 * Written on the background thread and read in onPostExecute through a cast of the task.
		 */
		private List<GroupBean> mFound;

		@Override
		public TaskResult _doInBackground(TaskParams... params) {
			
			String filter = (String) params[0].get("filter");
			List<GroupBean> found = new ArrayList<GroupBean>();
			
			List<GroupBean> searchList = null;
			List<GroupTable> groupTables = null;

			if (filter != null) {
				filter.replaceAll("%", "/%");
				filter.replaceAll("_", "/%");
			} else {
				// A null filter becomes an empty string, so the trim below cannot fail.
				filter = "";
			}
			filter = filter.trim();
			
			// The matching rule for the key lives in the group DAO.
			groupTables = DaoFactory.getInstance().getGroupDao().searchByKey(filter);
			if(groupTables != null)
			{
				searchList = GroupDataMapper.transGroupsGroupBean(groupTables);
			}

			if (searchList != null) {
				for (GroupBean g : searchList) {
					found.add(g);
				}
			}

			mFound = found;
			// OK is returned even when nothing matched, so onPostExecute decides between the list
			// and the empty view by the list's size.
			return TaskResult.OK;
		}
	}
	
	public TaskListener mSearchTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			
			// The dialog is dismissed before the result is examined, so it closes whatever the
			// result.
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
				dialog=null;
			}
			
			if (TaskResult.OK == result) {
				mSearchList = ((SearchTask) task).mFound;
				
				// A non-empty result shows the list; an empty one shows both the empty layout and
				// its text.
				if (mSearchListView != null && 
						mSearchList.size() != 0)
				{
					if(mSearchAdapter==null){
						mSearchAdapter=new SelectGroupAdapter(getActivity());
						mSearchListView.setAdapter(mSearchAdapter);
					}else{
						mSearchAdapter.setList(mSearchList);
					}
					
					mSearchListView.setVisibility(View.VISIBLE);
					mSearchEmptyText.setVisibility(View.GONE);
					mSearchAdapter.notifyDataSetChanged();
					
				} else {
					if(mSearchListView != null)
					{
						mSearchListView.setVisibility(View.GONE);
					}
					
					mSearchEmptyLayout.setVisibility(View.VISIBLE);
					mSearchEmptyText.setVisibility(View.VISIBLE);
				}
			}
		};
		
		@Override
		public void onPreExecute(GenericTask task){

			// This runs on the main thread before the background query, so the dialog is up before
			// searching starts.
			showDialog();
		};
	};
	
	@Override
	public void showDialog(){
		// The guard keeps a second search from stacking another dialog on one still shown.
		if(dialog==null){
			dialog = new LoadingProgressDialogBuilder(getActivity());  
			dialog.show();
		}
	}
}
