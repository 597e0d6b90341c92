/*
 * Edits one department of an enterprise: rename it, change its sort number, move it under another
 * parent, or delete it. onCreate loads the department and its parent's display name from the local
 * database using the ids passed in the intent, fills the fields and then wires the click handlers.
 * The header's right button checks the input and sends an edit request. When the parent has
 * changed, a transfer request follows a successful edit, and the cached department is then updated
 * through OrganizationEditManager. The screen closes when an organization event for a finished
 * edit or delete arrives, and any running requests are unsubscribed in onDestroy.
 */
package cn.calnotra.activitys.org;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderOrgActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.CommonAlertDialog;
import cn.calnotra.dialog.custom.NiftyDialogBuilder;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.domain.interactor.enter.EditDepartment;
import pro.simba.domain.interactor.enter.RemoveDepartment;
import pro.simba.domain.interactor.enter.TransferDepartment;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.TransferDepartmentResult;
import pro.simba.utils.mapper.DepartmentMapper;
import pro.simba.utils.mapper.EnterMapper;

import rx.Subscriber;

/**
 * 修改部门 删除部门 等界面
 **/
public class EditDepartActivity extends SimbaHeaderOrgActivity{

	/**
	 * Intent extra keys read in initIntentData: the department id as a string, the enterprise id
	 * as a long (0 when absent), and the department's current name.
	 */
	public static final String NAME_EXTRA_DEPID = "deptid";
	public static final String NAME_EXTRA_ENTERID = "enterid";
	public static final String NAME_EXTRA_DEPNAME= "depname";
	
	EditText mDepartNameEditT;		//部门名称EditText
	EditText mOrderEdit;		//排序号EditText
	LinearLayout mChooseLayout;		//点击上级会部门LinearLayout
	LinearLayout mDeleteLayout;		//点击删除LinearLayout
	TextView mParentDepartNameText;	//上级部门名称
	
	String departid;//当前部门的id
	long enterid;//当前企业id
	
	DepartBean depart;//部门bean
	CompanyBean companyBean;
	
	String oldDepartName;//原来的部门名字
	/**
	 * Compared with parentDepartid to detect a parent change, and written back to the cached bean
	 * when a transfer fails.
	 */
	String oldParentDepartid;//未修改之前的部门的上级部门id
	
	String parentDepartName;
	/**
	 * The currently chosen parent; an empty string means the department sits directly under the
	 * enterprise.
	 */
	String parentDepartid;
	CommonAlertDialog dialog;
	
	/**
	 * Progress dialog shown while an edit is pending; dismissDialog closes it and clears the
	 * field.
	 */
	NiftyDialogBuilder mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editdepart);
		
		initComponent();
		// Runs after initComponent and before initComponentValue, which reads the values set here.
		// finish() does not stop onCreate, so the later steps still run with depart left null.
		initIntentData();
		initComponentValue();
		initEvent();
	}
	
	private void initIntentData(){
		Intent intent = getIntent();
		departid = intent.getStringExtra(NAME_EXTRA_DEPID);
		enterid = intent.getLongExtra(NAME_EXTRA_ENTERID, 0);
		oldDepartName = intent.getStringExtra(NAME_EXTRA_DEPNAME);
		
		// If no stored row matches this department and enterprise, the screen closes.
		DepartmentTable searchDepart = DaoFactory.getInstance().getDepartDao().searchDepart(departid, enterid);
		if(searchDepart == null){
			finish();
			return;
		}else{
			depart = DepartmentMapper.departmentTable2DepartBean(searchDepart);
		}
		if(depart==null){
			finish();
			return;
		}
		parentDepartid = depart.parentDepartId;
		oldParentDepartid = parentDepartid;
		
		companyBean = EnterMapper.enterTable2CompanyBean( DaoFactory.getInstance().getEnterDao().searchByEnterid( enterid ) );
		// An empty parent id with a known company shows the company name as the parent. Otherwise
		// the parent is looked up as a department, and parentDepartName stays null if it is not
		// found.
		if(companyBean!=null&&parentDepartid!=null&&parentDepartid.equals("")){
			parentDepartName = companyBean.name;
		}else{
			DepartmentTable parentDepart = DaoFactory.getInstance().getDepartDao().searchDepart(parentDepartid,enterid);
			if(parentDepart!=null){
				parentDepartName = parentDepart.getDeptName();
			}
		}
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		mDepartNameEditT = (EditText) findViewById(R.id.editdepartment_edittext_departname);
		mChooseLayout = (LinearLayout) findViewById(R.id.editdepartment_layou_tochoose);
		mDeleteLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		mOrderEdit=(EditText) findViewById(R.id.editdepartment_edit_order);
		mParentDepartNameText = (TextView) findViewById(R.id.editdepartment_text_parentdepartName);
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		if(oldDepartName!=null&&oldDepartName.length()>0){
			mDepartNameEditT.setText(oldDepartName);
			mDepartNameEditT.setSelection(oldDepartName.length());
		}
		if(depart!=null)
			mOrderEdit.setText(""+depart.orderid);
		mParentDepartNameText.setText(parentDepartName);
		
		initTitle();
	}
	
	private void initTitle(){
		mTitleText.setText("部门设置");
		mRightBtn.setBackgroundDrawable(null);
		mRightBtn.setText(R.string.finish);
		mRightBtn.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void initEvent() {
		super.initEvent();
		findViewById(R.id.editdepartment_layout_delete).setOnClickListener(mOnClickListener);
		mChooseLayout.setOnClickListener(mOnClickListener);
		
	
	mOrderEdit.addTextChangedListener(new TextWatcher() {
			
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
			
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		// A lone "0" is cleared, so the field cannot hold zero. Setting "" fires this watcher
		// again, but "" does not match, so there is no loop; "10" is left alone.
		if(s!=null&&s.toString().equals("0")){
			mOrderEdit.setText("");
			}
		}
	});
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.editdepartment_layout_delete:
				deleteDepartThrift();
				break;
			case R.id.editdepartment_layou_tochoose:
				chooseDepart();
				break;
			}
		}
	};

	protected void chooseDepart(){
		// Opens the department picker with request code 0 and the current parent; the choice comes
		// back in onActivityResult.
		ActivityUtil.toChooseDepartmentActivityForResult(this, 0, parentDepartid,enterid);
	}

	private RemoveDepartment removeDepartment;
	private EditDepartment editDepartment;
	private TransferDepartment transferDepartment;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each use case exists only if its request was started; unsubscribing stops callbacks into
		// a destroyed activity.
		if(removeDepartment!=null){
			removeDepartment.unsubscribe();
		}
		if(editDepartment!=null){
			editDepartment.unsubscribe();
		}
		if(transferDepartment!=null){
			transferDepartment.unsubscribe();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			String checkDepartId = data.getStringExtra("name_checkid");
			// Ignores an empty result, picking the department itself, or picking the parent it
			// already has. For example, with departid "12" and parent "3", choosing "12" or "3"
			// changes nothing.
			if(checkDepartId!=null&&(!checkDepartId.equals(departid))&&(!checkDepartId.equals(parentDepartid))){
				parentDepartid = data.getStringExtra("name_checkid");
				// A returned id equal to the enterprise id means the company itself was chosen as
				// parent, which is kept as the empty id of a top-level department.
				if(parentDepartid!=null&&companyBean!=null&&(""+companyBean.enterId).equals(parentDepartid)){
					parentDepartName = companyBean.name;	
					parentDepartid = "";
				}else{
					// For any other id, the display name comes from the department cache.
					parentDepartName = DepartCacheManager.getInstance().getDepartName(parentDepartid, enterid);
				}
				mParentDepartNameText.setText(parentDepartName);
			}
		}
	}
	
	protected void deleteDepartThrift(){
		final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
		
		textDialogBuilder.withCustomTitleText("提示");
		textDialogBuilder.withMessageText(String.format("确定是否删除部门 : %s",oldDepartName));
		textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
		textDialogBuilder.withButton1Text("取消");
		textDialogBuilder.withButton2Text("确定");
		textDialogBuilder.withButton2TextColor(getResources().getColor(R.color.widget_color_0079ff));
		textDialogBuilder.setButton1Click(v->{
			textDialogBuilder.dismiss();
		});
		// Only the confirm button sends the removal; cancel just closes the dialog.
		textDialogBuilder.setButton2Click(v->{
			textDialogBuilder.dismiss();
			requestDeleteDep();
		});
		textDialogBuilder.show();
	}
	
	
	/**请求删除部门**/
	private void requestDeleteDep(){
		removeDepartment = new RemoveDepartment();
		removeDepartment.execute(new Subscriber<BaseResult>(){
			
			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				// dismissDialog does nothing when no progress dialog is showing.
				dismissDialog();
				ToastUtils.display(EditDepartActivity.this, "删除失败");
			}

			@Override
			public void onNext(BaseResult t) {
				dismissDialog();
				if(t!=null){
					// Code 200 means success. The local removal then goes through
					// OrganizationEditManager, and the screen closes when
					// ORGDATA_DEL_DEPART_FINISH arrives.
					if(t.getResultCode() == 200){
						OrganizationEditManager.deleteDepart(enterid, departid, 2);
					}else{
						ToastUtils.display(EditDepartActivity.this,t.getResultMessage());
					}
				}else{
					ToastUtils.display(EditDepartActivity.this, "删除失败");
				}
			}
		}, RemoveDepartment.Params.toParams(enterid, departid));
	}
	
	@Override
	protected void onRightBtnClick() {
		requestEditDepart();
	}
	
	/**
	 * EventBus delivers this on the main thread. Both finished events show a toast and leave the
	 * screen; other values are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.EventOrganizationData type) {
		switch (type) {
		
		case ORGDATA_EDIT_DEPART_FINISH:
			ToastUtils.display(this, "修改成功");
			onBackPressed();
			break;
			
			case ORGDATA_DEL_DEPART_FINISH:
				ToastUtils.display(getActivity(), R.string.delete_success);
				onBackPressed();
				dismissDialog();
				break;
			
			default:
				break;
		}
	}
	
	protected void dismissDialog(){
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog=null;
		}
	}
	
	
	
	/**请求修改部门**/
	private void requestEditDepart(){
		
		String newName = TextUtil.formatDelteSpaceLeftAndRight(mDepartNameEditT.getText().toString());
		
		String order = TextUtil.formatDelteSpaceLeftAndRight(mOrderEdit.getText().toString().trim());
		// If the name, parent and sort number are all unchanged, the screen closes without a
		// request. The sort number is compared as text, so "05" against 5 counts as a change.
		if((oldDepartName!=null&&oldDepartName.equals(newName))
		&&oldParentDepartid.equals(parentDepartid)&&depart!=null
		&&order.equals(""+depart.orderid)){
			onBackPressed();
			return;
		}
		if(newName.equals("")){
			ToastUtils.display(this, "部门名称不能为空");
			return;
		}else if(newName.length()>20||newName.length()<2){
			ToastUtils.display(this, "请输入2-20个字符的部门名称");
			return;
		}
		
		// The dialog opens before the sort number is checked, so each rejection below must dismiss
		// it.
		mDialog = ProgressDialogBuilder.show(this,false);
		
		int depOrder = 0;
		try {
			// Empty or non-numeric text throws and is caught below; "0" or "1000" fails the 1 to
			// 999 range.
			depOrder=Integer.valueOf(order);
			if(depOrder>999||depOrder<=0){
				dismissDialog();
				ToastUtils.display(getActivity(), "请输入1-999的排序号");
				return;
			}
		} catch (Exception e) {
			dismissDialog();
			ToastUtils.display(getActivity(), "请输入1-999的排序号");
			return;
		}
		
		editDepartment = new EditDepartment();
		editDepartment.execute(new Subscriber<BaseResult>() {
			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.display(EditDepartActivity.this, "修改失败");
				dismissDialog();
			}

			@Override
			public void onNext(BaseResult baseResult) {
				dismissDialog();
				if(baseResult != null){
					if(baseResult.getResultCode()==200){
						// Changes the cached bean in place. The sort number is parsed again from
						// the text and forced to 999 outside 1 to 999; after the checks above it
						// equals depOrder.
						DepartBean depart = DepartCacheManager.getInstance().getDepart(departid, enterid);
						depart.departName=newName;
						depart.parentDepartId=parentDepartid;
						int orderid = RegexUtils.getInt(order);
						if(orderid>999||orderid<1) orderid=999;
						depart.orderid = orderid;
						// When the parent is unchanged, the edit is stored right away.
						if(oldParentDepartid.equals(parentDepartid)){
							OrganizationEditManager.editDepart(depart);
						}else{
							// The edit request carries no parent, so a new parent is sent as a
							// transfer and stored once the server has taken it.
							transferDepartment = new TransferDepartment();
							transferDepartment.execute(new Subscriber<TransferDepartmentResult>() {
								@Override
								public void onCompleted() {
								}

								@Override
								public void onError(Throwable e) {
									// Restores the old parent on the cached bean so it does not
									// keep a move the server never made.
									depart.parentDepartId = oldParentDepartid;
									ToastUtils.display(EditDepartActivity.this, "修改失败");
								}

								@Override
								public void onNext(TransferDepartmentResult result) {
									if(result.getResultCode()==200){
										OrganizationEditManager.editDepart(depart);
									}else{
										depart.parentDepartId = oldParentDepartid;
										ToastUtils.display(EditDepartActivity.this, result.getResultMessage());
									}
								}
							}, TransferDepartment.Params.toParams(enterid, departid, parentDepartid, orderid));
						}
					}else{
						ToastUtils.display(EditDepartActivity.this, baseResult.getResultMessage());
					}
				}
			}
		}, EditDepartment.Params.toParams(enterid,departid,newName,depOrder,""));
	}
	
}
