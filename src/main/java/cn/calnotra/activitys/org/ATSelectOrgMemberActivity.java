/*
 * Lets the user pick one organization member and hands that choice back to the calling screen. It
 * reuses the organization browser with its right button and search view hidden. initNavigationData
 * builds the breadcrumb: when the current department id is the company id it holds only the
 * company, otherwise the cached company followed by the current department's parent chain.
 * selectMember returns the chosen id and name as the result and closes the screen.
 */
package cn.calnotra.activitys.org;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.calnotra.activitys.org.bean.NavigationTitleItem;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import pro.simba.utils.mapper.EnterMapper;

public class ATSelectOrgMemberActivity extends OrganizationActivity {
	
	@Override
	protected void initComponent() {
		super.initComponent();
		mRightBtn.setVisibility(View.GONE);
		mRightSearchView.setVisibility(View.GONE);
		useLeft = false;
	}
	
	
	/**
	 * The caller reads the "userid" (long) and "username" extras from the RESULT_OK intent.
	 */
	public void selectMember(long userid,String userName){
		Intent data = new Intent();
		data.putExtra("userid", userid);
		data.putExtra("username", userName);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void initNavigationData() {
		mNavigationList = new ArrayList<NavigationTitleItem>();

		CompanyBean cb = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByEnterid(enterid));
		// Being at the company root is detected by comparing the company id, as text, with
		// departid; the ids and the flag are then reset to the root state.
		if(cb != null && (cb.enterId+"").equals(departid)){
			mNavigationList.add(new NavigationTitleItem(cb.enterId + "", cb.getName()));
			departid = cb.enterId + "";
			enterid = cb.enterId;
			isDepart = false;
			setTitle("组织架构");
		}else{
			CompanyBean bean = CompanyCacheManager.getInstance().getCompany(enterid);
			if (bean != null) {
				mNavigationList.add(new NavigationTitleItem(bean.enterId + "", bean.getName()));
			}
		
			List<DepartBean> departs = new ArrayList<DepartBean>();
			// The empty list goes to the department cache and is then read back as breadcrumb
			// entries, so the order the cache leaves it in is the breadcrumb order.
			DepartCacheManager.getInstance().getParentDeparts(departs, departid, enterid);
			
			setTitle(DepartCacheManager.getInstance().getDepartName(departid,enterid));
			
			LogUtils.d(departs);
			if (departs != null) {
				for (DepartBean depart : departs) {
					mNavigationList.add(new NavigationTitleItem(depart.departId, depart.departName));
				}
			}
		}
		
		// A breadcrumb with only the company entry, or none at all, is hidden.
		if (mNavigationList.size() <= 1) {
			mNavigationGridView.setVisibility(View.GONE);
		} else {
			mNavigationGridView.setVisibility(View.VISIBLE);
		}

		mNavigationAdapter.setList(mNavigationList);
		mNavigationAdapter.notifyDataSetChanged();

		// Scrolls to the end so the deepest level stays in view.
		mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
	}
}
