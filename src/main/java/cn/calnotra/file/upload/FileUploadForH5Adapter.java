/*
 * Binds the H5 upload queue to a list of rows, each showing a file's name, icon, progress bar and
 * a status button. The constructor copies the queue's items into the adapter's own list, which
 * getList exposes. getView reuses row views through a HolderView and registers or clears per-path
 * listeners with FileUpload according to the item's uploadStatus. Outcome callbacks find their
 * item by searching the list, mark it finished or failed and refresh. The button cancels an
 * in-progress upload through cancelUploadFileForH5Task, using the upload URL and the path.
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
import cn.calnotra.activitys.fileexplorer.H5FileUploadQuene;
import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.file.upload.listener.FileUploadProcressListener;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.ViewHolder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileUploadForH5Adapter extends BaseAdapter {

    private static final String TAG = FileUploadForH5Adapter.class.getName();

    private Context context;

    /**
     * Filled from the H5 queue only in the constructor. getList hands out this list itself rather
     * than a copy, so changes made through it show after notifyDataSetChanged.
     */
    private List<H5FileData> updatingFiles;

    private DisplayImageOptions options;

    public FileUploadForH5Adapter(Context context) {
        super();
        this.context = context;

        updatingFiles = new ArrayList<H5FileData>();

        // A null queue list leaves the adapter empty instead of failing in addAll.
        if (H5FileUploadQuene.getInstance().getList() != null) {
            updatingFiles.addAll(H5FileUploadQuene.getInstance().getList());
        }

        // Every row uses these options: a placeholder while loading, memory caching, and two-byte
        // RGB_565 pixels.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bxfile_file_default_pic).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    public List<H5FileData> getList() {
        return updatingFiles;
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
    public H5FileData getItem(int position) {

        // Throws IndexOutOfBoundsException outside the list; the callbacks below look up or
        // bound-check positions before calling it.
        return updatingFiles.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;

        // Rows are recycled: a holder is created once per inflated view and rebound to each
        // position that view shows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.update_item, null);
            holderView = new HolderView();

            holderView.numProgress = ViewHolder.get(convertView, R.id.num_loading);
            holderView.btn_cancel = ViewHolder.get(convertView, R.id.btn_cancel);
            holderView.fileType = ViewHolder.get(convertView, R.id.fileType);
            holderView.fileName = ViewHolder.get(convertView, R.id.fileName);

            // Attached only once per view; the handler reads the holder's position at click time.
            holderView.btn_cancel.setOnClickListener(holderView.onClickListener);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        H5FileData fileData = getItem(position);

        TFile bxFile = fileData.getBxFile();

        // Set before setPosition, which copies filePath into the progress listener; in the other
        // order, progress would be matched against the previous row's path.
        holderView.filePath = bxFile.getFilePath();
        holderView.setPosition(position);
        holderView.fileName.setText(bxFile.getFileName());

        if (bxFile.getMimeType().equals(TFile.MimeType.IMAGE)) {
            // The placeholder goes in first so a recycled view does not show the previous row's
            // thumbnail while loading.
            holderView.fileType.setImageResource(R.drawable.bxfile_file_default_pic);
            ImageLoader.getInstance().displayImage(bxFile.getThumbnailUri(), holderView.fileType, options);

        } else {
            ImageLoader.getInstance().displayImage("drawable://" + FileManager.getInstance().getMimeDrawable(bxFile.getMimeType()), holderView.fileType, options);
        }

        setListener(fileData, bxFile, holderView);
        showBtnStatus(holderView.btn_cancel, fileData.uploadStatus, position, bxFile);

        return convertView;
    }

    protected void setListener(H5FileData fileData, TFile bxFile, HolderView holderView) {
        switch (fileData.uploadStatus) {
            case 1:
                // 正在上传
                FileUpload.getInstance().setUploadShareFileProcressListener(bxFile.getFilePath(), holderView.procressListener);
                // The holder's own listener is registered without a path filter; its callbacks
                // locate the item by lookup, so an outcome still reaches the right item after the
                // holder is rebound.
                FileUpload.getInstance().setFileUploadListener(bxFile.getFilePath(), holderView.fileUploadListener);

                holderView.numProgress.setVisibility(View.VISIBLE);

                // Shows the cached percentage until the next progress callback arrives.
                int perencet = ProgressBarCache.getInstance().getPerencet(bxFile.getFilePath());
                holderView.numProgress.setProgress(perencet);

                break;
            case 2:
            case 3:
            case 4:
                // Statuses 2 to 4 hide the bar and unregister both listeners for the path; any
                // other value changes nothing.
                holderView.numProgress.setVisibility(View.INVISIBLE);
                FileUpload.getInstance().setUploadShareFileProcressListener(bxFile.getFilePath(), null);
                FileUpload.getInstance().setFileUploadListener(bxFile.getFilePath(), null);

                break;
            default:
                break;
        }
    }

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
                // Runs each time a succeeded row is bound, with getUrl_upload() and the path.
                FileUpload.getInstance().cancelUploadFileForH5Task(bxFile.getUrl_upload(), bxFile.getFilePath());

                break;
            default:
                break;
        }

    }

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
                // The holder may show another row by now, so the finished file's own row is looked
                // up; a file no longer listed is ignored.
                int position = updatingFiles.indexOf(fileUploadData);
                if (position >= 0) {
                    TFile bxFile = getItem(position).getBxFile();
                    getItem(position).uploadStatus = 3;

                    FileUpload.getInstance().cancelUploadFileForH5Task(bxFile.getUrl_upload(), bxFile.getFilePath());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onUploadFail(FileUploadData fileUploadData, int error) {
                // Same lookup as on success; an item that is no longer listed gives -1 and nothing
                // changes.
                int position = updatingFiles.indexOf(fileUploadData);
                if (position >= 0) {
                    TFile bxFile = getItem(position).getBxFile();
                    getItem(position).uploadStatus = 2;
                    // The label changes at once; the rebind then sets the same text through
                    // showBtnStatus.
                    btn_cancel.setText("失败");

                    FileUpload.getInstance().cancelUploadFileForH5Task(bxFile.getUrl_upload(), bxFile.getFilePath());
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

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against a stale position after removals; only status 1 acts, and other
                // statuses just refresh.
                if (position < getCount()) {
                    int uploadStatus = getItem(position).uploadStatus;

                    switch (uploadStatus) {
                        case 1:
                            // 正在上传
                            TFile bxFile = getItem(position).getBxFile();
                            boolean isRemoved = FileUpload.getInstance().cancelUploadFileForH5Task(bxFile.getUrl_upload(), bxFile.getFilePath());

                            // Removed by index only from the adapter's list when FileUpload
                            // reports that the task was removed; this handler does not touch the
                            // H5 queue's list.
                            if (isRemoved) {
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
         * path.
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
             * Weak so the listener held by FileUpload does not keep the row's bar from being
             * collected; a cleared reference skips the update.
             */
            WeakReference<NumberProgressBar> numProgressRef = null;

            String filePath;

            public void setNumProgressRef(NumberProgressBar numberProgressBar) {
                numProgressRef = new WeakReference<NumberProgressBar>(numberProgressBar);

            }

            @Override
            public void onProgressUpdate(String fileUri, long current, long total) {
                // total <= 0 keeps the percentage division defined, and reports that exceed the
                // total are dropped.
                if (current > total || total <= 0) {
                    return;
                }

                SimbaLog.v(TAG, String.format("fileUri=%s, current=%s, total=%s", fileUri, current, total));

                if (fileUri != null && fileUri.equals(filePath)) {

                    // The result is truncated: 3 of 7 bytes gives 300 / 7 = 42.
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
