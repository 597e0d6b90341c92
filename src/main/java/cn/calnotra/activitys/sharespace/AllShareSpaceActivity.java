/*
 * Shows a paged list of shared files, either for one clan type (all, department or group) or, when
 * a nonzero folder id arrives in the intent, for the contents of that folder. Loading runs in two
 * chained steps: a page-count request tagged AJAX_PAGE_ID sets mtotalPage, and then file requests
 * tagged AJAX_FILE_ID fetch page mcurrentPage + 1. Both come back through onSuccess and onError,
 * which route on the Ajax id. Pulling down resets the list and repeats the chain, and pulling up
 * fetches the next page. A search bar opens an overlay list with its own adapter and listener, so
 * search results never enter mClanroomList or move the page counters.
 */
package cn.calnotra.activitys.sharespace;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.cache.PullRefreshTimeCache;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.SimpleFileLoadStatusListener;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.lib.ajax.SimpleHttpListener;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;
import cn.calnotra.lib.httpinterface.sharespace.allsharefilepage.AllSpaceFilePageControl;
import cn.calnotra.lib.httpinterface.sharespace.allsharefilepage.AllSpaceFilePageParser;
import cn.calnotra.lib.httpinterface.sharespace.allsharefilepage.AllSpaceFilePageResponeModel;
import cn.calnotra.lib.httpinterface.sharespace.allsharefiles.AllSpaceFileControl;
import cn.calnotra.lib.httpinterface.sharespace.allsharefiles.AllSpaceFileParser;
import cn.calnotra.lib.httpinterface.sharespace.allsharefiles.AllSpaceFileResponeModel;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.view.SearchBarWidgetStyle3;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSMListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the refresh listener and as the success and error listener for the page and file
 * requests. Search requests report to searchSimpleHttpListener instead.
 */
public class AllShareSpaceActivity extends SimbaBaseActivity implements PullToRefreshBase.OnRefreshListener2, OnSuccessListener, OnErrorListener
{
	/**
	 * Intent extra keys read in initIntentData; a missing folder id reads as 0.
	 */
	public static final String NAME_FID = "f_id";
	public static final String NAME_FNAME = "folderName";
	public static final String NAME_CLAN_TYPE = "clantype";

	/**
	 * Clan type values are sent with the non-folder requests and pick the title in
	 * initComponentValue.
	 */
	public static final int CLANTYPE_ALL = 0; // 全部文件
	public static final int CLANTYPE_DEP = 1; // 部门共享文件
	public static final int CLANTYPE_GROUP = 2; // 群共享文件

	/**
	 * Ids given to each request; onSuccess sends AJAX_FILE_ID results to handlerFiles and any
	 * other id to handlerFilePage.
	 */
	public static final int AJAX_PAGE_ID = 0;
	public static final int AJAX_FILE_ID = 1;

	int mClanType = CLANTYPE_ALL;

	PullToRefreshSMListView mSmlv = null;
	LinearLayout mPLinearlayout = null;

	ShareSpaceAdapter mAdapter;
	AllSpaceFileControl control;
	AllSpaceFilePageControl pageControl;
	/**
	 * Backs mAdapter. refreshData empties it, handlerFiles appends to it without duplicates, and
	 * item clicks index into it with position - 1.
	 */
	List<Clanroom> mClanroomList = new ArrayList<Clanroom>();
	AllSpaceFilePageResponeModel pageModel;
	AllSpaceFileResponeModel model;
	AllSpaceFilePageParser pageParser;
	AllSpaceFileParser parser;
	private AllSpaceFileParser searchParser;

	boolean misFolder = false;//是否点击文件夹跳转过来的页面
	/**
	 * mtotalPage holds the page count from the page response, and mcurrentPage counts file pages
	 * loaded so far. The next request asks for mcurrentPage + 1, so right after a refresh it asks
	 * for page 1.
	 */
	int mtotalPage = 0;
	int mcurrentPage = 0;

	long mfold_id = 0;
	String mfold_name = "";

	Ajax majax = null;

	ViewGroup mLeftLayout;
	TextView mtv_title;
	TextView tv_noteSmall;
	TextView mHeaderRightText;
	private SearchBarWidgetStyle3 mSearchBar;
	private LinearLayout mSearchContentLayout;//遮盖层
	private LinearLayout mSearchEmptyLayout; //内容为空时候显示的布局
	private TextView mEmptyResultText;
	private ListView mSearchListView; //搜索后的列表
	private ShareSpaceAdapter mSearchShareSpaceAdapter;//搜索的adapter

	Dialog pDialog = null;
	private ImageView noDataImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharespace);

		initIntentData();//初始化传递进来的数据
		initComponent();
		initComponentValue();
		initEvent();

		// Clears the stored last-refresh time before the first load; it is set again in
		// onRefreshCompleteAndUpdateTime.
		PullRefreshTimeCache.getInstance().setLastUpdateTime(
				getApplicationContext(), 0);
		// Starts the first load 100 ms later through the handler, which skips it if a pull refresh
		// is already running.
		handler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen cancels any search and closes the overlay, which also restores the
		// saved pull mode.
		mSearchBar.cancel();
		dismissSearchLayout();
	}


	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Shows a loading dialog and starts a full reload; the dialog is dismissed once
				// the request chain ends.
				case 0:
					if(!mSmlv.isRefreshing()){
						pDialog = new LoadingProgressDialogBuilder(AllShareSpaceActivity.this);
						refreshData();
					}
					break;
				case 1:
					mSmlv.onRefreshComplete();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 初始化intent中带过来的值
	 */
	private void initIntentData()
	{
		Intent intent = this.getIntent();
		mfold_id = intent.getLongExtra(NAME_FID,0);
		// A zero id means the screen lists files by clan type, and a nonzero id means it lists one
		// folder.
		misFolder = mfold_id == 0 ? false:true; //如果是0说明是全部文件跳转。不是0说明是文件夹跳转过来
		mfold_name = intent.getStringExtra(NAME_FNAME);
		mClanType = intent.getIntExtra(NAME_CLAN_TYPE, CLANTYPE_ALL);
	}

	/**
	 * 点击下拉刷新
	 */
	private void refreshData()
	{
		// The list and both counters are reset before the page-count request, so its response
		// starts again from page 1.
		mClanroomList.clear();
		mAdapter.notifyDataSetChanged();
		mcurrentPage = 0;
		mtotalPage = 0;
		getAllFilePage();
	}

	/**
	 * 获取分页数据
	 */
	private void getAllFilePage()
	{
		pageControl = new AllSpaceFilePageControl(this);
		pageParser = new AllSpaceFilePageParser();
		// Folder requests pass the folder id, and the others pass mClanType; both use an empty
		// keyword.
		if(misFolder){
			//从文件夹跳转过来获取分页参数
			majax = pageControl.getRequestAllSpaceFolderPage(AJAX_PAGE_ID, (int)mfold_id, "", this, this, pageParser);
		}else{
			//从全部共享文件中跳转过来获取分页参数
			majax = pageControl.getRequestAllSpaceFilePage(AJAX_PAGE_ID, mClanType, "", this, this, pageParser);
		}
	}

	/**
	 * 获取下一页的数据
	 */
	private void getNextPageFiles()
	{
		control = new AllSpaceFileControl(this);
		parser = new AllSpaceFileParser();
		// mcurrentPage only advances on a successful file response, so after a failure the next
		// pull-up asks for the same page again.
		if(misFolder){
			//从文件夹跳转过来获取相关文件
			majax = control.getRequestAllFolderFiles(AJAX_FILE_ID, mcurrentPage + 1, (int)mfold_id, "", this, this, parser);
		}else{
			//从全部文件中获取相关文件
			majax = control.getRequestAllSpaceFile(AJAX_FILE_ID, mcurrentPage + 1, mClanType, "", this, this, parser);
		}
	}
	/**
	 * 点击下载文件（夹）
	 */
	protected void downLoadFiles() {
		// For each selected item, asks the loader for its status, and starts a download only when
		// the loader reports it has not started. Items already loading or done are left alone.
		Clanroom[] urls = mAdapter.getSelect();
		if (urls != null && urls.length > 0) {
			for (Clanroom clanroom : urls)
			{
				FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.shareSpaceOptions, clanroom.downUrl, clanroom.objRealName, new SimpleFileLoadStatusListener(){
					@Override
					public void onUnStart() {
						FileLoader.getInstance().loadFile(clanroom.downUrl, clanroom.objRealName, clanroom.objsize, FileLoaderConfig.shareSpaceOptions);
					}
				});
			}
			mAdapter.clearSelect();
			mAdapter.notifyDataSetChanged();
			// The search adapter was given the main adapter's selection set, so it is refreshed
			// too, letting both lists drop their checkmarks.
			mSearchShareSpaceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据当前正在显示的页面加载下一页面数据
	 */
	private void requestData()
	{
		getNextPageFiles();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}

	/***
	 * 当前无数据的时候，需要显示有多条相关区域的提示语
	 */
	private void showNoDataUI(String describe, boolean isNullData)
	{
		mSmlv.setVisibility(View.INVISIBLE);
		mPLinearlayout.setVisibility(View.VISIBLE);
		mSmlv.setVisibility(View.INVISIBLE);
		mPLinearlayout.setVisibility(View.VISIBLE);
		// With no network the no-network text is shown whatever the arguments are. Otherwise
		// isNullData picks the built-in empty text over describe.
		if (!NetWorkUtils.isAvailable(this))
		{
			noDataImage.setImageResource(R.drawable.icon_empty_file);
			tv_noteSmall.setText("暂无网络连接");
		}
		else
		{
			noDataImage.setImageResource(R.drawable.icon_empty_file);
			if(isNullData){
				//当数据为空的时候，显示空提示
				tv_noteSmall.setText(getResources().getString(
						R.string.note_for_sharespaceNoData_small));
			} else {
				//当数据获取失败的时候，显示提示语
				tv_noteSmall.setText(describe);
			}
		}
	}

	/***
	 * 当前有数据的时候，需要显示列表区域
	 */
	private void showDataUI()
	{
		mSmlv.setVisibility(View.VISIBLE);
		mPLinearlayout.setVisibility(View.INVISIBLE);
	}

	private void dismissDialog()
	{
		if (pDialog != null)
			pDialog.dismiss();
	}

	@Override
	public void onError(Ajax ajax, Response response)
	{
		// If a page had already loaded, the existing list stays visible and only a first-load
		// failure shows the error panel. In both cases the download button is hidden.
		if(mcurrentPage>=1){
			showDataUI();
		}else{
			showNoDataUI("获取失败",false);
		}
		onRefreshCompleteAndUpdateTime();
		mHeaderRightText.setVisibility(View.INVISIBLE);
		dismissDialog();
	}

	/**
	 * 完成下拉和上拉刷新 并且更新刷新时间
	 */
	private void onRefreshCompleteAndUpdateTime()
	{
		mSmlv.onRefreshComplete();
		// Records the current time as the last refresh, passing the list control along with it.
		PullRefreshTimeCache.getInstance().setLastUpdateTime(
				getActivity().getApplicationContext(), System.currentTimeMillis(), mSmlv);
	}

	/**
	 * 处理返回分页的数据
	 */
	private void handlerFilePage(Object result, Response response)
	{
		// On success with pages > 0, the chain goes on to the file request and the dialog stays
		// open until that reply. With 0 pages it ends here with the empty panel. If pageParser is
		// null nothing happens.
		if (pageParser != null && pageParser.isSuccess())
		{
			pageModel = (AllSpaceFilePageResponeModel) result;
			mtotalPage = pageModel.pages;
			if (mtotalPage > 0)
			{
				requestData();
			}
			else
			{
				showNoDataUI("",true);
				onRefreshCompleteAndUpdateTime();
				dismissDialog();
			}
		}
		else if (pageParser != null)
		{
			showNoDataUI(pageParser.getErrMsg(),false);
			onRefreshCompleteAndUpdateTime();
			dismissDialog();
		}
	}

	/**
	 * 处理根据分页返回的文件列表数据
	 */
	private void handlerFiles(Object result, Response response)
	{
		// The refresh animation ends before parsing, so it stops even when the parser reports
		// failure.
		onRefreshCompleteAndUpdateTime();
		if (parser != null && parser.isSuccess())
		{
			model = (AllSpaceFileResponeModel) result;

			//先对数据做清洗，过滤掉重复的数据
			int addSize = 0;//去掉重复数据后数据的增加条目。
			if(model.list_Clanroom!=null){
				for(Clanroom clanRoom : model.list_Clanroom){
					// Uses Clanroom equality to drop items already in the list, and addSize counts
					// only the new ones.
					if(!mClanroomList.contains(clanRoom)){
						addSize ++;
						mClanroomList.add(clanRoom);
					}
				}
			}

			mAdapter.resetData(mClanroomList);
			// The counter advances even when every item was a duplicate.
			mcurrentPage = mcurrentPage + 1;
			// Pull-up stays on only while more pages remain and this page added something new. For
			// example, with 3 pages and 10 new items on page 1, mode becomes BOTH. If a page
			// brings only duplicates, addSize is 0, so mode falls back to PULL_FROM_START and
			// loading stops.
			if (mtotalPage > mcurrentPage && model.list_Clanroom!=null && model.list_Clanroom.size() != 0 && addSize != 0)
			{
				mSmlv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			else
			{
				mSmlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			showDataUI();
		}
		else if (parser != null)
		{
			// A failed later page keeps the already-loaded list, and a failed first page shows the
			// parser's error text.
			if(mcurrentPage>=1){
				showDataUI();
			}else{
				showNoDataUI(parser.getErrMsg(),false);
			}
		}
	}

	@Override
	public void onSuccess(Object result, Response response)
	{
		Ajax currentAjax = response.getAjax();
		int id = currentAjax.getId();
		// The dialog is closed after any file reply. handlerFilePage closes it itself only when it
		// ends the chain.
		if (id == AJAX_FILE_ID)
		{
			handlerFiles(result, response);
			dismissDialog();
		}
		else
		{
			handlerFilePage(result, response);
		}
		// The download button turns on once the main list has items. Here it is only ever shown,
		// and onError is what hides it again.
		if (mAdapter.getCount() > 0)
		{
			mHeaderRightText.setEnabled(true);
			if (!mHeaderRightText.isShown())
			{
				mHeaderRightText.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void initComponent()
	{
		super.initComponent();
		mSmlv = (PullToRefreshSMListView) findViewById(R.id.sharespace_lv);
		mPLinearlayout = (LinearLayout) findViewById(R.id.sharespace_lineraLayout);
		mPLinearlayout.setVisibility(View.INVISIBLE);
		mLeftLayout = (ViewGroup) findViewById(R.id.header_layout_left);
		mtv_title = (TextView) findViewById(R.id.sharespace_tv_title);
		tv_noteSmall = (TextView) findViewById(R.id.sharespace_tv_noteSmall);
		mHeaderRightText = (TextView) findViewById(R.id.sharespace_tv_right);
		mSearchContentLayout = (LinearLayout)findViewById(R.id.search_contain);
		mSearchBar = (SearchBarWidgetStyle3)findViewById(pro.simba.imsdk.R.id.search_bar);
		mSearchEmptyLayout = (LinearLayout)findViewById(R.id.search_layout_empty);
		mEmptyResultText = (TextView)findViewById(R.id.search_text_emptyresult);
		mSearchListView = (ListView)findViewById(R.id.search_listview);
		//设置搜索互动的几个状态
		mSearchContentLayout.setVisibility(View.GONE);
		// The search overlay starts hidden, and the download button starts disabled and invisible
		// until onSuccess finds data.
		mSearchBar.setSearchBarState(1);
		mSearchBar.setToggleCancelBtnStatusEnable(true);

		mHeaderRightText.setEnabled(false);
		mHeaderRightText.setText("下载");
		mHeaderRightText.setVisibility(View.INVISIBLE);

		noDataImage =(ImageView)findViewById(R.id.sharespace_iv_nodata);
	}

	@Override
	protected void initComponentValue()
	{
		super.initComponentValue();
		mAdapter = new ShareSpaceAdapter(mClanroomList, this);
		mSmlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSmlv.setAdapter(mAdapter);
		// A nonzero folder id shows the folder name in the title, but a department or group clan
		// type below replaces that title.
		if (mfold_id != 0)
		{
			mtv_title.setText("文件夹" + mfold_name);
		}
		// The search adapter starts with no data; searchSimpleHttpListener fills it.
		mSearchShareSpaceAdapter = new ShareSpaceAdapter(null,this);
		mSearchListView.setAdapter(mSearchShareSpaceAdapter);
		//这里真把adapter中与选中有关的东西设置一遍
		mSearchShareSpaceAdapter.setAdapterSelectSet(mAdapter.getAdapterSelectSet());

		if(mClanType == CLANTYPE_DEP){
			mtv_title.setText("部门共享文件");
		} else if(mClanType == CLANTYPE_GROUP){
			mtv_title.setText("共享空间");
		}
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		mSmlv.setOnRefreshListener(this);
		mSmlv.setOnItemClickListener((parent, view, position, id) ->
		{
			// Folders open another instance of this activity for that folder with the same clan
			// type, and files open the download screen.
			Clanroom clanroom = mClanroomList.get(position - 1);
			if (clanroom != null && clanroom.isDir())
			{
				ActivityUtil.toAllShareSpaceActivity(
						getActivity(), clanroom.f_id, clanroom.objRealName, mClanType);
			}
			else if(clanroom != null)
			{
        		ActivityUtil.toDownLoadFileActivity(getActivity(),
        				         clanroom.downUrl, 
        				         clanroom.objRealName,
        				         clanroom.objsize,
        				         2,
        				         clanroom.clan_id,
        				         2,
        				         clanroom);
			}

		});
		mLeftLayout.setOnClickListener(v -> onBackPressed());
		mHeaderRightText.setOnClickListener(v -> downLoadFiles());
		//搜索条事件
		mSearchBar.setOnSearchListener2(new SearchBarWidgetStyle3.OnSearchListener() {
			@Override
			public void prepareSearch() {
				// Saves the current pull mode and turns off pulling while the overlay is open;
				// dismissSearchLayout puts the saved mode back.
				mode = mSmlv.getMode();
				mSmlv.setMode(PullToRefreshBase.Mode.DISABLED);
				mSearchContentLayout.setVisibility(View.VISIBLE);
				//在开始搜索的时候，将空提示和结果列表隐藏。
				mEmptyResultText.setVisibility(View.GONE);
				mSearchListView.setVisibility(View.GONE);
			}

			@Override
			public void onSearchChange(String str) {
				// A non-empty trimmed keyword requests page 0 with its own parser and listener,
				// while a blank keyword shows the empty layout. A null string does nothing.
				if(str!= null){
					str = str.trim();
					if(str.length() > 0){
						control = new AllSpaceFileControl(AllShareSpaceActivity.this);
						searchParser = new AllSpaceFileParser();
						majax = control.getRequestAllSpaceFile(AJAX_FILE_ID, 0, mClanType, str, searchSimpleHttpListener, searchSimpleHttpListener, searchParser);
					}else{
						mSearchListView.setVisibility(View.GONE);
						mSearchEmptyLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onSearchCancel() {
				dismissSearchLayout();
			}
		});

		// Tapping the empty area closes the overlay and cancels the search bar, the same steps
		// onPause takes.
		mSearchEmptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSearchLayout();
				mSearchBar.cancel();
			}
		});
	}

	/**
	 * mode is null until a search has started, and in that case the list's mode is left as it is.
	 */
	protected void dismissSearchLayout() {
		mSearchContentLayout.setVisibility(View.GONE);
		mEmptyResultText.setVisibility(View.GONE);
		mSearchBar.hideInputStatus();
		if(mode!=null){
			mSmlv.setMode(mode);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// Pull-up goes straight to the next file page, without asking for the page count again.
		requestData();
	}

	/**
	 * 标准Mode模式，用来记录下拉刷新控件之前的刷新模式是什么样的。
	 */
	PullToRefreshBase.Mode mode = null;

	/**
	 * 网络请求返回的结果监听。
	 */
	SimpleHttpListener<AllSpaceFileResponeModel> searchSimpleHttpListener = new SimpleHttpListener<AllSpaceFileResponeModel>() {
		@Override
		public void onError(Ajax ajax, Response response) {
			//请求异常的时候，不显示结果数据，显示空提示
			mSearchListView.setVisibility(View.GONE);
			mSearchEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyResultText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(AllSpaceFileResponeModel result, Response response) {
			if(searchParser!= null && searchParser.isSuccess()){
				// Each success replaces the search adapter's data with a new list, so earlier
				// results never pile up.
				List<Clanroom> mList = new ArrayList<>();
				mList.addAll(result.list_Clanroom);
				mSearchShareSpaceAdapter.resetData(mList);
				mSearchShareSpaceAdapter.notifyDataSetChanged();
				if(mSearchShareSpaceAdapter.getCount()>0){
					mSearchListView.setVisibility(View.VISIBLE);
					mSearchEmptyLayout.setVisibility(View.GONE);
				}else{
					mSearchListView.setVisibility(View.GONE);
					mSearchEmptyLayout.setVisibility(View.VISIBLE);
					mEmptyResultText.setVisibility(View.VISIBLE);
				}
			}else{
				//返回结果失败的时候，显示空提示
				mSearchListView.setVisibility(View.GONE);
				mSearchEmptyLayout.setVisibility(View.VISIBLE);
				mEmptyResultText.setVisibility(View.VISIBLE);
			}
		}
	};
}
