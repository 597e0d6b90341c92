/*
 * Binds the share-space upload queue to a list of rows, each showing a file's name, icon, progress
 * bar and a status button. The constructor copies the queue's items into the adapter's own list.
 * getView reuses row views through a HolderView, points the holder at the row's position and path,
 * then registers or clears per-path listeners with the FileUpload singleton according to the
 * item's uploadStatus. Outcome callbacks update the item's status and refresh the list, and the
 * button cancels an in-progress upload and drops the item from both the queue and the adapter.
 */
package cn.calnotra.file.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fileexplorer.FileManager;
import cn.calnotra.activitys.fileexplorer.ShareFileUploadQuene;
import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.file.upload.listener.FileUploadProcressListener;
import cn.calnotra.util.ViewHolder;

import com.apkfuns.logutils.LogUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileUploadAdapter extends BaseAdapter {

    private static final String TAG = FileUploadAdapter.class.getName();

    private Context context;

    /**
     * Filled from the queue only in the constructor, so items the queue gains later do not appear
     * here. The click handler removes items from both lists.
     */
    private List<ShareSpaceFileData> updatingFiles;

    private DisplayImageOptions options;

    public FileUploadAdapter(Context context) {
        super();
        this.context = context;

        updatingFiles = new ArrayList<ShareSpaceFileData>();

        // A null queue list leaves the adapter empty instead of failing in addAll.
        if (ShareFileUploadQuene.getInstance().getList() != null) {
            updatingFiles.addAll(ShareFileUploadQuene.getInstance().getList());
        }

        // Every row uses these options: a placeholder while loading, memory caching, and RGB_565
        // bitmaps, which use two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bxfile_file_default_pic).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return updatingFiles.size();
    }

    @Override
    public ShareSpaceFileData getItem(int position) {

        // Throws IndexOutOfBoundsException outside the list, which is why the holder callbacks
        // check position < getCount() before calling it.
        return updatingFiles.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;

        // Rows are recycled: a holder and its listeners are created once per inflated view and
        // then rebound to whatever position that view shows next.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.update_item, null);
            holderView = new HolderView();

            holderView.numProgress = ViewHolder.get(convertView, R.id.num_loading);
            holderView.btn_cancel = ViewHolder.get(convertView, R.id.btn_cancel);
            holderView.fileType = ViewHolder.get(convertView, R.id.fileType);
            holderView.fileName = ViewHolder.get(convertView, R.id.fileName);

            // Attached only once per view; the listener reads the holder's position when the click
            // happens, so it follows every rebinding.
            holderView.btn_cancel.setOnClickListener(holderView.onClickListener);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        ShareSpaceFileData fileData = getItem(position);

        TFile bxFile = fileData.getBxFile();

        // filePath must be set before setPosition, which copies it into the progress listener; in
        // the other order, progress for the new row would be matched against the previous row's
        // path.
        holderView.filePath = bxFile.getFilePath();
        holderView.setPosition(position);
        holderView.fileName.setText(bxFile.getFileName());

        if (bxFile.getMimeType().equals(TFile.MimeType.IMAGE)) {
            // The default picture is set first so a recycled view does not keep the previous row's
            // thumbnail while the new one loads.
            holderView.fileType.setImageResource(R.drawable.bxfile_file_default_pic);
            ImageLoader.getInstance().displayImage(bxFile.getThumbnailUri(), holderView.fileType, options);

        } else {
            ImageLoader.getInstance().displayImage("drawable://" + FileManager.getInstance().getMimeDrawable(bxFile.getMimeType()), holderView.fileType, options);
        }

        setListener(fileData, bxFile, holderView);
        showBtnStatus(holderView.btn_cancel, fileData.uploadStatus, position, bxFile);

        return convertView;
    }

    /**
     * For status 1 the holder's listeners are registered under the file's path, so a recycled
     * holder registers again for each path it shows. Statuses 2 to 4 hide the bar and unregister
     * both listeners for that path; any other value changes nothing.
     */
    protected void setListener(ShareSpaceFileData fileData, TFile bxFile, HolderView holderView) {
        switch (fileData.uploadStatus) {
            case 1:
                // 正在上传
                FileUpload.getInstance().setUploadShareFileProcressListener(bxFile.getFilePath(), holderView.procressListener);
                // The outcome listener is wrapped by forPath, so success or failure for this path
                // is dropped once the holder shows another file.
                FileUpload.getInstance().setFileUploadListener(bxFile.getFilePath(), holderView.forPath(bxFile.getFilePath()));

                holderView.numProgress.setVisibility(View.VISIBLE);

                // Starts the bar at the cached percentage so a rebound row shows current progress
                // before the next callback arrives.
                int perencet = ProgressBarCache.getInstance().getPerencet(bxFile.getFilePath());
                holderView.numProgress.setProgress(perencet);

                break;
            case 2:
            case 3:
            case 4:
                holderView.numProgress.setVisibility(View.INVISIBLE);
                FileUpload.getInstance().setUploadShareFileProcressListener(bxFile.getFilePath(), null);
                FileUpload.getInstance().setFileUploadListener(bxFile.getFilePath(), null);

                break;
            default:
                break;
        }
    }

    /**
     * Sets the label only for statuses 1 to 3. For status 3 it also calls
     * cancelUploadShareFileTask with getClan_id(), getFold_id() and the path each time the row is
     * bound.
     */
    protected void showBtnStatus(Button btn, int uploadStatus, int position, TFile bxFile) {
        switch (uploadStatus) {
            case 1:
                // 正在上传
                btn.setText("取消");
                break;
            case 2:
                // 上传失败
                btn.setText("失败");
                break;
            case 3:
                // 上传成功
                btn.setText("成功");

                FileUpload.getInstance().cancelUploadShareFileTask(bxFile.getClan_id(), bxFile.getFold_id(), bxFile.getFilePath());

                break;
            default:
                break;
        }

    }

    /**
     * Holds one recycled row's views plus the position and path the row currently shows; its
     * listeners read these fields when they fire, not when they were created.
     */
    class HolderView {

        private int position;
        ImageView fileType;
        TextView fileName;
        Button btn_cancel;
        NumberProgressBar numProgress;

        String filePath;

        MyFileUploadProcressListener procressListener = new MyFileUploadProcressListener();

        FileUploadListener fileUploadListener = new FileUploadListener() {
            @Override
            public void transferred(long uploadSize, long fileSize) {
            }

            @Override
            public void onUploadSuccee(FileUploadData fileUploadData) {
                // position is the row the holder shows now, and the bound check avoids an
                // IndexOutOfBoundsException after items were removed.
                if (position < getCount()) {
                    TFile bxFile = getItem(position).getBxFile();
                    // Status 3 makes the next bind show the success label and unregister this
                    // path's listeners, and notifyDataSetChanged triggers that bind.
                    getItem(position).uploadStatus = 3;

                    FileUpload.getInstance().cancelUploadShareFileTask(bxFile.getClan_id(), bxFile.getFold_id(), bxFile.getFilePath());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onUploadFail(FileUploadData fileUploadData, int error) {
                if (position < getCount()) {
                    TFile bxFile = getItem(position).getBxFile();
                    getItem(position).uploadStatus = 2;
                    // The label changes at once; the rebind then sets the same text through
                    // showBtnStatus for status 2.
                    btn_cancel.setText("失败");

                    FileUpload.getInstance().cancelUploadShareFileTask(bxFile.getClan_id(), bxFile.getFold_id(), bxFile.getFilePath());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFileRepeatedUpload() {

            }

            @Override
            public void onCancelUpload(FileUploadData fileUploadData) {

            }

            @Override
            public void onPepareFileUpload(FileUploadData fileUploadData) {

            }
        };

        /**
         * Registered per path. Outcome callbacks only reach the holder while it still shows that path.
         */
        private FileUploadListener forPath(final String path) {
            return new FileUploadListener() {
                @Override
                public void transferred(long uploadSize, long fileSize) {
                    fileUploadListener.transferred(uploadSize, fileSize);
                }

                @Override
                public void onUploadSuccee(FileUploadData fileUploadData) {
                    // Example: a holder registered for path A and later rebound to B has filePath
                    // B, so a success for A fails this check and is not applied to B's row.
                    if (path.equals(filePath)) {
                        fileUploadListener.onUploadSuccee(fileUploadData);
                    }
                }

                @Override
                public void onUploadFail(FileUploadData fileUploadData, int error) {
                    if (path.equals(filePath)) {
                        fileUploadListener.onUploadFail(fileUploadData, error);
                    }
                }

                @Override
                public void onFileRepeatedUpload() {
                    fileUploadListener.onFileRepeatedUpload();
                }

                @Override
                public void onCancelUpload(FileUploadData fileUploadData) {
                    fileUploadListener.onCancelUpload(fileUploadData);
                }

                @Override
                public void onPepareFileUpload(FileUploadData fileUploadData) {
                    fileUploadListener.onPepareFileUpload(fileUploadData);
                }
            };
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only status 1 does anything; for any other status the click just refreshes the
                // list.
                if (position < getCount()) {
                    int uploadStatus = getItem(position).uploadStatus;

                    switch (uploadStatus) {
                        case 1:
                            // 正在上传
                            TFile bxFile = getItem(position).getBxFile();
                            boolean isRemoved = FileUpload.getInstance().cancelUploadShareFileTask(bxFile.getClan_id(), bxFile.getFold_id(), bxFile.getFilePath());

                            // The item leaves the lists only when FileUpload reports that the task
                            // was removed; otherwise it stays and the row is bound again
                            // unchanged.
                            if (isRemoved) {
                                // Removed from the shared queue by object and from the adapter's
                                // own list by index.
                                ShareFileUploadQuene.getInstance().getList().remove(getItem(position));
                                updatingFiles.remove(position);
                            }
                            break;
                        default:
                            break;
                    }
                    notifyDataSetChanged();
                }

            }
        };

        /**
         * Runs on every bind and repoints the progress listener at this holder's bar and current
         * filePath, so updates for other paths are ignored.
         */
        public void setPosition(int position) {
            this.position = position;
            if (procressListener != null) {
                procressListener.setNumProgressRef(numProgress);
                procressListener.filePath = filePath;
            }

        }

        class MyFileUploadProcressListener implements FileUploadProcressListener {

            /**
             * Weak so that, once the listener is handed to FileUpload, it does not keep the row's
             * progress bar from being collected; a cleared reference skips the update.
             */
            WeakReference<NumberProgressBar> numProgressRef = null;

            String filePath;

            public void setNumProgressRef(NumberProgressBar numberProgressBar) {
                numProgressRef = new WeakReference<NumberProgressBar>(numberProgressBar);

            }

            @Override
            public void onProgressUpdate(String fileUri, long current, long total) {
                // Updates that report more bytes than the total are dropped.
                if (current > total) {
                    return;
                }

                LogUtils.v(String.format("fileUri=%s, current=%s, total=%s", fileUri, current, total));

                if (fileUri != null && fileUri.equals(filePath)) {
                    // Multiplying before dividing keeps precision in long arithmetic: 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    int perencet = (int) (current * 100 / total);
                    if (perencet > 100) {
                        perencet = 100;
                    }

                    if (numProgressRef != null && numProgressRef.get() != null) {
                        numProgressRef.get().setProgress(perencet);
                    }
                }
            }
        }
    }
}
