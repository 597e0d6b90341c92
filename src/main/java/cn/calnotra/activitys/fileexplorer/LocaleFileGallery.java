/*
 * Shows the device's local images in a grid and lets the user pick files to upload, with a bottom
 * bar showing the picked files' total size and count. The image list is read by fileManager on a
 * background thread, and the grid appears only once that list comes back non-empty. Each tap
 * toggles the file in the list from fileManager.getChoosedFiles() and then refreshes the bottom
 * bar. EventBus events can also refresh the bar or redraw the grid. The bottom button starts an
 * upload to a web page's address or to the share space, chosen by whether the intent carries
 * "uploadUrl".
 */
package cn.calnotra.activitys.fileexplorer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.EventConstant;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述:浏览本地图片
 */
public class LocaleFileGallery extends FileBaseActivity implements AdapterView.OnItemClickListener
{
    private GridView gridView;

    /**
     * Stays null until the background load returns a non-empty list; grid positions index into it.
     */
    private List<TFile> data;

    private MyGVAdapter adapter;

    private TextView emptyView;

    private FileManager fileManager;

    /**
     * Set in onPostExecute from fileManager; onItemClick adds and removes the tapped file here.
     */
    private List<TFile> choosedFiles;

    private Button localefile_bottom_btn;

    private TextView localefile_bottom_tv;

    /**
     * The order matters: initComponent finds the views and fileManager, which initData and the
     * bottom-bar update rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.localefile_gallery);
        initComponent();
        initEvent();
        initData();
    }

    @Override
    protected void initComponent()
    {
        super.initComponent();
        mRightBtn.setText("编辑");
        setTitle(getIntent().getStringExtra("title"));
        fileManager = FileManager.getInstance();
        gridView = (GridView)findViewById(R.id.gridView);
        emptyView = (TextView)findViewById(R.id.emptyView);

        localefile_bottom_btn = (Button)findViewById(R.id.localefile_bottom_btn);
        localefile_bottom_tv = (TextView)findViewById(R.id.localefile_bottom_tv);
        // Fills the bottom bar from fileManager's current count before any images load, so the
        // bottom views must already be found above.
        onFileClick();
        // The two flags pause image loading while the user drags the grid, but not while it
        // flings.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
    }

    private void initData()
    {
        // getImageFiles runs off the UI thread, and onPostExecute then updates the views back on
        // the UI thread.
        AsyncTask<String, Integer, List<TFile>> task = new AsyncTask<String, Integer, List<TFile>>()
        {

            @Override
            protected List<TFile> doInBackground(String... params)
            {
                return fileManager.getImageFiles(LocaleFileGallery.this);
            }

            @Override
            protected void onPostExecute(List<TFile> result)
            {
                super.onPostExecute(result);
                // With no images the item-click listener is never set, so taps on the grid do
                // nothing.
                if (result == null || result.isEmpty())
                {
                    gridView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.curCatagoryNoFiles));
                }
                else
                {
                    data = result;
                    choosedFiles = fileManager.getChoosedFiles();
                    adapter = new MyGVAdapter(data, LocaleFileGallery.this, fileManager);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(LocaleFileGallery.this);
                }
            }
        };
        // The "" argument is ignored by doInBackground.
        task.execute("");
    }

    /**
     * 更新底部视图
     */
    public void onFileClick()
    {
        localefile_bottom_tv.setText(fileManager.getFilesSizes());
        int cnt = fileManager.getFilesCnt();
        if (cnt > 0)
        {
            // The format string gets the count, for example 3 picked files fills it with 3.
            localefile_bottom_btn.setText(String.format(getString(R.string.bxfile_uploadcnt), cnt));
        }
        else
        {
            localefile_bottom_btn.setText(getString(R.string.bxfile_upload));
        }
        // The upload button is enabled only when at least one file is counted.
        localefile_bottom_btn.setEnabled(cnt > 0 ? true : false);
    }

    /**
     * EventBus delivers these events on the main thread, so the views can be touched here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventUploadFile event)
    {
        switch (event)
        {
            case FILE_CLICK:
                onFileClick();
                break;
            case UPDATE_ADAPTER:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The list is cleared before it is dropped, and that also empties any other holder of the
        // same list object.
        if (data != null && !data.isEmpty())
        {
            data.clear();
        }
        data = null;
        adapter = null;
        super.onDestroy();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.localefile_bottom_btn:
                // The chosen files go up: to the upload address of the web page that asked, else
                // to the share space folder. Both return result code 2 and close this screen.
                if (getIntent().getStringExtra("uploadUrl") != null) {
                    uploadH5File(getIntent().getStringExtra("uploadUrl"));
                } else {
                    uploadShareFile();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View convertView, int pos, long arg3)
    {
        View checkView = convertView.findViewById(R.id.checkView);
        // pos is an index into data, because the adapter was built from that same list.
        TFile bxfile = data.get(pos);
        // A file whose size fails the check only shows a warning, and the selection stays as it
        // was.
        if (bxfile.isFileSizeValid())
        {
            if (choosedFiles.contains(bxfile))
            {
                choosedFiles.remove(bxfile);
                checkView.setVisibility(View.GONE);
            }
            else
            {
                // The cap is checked only when adding, so a file can always be deselected.
                if (fileManager.isOverMaxCnt())
                {
                    showToast(R.string.maxFileCntWarn);
                    return;
                }
                choosedFiles.add(bxfile);
                checkView.setVisibility(View.VISIBLE);
            }
            // The bottom bar is refreshed after each change so the size, count and button state
            // follow the selection.
            onFileClick();
        }
        else
        {
            showToast(R.string.maxFileSizeWarn);
        }
    }
}
