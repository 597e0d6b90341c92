/*
 * Lets the user change a group's image: it reads a group id from the launching intent or from
 * saved state, checks that group against GroupCacheManager, and then places a
 * ModifyGroupImageFragment in the container with that id as its argument. If the id is 0 or the
 * group is not cached, it calls onBackPressed and builds no UI. The header's right button passes
 * submission to the fragment. Camera (code 1) and gallery (code 2) results both go on to a crop
 * step with request code 3, and the cropped file's path is handed to the fragment to display.
 * mImageUri is saved and restored so that a camera result can still be cropped after the activity
 * is recreated.
 */
package cn.calnotra.activitys.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.ModifyGroupImageFragment;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.util.CapturePhotoHelper;

import java.io.File;

public class ModifyGroupImageActivity extends SimbaHeaderActivity
{
    /**
     * Used both as the intent extra key and as the saved-state key; the literal "groupid" used in
     * onSaveInstanceState and onRestoreInstanceState has the same value.
     */
    public static final String GROUPID = "groupid";
    /**
     * Passed to startPhotoZoom so that the crop result comes back to onActivityResult under this
     * same code.
     */
    protected static final int REQUEST_IMAGE_CAPTURE = 3;
    /**
     * 0 means no group: it is the getLongExtra default, and validate rejects it.
     */
    protected long             gid;                       //GROUP ID
    protected GroupBean groupBean;                                 // 群组对象
    protected File             mFile;
    /**
     * Saved under "imageUri" so that request code 1 can still crop from it after the activity is
     * recreated.
     */
    public Uri mImageUri;                                 //选择图片后,得到的图片地址
    CapturePhotoHelper capturePhotoHelper;
    protected ModifyGroupImageFragment modifyGroupImageFragment;
    
    public static void startGroupActivity(Context context, long groupID)
    {
        Intent intent = new Intent(context, ModifyGroupImageActivity.class);
        intent.putExtra(GROUPID, groupID);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        // When the extra is absent this yields 0, and validate then closes the screen.
        gid = getIntent().getLongExtra(GROUPID, 0);
        if (savedInstanceState != null)
        {
            // A saved state takes precedence over the intent extra.
            gid = savedInstanceState.getLong(GROUPID);
            mImageUri = savedInstanceState.getParcelable("imageUri");
        }
        
        // When validation fails, onBackPressed has already run, so no view, event or fragment
        // setup happens.
        if (validate())
        {
            initComponent();
            initEvent();
            initComponentValue();
            initFragment();
        }
    }
    
    protected void initFragment()
    {
        // replace, not add, so that a second call, as made from onRestoreInstanceState, still
        // leaves one fragment in the container. commitAllowingStateLoss does not throw if the
        // state has already been saved.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        modifyGroupImageFragment = new ModifyGroupImageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(GROUPID, gid);
        modifyGroupImageFragment.setArguments(bundle);
        t.replace(R.id.container, modifyGroupImageFragment);
        t.commitAllowingStateLoss();
    }
    
    /**
     * Returns true only when gid is non-zero and the cache holds that group; as a side effect it
     * stores the group in groupBean or leaves the screen.
     */
    protected boolean validate()
    {
        boolean flag = false;
        if (gid == 0)
        {
            onBackPressed();
        }
        else
        {
            groupBean = GroupCacheManager.getInstance().getGroup(gid);
            if (groupBean == null)
            {
                onBackPressed();
            }
            else
            {
                flag = true;
            }
        }
        
        return flag;
    }
    
    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        mRightBtn.setText("提交");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onRightBtnClick()
    {
        // The fragment exists only when validation passed, so the click does nothing otherwise.
        if (modifyGroupImageFragment != null)
        {
            modifyGroupImageFragment.modifyGroupInfo();
        }
    }
    
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate when the activity is recreated; it validates again and builds a new
        // fragment, which replaces the one onCreate created and becomes the one the field points
        // to.
        gid = savedInstanceState.getLong("groupid");
        if (validate())
        {
            initFragment();
        }
    }
    
    @Override
    protected void initComponent()
    {
        super.initComponent();
        capturePhotoHelper = new CapturePhotoHelper(this);
        setTitle(getString(R.string.modify_group));
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putLong("groupid", gid);
        outState.putParcelable("imageUri", mImageUri);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, pick or crop leaves mImageUri and mFile as they were.
        if (resultCode != RESULT_OK)
        { return; }
        try
        {
            switch (requestCode)
            {
                case 1: // photo taken with the camera
                    // The camera result carries no URI here; the crop uses the mImageUri set
                    // before the camera started.
                    capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
                    break;
                case 2: // photo picked from the gallery
                    if (data == null)
                    { return; }
                    mImageUri = data.getData();
                    if (mImageUri == null)
                        return;
                    // A content URI from the gallery is resolved to a file path; if that fails, no
                    // crop starts and mImageUri keeps the content URI.
                    String fileName = Bitmaphelper.getImageRealPathFromURI(this, mImageUri);
                    if (fileName != null)
                    {
                        mImageUri = Uri.fromFile(new File(fileName));
                        capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
                    }
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // The helper's crop output URI is the default, but a URI returned in the crop
                    // result data overrides it.
                    mImageUri = capturePhotoHelper.getCropImageUri();
                    if (data != null && data.getData() != null)
                    {
                        mImageUri = data.getData();
                    }
                    mFile = capturePhotoHelper.saveCropPhotoToFilepath(mImageUri);
                    
                    // If saving the crop yields no file, nothing is shown.
                    if (mFile != null && modifyGroupImageFragment != null)
                    {
                        modifyGroupImageFragment.displayImage(mFile.getPath());
                    }
                    
                    break;
            }
        }
        catch (Exception e)
        {
            // Any failure in these steps is only printed, and the screen stays as it was.
            e.printStackTrace();
        }
        
    }
}
