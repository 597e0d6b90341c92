/*
 * Copies the given groups into its own list and draws each one as a simple-item row. For a real
 * group it looks up the group's chat contact in ChatContactData to show the unread badge. When
 * setCircle has been called, it also attaches that badge and contact to the BounceCircle so the
 * badge can be dragged. The VIRTUAL entry gets a search icon and fixed text instead.
 */
package cn.calnotra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ContactType;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.view.bouncecircle.BounceCircle;
import cn.calnotra.view.bouncecircle.RoundNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of groups: icon, name and the unread count of the group's chat, which can be dragged away
 * over the BounceCircle. A group of type -2 is the "find more groups" entry.
 */
public class GroupAdapter extends BaseAdapter {

	private final Context mContext;
	private final int mType;
	private final List<GroupBean> mList = new ArrayList<>();
	private BounceCircle mCircle;
	private Activity mActivity;

	public GroupAdapter(Context context, int type) {
		mContext = context;
		mType = type;
	}

	public void setCircle(BounceCircle circle, Activity activity) {
		mCircle = circle;
		mActivity = activity;
	}

	public void setList(List<GroupBean> list) {
		// The caller's list is copied, so later changes to it never reach the adapter. No notify
		// is sent, so the caller must call notifyDataSetChanged.
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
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
		ImageView img = (ImageView) convertView.findViewById(R.id.simple_item_img);
		TextView name = (TextView) convertView.findViewById(R.id.simple_item_text_name);
		RoundNumber count = (RoundNumber) convertView.findViewById(R.id.simple_item_number_count);
		// The badge is hidden first, so recycled rows and the VIRTUAL row, which returns early,
		// never keep an old badge.
		count.setVisibility(View.GONE);
		if (group.type == GroupBean.VIRTUAL) {
			img.setImageResource(android.R.drawable.ic_menu_search);
			name.setText("查找更多群");
			return convertView;
		}
		SimbaImageLoader.displayGroupIcon(img, group);
		name.setText(group.groupName);
		// A probe bean built from the group id and the group type serves as the lookup key. When
		// no contact is found, no badge is shown.
		ChatContactBean contact = ChatContactData.getInstance().getContact(new ChatContactBean(group.gid, ContactType.GROUPTYPE));
		if (contact != null && contact.unReadCount > 0) {
			// Same cap as elsewhere: 120 unread shows as "99+" and 5 as "5".
			count.setMessage(contact.unReadCount > 99 ? "99+" : "" + contact.unReadCount);
			count.setVisibility(View.VISIBLE);
			if (mCircle != null) {
				mCircle.attach(count, contact);
			}
		}
		return convertView;
	}
}
