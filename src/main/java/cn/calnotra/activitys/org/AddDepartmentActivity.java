/*
 * Creates a sub-department under a parent picked on another screen. The parent id and organization
 * id come in through the intent, and the parent label shows either the company name or the cached
 * department name. Pressing finish validates the name, the sort number, the depth and the
 * department counts against the local database. It then runs the AddDepartment request behind a
 * progress dialog and, on result code 200, passes a new DepartBean to OrganizationEditManager. An
 * ORGDATA_ADD_DEPART_FINISH event then opens a success dialog that offers to leave or to add
 * another department.
 */
package cn.calnotra.activitys.org;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.DialogToolOrg;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.domain.interactor.enter.AddDepartment;
import pro.simba.imsdk.handler.result.AddDepartmentResult;

import rx.Subscriber;

/**
 * 添加部门，选择部门后新建子部门
 */
public class AddDepartmentActivity extends SimbaHeaderActivity {

	/**
	 * Intent key for the parent department id; a missing value means the company itself is the
	 * parent.
	 */
	public static final String NAME_bundle = "name_departid";
	public static final String NAME_ENTERID = "enterid";
	/**
	 * Request code for the department chooser, whose answer arrives in onActivityResult.
	 */
	public static final int REQUEST_CODE = 11;
	TextView tv_departName;
	LinearLayout tv_tochoose;
	EditText editSubdepartName;
	EditText editNumber;
	ImageView iv_showPop;

	CompanyBean cbean;
	long enterid;
	/**
	 * A parentDepid that is null or equals the company id means top level; requestAdddepartment
	 * rewrites either case to "" before it queries or sends anything.
	 */
	String parentDepid = null, comanyClanid = null;
	View view_mAnchor;
	protected Dialog mDialog;
	private AddDepartment addDepartment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddepartment);
		Intent intent = getIntent();
		this.parentDepid = intent.getStringExtra(NAME_bundle);
		// Falls back to 0 when the extra is missing, and then no company is found in the cache.
		this.enterid = intent.getLongExtra(NAME_ENTERID, 0);
		initComponent();
		initTitle();
		initComponentValue();
		initEvent();
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		tv_departName = (TextView) findViewById(R.id.adddepartment_tv_departName);
		tv_tochoose = (LinearLayout) findViewById(R.id.adddepartment_ll_tochoose);
		iv_showPop = (ImageView) findViewById(R.id.adddepartment_iv_showSortNumpop);
		view_mAnchor = findViewById(R.id.view_mAnchor);
		editSubdepartName = (EditText) findViewById(R.id.adddepartment_edit_subdepartName);
		editNumber = (EditText) findViewById(R.id.adddepartment_edit_number);
	}

	private void initTitle() {
		mTitleText.setText(R.string.add_depart);
		mRightBtn.setBackgroundDrawable(null);
		mRightBtn.setText(getString(R.string.finish));
		mRightBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		cbean = CompanyCacheManager.getInstance().getCompany(enterid);
		if (cbean != null) {
			comanyClanid = cbean.enterId + "";
			// Top-level parents show the company name; any other parent shows its cached
			// department name, and the label is left unchanged when that department is not cached.
			if (parentDepid == null || parentDepid.equals(comanyClanid)) {
				tv_departName.setText(cbean.name);
			} else {
				DepartBean bean = DepartCacheManager.getInstance().getDepart(parentDepid,enterid);
				if (bean != null)
					tv_departName.setText(bean.departName);
			}
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		tv_tochoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toChooseDepartmentActivityForResult(AddDepartmentActivity.this, REQUEST_CODE,
																 parentDepid, enterid);
			}
		});
		editNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// A lone "0" is cleared as soon as it is typed, and an empty field later
					// becomes order 0.
					if (s.toString().equals("0")) {
						editNumber.setText("");
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		KeyBoardUtil.hideSoftInput(editSubdepartName);
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		requestAdddepartment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the running add request when the screen is destroyed, so its callbacks no
		// longer reach this activity.
		if (addDepartment != null) {
			addDepartment.unsubscribe();
		}
	}

	/**
	 * 选择组织架构之后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent replaces parentDepid with its name_checkid extra, whatever the
		// request or result code, and the label is refreshed from it.
		if (data != null) {
			parentDepid = data.getStringExtra("name_checkid");
			initComponentValue();
		}
	}

	/**
	 * Resets the field to null so a second call does nothing.
	 */
	protected void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 请求添加部门
	 */
	private void requestAdddepartment() {
		String order = TextUtil.formatDelteSpaceLeftAndRight(editNumber.getEditableText().toString());
		final String departName = TextUtil.formatDelteSpaceLeftAndRight(editSubdepartName.getText().toString());
		final int depOrder;
		// Top level is sent and stored as the empty string; the field itself is changed, so later
		// reads see "" as well.
		if (parentDepid == null || parentDepid.equals("" + enterid)) {
			parentDepid = "";
		}
		if (TextUtil.isEmpty(departName)) {
			ToastUtils.display(getActivity(), R.string.departname_not_is_empty);
			editSubdepartName.requestFocus();
		} else if (departName.length() < 2 || departName.length() > 20) {
			ToastUtils.display(getActivity(), "请输入2-20个字符的名称");
			editSubdepartName.requestFocus();
		} else {
			// An empty order gives 0, which later means the order is computed from the siblings. A
			// typed value outside 0..999 (for example 1000) or one that is not a number (for
			// example "abc") stops here with a toast.
			if (TextUtil.isEmpty(order)) {
				depOrder = 0;
			} else {
				try {
					depOrder = Integer.valueOf(order);
					if (depOrder > 999 || depOrder < 0) {
						ToastUtils.display(getActivity(), "请输入1-999的排序号");
						return;
					}
				} catch (NumberFormatException e) {
					ToastUtils.display(getActivity(), "请输入1-999的排序号");
					return;
				}
			}
			DepartmentTable parentDepart = DaoFactory.getInstance().getDepartDao().searchDepart(parentDepid, enterid);
			// Depth limit: a parent at level L allows a child only while L + 1 is below
			// depart_floor_max, so with a limit of 5 a parent at level 4 is refused. A parent with
			// no database row skips this check.
			if (parentDepart != null
				&& parentDepart.getLevel() + 1 >= getActivity().getResources().getInteger(R.integer.depart_floor_max)) {
				ToastUtils.display(getActivity(), "最多允许5级部门，无法继续添加下级部门");
				return;
			}
			int allDepartCount = DaoFactory.getInstance().getDepartDao().searchDptCountByEnterId(enterid);//组织的部门总数
			// A top-level department checks only the organization's total count. A sub-department
			// must also stay under the parent's direct-child limit.
			if(TextUtils.isEmpty(parentDepid)){
				if(allDepartCount >= getActivity().getResources().getInteger(R.integer.org_depart_branch_max)){
					ToastUtils.display(getActivity(), "当前组织的部门数量已达上限");
					return;
				}
			}else{
				int branchCount = DaoFactory.getInstance().getDepartDao().searchDptCountByEnterIdAndParentId(enterid, parentDepid);//第一级下级部门数量
				if(branchCount >= getActivity().getResources().getInteger(R.integer.depart_branch_max)
						   || allDepartCount >= getActivity().getResources().getInteger(R.integer.org_depart_branch_max)) {
					ToastUtils.display(getActivity(), "当前部门的子部门数量已达上限");
					return;
				}
			}
			mDialog = ProgressDialogBuilder.show(this, false);
			addDepartment = new AddDepartment();
			// The request carries the organization id, the parent id ("" for top level), the
			// trimmed name, depOrder and an empty final argument.
			addDepartment.execute(new Subscriber<AddDepartmentResult>() {

				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					// Any error from the request is shown as a network error.
					ToastUtils.display(getActivity(), R.string.network_error);
					dismissDialog();
				}

				@Override
				public void onNext(AddDepartmentResult addDepartmentResult) {
					dismissDialog();
					if (addDepartmentResult != null) {
						// Only result code 200 counts as success; other codes show the server's
						// message, and a null result only closes the dialog.
						if (addDepartmentResult.getResultCode() == 200) {
							DepartBean parent = DepartCacheManager.getInstance().getDepart(parentDepid, enterid);
							DepartBean depart = new DepartBean();
							depart.departId = addDepartmentResult.getDeptId();
							if (parent != null) {
								// The organization id comes from the cached parent, otherwise from
								// the company, and stays at its default when neither is available.
								depart.enterId = parent.enterId;
							} else if (cbean != null) {
								depart.enterId = cbean.enterId;
							}
							// The name is read again from the edit field when the response
							// arrives.
							depart.departName = TextUtil.formatDelteSpaceLeftAndRight(editSubdepartName.getText()
																										.toString());
							depart.initPinYin();
							depart.parentDepartId = parentDepid;

							//根据父部门ID获取所有子部门列表
							List<DepartmentTable> list = DaoFactory.getInstance()
																   .getDepartDao()
																   .searchDepartByParentId(depart.enterId, parentDepid);
							// The local order comes from the last stored sibling: one past its
							// sort number, or equal to it when that sibling is the new department
							// itself. For example, a last sibling at 7 gives 8. With no siblings,
							// orderid keeps its default. A typed sort number above 0 replaces
							// the computed order.
							if (list != null && list.size() > 0) {
								DepartmentTable departmentTable = list.get(list.size() - 1);
								if (departmentTable != null) {
									if (!departmentTable.getDeptId()
														.equals(addDepartmentResult.getDeptId())) {
										depart.orderid = departmentTable.getSortNo() + 1;
									} else {
										depart.orderid = departmentTable.getSortNo();
									}
								} else {
									// A null last sibling gives order 999.
									depart.orderid = 999;
								}
							}
							if (depOrder > 0) {
								depart.orderid = depOrder;
							}
							// Only hands the department to the manager; the success dialog comes
							// from the ORGDATA_ADD_DEPART_FINISH event handled below.
							OrganizationEditManager.addDepart(depart);
						} else {
							ToastUtils.display(AddDepartmentActivity.this, addDepartmentResult.getResultMessage());
						}
					}
				}
			}, AddDepartment.Params.toParams(enterid, parentDepid, departName, depOrder, ""));
		}
	}

	/**
	 * Runs on the main thread and reacts only to ORGDATA_ADD_DEPART_FINISH; the dialog shows
	 * whatever name is in the edit field at that moment.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.EventOrganizationData event) {
		switch (event) {
			case ORGDATA_ADD_DEPART_FINISH:
				final String departName_request = TextUtil.formatDelteSpaceLeftAndRight(editSubdepartName.getText()
																										 .toString());
				DialogToolOrg.createDialogAddDepartSuccess(this, departName_request, new DialogToolOrg.CreateDepartSucceeListener() {
					@Override
					public void onToMainActivity() {
						finish();
					}

					@Override
					public void reAddDepart() {
						// Adding another department keeps the current parentDepid and clears only
						// the name and sort fields.
						editSubdepartName.setText("");
						editNumber.setText("");
						initComponentValue();
						editSubdepartName.requestFocus();
					}
				});
				break;
			default:
				break;
		}
	}
}
