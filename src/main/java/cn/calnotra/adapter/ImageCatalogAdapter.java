/*
 * Shows one row per phone image folder. setList copies the given beans into the adapter's own
 * list. getView loads each folder's first image from its local path, shows the folder name, and
 * asks PhoneImageData for the image count by that name.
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
import cn.calnotra.multimediaimage.ImageCatalogBean;
import cn.calnotra.multimediaimage.PhoneImageData;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's image folders: first image, folder name and the number of images in it.
 */
public class ImageCatalogAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The adapter keeps its own copy of the beans. Changes to the caller's list don't show until
	 * setList is called again.
	 */
	private final List<ImageCatalogBean> mList = new ArrayList<>();

	public ImageCatalogAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<ImageCatalogBean> list) {
		mList.clear();
		// A null list just leaves the adapter empty, so getCount returns 0.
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
		ImageCatalogBean catalog = mList.get(position);
		ImageLoader.getInstance().displayImage("file://" + catalog.mImagePath, (ImageView) convertView.findViewById(R.id.simple_item_img));
		((TextView) convertView.findViewById(R.id.simple_item_text_name)).setText(catalog.mFileName);
		TextView count = (TextView) convertView.findViewById(R.id.simple_item_text_right);
		count.setText(String.valueOf(PhoneImageData.getInstance().getImageCount(catalog.mFileName)));
		// Visibility is set on every bind instead of being left to the layout.
		count.setVisibility(View.VISIBLE);
		return convertView;
	}
}
