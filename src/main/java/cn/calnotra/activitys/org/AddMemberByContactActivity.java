/*
 * Adds members to a department from the phone's contacts in two steps inside one screen. A choose
 * fragment and a result fragment are both added once into two stacked containers, and isChoose
 * decides which container is visible and how the header buttons act. Moving forward, by the
 * header's right button when someone is chosen or by the choose fragment's callback, refreshes the
 * result fragment and rebuilds the header. In the result step, finish confirms through a dialog
 * before the result fragment sends the request, and back returns to the choose step.
 */
package cn.calnotra.activitys.org;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.org.fragment.ChooseContactFragment;
import cn.calnotra.activitys.org.fragment.SelectContactResultFragment;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.dialog.AddMemberDialog;
import cn.calnotra.util.ToastUtils;

/**
 * 添加成员通讯录添加
 */
public class AddMemberByContactActivity extends SimbaBaseActivity implements ChooseContactFragment.OnClickBtnSureListener {

	/**
	 * Intent key for the organization id; a missing value gives 0.
	 */
	public static final String NAME_ENTERID = "name_enterid";
	/**
	 * Intent key for the target department id.
	 */
	public static final String NAME_DEPTID = "name_depid";
	public String deptid;
	/**
	 * companyid is set to the same value as enterid in initIntentData.
	 */
	public long companyid = 0, enterid = 0;
	public ChooseContactFragment chooseFrg;
	public SelectContactResultFragment resultFrg;

	LinearLayout ll_choose, ll_result;

	TextView tv_title, tv_right;
	private FragmentManager fm = getSupportFragmentManager();

	public String depName = "";
	boolean isChoose = true; // 是否是选择通讯录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmemberbycontact);
		// The order matters: initTitle runs last because it needs the containers from
		// initComponent and the fragments from initComponentValue.
		initIntentData();
		initComponent();
		initComponentValue();
		initEvent();
		initTitle();
	}

	private void initIntentData() {
		Intent intent = getIntent();
		deptid = intent.getStringExtra(NAME_DEPTID);
		enterid = intent.getLongExtra(NAME_ENTERID, 0);
		companyid = enterid;
		// When deptid is not a cached department, the company name is used as the label instead.
		DepartBean bean = DepartCacheManager.getInstance().getDepart(deptid, enterid);
		if (bean != null) {
			depName = bean.departName;
		} else {
			CompanyBean companyBean = CompanyCacheManager.getInstance().getCompany(enterid);
			if (companyBean != null) {
				depName = companyBean.name;
			}
		}

	}

	private void initTitle() {
		tv_title = (TextView) findViewById(R.id.addmemeberbycontact_tv_title);
		tv_right = (TextView) findViewById(R.id.addmemeberbycontact_tv_right);

		tv_title.setText(R.string.addressbook_add);

		// initTitle runs again on every step change and rebinds both header buttons for the
		// current step.
		if (isChoose) { // 选择列表
			tv_right.setText(R.string.ok);
			tv_right.setVisibility(View.INVISIBLE);
			tv_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (hasCheckSomeBody()) {
						isChoose = false;
						ll_choose.setVisibility(View.INVISIBLE);
						ll_result.setVisibility(View.VISIBLE);
						// The result fragment's onStart is called directly, outside the lifecycle,
						// before the header is rebuilt for the result step.
						resultFrg.onStart();
						initTitle();// 回调更新数据显示
					} else {
						ToastUtils.display(AddMemberByContactActivity.this, R.string.please_select_a_staff);
					}
				}
			});
			findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} else { // 列表
			tv_right.setText(R.string.finish);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm dialog opens only when the result fragment's judgeParams passes,
					// and its button starts requestAddList.
					if (resultFrg.judgeParams() == true) {
						AddMemberDialog d = new AddMemberDialog(getActivity(), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								resultFrg.requestAddList();
							}
						});
						d.show();
					}
				}
			});
			findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isChoose = true;
					ll_choose.setVisibility(View.VISIBLE);
					ll_result.setVisibility(View.INVISIBLE);
					initTitle();// 回调更新数据显示
				}
			});
		}
	}

	/**
	 * 是否选中了某个人
	 * 
	 * @return
	 */
	private boolean hasCheckSomeBody() {
		// The selection lives in the static ChooseContactFragment.list_choose, so only its
		// presence and size are checked here.
		if (chooseFrg == null || ChooseContactFragment.list_choose == null
			|| ChooseContactFragment.list_choose.size() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	protected void initComponent() {
		ll_choose = (LinearLayout) findViewById(R.id.addmemeberbycontact_ll_choose);
		ll_result = (LinearLayout) findViewById(R.id.addmemeberbycontact_ll_result);
	}

	@Override
	protected void initComponentValue() {
		// The result container starts hidden, and both fragments stay attached for the life of the
		// screen, so switching steps keeps their state.
		ll_result.setVisibility(View.INVISIBLE);
		FragmentTransaction ft = fm.beginTransaction();
		chooseFrg = new ChooseContactFragment();
		resultFrg = new SelectContactResultFragment();

		ft.add(R.id.addmemeberbycontact_ll_choose, chooseFrg);
		ft.add(R.id.addmemeberbycontact_ll_result, resultFrg);
		ft.commit();
		// The listener is set right after commit; commit only schedules the transaction.
		chooseFrg.setListenerClickBtnSure(this);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickBtnSure() {
		isChoose = false;
		ll_choose.setVisibility(View.INVISIBLE);
		ll_result.setVisibility(View.VISIBLE);
		resultFrg.onStart();
		initTitle();// 回调更新数据显示
	}

}
