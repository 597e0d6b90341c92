/*
 * Builds all of its views in code: a centred empty-state line above a ListView, both added in the
 * constructor. initDataAndEvent reads the folder's regular files into files, sorts them newest
 * first, and sets a fresh FileAdapter and click listener over that list. The adapter and the click
 * handler read the shared files and canOpen fields, so calling it again replaces the rows and the
 * open rule. Each row is an icon beside two text lines, built once and refilled when reused.
 */
package cn.calnotra.activitys.offlinefile;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.util.FileHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the files of one local folder, newest first, each with its type icon, real name (the cache
 * name without its "(hash)"), size and date; a tap
 * opens the file when opening is allowed.
 */
public class LocalLayout extends LinearLayout {

    private final ListView listView;
    private final TextView emptyView;
    private final List<File> files = new ArrayList<File>();
    /**
     * Read at tap time, not when the listener is made.
     */
    private boolean canOpen;

    public LocalLayout(Context context) {
        this(context, null);
    }

    public LocalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无文件");
        emptyView.setPadding(0, 60, 0, 60);
        // Hidden until initDataAndEvent finds no files.
        emptyView.setVisibility(GONE);
        // Added first, so the empty line sits above the list.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads the files of dirPath; canOpen lets a tap open the tapped file. mode is the file
     * screens' mode (OfflineFileFragment.MODE); local rows are only browsed, whatever the mode.
     */
    public void initDataAndEvent(String dirPath, boolean canOpen, int mode) throws IOException {
        this.canOpen = canOpen;
        // Clearing first makes a repeated call replace the rows instead of adding to them.
        files.clear();
        // getCanonicalFile resolves the path and can throw IOException, which passes to the caller
        // before any views change.
        File dir = new File(dirPath).getCanonicalFile();
        File[] list = dir.listFiles();
        // listFiles returns null when the path is not a readable folder; the list then stays empty
        // and the empty line shows.
        if (list != null) {
            for (File file : list) {
                // Subfolders are skipped; only regular files are listed.
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts in descending order. Example: files modified at 200
                // and 100 are listed in that order.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        emptyView.setVisibility(files.isEmpty() ? VISIBLE : GONE);
        listView.setAdapter(new FileAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (LocalLayout.this.canOpen) {
                    File file = files.get(position);
                    // The file opens with the offline loader options, using its full path and its
                    // name on disk.
                    FileLoader.openFile(getContext(), FileLoaderConfig.offlineOptions, file.getPath(), file.getName());
                }
            }
        });
    }

    private class FileAdapter extends BaseAdapter {
        /**
         * One formatter per adapter, used for the date and time, to the minute, on every row.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused convertView is always a row built by this method, so the cast holds.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                Context context = getContext();
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(24, 16, 24, 16);
                ImageView icon = new ImageView(context);
                // Sizes and paddings are given in pixels, as LayoutParams and setPadding take
                // them.
                row.addView(icon, new LayoutParams(96, 96));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(VERTICAL);
                texts.setPadding(24, 0, 0, 0);
                texts.addView(new TextView(context));
                texts.addView(new TextView(context));
                // Width 0 with weight 1 gives the text column all the width the icon leaves.
                row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            File file = getItem(position);
            ((ImageView) row.getChildAt(0)).setImageResource(FileHelper.analyzeFileTypeImgResource(file.getName()));
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(DiscUtil.getCacheFileRealName(file));
            ((TextView) texts.getChildAt(1)).setText(Formatter.formatFileSize(getContext(), file.length())
                    + "  " + format.format(new Date(file.lastModified())));
            return row;
        }
    }
}
