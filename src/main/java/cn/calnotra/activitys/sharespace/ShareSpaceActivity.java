/*
 * Shows one folder of a group's shared files as a paged pull-to-refresh list, with search, delete,
 * upload and batch download. The group and folder ids come from the launching Intent. A delayed
 * handler message starts the first page load. Each page request names this activity as both
 * success and error listener, so onSuccess and onError handle every page load the same way. The
 * fields mlistClanroom, currentPage and totalPage are shared by these callbacks, refreshData,
 * requestData and the row click handlers. Search and delete send their own requests with their own
 * inline listeners.
 */
package cn.calnotra.activitys.sharespace;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.ShareSpaceEvent;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.dialog.CommonAlertDialog;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Parser;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;
import cn.calnotra.lib.httpinterface.sharespace.EditShareFile.EditShareFileControl;
import cn.calnotra.lib.httpinterface.sharespace.EditShareFile.EditShareFileParser;
import cn.calnotra.lib.httpinterface.sharespace.EditShareFile.EditShareFileResponeModel;
import cn.calnotra.lib.httpinterface.sharespace.ShareSpaceControl;
import cn.calnotra.lib.httpinterface.sharespace.ShareSpaceParser;
import cn.calnotra.lib.httpinterface.sharespace.ShareSpaceResponeModel;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.SearchBarWidgetStyle3;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSMListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its paging callbacks come from the refresh listener and the Ajax listener interfaces. The
 * download handling relies on the adapter reporting the selected rows through getSelect and on
 * setRightText being called with the selection count.
 */
public class ShareSpaceActivity extends SimbaBaseActivity implements
		PullToRefreshBase.OnRefreshListener2,OnSuccessListener,OnErrorListener {

	/**
	 * The list of loaded files. Its mode decides whether pulling up to load the next page is
	 * allowed.
	 */
	private PullToRefreshSMListView mSmlv = null;
	
	private ShareSpaceAdapter mAdapter;
	private ViewGroup mLeftLayout;
    private TextView mHeaderRightText;
    
    
    /**
     * Holds the last parsed response. Both the paging callback and the search callback overwrite
     * it.
     */
    private ShareSpaceResponeModel model;
	private ShareSpaceControl control;
	private ShareSpaceParser parser;

    private SearchBarWidgetStyle3 mSearchBar;
    //搜索结果layout
    private LinearLayout mSearchContentLayout;
    //搜索空布局
    private LinearLayout mSearchEmptyLayout;
    //搜索为空的时候的文字
    private TextView mEmptyResultText;
    //搜索结果列表
    private ListView mSearchListView;
    private ShareSpaceAdapter mSearchShareSpaceAdapter;
    
    private LinearLayout mPLinearlayout = null;//没有内容界面
    private TextView tv_title;
	private TextView tv_noteSmall;
	/**
	 * The rows loaded so far, in page order. Both adapters are built on this list, and the row
	 * click handlers index into it.
	 */
	private List<Clanroom> mlistClanroom = new ArrayList<Clanroom>();
	
	/**
	 * Intent extra keys read in initIntentData. A missing long extra becomes 0 and a missing name
	 * becomes null.
	 */
	public static final String NAME_CLANID = "clan_id";
	public static final String NAME_FID = "f_id";
	public static final String NAME_FNAME = "F_NAME";
	
	int totalPage = 0;// 总共页数
	/**
	 * The value -1 means no page has loaded yet. The error paths use this to choose between
	 * keeping the list and showing the empty screen.
	 */
	int currentPage = -1;//当前第几页-1

	long clan_id = 0;
	long fold_id = 0;
	String fold_name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharespace);
		initIntentData();
		initComponent();
		initComponentValue();
		initEvent();
		// The first load waits 400 ms on the handler. onDestroy removes the pending message, so
		// the load never starts after the activity is gone.
		handler.sendEmptyMessageDelayed(0, 400);
	}
	private void initIntentData(){
		Intent intent = getIntent();
		// A folder id of 0 keeps the default title, because initComponentValue only sets fold_name
		// as the title when fold_id is not 0.
		clan_id = intent.getLongExtra(NAME_CLANID, 0);
		fold_id = intent.getLongExtra(NAME_FID, 0);
		fold_name = intent.getStringExtra(NAME_FNAME);
	}
    
    @Override
	public void onResume() {
		super.onResume();
		// Redraws the rows each time the screen returns to the foreground.
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only the most recent request is kept here. Paging, refresh and search all overwrite it, and
	 * onDestroy cancels only that one.
	 */
	Ajax ajax = null;
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Clears the rows before the new first page arrives, because onSuccess appends to the list
		// rather than replacing it.
		mlistClanroom.clear();
        mAdapter.notifyDataSetChanged();

		// With currentPage reset to -1, currentPage + 1 requests page 0, and a failure falls back
		// to the empty screen.
		currentPage = -1;
        totalPage = 0;
        control = new ShareSpaceControl(this);
		parser = new ShareSpaceParser();
		// The empty string means no search filter. The same call with a non-empty string is used
		// for search.
		ajax =  control.getRequestShareSpaceFile("" + clan_id, currentPage + 1,
				fold_id,"",this, this, parser);
	}

	/**
	 * 获取更多数据
	 */
	private void requestData() {
			// Asks for the page after the last one loaded. For example, after page 1 it requests
			// page 2, and the row count keeps growing through onSuccess.
			control = new ShareSpaceControl(this);
			parser = new ShareSpaceParser();
			ajax = control.getRequestShareSpaceFile("" + clan_id, currentPage + 1,
					fold_id,"",this, this, parser);
	}

	private void requestDelFile(final Clanroom clanroom){
		// This control is local to the method, so the control field used for paging is not
		// replaced.
		EditShareFileControl control = new EditShareFileControl(this);
		final Parser pa = new EditShareFileParser();
		OnSuccessListener<EditShareFileResponeModel> success = new  OnSuccessListener<EditShareFileResponeModel>() {

			@Override
			public void onSuccess(EditShareFileResponeModel editShareFileResponeModel,
								  Response response) {
				dismissDialog();
				if (pa.isSuccess()){
					ToastUtils.display(getActivity(), "删除成功");
					// Removes the row only after the server confirms the deletion. A failed parse
					// shows the server's message and leaves the list unchanged.
					mlistClanroom.remove(clanroom);
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.display(getActivity(), pa.getErrMsg());
				}
			}
		};

		OnErrorListener error = new OnErrorListener() {
			@Override
			public void onError(Ajax ajax, Response response) {
				dismissDialog();
				ToastUtils.display(getActivity(), "删除失败");
			}
		};
		// Assigned before the request, so dismissDialog in either listener closes this dialog.
		pDialog = new ProgressDialogBuilder(getActivity(), "请稍候");
		control.getDelShareSpaceFile("" + clan_id, "" + clanroom.f_id, success,
				error, pa);
	}

    private void showDelDialog(final Clanroom clanroom){
        CommonAlertDialog.ClearBtnOnClickListener clickok = new CommonAlertDialog.ClearBtnOnClickListener() {
            @Override
            public void onClick() {
                // Nothing is sent until the user confirms the dialog.
                requestDelFile(clanroom);
            }
        };
        Dialog dialog = new CommonAlertDialog(getActivity(), "确定", clickok);
        dialog.show();
    }

	private void showNoDataUI(String describe, boolean isNullData) {
		mSmlv.setVisibility(View.INVISIBLE);
		mPLinearlayout.setVisibility(View.VISIBLE);
		// When isNullData is true the describe argument is ignored and the fixed no-files text is
		// shown.
		if (isNullData == true) {
			tv_noteSmall.setText(getResources().getString(
					R.string.note_for_sharespaceNoData_small));
		} else {
			tv_noteSmall.setText(describe);
		}
	}

	private void showDataUI() {
		mSmlv.setVisibility(View.VISIBLE);
		mPLinearlayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 获取 数据失败或者成功 uncomplete 提示未完成(错误)
	 */
	@Override
	public void onError(Ajax ajax, Response response) {
		if(clan_id == 0){

		}
        // A failure after at least one page has loaded keeps the existing rows visible. Only a
        // failure on the first page shows the empty screen, with its wording chosen by network
        // availability.
        if (currentPage >= 0) {
			showDataUI();
		} else {
			boolean isOnline = NetWorkUtils.isAvailable(this);
			if (isOnline == true) {
				showNoDataUI("获取失败", false);
			} else {
				showNoDataUI("暂无网络连接", false);
			}
		}
		// Hides the upload/download action while the folder contents are unknown.
		mHeaderRightText.setVisibility(View.INVISIBLE);
		
		// Ends the pull indicator and closes any loading dialog on both the success and the
		// failure path.
		mSmlv.onRefreshComplete();
		dismissDialog();
	}
	private void dismissDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(Object v, Response response) {

		// The result is judged by the shared parser field. A search request sets the control field
		// but uses its own parser, so this check is unaffected.
		if (parser != null && parser.isSuccess()) {
			model = (ShareSpaceResponeModel) v;
			// A pageCount below 1 means the folder has no files. The rows from the response are
			// still appended afterwards.
			totalPage = model.pageCount;
			mHeaderRightText.setVisibility(View.VISIBLE);

			// 最大页数为0的时候说明此群还没有共享文件夹
            if (totalPage < 1) {
				// 显示没有数据页面
				showNoDataUI("", true);
			} else {
				showDataUI();
			}
            // Appends to the existing rows, so a refresh relies on refreshData having cleared the
            // list first.
            mlistClanroom.addAll(model.list_Clanroom);
			mAdapter.resetData(mlistClanroom);
			// 没有下一页时只允许下拉刷新，否则上拉下拉都可以
			currentPage = response.getAjax().getId();

			// For example, with totalPage 3, loading page 0 gives 1 < 3, so both pull directions
			// are allowed. Loading page 2 gives 3 >= 3, so only pull-down refresh is left.
			if (currentPage + 1 >= totalPage) {
				mSmlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mSmlv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// A failed parse after earlier pages keeps the list. On the first page it shows the
			// parser's error message instead.
			if (currentPage >= 0) {
				showDataUI();
			}
			else{
				showNoDataUI(parser.getErrMsg(), false);
			}
		}
		mSmlv.onRefreshComplete();
		dismissDialog();
	}

	@Override
    protected void initComponent() {
		super.initComponent();
		
		mSmlv = (PullToRefreshSMListView) findViewById(R.id.sharespace_lv);
		mPLinearlayout = (LinearLayout) findViewById(R.id.sharespace_lineraLayout);
		// Starts hidden. showNoDataUI and showDataUI switch between this layout and the list.
		mPLinearlayout.setVisibility(View.INVISIBLE);
		mLeftLayout = (ViewGroup)findViewById(R.id.header_layout_left);
		
		tv_title = (TextView) findViewById(R.id.sharespace_tv_title);
		tv_noteSmall = (TextView) findViewById(R.id.sharespace_tv_noteSmall);
		mHeaderRightText = (TextView)findViewById(R.id.sharespace_tv_right);
		
		mSearchContentLayout = (LinearLayout)findViewById(R.id.search_contain);
		mSearchBar = (SearchBarWidgetStyle3)findViewById(pro.simba.imsdk.R.id.search_bar);
		mSearchEmptyLayout = (LinearLayout)findViewById(R.id.search_layout_empty);
		mEmptyResultText = (TextView)findViewById(R.id.search_text_emptyresult);
		mSearchListView = (ListView)findViewById(R.id.search_listview);
		
		// The search bar and its result area start hidden. They are shown by the search listener's
		// prepareSearch.
		mSearchContentLayout.setVisibility(View.GONE);
		mSearchBar.setVisibility(View.GONE); 
		mSearchBar.setSearchBarState(2);
		mSearchBar.setToggleCancelBtnStatusEnable(true);
		mHeaderRightText.setVisibility(View.VISIBLE);
		// The header text doubles as the state of the action button. Its click handler compares it
		// with the upload and download strings.
		mHeaderRightText.setText(getString(R.string.upload_file));
		
	}

	@Override
    protected void initComponentValue() {
		super.initComponentValue();
		mAdapter = new ShareSpaceAdapter(mlistClanroom,this);
		// Starts on the same list as the main adapter. Each search result replaces its data
		// through resetData.
		mSearchShareSpaceAdapter = new ShareSpaceAdapter(mlistClanroom, this);
		// 设置刷新模式，初始只允许下拉刷新
		mSmlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSmlv.setAdapter(mAdapter);
		mSearchListView.setAdapter(mSearchShareSpaceAdapter);
		if (fold_id != 0){
			tv_title.setText(fold_name);
		}
	}
	
	/**
	 * With a positive count the button switches to download and is made visible. With zero it goes
	 * back to upload, keeping its current visibility.
	 */
	public void setRightText(int chooseSize){
		if (chooseSize > 0){
			mHeaderRightText.setText(getString(R.string.down_file));
			mHeaderRightText.setVisibility(View.VISIBLE);
		}
		else{
			mHeaderRightText.setText(getString(R.string.upload_file));
		}
	}

	@Override
    protected void initEvent() {
		super.initEvent();
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu3(menu);
			}

			private void createMenu3(SwipeMenu menu) {
				SwipeMenuItem removeItem = new SwipeMenuItem(getActivity());
				removeItem
						.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18, 0x5E)));
				// The delete button is 90 dp wide, converted to pixels for this device.
				removeItem.setWidth(UIUtils.dp2px(getActivity(), 90));
				removeItem.setTitle(R.string.remove);
				removeItem.setTitleColor(Color.WHITE);
				removeItem.setTitleSize(14);
				menu.addMenuItem(removeItem);
			}

		};

		mSmlv.getRefreshableView().setMenuCreator(creator);
		mSmlv.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Here the menu position is used directly as the index into mlistClanroom.
				Clanroom clanroom = mlistClanroom.get(position);
				if (clanroom != null) {
					showDelDialog(clanroom);
				}
				// Returning false lets the swipe list handle the menu after the delete dialog is
				// shown.
				return false;
			}
		});

		mSmlv.setOnRefreshListener(this);

		mSmlv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The click position is one more than the row's index in mlistClanroom, so
						// the row at position 1 maps to index 0.
						Clanroom clanroom = mlistClanroom.get(position - 1);
						// A folder opens another instance of this screen for that subfolder. A
						// file opens the download screen with its url, name, size and group
						// details.
						if (clanroom != null && clanroom.isDir() == true) {
							ActivityUtil.toShareSpaceActitivty(
									getActivity(), clanroom.clan_id,
									clanroom.f_id, clanroom.objRealName);
						} else if (clanroom != null) {
							ActivityUtil
                                    .toDownLoadFileActivity(getActivity(),
											clanroom.downUrl,
											clanroom.objRealName,
											clanroom.objsize, 2,
											clanroom.clan_id,
											clanroom.grouptype, clanroom);
						}

					}
				});

		mSearchBar.setOnSearchListener2(new SearchBarWidgetStyle3.OnSearchListener() {

			//准备搜索所显示的界面
            @Override
			public void prepareSearch() {
				mSearchContentLayout.setVisibility(View.VISIBLE);
				mEmptyResultText.setVisibility(View.GONE);
				mSearchListView.setVisibility(View.GONE);
                
			}

			@Override
			public void onSearchChange(String search) {
				// A search with only spaces trims to an empty string and shows the empty layout
				// without sending a request.
				if (search != null) {
					String s = search.trim();
					if (s.length() > 0) {
						control = new ShareSpaceControl(ShareSpaceActivity.this);
						final ShareSpaceParser searchParser = new ShareSpaceParser();
						// Search always asks for page 0 of the current folder with the trimmed
						// text. Its result goes only to the search adapter, not to mlistClanroom.
						ajax = control.getRequestShareSpaceFile("" + clan_id, 0,
								fold_id, s, new OnSuccessListener<ShareSpaceResponeModel>(){

									@Override
									public void onSuccess(ShareSpaceResponeModel v, Response response) {
										if (searchParser.isSuccess()) {
										model = v;
										mSearchShareSpaceAdapter.resetData(v.list_Clanroom);
										mSearchShareSpaceAdapter.notifyDataSetChanged();

										// The result layout is chosen by the adapter's count after
										// reset. For example, zero matches hides the list and
										// shows the empty text.
										if (mSearchShareSpaceAdapter.getCount() > 0){
											mSearchListView.setVisibility(View.VISIBLE);
											mSearchEmptyLayout.setVisibility(View.GONE);
										}
										else{
										mSearchListView.setVisibility(View.GONE);
										mSearchEmptyLayout.setVisibility(View.VISIBLE);
										mEmptyResultText.setVisibility(View.VISIBLE);
										}
										}
										else{
											mSearchListView.setVisibility(View.GONE);
                                            mSearchEmptyLayout.setVisibility(View.VISIBLE);
                                            mEmptyResultText.setVisibility(View.VISIBLE);
										}
									}
									
								}, new OnErrorListener(){
									@Override
									public void onError(Ajax ajax, Response response) {
										mSearchListView.setVisibility(View.GONE);
	                                    mSearchEmptyLayout.setVisibility(View.VISIBLE);
	                                    mEmptyResultText.setVisibility(View.VISIBLE);
										
									}
								}, searchParser);
					} else {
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

		mLeftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Uses the normal back behaviour, so closing a subfolder returns to the parent
                // folder's screen.
                onBackPressed();
			}
		});
		
		mSearchEmptyLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Tapping the empty search area closes the search layer, the same as cancelling
				// the search.
				dismissSearchLayout();
			}
			
		});
		mHeaderRightText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (mHeaderRightText.getText().equals(getString(R.string.upload_file))){
					ActivityUtil.toFileExplorer(clan_id, fold_id, ShareSpaceActivity.this);
				}
				else if (mHeaderRightText.getText().equals(getString(R.string.down_file))){
					// Each selected row is checked with the loader first. A download starts only
					// through onUnStart, so files already present, loading or waiting are not
					// queued again.
					final Clanroom[] urls = mAdapter.getSelect();
					if (urls != null && urls.length > 0){
						for(final Clanroom clanroom : urls) {
							FileLoader.getInstance().fileLoadStatusCallBack(
									FileLoaderConfig.shareSpaceOptions,clanroom.downUrl,
									clanroom.objRealName,new FileLoadStatusListener() {

										@Override
										public void onUnStart() {
											FileLoader.getInstance().loadFile(
													clanroom.downUrl,clanroom.objRealName,
													clanroom.objsize,
													FileLoaderConfig.shareSpaceOptions);
										}
										@Override
										public void onAlreadyExists(String filepath) {
										}

										@Override
										public void onFileLoading() {
										}

										@Override
										public void onFileWaitLoading() {
										}

										@Override
										public void onSdCardIsNotExist() {
										}
							});
						}
						
						// After queuing, the selection is cleared and the button goes back to
						// upload. The selection is left as it was when nothing is selected.
						mAdapter.clearSelect();
						mAdapter.notifyDataSetChanged();
						setRightText(0);
					}
				}
				
			}
			
		});
		
	}
	
	protected void dismissSearchLayout() {
        mSearchContentLayout.setVisibility(View.GONE);
        mEmptyResultText.setVisibility(View.GONE);
        mSearchBar.hideInputStatus();
	}

	@Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refreshData();
	}

	@Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		requestData();
	}

	Dialog pDialog = null;
	// 延迟加载首页数据并显示加载框
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshData();
			pDialog = new LoadingProgressDialogBuilder(ShareSpaceActivity.this);
		};
	};

	/**
	 * Sticky, so an event posted before this screen subscribed is still delivered. Only code 0 for
	 * this exact group and folder sets the list to refreshing.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShareSpaceEvent event) {
		if (event != null){
			switch (event.code){
				case 0:
					if (event.groupid == clan_id && fold_id == event.foldid){
						mSmlv.setRefreshing(true);
					}
					break;
				default: break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (ajax != null) {
			// Cancels only the last stored request. The delete request is not kept in this field.
			ajax.cancel();
		}
		// Removes the pending delayed first load so handleMessage cannot run after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
