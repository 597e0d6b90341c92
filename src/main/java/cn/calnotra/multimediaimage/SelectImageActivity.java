/*
 * Shows one album folder's images in a grid; the URLs come from PhoneImageData by folder name, and
 * an unknown folder gives an empty grid. Selection lives in the PhoneImageData singleton, not
 * here. A tap toggles the URL there, the adapter reads each check box back from it, and updateDone
 * shows its count on the done button. The original-size box toggles a flag in the same singleton.
 * Done only sets RESULT_OK, so the caller reads the picks from PhoneImageData.
 */
package cn.calnotra.multimediaimage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相册里一个文件夹（"filename"）的图片：点选图片（选择保存在 PhoneImageData 里），“完成”以 RESULT_OK 返回。
 */
public class SelectImageActivity extends SimbaHeaderActivity {

    public static final String FILENAME = "filename";

    private String[] urls;
    private ImageAdapter mAdapter;
    private Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectimage);
        String fileName = getIntent().getStringExtra(FILENAME);
        urls = PhoneImageData.getInstance().getImageUrls(fileName);
        if (urls == null) {
            urls = new String[0];
        }
        // initComponent assigns doneBtn, so it must run before updateDone.
        initComponent();
        initEvent();
        setTitle(fileName);
        // Reflects picks already held in PhoneImageData from earlier visits.
        updateDone();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        GridView grid = (GridView) findViewById(R.id.selectimage_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A false return is treated as the selection limit being reached; the URL stays
                // unselected and the toast names maxSelectCount.
                if (!PhoneImageData.getInstance().toggleImageUrl(urls[position])) {
                    ToastUtils.display(SelectImageActivity.this,
                            "最多选择" + PhoneImageData.getInstance().maxSelectCount + "张图片");
                }
                // Redraws all visible cells so each check box matches the shared selection again.
                mAdapter.notifyDataSetChanged();
                updateDone();
            }
        });
        CheckBox original = (CheckBox) findViewById(R.id.selectimage_original);
        // The box starts from the stored flag because each click only toggles that flag and never
        // reads the box.
        original.setChecked(PhoneImageData.getInstance().isOriginal);
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneImageData.getInstance().toggleOriginal();
            }
        });
        doneBtn = (Button) findViewById(R.id.selectimage_done);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result data is attached; the picks stay in PhoneImageData.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void updateDone() {
        int count = PhoneImageData.getInstance().getSelectUrlCount();
        doneBtn.setEnabled(count > 0);
        // Example: 3 picks give an enabled button reading finish text plus "(3)"; none give a
        // disabled button with the plain text.
        doneBtn.setText(count > 0 ? getString(R.string.finish) + "(" + count + ")" : getString(R.string.finish));
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object getItem(int position) {
            return urls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so image and check state are set again on every call below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selectimage_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.selectimage_item_img);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.selectimage_item_check);
            ImageLoader.getInstance().displayImage(urls[position], image, ImageConfig.options);
            // Read from the shared selection so a reused row shows the state of its new URL.
            check.setChecked(PhoneImageData.getInstance().hasSelectImageUrl(urls[position]));
            return convertView;
        }
    }
}
