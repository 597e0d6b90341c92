/*
 * Flattens a map of section key to groups into two parallel lists. mGroups holds the rows, and
 * mSections holds at the same index the section title for the first group of each key and null for
 * every other row. getView shows a title only where one is non-null and binds a tap that opens
 * that group's chat.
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
import cn.calnotra.util.OpenChatActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * All groups of the user, in sections (one per key of the map, in key order, the key as the
 * section title). A tap opens the group chat.
 */
public class GroupListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<GroupBean> mGroups = new ArrayList<>();
	private final List<String> mSections = new ArrayList<>();

	public GroupListAdapter(Context context) {
		mContext = context;
	}

	public void setList(Map<String, List<GroupBean>> data) {
		mGroups.clear();
		mSections.clear();
		if (data == null) {
			// A null map leaves the adapter empty. Like the rest of setList, this sends no notify.
			return;
		}
		// Copying into a TreeMap sorts the sections by key, whatever map type the caller passes.
		for (Map.Entry<String, List<GroupBean>> entry : new TreeMap<>(data).entrySet()) {
			boolean first = true;
			for (GroupBean group : entry.getValue()) {
				// Null groups are skipped and do not use up the header. For key B with [null, g1,
				// g2], the title goes on g1.
				if (group != null) {
					mGroups.add(group);
					mSections.add(first ? entry.getKey() : null);
					first = false;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mGroups.size() ? mGroups.get(position) : null;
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
		final GroupBean group = mGroups.get(position);
		TextView section = (TextView) convertView.findViewById(R.id.simple_item_text_section);
		String title = mSections.get(position);
		// Both visibility and text are set on every bind, so a recycled row drops a previous
		// header.
		section.setVisibility(title == null ? View.GONE : View.VISIBLE);
		section.setText(title);
		SimbaImageLoader.displayGroupIcon((ImageView) convertView.findViewById(R.id.simple_item_img), group);
		((TextView) convertView.findViewById(R.id.simple_item_text_name)).setText(group.groupName);
		// The listener sits on the inner layout rather than on the row, and it is rebound each
		// time so it opens the current group.
		convertView.findViewById(R.id.simple_item_layout).setOnClickListener(
				v -> OpenChatActivityUtil.openChatActivityByGroup(group.gid, group.groupName, mContext));
		return convertView;
	}
}
