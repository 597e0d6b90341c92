/*
 * Runs a screen where the user names a new organization, optionally gives a website and an
 * industry template, and submits it to the server. One layout holds three panels (edit, template
 * list, finished); showView shows one of them and records it in mCurrentView, which the back
 * button reads. Submitting runs local checks, then the CanCreateEnter request, and only a 200
 * result from it starts CreateEnter with the cached name, mode and website. The template list is
 * fetched once, on first demand, and kept for later visits. One progress dialog is shared by all
 * these async calls, and onDestroy unsubscribes all three.
 */
package cn.calnotra.activitys.org;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.org.adapter.IndstAdapter;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TelephoneUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.checkbox.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

import pro.simba.domain.interactor.enter.CanCreateEnter;
import pro.simba.domain.interactor.enter.CreateEnter;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CreateEnterResult;
import pro.simba.imsdk.handler.result.IndustrysResult;
import pro.simba.imsdk.request.service.configservice.GetIndustrysRequest;
import pro.simba.imsdk.types.IndustryInfo;

import rx.Subscriber;
import rx.Subscription;

public class CreateOrgActivity  extends SimbaHeaderActivity
{
	EditText mEditText_orgname;
	EditText mEditText_orgnet;
	TextView mTv_orgmode;
	View mView_toOrgmode;
	Button mBtn_create;
	SmoothCheckBox mCbox;
	View mView_edit;
	TextView createorg_tv_clause;
	
	View mView_finish;
	TextView mTv_result;
	
	View mView_mode;
	ListView mLv_modes;
	
	/**
	 * Panel ids compared in showView and onLeftBtnClick; createOrg's success path passes the
	 * literal 2, which equals ViewType_finish.
	 */
	private final int ViewType_edit = 0;
	private final int ViewType_mode = 1;
	private final int ViewType_finish = 2;
	
	/**
	 * Set only by showView, so it always names the panel last made visible.
	 */
	int mCurrentView;	//当前界面
	
	String mOrgName;
	String mOrgWebSite;
	/**
	 * Stays -1 until a template row is tapped, then holds that row's industry id (0 for the
	 * prepended placeholder); it is sent unchanged in the CreateEnter params.
	 */
	int mMode=-1;
	
	ProgressDialogBuilder mDialog;
	
	IndstAdapter mAdapter=null;
	/**
	 * Passed to IndstAdapter each time the template panel opens; it starts at 0, matching the id
	 * of the placeholder row.
	 */
	int mCurrentIndust=0;  //当前选中的行业
	/**
	 * Null until the first successful fetch; afterwards index 0 is always the local placeholder
	 * and the server's industries follow it.
	 */
	List<IndustryInfo> mList_indst;

	private CanCreateEnter canCreateEnter;
	private CreateEnter createEnter;
	private Subscription industrysSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorg);
		setSystemBar();

		initComponent();
		initEvent();
		// The name field starts empty, so submit starts disabled; only checkViewValue turns it
		// back on.
		mBtn_create.setEnabled(false);
		showView(ViewType_edit);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		mEditText_orgname = (EditText) findViewById(R.id.createorg_edit_orgname);
		mEditText_orgnet = (EditText) findViewById(R.id.createorg_edit_orgwebsite);
		mTv_orgmode = (TextView) findViewById(R.id.createorg_tv_orgtreemode);
		mView_toOrgmode = findViewById(R.id.createorg_iv_toorgtreemode);
		mBtn_create = (Button) findViewById(R.id.createorg_btn_create);
		mCbox = (SmoothCheckBox) findViewById(R.id.createorg_cbox);
		// Starting checked means a non-empty name alone is enough to enable submit.
		mCbox.setChecked(true);
		mView_edit = findViewById(R.id.createorg_view_edit);
		createorg_tv_clause = (TextView) findViewById(R.id.createorg_tv_clause);
		
		mView_finish = findViewById(R.id.createorg_view_finish);
		mTv_result = (TextView) findViewById(R.id.createorg_tv_result);
		
		mView_mode = findViewById(R.id.createorg_view_mode);
		mLv_modes = (ListView) findViewById(R.id.createorg_lv_modes);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		mBtn_create.setOnClickListener(view ->{
			canCreateOrg();
		});
		// Unchecking the agreement re-runs the same check as editing the text, so the button is
		// disabled at once.
		mCbox.setOnCheckedChangeListener((box,isChecked)->{
				checkViewValue();			
		});
		createorg_tv_clause.setOnClickListener(view ->{
				// The clause link does nothing when no URL is configured for this key.
				String url= SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_COPYRIGHT_REGORG_URL);
				if(!TextUtil.isEmpty(url))
				{
					ActivityUtil.toWebViewActivityAppendToken(getActivity(),url);
				}				
		});
		mEditText_orgname.addTextChangedListener(new MyWatcher());
		mEditText_orgnet.addTextChangedListener(new MyWatcher());
		
		// The row and the arrow icon share this logic: with no list yet it fetches one, and a
		// successful fetch itself opens the template panel.
		findViewById(R.id.createorg_layout_orgtreemode).setOnClickListener(view -> {
			if(mList_indst == null || mList_indst.size()<1)
			{
				getCompanyMode();
			}else 
			{
				showView(ViewType_mode);
			}
		});
		// Tapping the placeholder clears the label but still stores its id 0; for example, a row
		// with id 7 sets both mCurrentIndust and mMode to 7 and returns to the edit panel.
		mLv_modes.setOnItemClickListener((parent,view,position,id) ->{
			if(mList_indst.get(position)!=null)
			{
				if(mList_indst.get(position).getName().equals("无"))
				{
					mTv_orgmode.setText("");
				}
				else 
				{
					String name= mList_indst.get(position).getName();
					mTv_orgmode.setText(name);
				}
				mCurrentIndust = mList_indst.get(position).getId();
				mMode = mCurrentIndust ;
				showView(ViewType_edit);
			}
		});	
		mView_toOrgmode.setOnClickListener( view ->{
			if(mList_indst == null || mList_indst.size()<1)
			{
				getCompanyMode();
			}else 
			{
				showView(ViewType_mode);
			}
		});
	}
	
	/**
	 * Also caches both fields' text into mOrgName and mOrgWebSite for the submit calls; submit can
	 * only be enabled from here, so mOrgName is set before canCreateOrg reads it.
	 */
	private boolean checkViewValue()
	{
		boolean canSubmit=false;
		mOrgName = mEditText_orgname.getText().toString();
		mOrgWebSite = mEditText_orgnet.getText().toString();
		if(TextUtil.isEmpty(mOrgName))
		{
			mBtn_create.setEnabled(false);
			createorg_tv_clause.setSelected(false);
		}
		else if(!mCbox.isChecked()){
			mBtn_create.setEnabled(false);
			createorg_tv_clause.setSelected(false);	
		}else {
			mBtn_create.setEnabled(true);
			createorg_tv_clause.setSelected(true);	
			canSubmit = true;
		}
		return canSubmit;
	} 
	
	/**
	 * Only afterTextChanged does work, re-checking after each edit of either field.
	 */
	public class MyWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			checkViewValue();
		}
		
	} 


	
	@Override
	protected void onRightBtnClick() {
		finish();
	}
	
	/**
	 * Clearing the field lets the next showDialog build a fresh dialog.
	 */
	private void closeDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	/**
	 * Creates a dialog only when none is held, so the chained calls reuse one dialog instead of
	 * stacking them.
	 */
	private synchronized void showDialog() {
		if (mDialog == null) {
			mDialog = ProgressDialogBuilder.show(this, "请稍后…", false);
		}
	}
	
	/**
	 * Local guards run in order before any request: network plus IM connection, the user's
	 * created-organization count against the integer resource limit, then name length. Length 2 to
	 * 50 inclusive passes, so "AB" is accepted and one character is rejected.
	 */
	private void canCreateOrg()
	{
		if(!NetWorkUtils.isAvailable(this) || !AotImCom.getInstance().isOnLine()){
			ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
			return;
		}
		int count = DaoFactory.getInstance().getEnterDao().searchCreateOrgCount(GlobalVarData.getInstance().getCurrentUserId());
		if(count>=getResources().getInteger(R.integer.create_enter_count))
		{
			ToastUtils.display(getActivity(), "已达可创建组织数量上限");
			mEditText_orgname.requestFocus();
			return;
		}
		
		if(mOrgName.length()<2 || mOrgName.length()>50)
		{
			ToastUtils.display(getActivity(), "请输入2-50个字符的名称");
			mEditText_orgname.requestFocus();
			return;
		}
		
		// On the 200 path the dialog is left open on purpose; createOrg closes it when the second
		// call ends.
		showDialog();
		 canCreateEnter = new CanCreateEnter();
		canCreateEnter.execute(new Subscriber<BaseResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				closeDialog();
				ToastUtils.display(CreateOrgActivity.this.getActivity(), "创建失败");
			}

			@Override
			public void onNext(BaseResult baseResult) {
				// Only result code 200 goes on to creation; any other result or a null shows the
				// server message if there is one, else a generic failure.
				if(baseResult!=null && baseResult.getResultCode()==200)
				{
					createOrg();
				}
				else {
					closeDialog();
					if(baseResult!=null && baseResult.getResultMessage()!=null)
					{
						ToastUtils.display(CreateOrgActivity.this,baseResult.getResultMessage());
					}
					else {
						ToastUtils.display(getActivity(), "创建失败");
					}
				}
			}
		},null);
		
	}

	/**
	 * Sends the cached name, an empty second argument, mMode and the cached website. The dialog is
	 * closed at the start of onNext, whatever the outcome.
	 */
	private void createOrg()  
	{
		createEnter = new CreateEnter();
		createEnter.execute(new Subscriber<CreateEnterResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				closeDialog();
				ToastUtils.display(CreateOrgActivity.this.getActivity(), "创建失败");
			}

			@Override
			public void onNext(CreateEnterResult createEnterResult) {
				CreateOrgActivity.this.closeDialog();
				if(createEnterResult!=null)
				{
					if(createEnterResult.getResultCode()==200)
					{
						ToastUtils.display(CreateOrgActivity.this.getActivity(), "创建成功");
						// Only a positive enterprise id triggers the download of the new
						// organization's data.
						if(createEnterResult.getEnterId()>0)
						{
							DownloadOneEnterFile.getInstance().downLoadOneEnter(createEnterResult.getEnterId());
						}
						// 2 is ViewType_finish, the end screen.
						showView(2);
					}
					else 
					{
						ToastUtils.display(CreateOrgActivity.this, createEnterResult.getResultMessage());
					}
				}else {
					ToastUtils.display(CreateOrgActivity.this.getActivity(), "创建失败");
				}
			}
		}, CreateEnter.Params.toParams(mOrgName,"",mMode,mOrgWebSite));
	}
	
	// 获取组织模式
	private void getCompanyMode()
	{
		// Unlike canCreateOrg, this checks only network availability, not the IM connection.
		if(!TelephoneUtil.isNetworkAvailable(getActivity()))
		{
			ToastUtils.display(getActivity(), R.string.network_disconnect);
			return;
		}
		showDialog();
		GetIndustrysRequest getIndustrysRequest = new GetIndustrysRequest();
		industrysSubscription = getIndustrysRequest.getIndustrys().subscribe(new Subscriber<IndustrysResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				closeDialog();
				ToastUtils.display(CreateOrgActivity.this.getActivity(), "获取模板失败");
			}

			@Override
			public void onNext(IndustrysResult industrysResult) {
				CreateOrgActivity.this.closeDialog();
				if(industrysResult==null || industrysResult.getResultCode()!=200)
				{
					if(industrysResult!=null && industrysResult.getResultMessage()!=null)
					{
						ToastUtils.display(CreateOrgActivity.this.getActivity(), industrysResult.getResultMessage());
					}
					else
					{
						ToastUtils.display(CreateOrgActivity.this.getActivity(), "获取模板失败");
					}
				}
				else
				{
					// The list is rebuilt on each successful fetch, so its size is the server's
					// count plus one for the placeholder.
					mList_indst = new ArrayList<>();
					IndustryInfo industryInfo = new IndustryInfo();
					industryInfo.setId(0);
					industryInfo.setName("无");
					mList_indst.add(0,industryInfo);
					mList_indst.addAll(industrysResult.getIndustrys());

					showView(ViewType_mode);
				}
			}
		});
	}	
	

	
	/**
	 * Each case sets the visibility of all three panels, so exactly one is shown afterwards.
	 */
	private void showView(int viewType)
	{
		mCurrentView = viewType;
		switch (mCurrentView) {
		case ViewType_edit:
			this.setTitle("创建我的组织");
			this.mBackText.setText("取消");
			mView_mode.setVisibility(View.GONE);
			mView_finish.setVisibility(View.GONE);
			mView_edit.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.INVISIBLE);
		
			break;
		case ViewType_mode:
			this.setTitle("架构模板");
			this.mBackText.setText("返回");
			mView_mode.setVisibility(View.VISIBLE);
			mView_finish.setVisibility(View.GONE);
			mView_edit.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.INVISIBLE);
			
			// The adapter is rebuilt on every visit so that it receives the latest mCurrentIndust.
			mAdapter = new IndstAdapter(getActivity(), mList_indst, mCurrentIndust);
			mLv_modes.setAdapter(mAdapter);
			break;
		case ViewType_finish:
			this.setTitle("创建我的组织");
			// The left button is hidden and never restored here, so leaving the finish panel goes
			// through the right button, which calls finish.
			this.mLeftLayout.setVisibility(View.INVISIBLE);
			mView_mode.setVisibility(View.GONE);
			mView_finish.setVisibility(View.VISIBLE);
			mView_edit.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setText("完成");
			mTv_result.setText("您已成功创建"+ mOrgName +",\n" +
								"并且根据所选择的架构模板自动生成默认部门。\n" +
								"请下载PC客户端，从“组织-管理组织”进入组织管理后台操作。");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onLeftBtnClick() {
		
		// Back from the edit panel defers to the base class, back from the template panel returns
		// to editing, and the finish panel does nothing.
		switch (mCurrentView) {
		case ViewType_edit:
			super.onLeftBtnClick();
			break;
		case ViewType_mode:
			showView(ViewType_edit);
			break;
		default:
			break;
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops late results from touching views or the dialog after the activity is
		// gone.
		if (canCreateEnter!=null) canCreateEnter.unsubscribe();
		if (createEnter!=null) createEnter.unsubscribe();
		if (industrysSubscription!=null) industrysSubscription.unsubscribe();
	}
}
