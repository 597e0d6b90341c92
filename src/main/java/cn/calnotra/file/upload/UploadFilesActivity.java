/*
 * Shows upload entries in a list backed by FileUploadAdapter, under the title 文件上传.
 */
package cn.calnotra.file.upload;

import android.os.Bundle;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;

public class UploadFilesActivity extends SimbaHeaderActivity {
    @Override
    protected void initComponent()
    {
        super.initComponent();
        mListView = (ListView)findViewById(R.id.listview);

        mAdpater = new FileUploadAdapter(this);
        mListView.setAdapter(mAdpater);
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();

        mListView.setOnItemClickListener((parent, view, position, id) -> {

        });
    }

    private ListView mListView ;

    FileUploadAdapter mAdpater = null;
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The layout has to be set before initComponent, because findViewById looks the list up in
        // it.
        setContentView(R.layout.activity_uploadfiles);
        initComponent();
        initEvent();
        setTitle("文件上传");
    }
}
