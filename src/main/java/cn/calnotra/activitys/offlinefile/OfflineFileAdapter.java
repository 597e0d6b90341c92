/*
 * Renders each offline file as a row with a type icon, name, size and send time, and flips a file
 * in or out of the chosen set when its row is tapped. The adapter owns a private copy of the file
 * list. It also keeps a chosen set that holds no duplicates, as judged by OfflineFile's equals and
 * hashCode. resetData replaces the rows and trims the set to the files still present, while
 * getSelectList hands out the choices in the order they were made.
 */
package cn.calnotra.activitys.offlinefile;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pro.simba.imsdk.types.OfflineFile;

/**
 * Rows of offline files (type icon, name, size, send time) that are chosen by a tap; the chosen
 * ones are kept in tap order and the listener hears of each change.
 */
public class OfflineFileAdapter extends BaseAdapter {

    /**
     * Called after each tap, once the chosen set already reflects that tap, so getSelectedSize and
     * getSelectList called from the callback see the new state.
     */
    public interface OnCheckClickListener1 {
        void onCheckClick(OfflineFile bean);
    }

    /** The file screen's mode, OfflineFileFragment.MODE (2 browse, 3 choose files to send). */
    public int currentMode = 2;

    private Context context;
    private List<OfflineFile> list = new ArrayList<OfflineFile>();
    /**
     * LinkedHashSet keeps insertion order, and that is the order getSelectList returns.
     */
    private final Set<OfflineFile> selected = new LinkedHashSet<OfflineFile>();
    private OnCheckClickListener1 listener;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public OfflineFileAdapter(Context context, List<OfflineFile> list) {
        this.context = context;
        resetData(list);
    }

    public void setListener(OnCheckClickListener1 listener) {
        this.listener = listener;
    }

    /**
     * Shows these files; choices of files no longer listed are dropped.
     */
    public void resetData(List<OfflineFile> list) {
        // Because the list is copied, later changes to the caller's list do not reach the rows
        // until resetData runs again; a null list throws here.
        this.list = new ArrayList<OfflineFile>(list);
        // Example: with {A, B} chosen and new files [B, C], only {B} stays chosen.
        selected.retainAll(this.list);
    }

    public int getSelectedSize() {
        return selected.size();
    }

    public OfflineFile[] getSelectList() {
        return selected.toArray(new OfflineFile[selected.size()]);
    }

    public void onSelectAll() {
        // Files already chosen keep their place, the rest are appended in list order, and the set
        // ignores duplicates.
        selected.addAll(list);
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selected.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OfflineFile getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_offlinefile_item, null);
        }
        final OfflineFile file = getItem(position);
        ImageView icon = ViewHolder.get(convertView, R.id.offlinefile_iv_type);
        TextView name = ViewHolder.get(convertView, R.id.offlinefile_tv_name);
        TextView info = ViewHolder.get(convertView, R.id.offlinefile_tv_info);
        final CheckBox check = ViewHolder.get(convertView, R.id.offlinefile_cb);
        icon.setImageResource(FileHelper.analyzeFileTypeImgResource(file.getFileName()));
        name.setText(file.getFileName());
        // The size comes from Formatter.formatFileSize, followed by two spaces and the send time,
        // which is read as epoch milliseconds and printed as "yyyy-MM-dd HH:mm" in the default
        // locale.
        info.setText(Formatter.formatFileSize(context, file.getFileSize()) + "  "
                + format.format(new Date(file.getSendTime())));
        // Set on every bind because a recycled row still shows the check state of the file it held
        // before.
        check.setChecked(selected.contains(file));
        // The listener is replaced on each bind so a tap acts on the file now in this row, not on
        // the one the recycled view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true only if the file was already chosen; otherwise the file is
                // added, so one tap flips the state.
                if (!selected.remove(file)) {
                    selected.add(file);
                }
                check.setChecked(selected.contains(file));
                if (listener != null) {
                    listener.onCheckClick(file);
                }
            }
        });
        return convertView;
    }
}
