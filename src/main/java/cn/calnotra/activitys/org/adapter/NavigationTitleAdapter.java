/*
 * Lays out the department path with one entry per level, holding the list by reference. Each entry
 * shows its department name, and whether it is the last entry decides both its arrow and whether
 * its name is enabled.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.org.bean.NavigationTitleItem;
import cn.calnotra.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The department path above the organization tree, one entry per level; the last entry is the
 * department shown and has no arrow after it.
 */
public class NavigationTitleAdapter extends BaseAdapter {

    private Context context;
    private List<NavigationTitleItem> list = new ArrayList<NavigationTitleItem>();

    public NavigationTitleAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<NavigationTitleItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no path.
        return list == null ? 0 : list.size();
    }

    @Override
    public NavigationTitleItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_navigation_title_item, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.navigation_tv_name);
        View arrow = ViewHolder.get(convertView, R.id.navigation_iv_arrow);
        name.setText(getItem(position).departName);
        // Example: with three levels, only position 2 is last.
        boolean last = position == getCount() - 1;
        // Every earlier name is set back to enabled, so a recycled row never keeps the disabled
        // state of a former last entry.
        name.setEnabled(!last);
        arrow.setVisibility(last ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
