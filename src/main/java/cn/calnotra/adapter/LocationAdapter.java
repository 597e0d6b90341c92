/*
 * Lists nearby places to pick from. setList copies the given places into the adapter's own list,
 * and each row shows the platform's my-location icon, the place's title and its address
 * underneath.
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
import cn.calnotra.im.bean.LocationMsgBodyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Places near the map's centre: name and address of each.
 */
public class LocationAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * A private copy filled by setList, so later edits to the caller's list are not seen.
	 */
	private final List<LocationMsgBodyBean> mList = new ArrayList<>();

	public LocationAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<LocationMsgBodyBean> list) {
		mList.clear();
		// A null list empties the adapter instead of failing.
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
		// position comes from the list view, so it stays within 0..getCount()-1.
		LocationMsgBodyBean location = mList.get(position);
		((ImageView) convertView.findViewById(R.id.simple_item_img)).setImageResource(android.R.drawable.ic_menu_mylocation);
		((TextView) convertView.findViewById(R.id.simple_item_text_name)).setText(location.title);
		TextView address = (TextView) convertView.findViewById(R.id.simple_item_text_desc);
		address.setText(location.address);
		// The description line is made visible on each bind instead of relying on the layout's
		// default.
		address.setVisibility(View.VISIBLE);
		return convertView;
	}
}
