/*
 * Base screen for choosing files: the header's right button opens a popup that lists the chosen
 * files, and the upload methods hand those files to the uploader. uploadShareFile and uploadH5File
 * walk a copy of the chosen list and start an upload for each file not already uploading. They
 * queue the returned task data, clear the manager, open the matching progress screen and finish
 * with result 2. The listener from getFileUploadListener moves a file from the chosen list to the
 * uploading list when its upload is prepared, and removes it from the uploading list on success,
 * failure or cancel.
 */
package cn.calnotra.activitys.fileexplorer;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.file.upload.FileUploadData;
import cn.calnotra.file.upload.H5FileData;
import cn.calnotra.file.upload.ShareSpaceFileData;
import cn.calnotra.file.upload.UploadFilesActivity;
import cn.calnotra.file.upload.UploadFilesForH5Activity;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件相关activity基类
 * 主要包含popUpwindow功能、删除最近上传列表等
 * 
 *
 */
public class FileBaseActivity extends SimbaHeaderActivity
{
    /**
     * The popup's content view, the popup and its list are built once in showPopwindow and reused
     * each time it opens.
     */
    private View contentView;
    private PopupWindow mPopupWindow;
    
    private ListView listView;
    
    /**
     * runOnUiThread lets callers on any thread show the toast; strId is a string resource id.
     */
    protected void showToast(final int strId){
        runOnUiThread(new Runnable() {
            
            @Override
            public void run()
            {
                Toast.makeText(FileBaseActivity.this, getString(strId), Toast.LENGTH_SHORT).show();
                
            }
        });
        
    }

    /**
     * Always returns true; the button is changed only when the header has created it.
     */
    public boolean showBtnRight(){
        if(mRightBtn!=null){
            mRightBtn.setVisibility(View.VISIBLE);
        }
        return true;
    }
    /**
     * INVISIBLE hides the button but keeps its space in the layout; an open popup is closed too,
     * and the method always returns false.
     */
    public boolean hideBtnRight(){
        if(mRightBtn!=null){
            mRightBtn.setVisibility(View.INVISIBLE);
        }
        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        return false;
    }
    // 由子类去继承或者重写
    public void onRightClick(View v){
        
    }
    
    /**
     * The header's own handling runs first, then the chosen-file popup opens under the button.
     */
    @Override
    protected void onRightBtnClick()
    {
        super.onRightBtnClick();
        showPopwindow(mRightBtn);
    }
    
    private void showPopwindow(View parent){
        // Built on the first call only, so the adapter is bound to the FileManager's chosen list
        // at that moment and reused afterwards.
        if (null == mPopupWindow) {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_item, null);
            listView = (ListView) contentView.findViewById(R.id.lv_content);
            ChooseFileEditAdapter adapter = new ChooseFileEditAdapter(FileBaseActivity.this, FileManager.getInstance());
            listView.setAdapter(adapter);
            
            mPopupWindow = new PopupWindow(contentView);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A PopupWindow needs a background drawable before outside touches or the back key can
            // dismiss it; setOutsideTouchable has no effect without one.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
        }
        
        int win_width = getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕宽度
        mPopupWindow.setFocusable(true);
        // Shifts the popup right by a sixteenth of the screen width: a 1080 px screen gives 1080 /
        // 16 = 67 px after integer division.
        int x_pos = win_width / 16;
        mPopupWindow.showAsDropDown(parent, x_pos, 0);
    }
    


    
    /**
     * 调节窗口背景
     */
    protected void setWindowBackgroup(float bgAlpha)
    {
        // bgAlpha serves as both the window alpha and the dim amount; exactly 1 clears the
        // dim-behind flag, and any other value sets it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        
        params.alpha = bgAlpha;
        params.dimAmount = bgAlpha;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0;
        params.horizontalMargin = 0;
        if (bgAlpha == 1)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
    
    
    public void uploadShareFile(){
        
        // The target space and folder ids come from the launching intent and default to 0 when
        // absent; every chosen file is stamped with them before upload.
        long clan_id = getIntent().getLongExtra("clan_id", 0);
        long fold_id = getIntent().getLongExtra("f_id", 0);
        
        FileManager bfm=FileManager.getInstance();
        for(TFile bxfile:bfm.getChoosedFiles()){
            bxfile.setClan_id(clan_id);
            bxfile.setFold_id(fold_id);
        }
        
        // Loops over a copy, because the prepare callback removes each file from the manager's
        // chosen list as its upload starts.
        List<TFile> chooseFiles = new ArrayList<TFile>();
        chooseFiles.addAll(FileManager.getInstance().getChoosedFiles());
        boolean isUpload = false;
        for (final TFile file : chooseFiles)
        {
            // 是否已传
            if (!file.isUpLoading)
            {
                if(!isUpload){
                    isUpload = true;
                }
                
                // A null result means no task was created and the file is not queued; non-null
                // data is linked to its file and added to the share upload queue.
                ShareSpaceFileData shareSpaceFileData = FileUpload.getInstance().uploadShareSpaceFile(clan_id, fold_id, file.getFilePath(), getFileUploadListener(file));
                if(shareSpaceFileData != null){
                    shareSpaceFileData.setBxFile(file);
                    ShareFileUploadQuene.getInstance().add(shareSpaceFileData);
                }
            }
        }
        
        // Empties the manager before leaving, opens the upload list screen and returns result code
        // 2 to the starting activity.
        FileManager.getInstance().clear();
        
            ActivityUtil.toActivity(this, UploadFilesActivity.class);
        setResult(2);
        finish();
        
    }
    
    /**
     * Sends the chosen files to a web page's upload address, lists them on the H5 upload screen
     * and closes this one, as uploadShareFile does for the share space.
     */
    public void uploadH5File(String uploadUrl){
        // Copied for the same reason as in uploadShareFile: the listener's prepare callback
        // removes files from the chosen list.
        List<TFile> chooseFiles = new ArrayList<TFile>(FileManager.getInstance().getChoosedFiles());
        for (TFile file : chooseFiles) {
            if (!file.isUpLoading) {
                H5FileData data = FileUpload.getInstance().uploadH5File(uploadUrl, file.getFilePath(), getFileUploadListener(file));
                if (data != null) {
                    data.setBxFile(file);
                    H5FileUploadQuene.getInstance().add(data);
                }
            }
        }
        FileManager.getInstance().clear();
        ActivityUtil.toActivity(this, UploadFilesForH5Activity.class);
        setResult(2);
        finish();
    }

    /**
     * Each listener is tied to one file, and its callbacks touch only that file and the
     * FileManager singleton's lists.
     */
    public static FileUploadListener getFileUploadListener(final TFile file){
        final FileManager bfm=FileManager.getInstance();
        FileUploadListener listener = new FileUploadListener()
        {
            @Override
            public void onUploadSuccee(FileUploadData uploadTask)
            {
                removeUploadFile(file);
            }

            @Override
            public void onPepareFileUpload(FileUploadData uploadTask)
            {
                // Setting isUpLoading makes later upload passes skip this file; it then moves from
                // the chosen list to the uploading list and FILE_CLICK is posted.
                file.isUpLoading = true;
                bfm.getUpdatingFiles().add(file);
                bfm.getChoosedFiles().remove(file);
                EventBus.getDefault().post(EventConstant.EventUploadFile.FILE_CLICK);
                
            }

            @Override
            public void transferred(long uploadSize,long fileSize)
            {
                
            }

            @Override
            public void onUploadFail(FileUploadData uploadTask, int failCode)
            {
                
                // Shows the task's own error text when TextUtil reports it non-empty, and
                // otherwise a generic failure message through the application context.
                if (!TextUtil.isEmpty(uploadTask.uploadErrorMsg))
                {
                    ToastUtils.display(SimbaApplication.mContext, uploadTask.uploadErrorMsg);
                }
                else
                {
                    ToastUtils.display(SimbaApplication.mContext, "文件上传失败");
                }
                
                removeUploadFile(file);

            }

            @Override
            public void onFileRepeatedUpload()
            {
            }

            @Override
            public void onCancelUpload(FileUploadData uploadTask)
            {
                
                removeUploadFile(file);
            }
        };
        
        
       return listener;
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();    
    }
    
    /**
     * Called on success, failure and cancel, so a finished file leaves the uploading list.
     */
    private static void removeUploadFile(final TFile file){
        FileManager bfm=FileManager.getInstance();
        bfm.getUpdatingFiles().remove(file);
        if(bfm.getUpdatingFiles().isEmpty()){
        }

    }

}
