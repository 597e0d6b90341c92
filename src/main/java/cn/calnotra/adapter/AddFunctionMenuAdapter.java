/*
 * Backs a menu of four fixed entries that initData builds in a fixed order. getView inflates a row
 * for each entry and fills in only its icon and label. Each entry's click listener stays inside
 * its AddMenuItem and is not attached here. The activity passed to the constructor is used both to
 * read string resources and to launch the target screens.
 */
package cn.calnotra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.org.CreateOrgActivity;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.AddMenuItem;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The "+" menu of the contacts tab: start a group chat, add a friend, create or join an
 * organisation. Each entry carries its own click listener.
 */
public class AddFunctionMenuAdapter extends BaseAdapter {

	private final Activity mActivity;
	private final List<AddMenuItem> mList = new ArrayList<>();

	public AddFunctionMenuAdapter(Activity activity) {
		mActivity = activity;
		initData();
	}

	/**
	 * Builds the entries again.
	 */
	public void initData() {
		// Clearing first stops a repeated call from duplicating the entries. This method never
		// calls notifyDataSetChanged, so a caller that rebuilds the menu after it is shown must
		// notify the list itself.
		mList.clear();
		// The first two labels are literal text and the last two come from string resources. All
		// icons are platform android.R drawables, not app resources.
		mList.add(new AddMenuItem("发起群聊", android.R.drawable.ic_menu_send,
				v -> ActivityUtil.toCreateGroupActivity(mActivity, null)));
		mList.add(new AddMenuItem("添加好友", android.R.drawable.ic_menu_add,
				v -> ActivityUtil.toAddFriendActivity(mActivity, "")));
		mList.add(new AddMenuItem(mActivity.getString(R.string.create_org), android.R.drawable.ic_menu_manage,
				v -> ActivityUtil.toActivity(mActivity, CreateOrgActivity.class)));
		// The join address is looked up by key when the entry is clicked, not when the menu is
		// built.
		mList.add(new AddMenuItem(mActivity.getString(R.string.join_org), android.R.drawable.ic_menu_myplaces,
				v -> ActivityUtil.toWebViewActivity(mActivity, SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_JOIN_ORGANIZATION_URL))));
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since entries carry no stable id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled one is offered. Icon and label are then set
		// on every call, so a recycled row never keeps an old entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_function_item, parent, false);
		}
		AddMenuItem item = mList.get(position);
		((ImageView) convertView.findViewById(R.id.function_item_img)).setImageResource(item.mImgResid);
		((TextView) convertView.findViewById(R.id.function_item_text)).setText(item.mName);
		return convertView;
	}
}
