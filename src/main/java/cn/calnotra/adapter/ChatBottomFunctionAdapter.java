/*
 * Views a full list of ChatFunction through a page window: position p on page n maps to list index
 * n*pageSize+p. The caller must set the list, page number and page size before the adapter is
 * shown. With pageSize left at 0 the page is always empty.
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

import java.util.List;

/**
 * Shows one page of the chat's bottom functions. Positions are offsets within page pageNo; a tap
 * reports the function's id to the OnItemOnClickListener.
 */
public class ChatBottomFunctionAdapter extends BaseAdapter {

	public interface OnItemOnClickListener {
		void onClick(int itemtype);
	}

	private final Context mContext;
	private List<ChatFunction> mList;
	private int pageNo = 0;
	private int pageSize = 0;
	private OnItemOnClickListener onItemOnClickListener;

	public ChatBottomFunctionAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<ChatFunction> list) {
		mList = list;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.onItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * The functions of this page: pageSize of them, fewer on the last page.
	 */
	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		// Example with 10 functions and pageSize 8: page 0 holds 8, page 1 holds 2, and page 2
		// holds 0 because rest becomes negative.
		int rest = mList.size() - pageNo * pageSize;
		return rest <= 0 ? 0 : Math.min(rest, pageSize);
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check here, so only positions below getCount are valid.
		return mList.get(pageNo * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return pageNo * pageSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_function_item, parent, false);
		}
		final ChatFunction function = (ChatFunction) getItem(position);
		((ImageView) convertView.findViewById(R.id.function_item_img)).setImageResource(function.resId);
		((TextView) convertView.findViewById(R.id.function_item_text)).setText(function.name);
		// The function is captured on each bind, so a recycled cell reports the id of what it now
		// shows. Nothing is reported when no listener is set.
		convertView.setOnClickListener(v -> {
			if (onItemOnClickListener != null) {
				onItemOnClickListener.onClick(function.id);
			}
		});
		return convertView;
	}
}
