/*
 * Lists a snapshot of an AdapterSelectSet's members, each shown with a checked box. A tap on the
 * row or on the box removes the member from the set. Only when that removal succeeds does it also
 * leave the local list, followed by a REMOVE_EVENT on the default EventBus so other selector views
 * can refresh. Changes made to the set elsewhere show only after setAdapterSelectSet is called
 * again; it does not redraw by itself.
 */
package cn.calnotra.selectmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Everyone selected so far, checked; a tap takes the member out of the selection.
 */
public class AllSelectedAdapter extends BaseAdapter {

	private final Context mContext;
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	private List<SelectMemberItem> mList = new ArrayList<>();

	public AllSelectedAdapter(Context context) {
		mContext = context;
	}

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		mSelectSet = selectSet;
		// A new list, so removing rows here does not alter the list the set returned; a null set
		// gives an empty list.
		mList = selectSet == null ? new ArrayList<SelectMemberItem>() : new ArrayList<>(selectSet.getSelectList());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_selectcontact_item, parent, false);
		}
		final SelectMemberItem item = mList.get(position);
		// Falls back to the number when the name is empty; the same text is handed to the avatar
		// loader.
		String name = TextUtil.isEmpty(item.name) ? item.number : item.name;
		((TextView) convertView.findViewById(R.id.selectcontact_text_name)).setText(name);
		TextView number = (TextView) convertView.findViewById(R.id.selectcontact_text_title);
		number.setText(item.number);
		// The number line is hidden when there is none.
		number.setVisibility(TextUtil.isEmpty(item.number) ? View.GONE : View.VISIBLE);
		SimbaImageLoader.displayUnGrayImage((ImageView) convertView.findViewById(R.id.selectcontact_image_header), item.userid, name);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.selectcontact_check);
		check.setVisibility(View.VISIBLE);
		// Every row here is selected, so the box is always shown checked.
		check.setChecked(true);
		View.OnClickListener listener = v -> {
			// A failed removal, or no set, leaves the list and the other views untouched.
			if (mSelectSet != null && mSelectSet.remove(item)) {
				mList.remove(item);
				notifyDataSetChanged();
				EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.REMOVE_EVENT);
			}
		};
		convertView.findViewById(R.id.layout).setOnClickListener(listener);
		check.setOnClickListener(listener);
		return convertView;
	}
}
