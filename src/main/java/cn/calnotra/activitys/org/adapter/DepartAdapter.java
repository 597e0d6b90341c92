/*
 * Draws the nodes under one department from a single row layout, in which a spacer block and a
 * content block swap visibility by node type. A department shows a department icon, its member
 * count in brackets and an arrow. A member shows an avatar and, when set, its duty, while the
 * all-members entry shows only its name. Spacer rows report themselves disabled to the list.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes under one department: sub-departments (with member count), members (with duty), the
 * "all members" entry, and empty spacer rows between the groups.
 */
public class DepartAdapter extends BaseAdapter {

    protected Context context;
    protected List<NewDepartSubNodeItem> list = new ArrayList<NewDepartSubNodeItem>();

    public DepartAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as given; null is allowed and shows no rows.
     */
    public void setList(List<NewDepartSubNodeItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public NewDepartSubNodeItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows get no click and no selection highlight from the list.
        return getItem(position).type != NewDepartSubNodeItem.EMPTY_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_depart_subnode_item, null);
        }
        View spacer = ViewHolder.get(convertView, R.id.departnode_spacer);
        View content = ViewHolder.get(convertView, R.id.departnode_layout_content);
        ImageView icon = ViewHolder.get(convertView, R.id.departnode_iv_icon);
        TextView name = ViewHolder.get(convertView, R.id.departnode_tv_name);
        TextView info = ViewHolder.get(convertView, R.id.departnode_tv_info);
        View arrow = ViewHolder.get(convertView, R.id.departnode_iv_arrow);

        NewDepartSubNodeItem item = getItem(position);
        boolean empty = item.type == NewDepartSubNodeItem.EMPTY_TYPE;
        // Both blocks are set on every bind because one recycled view may show a spacer now and
        // content on the next bind.
        spacer.setVisibility(empty ? View.VISIBLE : View.GONE);
        content.setVisibility(empty ? View.GONE : View.VISIBLE);
        switch (item.type) {
            case NewDepartSubNodeItem.DEPART_TYPE:
                SimbaImageLoader.displayDepartIcon(icon);
                name.setText(item.getNodeTitle());
                // The info and arrow visibility are set in each case, since the recycled row may
                // have hidden them for another type.
                info.setVisibility(View.VISIBLE);
                // A department with 12 members shows "(12)".
                info.setText("(" + item.getMemberCount() + ")");
                arrow.setVisibility(View.VISIBLE);
                break;
            case NewDepartSubNodeItem.MEMBER_TYPE:
                SimbaImageLoader.displayUnGrayImage(icon, item.userid, item.getNodeTitle());
                name.setText(item.getNodeTitle());
                // An empty or missing duty hides the line instead of leaving a blank gap.
                info.setVisibility(TextUtil.isEmpty(item.duty) ? View.GONE : View.VISIBLE);
                info.setText(item.duty);
                arrow.setVisibility(View.GONE);
                break;
            case NewDepartSubNodeItem.ATALL_TYPE:
                SimbaImageLoader.displayDepartIcon(icon);
                // Uses name rather than getNodeTitle, unlike the other two types.
                name.setText(item.name);
                info.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                break;
            // Spacer rows land here; only the spacer is visible for them, so nothing more is
            // drawn.
            default:
                break;
        }
        return convertView;
    }
}
