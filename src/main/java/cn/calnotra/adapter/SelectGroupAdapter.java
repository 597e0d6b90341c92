/*
 * Shows groups as icon-and-name rows and sets no click handling itself. setList keeps the given
 * list by reference, and getView prefers the highlighted name when there is one.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.image.SimbaImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups to pick one of: icon and name (highlighted when it comes from a search). The tap is the
 * fragment's.
 */
public class SelectGroupAdapter extends BaseAdapter {

	private final Context mContext;
	private List<GroupBean> mList = new ArrayList<>();

	public SelectGroupAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<GroupBean> list) {
		// Null becomes an empty list, so getCount never sees null.
		mList = list == null ? new ArrayList<GroupBean>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_simple_item, parent, false);
		}
		GroupBean group = mList.get(position);
		// The icon is looked up from the whole bean, not just an id.
		SimbaImageLoader.displayGroupIcon((ImageView) convertView.findViewById(R.id.simple_item_img), group);
		TextView name = (TextView) convertView.findViewById(R.id.simple_item_text_name);
		// A non-null highLightString takes priority over groupName, and setText keeps its spans.
		if (group.highLightString != null) {
			name.setText(group.highLightString);
		} else {
			name.setText(group.groupName);
		}
		return convertView;
	}
}
