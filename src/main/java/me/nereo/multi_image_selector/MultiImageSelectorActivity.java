/*
 * Reads every gallery image path that still exists into images once, in onCreate, and shows them
 * in a grid through ImageAdapter. The chosen paths are kept in selected, which both the grid's
 * checkmarks and the commit button's text read. Taps go through onImageClick, which either
 * finishes at once in single mode or toggles one path and then refreshes the grid and the button.
 * Both ways out with RESULT_OK go through finishWithResult, which returns selected and the
 * original switch's state. The back button cancels instead.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's gallery: newest first, up to "max_select_count" of them
 * ("select_count_mode" 0 picks one and returns at once). The chosen files' paths come back in
 * the result's "select_result" list; "default_list" preselects some. With "ShowOriginal" it offers
 * an original switch, whose state comes back as "select_original".
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SHOW_ORIGINAL = "ShowOriginal";
    public static final String EXTRA_RESULT_ORIGINAL = "select_original";
    public static final int MODE_SINGLE = 0;

    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private TextView commitText;
    private CheckBox originalCheck;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        // Defaults: at most 9 pictures, and mode 1, which counts as multi mode because anything
        // but MODE_SINGLE does.
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1);
        // Preselected paths stay in selected and are returned even when they are not among the
        // grid's images.
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            selected.addAll(defaults);
        }

        commitText = (TextView) findViewById(R.id.mis_commit);
        // Single mode finishes on the first tap, so it has no commit button.
        commitText.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        originalCheck = (CheckBox) findViewById(R.id.mis_original);
        originalCheck.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_ORIGINAL, false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // images is filled before the adapter is made, so the grid's first layout already has
        // every path.
        loadImages();
        GridView grid = (GridView) findViewById(R.id.mis_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position));
            }
        });
        // Sets the button for the preselected list: for example, 2 defaults with a maximum of 9
        // give the done text built from 2 and 9, enabled.
        updateCommit();
    }

    private void loadImages() {
        // Reads only the file path column, ordered by DATE_ADDED descending so the newest comes
        // first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty and the grid blank.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a deleted file are skipped, so every grid cell points
                // at an existing file.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }

    private void onImageClick(String path) {
        // Single mode replaces any preselection with this one path.
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        // Removing works even at the limit, and only adding is refused: with maxCount 3 and 3
        // chosen, tapping a fourth only shows the toast, while tapping a chosen one drops the
        // count to 2.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.mis_msg_amount_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // Redraws every cell so each checkmark matches selected again.
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // An empty selection disables commit.
        commitText.setEnabled(!selected.isEmpty());
        commitText.setText(getString(R.string.mis_action_done, selected.size(), maxCount));
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        // The flag is sent even when the switch is hidden, holding whatever that hidden checkbox
        // holds.
        data.putExtra(EXTRA_RESULT_ORIGINAL, originalCheck.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Each cell reads its check state from selected whenever it is bound, so a recycled cell does
     * not keep an old check.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; only a missing one is inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mis_list_item_image, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.mis_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.mis_checkmark);
            String path = images.get(position);
            // Glide loads the file and crops it into the cell off the main thread.
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
            check.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            check.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
