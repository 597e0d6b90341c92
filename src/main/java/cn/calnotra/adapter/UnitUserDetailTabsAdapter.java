/*
 * Provides one pager tab per unit entry of a single user. Each tab is a UserUnitDetailFragment
 * whose arguments hold that user's simbaid and the entry's enterId, with enterName as the title.
 * setUnitUserList removes every fragment created earlier and copies in the new list.
 * getItemPosition reports POSITION_NONE, so every page is rebuilt after notifyDataSetChanged.
 */
package cn.calnotra.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import cn.calnotra.activitys.fragment.UserUnitDetailFragment;
import cn.calnotra.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UnitUserDetailTabsAdapter extends FragmentPagerAdapter {

	private List<UserInfoBean> unitUserList;
	/**
	 * Holds each fragment that getItem creates, so the next setUnitUserList can remove them.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * The constructor's userid is stored here and passed to each fragment as the "simbaid"
	 * argument.
	 */
	private long simbaid;
	private FragmentManager fm;

	public UnitUserDetailTabsAdapter(FragmentManager fm, long userid) {
		super(fm);
		simbaid = userid;
		this.fm = fm;
	}

	public void setUnitUserList(List<UserInfoBean> paramList) {

		if (fragmentList != null) {
			// FragmentPagerAdapter reattaches a fragment it finds by tag instead of calling
			// getItem. Removing the old fragments, and running the removal at once with
			// executePendingTransactions, makes the pager create fresh fragments for the new list.
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			for (Fragment f : fragmentList) {
				fragmentTransaction.remove(f);
			}
			fragmentTransaction.commit();
			fm.executePendingTransactions();
			fragmentList.clear();
		}

		if (unitUserList == null) {
			unitUserList = new ArrayList<UserInfoBean>();
		} else {
			unitUserList.clear();
		}
		// The list is copied into the adapter's own list, so later changes to the caller's list do
		// not affect the tabs.
		if (paramList != null) {
			unitUserList.addAll(paramList);
		}
	}

	@Override
	public int getCount() {
		if (unitUserList != null && !unitUserList.isEmpty()) {
			// The whole list counts as empty when the first entry's enterId is 0. Example: entries
			// with enterIds 0 and 7 give 0 tabs.
			if (unitUserList.get(0).enterId != 0) {
				return unitUserList.size();
			} else
				return 0;
		} else {
			return 0;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		if (unitUserList != null) {
			// A null entry yields a null fragment, which is not recorded.
			UserInfoBean user = unitUserList.get(position);
			if (null != user) {
				Bundle bundleUserDetail = new Bundle();
				bundleUserDetail.putLong("simbaid", simbaid);
				bundleUserDetail.putLong("enterid", user.enterId);
				UserUnitDetailFragment fragment = new UserUnitDetailFragment();
				fragment.setArguments(bundleUserDetail);
				fragmentList.add(fragment);
				return fragment;
			}
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (unitUserList != null) {
			UserInfoBean user = unitUserList.get(position);
			if (null != user) {
				// The title is the entry's enterName. It is "" when the list or the entry is null.
				return user.enterName;
			}
		}
		return "";
	}

}
