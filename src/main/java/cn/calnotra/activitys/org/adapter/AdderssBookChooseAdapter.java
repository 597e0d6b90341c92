/*
 * Lists phone contacts with their avatars, putting a letter header above a contact whenever its
 * first letter changes, and builds a letter-to-position index for an alphabet bar. Each row's
 * check box mirrors whether the contact is in the fragment's shared choice list. The list passed
 * to setList is kept, not copied. It should be sorted by letter, because both the headers and the
 * index assume that contacts with the same letter sit next to each other.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.org.fragment.ChooseContactFragment;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.Contact;
import cn.calnotra.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Phone contacts to add to an organization, under their first-letter headers; a contact in
 * ChooseContactFragment.list_choose is shown checked. The row tap itself is the fragment's.
 */
public class AdderssBookChooseAdapter extends BaseAdapter {

    /** The search text last applied, "" for none. */
    public String filterStr = "";

    private LayoutInflater inflater;
    private List<Contact> list;
    private QuickAlphabeticBar alpha;
    private HashMap<String, Integer> alphaIndexer;

    public AdderssBookChooseAdapter(Context context, List<Contact> list, QuickAlphabeticBar alpha) {
        inflater = LayoutInflater.from(context);
        this.alpha = alpha;
        setList(list);
    }

    /**
     * Shows these contacts and indexes their first letters for the alphabet bar.
     */
    public void setList(List<Contact> list) {
        // A null list becomes an empty one, so getCount never sees null.
        this.list = list == null ? new ArrayList<Contact>() : list;
        alphaIndexer = new HashMap<String, Integer>();
        for (int i = 0; i < this.list.size(); i++) {
            String indexer = this.list.get(i).pingYinName.indexer;
            // Only the first position of each letter is kept; for letters [A, A, B] the index is
            // {A=0, B=2}.
            if (!alphaIndexer.containsKey(indexer)) {
                alphaIndexer.put(indexer, i);
            }
        }
        // The bar may not exist yet; setAlpha hands it the index later.
        if (alpha != null) {
            alpha.setAlphaIndexer(alphaIndexer);
        }
    }

    public void setAlpha(QuickAlphabeticBar alpha) {
        this.alpha = alpha;
        // Throws if passed null, since the index is pushed to the bar at once.
        this.alpha.setAlphaIndexer(alphaIndexer);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder once; recycled rows reuse the one stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_select_localcontacts_item, null);
            holder = new ViewHolder();
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name = (TextView) convertView.findViewById(R.id.selectcontact_text_name);
            holder.number = (TextView) convertView.findViewById(R.id.selectcontact_text_title);
            holder.head = (ImageView) convertView.findViewById(R.id.itemLocalcontacts_iv_headimg);
            holder.check = (CheckBox) convertView.findViewById(R.id.itemLocalcontacts_tv_left);
            // The row handles the tap, so the box only shows the state.
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Contact cb = list.get(position);
        holder.name.setText(cb.getName());
        holder.number.setText(cb.getPhoneNum());
        // Contacts with a Simba number load their avatar by user id; the others use the phone
        // contact's own picture.
        if (cb.isSimbaNumber()) {
            SimbaImageLoader.displayUnGrayImage(holder.head, cb.getUserid());
        } else {
            SimbaImageLoader.displayPhoneContactHeadImage(holder.head, cb);
        }
        // Checked by equality against the shared list on every bind, so a recycled row never keeps
        // a stale check.
        holder.check.setChecked(ChooseContactFragment.list_choose.contains(cb));

        String currentStr = cb.pingYinName.indexer;
        // The first row compares against a single space, so it gets a header unless its own letter
        // is a space. For letters [A, A, B], rows 0 and 2 show headers and row 1 hides its header.
        String previewStr = (position - 1) >= 0 ? list.get(position - 1).pingYinName.indexer : " ";
        if (!previewStr.equals(currentStr)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView alpha;
        TextView name;
        TextView number;
        ImageView head;
        CheckBox check;
    }
}
