/*
 * Lays out chat bottom-bar function items as pages of up to numColumns × maxRow (4 × 2 = 8). Each
 * page is one row holding a GridView whose ChatBottomFunctionAdapter receives the whole item list
 * together with its page number and page size. The click listener set here is passed on to every
 * page's adapter when the page is bound.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.calnotra.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天底下功能选项
 * 
 *
 */
public class FunctionsAdapter extends BaseAdapter
{
	private static final String TAG = "FunctionsAdapter";

	public static final int SEND_PHOTO = 1;
	public static final int SEND_CAMERA = 3;
	public static final int SEND_PHONE = 4;
	public static final int SEND_SHORTVIDEO = 5;
	public static final int SEND_LOCAL = 6;
	public static final int SEND_SCRAWLL = 7;
	public static final int SEND_FILE = 8;
	public static final int MEETING = 9;

	private static int numColumns = 4;
	private final int maxRow = 2;
	/**
	 * Items per page, 8 with the current column and row counts.
	 */
	private int pageSize = numColumns * maxRow;

	private LayoutInflater mInflater;
	private Context mContext;
	private List<ChatFunction> mList = null;

	public ChatBottomFunctionAdapter.OnItemOnClickListener onItemOnClickListener;

	public int type;

	public FunctionsAdapter(Context context)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	/**
	 * Stores the given list by reference; the addItem methods create a list on first use and
	 * append to it.
	 */
	public void setList(List<ChatFunction> list)
	{
		this.mList = list;
	}

	public void addItem(int id, int resId, String name)
	{
		if (mList == null)
			mList = new ArrayList<ChatFunction>();
		mList.add(new ChatFunction(id, resId, name));
	}

	public void setOnItemOnClickListener(ChatBottomFunctionAdapter.OnItemOnClickListener onItemOnClickListener)
	{
		this.onItemOnClickListener = onItemOnClickListener;
	}

	public void addItem(ChatFunction cf)
	{
		if (mList == null)
			mList = new ArrayList<ChatFunction>();
		mList.add(cf);
	}

	@Override
	public int getCount()
	{

		// Page count rounds up: 10 items give 10 / 8 = 1 full page plus 1 partial page, so 2.
		int count = 0;
		if (mList != null)
		{
			int pageSize = mList.size() / (numColumns * maxRow);
			int tp = mList.size() % (numColumns * maxRow) == 0 ? 0 : 1;
			count = pageSize + tp;
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// Pages carry no item object; the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position >= pageSize)
		{
			position = pageSize - 1 > 0 ? pageSize - 1 : 0;
		}
		Holder holder = null;
		// The GridView and its page adapter are created once per inflated page view and reused
		// when that view is recycled.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.adapter_function_grid, null);

			holder = new Holder();

			holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
			holder.adapter = new ChatBottomFunctionAdapter(mContext);

			convertView.setTag(holder);

		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		// All settings are reapplied on every bind because a recycled page view may have shown a
		// different page.
		holder.adapter.setOnItemOnClickListener(onItemOnClickListener);
		holder.adapter.setPageNo(position);
		holder.adapter.setPageSize(pageSize);
		holder.adapter.setList(mList);
		holder.gridView.setNumColumns(numColumns);
		// Setting the adapter again makes the grid rebuild its cells for the new page values.
		holder.gridView.setAdapter(holder.adapter);
		return convertView;
	}

	class Holder
	{
		GridView gridView;
		ChatBottomFunctionAdapter adapter;
	}

}
