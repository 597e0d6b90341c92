/*
 * Shows the name of the company given by the enterid extra and opens either the rename screen or
 * the organization editor for that same company. The name is read from the company cache on create
 * and again on every resume, so a name changed in the rename screen shows when the user returns.
 */
package cn.calnotra.activitys.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.util.ActivityUtil;

/**
 * 组织管理activity：
 *     展示企业名称
 *     企业名称 跳转下个页面 修改企业名称（eg：ModifyOrganizationNameActivity）
 *     编辑组织结构（eg：OrganizationEditActivity）
 * @ClassName: OrganizationManagerActivity
 */
public class OrganizationManagerActivity extends SimbaHeaderActivity {
	
	/**
	 * Stays 0 when the intent is missing or has no enterid extra.
	 */
	protected long enterid = 0;
	protected CompanyBean company;
	protected TextView mOrganizationNameText;
	
	public static final String NAME_enterid = "enterid";
	
	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_manager);
		initIntent();
		initComponent();
		initEvent();
		// Runs after initComponent, which finds the text view it writes to.
		initComponentValue();
	}

	private void initIntent() {
		Intent intent = getIntent();
		if(intent != null) {
			enterid = intent.getLongExtra(NAME_enterid, 0);
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		initComponentValue();
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		setTitle("组织管理");
		mOrganizationNameText = (TextView) findViewById(R.id.text_orginazition_name);
	}

	@Override
	protected void initComponentValue() {
		company = CompanyCacheManager.getInstance().getCompany(enterid);
		// With no cached company, the text already in the view is left as is.
		if (company != null) {
			mOrganizationNameText.setText(company.getName());
		}
		
	}
	
	/**
	 * Each branch passes enterid, so the opened screen works on the same company.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.organization_manager_layout_name:// 【组织信息】
			ActivityUtil.toActivityWithEnterid(this, ModifyOrganizationNameActivity.class, enterid);
			break;
		case R.id.organization_manager_layout_edit:// 【编辑组织结构】
			ActivityUtil.toActivityWithEnterid(this, OrganizationEditActivity.class, enterid);
			break;
		default:
			break;
		}
	}
}
