/*
 * Holds search results from a conversation's roaming history. For a new query, call clearData,
 * then append each page with addFootList, and set the query with setSearchContent so matches can
 * be marked. Each row shows the sender's head by id, the sender's name, the content after smiley
 * filtering with the query marked by UIHelper.setFilterStr, and the message date.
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
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.UIHelper;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of a search in a conversation's roaming history: sender, the message text with the
 * searched words highlighted, and the time. Pages of results are appended.
 */
public class RoamingSearchMessageAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<SimbaChatMessage> mList = new ArrayList<>();
	/**
	 * The query passed to the highlighter; it is null until setSearchContent is called.
	 */
	private String mSearchContent;

	public RoamingSearchMessageAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Appends rather than replaces, so pages build up until clearData is called. A null page adds
	 * nothing.
	 */
	public void addFootList(List<SimbaChatMessage> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	public void clearData() {
		mList.clear();
	}

	public void setSearchContent(String searchContent) {
		mSearchContent = searchContent;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SimbaChatMessage getItem(int position) {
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
		SimbaChatMessage msg = mList.get(position);
		SimbaImageLoader.displayImage((ImageView) convertView.findViewById(R.id.simple_item_img), msg.mFromId);
		((TextView) convertView.findViewById(R.id.simple_item_text_name)).setText(msg.mSenderName);
		TextView content = (TextView) convertView.findViewById(R.id.simple_item_text_desc);
		content.setVisibility(View.VISIBLE);
		// Smiley filtering runs first, so the query is matched against the filtered text, not the
		// raw content.
		UIHelper.setFilterStr(content, mSearchContent, Smileyhelper.getInstance().filterSmileyText(msg.mContent));
		TextView time = (TextView) convertView.findViewById(R.id.simple_item_text_right);
		// getDate converts the message's millisecond time on each bind.
		time.setText(TimeUtils.parseDate(msg.getDate(), 4));
		time.setVisibility(View.VISIBLE);
		return convertView;
	}
}
