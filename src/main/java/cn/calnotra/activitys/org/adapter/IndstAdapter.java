/*
 * Lists industries by name and shows a check mark beside the one whose id equals the id given at
 * construction; both the list and that id stay fixed for the adapter's life.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.util.ViewHolder;

import java.util.List;

import pro.simba.imsdk.types.IndustryInfo;

/**
 * The industries to build an organization from; the chosen one carries a check mark.
 */
public class IndstAdapter extends BaseAdapter {

    private Context context;
    private List<IndustryInfo> list;
    private int currentIndustId;

    public IndstAdapter(Context context, List<IndustryInfo> list, int currentIndustId) {
        this.context = context;
        this.list = list;
        this.currentIndustId = currentIndustId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public IndustryInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_indst_item, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.indst_tv_name);
        View check = ViewHolder.get(convertView, R.id.indst_iv_check);
        IndustryInfo info = getItem(position);
        name.setText(info.getName());
        // INVISIBLE keeps the mark's space so the names line up; if no id matches, no row is
        // marked.
        check.setVisibility(info.getId() == currentIndustId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
