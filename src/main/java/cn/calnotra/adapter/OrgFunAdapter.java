/*
 * Builds rows from two parallel arrays. The labels decide the row count, and icons are matched to
 * labels by index.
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

/**
 * Rows of FunPopup: the label at each index with the icon at the same index (none when the icon
 * array is shorter).
 */
public class OrgFunAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mArrays;
	private final int[] mRes;

	public OrgFunAdapter(Context context, String[] arrays, int[] res) {
		mContext = context;
		mArrays = arrays;
		mRes = res;
	}

	@Override
	public int getCount() {
		// A null label array gives an empty list.
		return mArrays == null ? 0 : mArrays.length;
	}

	@Override
	public Object getItem(int position) {
		// Reads the array directly, so position must lie in 0..getCount()-1.
		return mArrays[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_orgfun_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.orgfun_item_img);
		TextView text = (TextView) convertView.findViewById(R.id.orgfun_item_text);
		text.setText(mArrays[position]);
		// For example, with 3 labels and 2 icons, rows 0 and 1 get icons and row 2 hides its
		// image. A null icon array hides the image on every row.
		if (mRes != null && position < mRes.length) {
			img.setImageResource(mRes[position]);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
		return convertView;
	}
}
