/*
 * Holds a list of CallRecordBean given through setList and draws each as a simple-item row.
 * getView chooses the label, colour and icon for each record and wires the icon to
 * CallinfoAcitvity. getMlist returns the very list the adapter draws from, so edits to it appear
 * after the next notifyDataSetChanged.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.call.CallinfoAcitvity;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the call log: name (or number), the number, the count of merged calls and the time;
 * missed calls are written in red. The row's icon opens the number's call history.
 */
public class CallRecordAdapter extends BaseAdapter {

	private final Context mContext;
	private List<CallRecordBean> mList = new ArrayList<>();

	public CallRecordAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<CallRecordBean> list) {
		// A null list becomes an empty one. Otherwise the caller's list is kept by reference.
		mList = list == null ? new ArrayList<CallRecordBean>() : list;
		notifyDataSetChanged();
	}

	public List<CallRecordBean> getMlist() {
		return mList;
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
		CallRecordBean record = mList.get(position);
		// The nickname is used when present; an empty or null nickname falls back to the phone
		// number.
		String name = TextUtil.isEmpty(record.nickname) ? record.phone_number : record.nickname;
		// Only merged records get a count. A nickname "Home" with callCount 3 shows "Home (3)",
		// while a callCount of 1 adds nothing.
		if (record.callCount > 1) {
			name = name + " (" + record.callCount + ")";
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.simple_item_text_name);
		nameText.setText(name);
		// The colour is set on every bind, so a recycled row never keeps the previous record's
		// colour.
		nameText.setTextColor(CallRecordBean.MISS.equals(record.call_type) ? 0xFFE53935 : 0xFF222222);
		TextView desc = (TextView) convertView.findViewById(R.id.simple_item_text_desc);
		desc.setText(record.phone_number);
		desc.setVisibility(View.VISIBLE);
		TextView time = (TextView) convertView.findViewById(R.id.simple_item_text_right);
		time.setText(TextUtil.isEmpty(record.date) ? "" : record.date);
		time.setVisibility(View.VISIBLE);
		ImageView icon = (ImageView) convertView.findViewById(R.id.simple_item_img);
		// Video and voice calls get different platform icons.
		icon.setImageResource(record.isVideoCall ? android.R.drawable.presence_video_online : android.R.drawable.sym_action_call);
		// The icon opens the number's call history.
		final String number = record.phone_number;
		final String title = TextUtil.isEmpty(record.nickname) ? record.phone_number : record.nickname;
		// A new listener is set on every bind, so a recycled row opens the current record and not
		// an earlier one.
		icon.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, CallinfoAcitvity.class)
				.putExtra("PhoneNum", number).putExtra("UserName", title)));
		return convertView;
	}
}
