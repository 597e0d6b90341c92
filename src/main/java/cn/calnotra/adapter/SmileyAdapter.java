/*
 * Shows one page of smileys in a grid. Each page has pageSize cells, which depends on type, plus a
 * trailing delete cell at index pageSize. Cell position maps to list index
 * pageNo*pageSize+position. Positions past the end of the list show blank, disabled cells. Callers
 * set pageNo before attaching the adapter.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calnotra.activity.R;
import cn.calnotra.bean.Smiley;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import java.util.List;

public class SmileyAdapter extends BaseAdapter {
	// 所有表情图片列表

	public List<Smiley> smileyList = null;
	private int pageSize = 0;
	private int pageNo = 0;

	private Smileyhelper smileyhelper;
	private int type = 0;
	private Context mContext = null;

	public SmileyAdapter(Context context, int paramType) {
		mContext = context;
		smileyhelper = Smileyhelper.getInstance();
		setType(paramType);
	}

	/**
	 * Reloads the list for the given type. Type 0 has 27 cells per page and types 1 to 3 have 20;
	 * any other type keeps the previous pageSize.
	 */
	public void setType(int type) {
		this.type = type;
		smileyList = smileyhelper.getSmileyListByType(type);
		switch (type) {
		case 0:
			pageSize = 27;
			break;
		case 1:
			pageSize = 20;
			break;
		case 2:
			pageSize = 20;
			break;
		case 3:
			pageSize = 20;
			break;
		}
	}

	@Override
	public int getCount() {
		// Example: type 0 gives 28 cells, 27 smileys plus the delete cell. A null list gives none.
		return smileyList == null ? 0 : pageSize + 1;
	}

	@Override
	public Object getItem(int position) {
		// Example: type 1, page 2, position 5 maps to index 45. For the delete cell this returns
		// the next page's first smiley when one exists, so callers must check the position first.
		return (smileyList == null || pageNo * pageSize + position >= smileyList.size()) ? null
				: smileyList.get(pageNo * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the smiley's index in the whole list, not its position on the page.
		return pageNo * pageSize + position;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_smiley_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.smiley_img);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.smiley_layout);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();
		// The delete cell is drawn with btn_del for type 0 and btn_smiley_del_bg for every other
		// type.
		if(position==pageSize){
				if(type==0){
					holder.image.setImageResource(R.drawable.btn_del);
				}else{
					holder.image.setImageResource(R.drawable.btn_smiley_del_bg);
				}
		}
		else if (smileyList == null || pageNo * pageSize + position >= smileyList.size()) {
			// Clears the image and disables the layout, so blank slots on the last page show
			// nothing and cannot be pressed.
			holder.image.setImageBitmap(null);
			holder.layout.setEnabled(false);
		} else {
			Smiley smiley = smileyList.get(pageNo * pageSize + position);
			smileyhelper.setSmiley(mContext, holder.image, smiley.getName());
			holder.layout.setEnabled(true);
		}
		return convertView;
	}

	class Holder {
		ImageView image;
		LinearLayout layout;
	}
}
