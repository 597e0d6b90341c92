/*
 * Lists the current user's downloaded offline files in a LocalLayout rooted at the "offline file"
 * user path. The refresh control is hidden, and the header's left area acts as back. onCreate sets
 * the layout and then calls initComponent, initComponentValue and initEvent in that order, because
 * the later two use the views the first one finds.
 */
package cn.calnotra.activitys.offlinefile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.util.FileHelper;

import java.io.IOException;

public class DownLoadFilesActitivty extends SimbaBaseActivity
{
    /**
     * Found in initComponent; initComponentValue then fills it with the directory contents.
     */
    LocalLayout mLocalLayout = null;
    View mLeftLayout;
    View mbtn_refresh;
    
    String simba = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_downloadfiles);
        
        initComponent();
        
        initComponentValue();
        
        initEvent();
    }
    
    @Override
    protected void initComponent()
    {
        super.initComponent();
        mLocalLayout = (LocalLayout) findViewById(R.id.downloadfiles_locallayout);
        mLeftLayout = findViewById(R.id.header_layout_left);
        mbtn_refresh = findViewById(R.id.downloadfiles_tv_refresh);
        // INVISIBLE hides the refresh control but keeps its space in the layout.
        mbtn_refresh.setVisibility(View.INVISIBLE);
        
    }
    
    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        try
        {
            // If resolving the path throws IOException, a message is shown and the layout gets no
            // data. The title below is still set.
            mLocalLayout.initDataAndEvent(FileHelper.getCurrentUserFilePath("offline file"), true, 2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "无法读取离线文件目录", Toast.LENGTH_SHORT).show();
        }
        
        TextView title = (TextView) findViewById(R.id.downloadfiles_tv_title);
        title.setText("下载的离线文件");
    }
    
    @Override
    protected void initEvent()
    {
        super.initEvent();
        // Back goes through onBackPressed, so the normal back handling applies.
        mLeftLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
