/*
 * Shows the chosen contacts as heads with names. The list is held by reference, so changes the
 * caller makes to it appear after the next redraw.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.Contact;
import cn.calnotra.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts chosen so far, in a row of heads with names; tapping one removes it (the grid's
 * listener does that).
 */
public class MembersForChooseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty; setList replaces it with the caller's list without copying, and null is
     * allowed.
     */
    private List<Contact> list = new ArrayList<Contact>();

    public MembersForChooseAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Contact> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Contact getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_members_for_choose_item, null);
        }
        ImageView head = ViewHolder.get(convertView, R.id.choosemember_iv_head);
        TextView name = ViewHolder.get(convertView, R.id.choosemember_tv_name);
        Contact cb = getItem(position);
        // Contacts with a Simba number load their avatar by user id; phone-only contacts use their
        // phone contact picture.
        if (cb.isSimbaNumber()) {
            SimbaImageLoader.displayUnGrayImage(head, cb.getUserid());
        } else {
            SimbaImageLoader.displayPhoneContactHeadImage(head, cb);
        }
        name.setText(cb.getName());
        return convertView;
    }
}
