/*
 * Hosts an OfflineFileFragment in R.id.layout_contain and titles the header by the file type
 * passed in the intent. initComponentValue reads the extras (friend id, file type, group id)
 * before onCreate builds the fragment, so the fragment's arguments carry those values. On
 * recreation, the fragment that the FragmentManager restored is looked up and reused instead of
 * being added again. onDestroy asks the fragment to cancel its request before the activity is
 * destroyed.
 */
package cn.calnotra.activitys.offlinefile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;

public class FriendOfflineFilesActitivty extends SimbaHeaderActivity
{
    
    /**
     * Values of the NAME_FILE_TYPE extra; only SEND, REC and DEP_GROUP get their own titles here.
     */
    public static final int FILE_TYPE_FRIEND      = 1;
    public static final int FILE_TYPE_GROUP       = 2;
    public static final int FILE_TYPE_ALL         = 3;
    public static final int FILE_TYPE_SEND        = 4;
    public static final int FILE_TYPE_REC         = 5;
    public static final int FILE_TYPE_DEP_GROUP   = 6;
    
    public static final String NAME_FILE_TYPE = "FILE_TYPE";    // 1 好友离线文件 2 群离线文件
    public static final String NAME_GROUP_ID  = "GROUP_ID";    // 群ID
    public static final String SIMBA_ID       = "SIMBA_ID";    // 好友UID
    
    OfflineFileFragment offlineFileFragment                = null;
    
    /**
     * Intent values, each 0 when its extra is absent.
     */
    int     simbaid          = 0;
    int     mFileType        = 0;
    long    mGroupId         = 0;
    int     receiveId        = 0;
    
    protected OfflineFileAdapter    mAdapter    = null;
    
    View    mLeftLayout;          //左侧返回按钮
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_friendofflinefiles);
        
        initComponent();
        
        initComponentValue();
        
        initEvent();

        // A fragment with arguments is built only on first creation; a restored fragment already
        // carries the arguments it was created with.
        if(savedInstanceState == null){
        	
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            offlineFileFragment = new OfflineFileFragment();
            t.replace(R.id.layout_contain, offlineFileFragment);
            Bundle bundle = new Bundle();
            bundle.putInt(OfflineFileFragment.MODE, 2);
            bundle.putInt(OfflineFileFragment.SIMBAID, simbaid);
            // The fragment argument is an int, so the long group id is narrowed by the cast.
            bundle.putInt(OfflineFileFragment.GROUPID, (int) mGroupId);
            bundle.putInt(OfflineFileFragment.FILETYPE, mFileType);
            offlineFileFragment.setArguments(bundle);

            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved.
            t.commitAllowingStateLoss();
        }else{
        	// 重新创建Activity，获取重新创建的Fragment实例offlineFileFragment
        	offlineFileFragment = (OfflineFileFragment) this.getSupportFragmentManager().findFragmentById(R.id.layout_contain);
        	
        }
    }


    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // On restore, the restored fragment is kept; a new one is added only if none was restored.
        offlineFileFragment = (OfflineFileFragment) getSupportFragmentManager().findFragmentById(R.id.layout_contain);
        // A fragment added here receives no arguments bundle, unlike the one built in onCreate.
        if (offlineFileFragment == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            offlineFileFragment = new OfflineFileFragment();
            t.replace(R.id.layout_contain, offlineFileFragment);
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Reads the three extras; it is called from initComponentValue, so it runs before onCreate
     * builds the fragment.
     */
    public void initIntentData()
    {
        Intent i = getIntent();
        simbaid = i.getIntExtra(SIMBA_ID, 0);
        mFileType = i.getIntExtra(NAME_FILE_TYPE, 0);
        mGroupId  = i.getLongExtra(NAME_GROUP_ID, 0);
    }
    
    @Override
    protected void initComponent()
    {
        super.initComponent();
        mLeftLayout = findViewById(R.id.header_layout_left);
    }
    
    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        
        initIntentData();
        
        // For example, mFileType 5 (FILE_TYPE_REC) gives "我接收的文件"; 1, 2, 3 or a missing extra (0)
        // fall to the default "文件".
        switch (mFileType)
        {
            case FILE_TYPE_SEND:
                receiveId = 0;
                mTitleText.setText("我发出的文件");
                break;
            case FILE_TYPE_REC:
                receiveId = 0;
                mTitleText.setText("我接收的文件");
                break;
            case FILE_TYPE_DEP_GROUP:
                receiveId = 0;
                mTitleText.setText("群聊来往文件");
                break;
            default:
                mTitleText.setText("文件");
                break;
        }
    }
    
    @Override
    protected void initEvent()
    {
        super.initEvent();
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
        // The fragment may be null if none was found on recreation, so the cancel call is guarded.
        if(offlineFileFragment != null){
            offlineFileFragment.cancelRequest();
        }
        super.onDestroy();
    }
    
}
