/*
 * Pages through smileys, where each position is a whole page. Each page view holds a GridView with
 * its own SmileyAdapter, which is given this type and the page number. The page count is the
 * smiley count divided by the per-page count, rounded up. A click on a grid's last cell calls
 * onDelete. A click on any other non-blank cell calls onItemClick with that smiley.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.Smiley;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import java.util.List;

public class SmlieysAdapter extends BaseAdapter {
	private static final String TAG = "ImageAdapter";
	private Context mContext;
	private LayoutInflater mInflater;

	// 表情列数

	public static int numColumns = 7;
	private int pageSize = 1;
	private List<Smiley> smileyList = null;

	// 表情类型
	public int type;
	private OnSmileyItemClickListener mOnSmileyItemClickListener;

	public SmlieysAdapter(Context Context, int paramType) {
		mInflater = (LayoutInflater) Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setType(paramType);
		mContext = Context;
	}

	public void setType(int paramType) {
		this.type = paramType;
		smileyList = Smileyhelper.getInstance().getSmileyListByType(paramType);
		int childpageSize = 0;
		switch (paramType) {
		case 0:
			// These per-page counts mirror SmileyAdapter.setType, which chooses the smileys for
			// each page. Keep the two in step, or the page count will disagree with the content.
			childpageSize = 27;
			break;
		case 1:
			childpageSize = 20;
			break;
		case 2:
			childpageSize = 20;
			break;
		case 3:
			childpageSize = 20;
			break;
		default:
			childpageSize = 20;
			break;
		}
		if (smileyList != null) {
			// Divides and rounds up. Example: type 1 with 45 smileys gives 45/20 = 2, plus 1 for
			// the remainder of 5, so 3 pages. 40 smileys give exactly 2, and an empty list gives
			// 0.
			pageSize = smileyList.size() / childpageSize + ((smileyList.size() % childpageSize == 0) ? 0 : 1);
		} else {
			pageSize = 1;
		}
	}

	public void setOnSmileyItemClickListener(OnSmileyItemClickListener mOnSmileyItemClickListener) {
		this.mOnSmileyItemClickListener = mOnSmileyItemClickListener;
	}

	@Override
	public int getCount() {
		return pageSize;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions past the end are clamped to the last page, or to page 0 when there is only
		// one.
		if (position >= pageSize) {
			if (pageSize - 1 > 0) {
				position = pageSize - 1;
			} else {
				position = 0;
			}
		}
		Holder holder;
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			convertView = mInflater.inflate(R.layout.adapter_smiley_grid, null);
			holder = new Holder();
			holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
			// Each page view keeps its own SmileyAdapter. On reuse only the type is refreshed, and
			// the page number is set below.
			holder.adapter = new SmileyAdapter(mContext, type);
			holder.onItemClickListener = new MyOnItemClickListener();
			holder.gridView.setOnItemClickListener(holder.onItemClickListener);
			holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置GridView的选择背景颜色
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			holder.adapter.setType(type);

		}
		holder.gridView.setNumColumns(numColumns);
		holder.adapter.setPageNo(position);
		// setAdapter is called again after setPageNo so the grid rebuilds its cells for the new
		// page, even when the adapter instance is reused.
		holder.gridView.setAdapter(holder.adapter);
		return convertView;
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SmileyAdapter simpleAdapter = (SmileyAdapter) parent.getAdapter();
			Smiley smiley = (Smiley) simpleAdapter.getItem(position);
			// The position check comes before the smiley check, because getItem can return a
			// non-null smiley for the delete cell.
			if (position >= simpleAdapter.getCount() - 1) {
				// 最后一个位置设为删除按钮
				if (mOnSmileyItemClickListener != null) {
					mOnSmileyItemClickListener.onDelete();
				}
			} else if (mOnSmileyItemClickListener != null && smiley != null) {
				mOnSmileyItemClickListener.onItemClick(smiley);
			}
		}
	}

	class Holder {
		GridView gridView;
		SmileyAdapter adapter;
		MyOnItemClickListener onItemClickListener;
	}

	public interface OnSmileyItemClickListener {
		void onItemClick(Smiley s);

		void onDelete();
	}
}
