/*
 * Shows a pull-to-refresh list of offline file records and lets the user download, forward or
 * return a selection of them. The FILETYPE argument picks one of two request paths.
 * requestOfflineFiles asks for one friend's or group's records, and requestOfflineFilesTotal asks
 * for aggregate lists: all, sent, received or all groups. Both append each page to
 * mofflineFilesList, move the endTime cursor to the last record's send time, and then redraw
 * through the adapter, setEditModle and showPanel. refreshData resets the list, the page counter
 * and the cursor, and pull-up reuses the current cursor. Button enablement and the selection label
 * follow the adapter's selected count through setBtnStatus.
 */
package cn.calnotra.activitys.offlinefile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.cache.PullRefreshTimeCache;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.SimpleFileLoadStatusListener;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pro.simba.imsdk.handler.result.GetOfflineFileRecordResult;
import pro.simba.imsdk.request.service.imservice.GetFileRecordRequest;
import pro.simba.imsdk.request.service.imservice.GetFileRecordTotalRequest;
import pro.simba.imsdk.types.FileListType;
import pro.simba.imsdk.types.OfflineFile;
import pro.simba.imsdk.types.SessionType;

import rx.Subscriber;

/**
 * 文件统一管理
 */
public class OfflineFileFragment extends SimbaBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Upper limit on how many selected files the forward and send-back actions accept in one go.
     */
    private static final int MAXCOUNT = 5;
    /**
     * Bundle keys read in initData. They are public static but not final, so other code could
     * reassign them.
     */
    public static String MODE = "mode";
    public static String SIMBAID = "simbaid";
    public static String GROUPID = "groupid";
    public static String FILETYPE = "filetype";
    /**
     * Page size passed as the count argument of every file-record request.
     */
    private int count = 20;

    protected TextView mSelectedNumText;
    protected LinearLayout mNodataLayout;

    protected OfflineFileAdapter mAdapter = null;
    /**
     * Backing list shared with the adapter. Pages are appended to it and handed to
     * mAdapter.resetData after each successful response.
     */
    protected List<OfflineFile> mofflineFilesList = new ArrayList<OfflineFile>();
    private final int FIRST_PAGE = 0;
    private final int ONEPAGE_SIZES = 20;

    /**
     * Counts successful responses since the last refreshData. -1 marks a failed first load, which
     * is the only case in which displayError replaces the list with an error message.
     */
    int mCurrentPage = 0;
    /**
     * Taken from the last response. It only chooses whether the list also allows pull-up loading
     * (Mode.BOTH).
     */
    private boolean hasMore = false;

    protected LinearLayout mOperatorLayout;
    protected TextView mTranSpondText;
    protected TextView mDownLoadText;
    protected View mDownLoadLayout;
    protected View mTranSpondLayout;
    protected ViewGroup mSendFileLayout;
    protected TextView mSendFilesBtn;
    /**
     * Read from the MODE argument. With 3, showPanel keeps the list visible even when it is empty,
     * and initData leaves the operator and send bars untouched. Passing 2 to setEditModle calls
     * cancelRequest.
     */
    protected int mCurrentMode = 2;
    /**
     * Selects the request in refreshData and onPullUpToRefresh: 1 is one friend (simbaid), 2 and 6
     * are groups, 3 is all user files, 4 is sent and 5 is received. Any other value sends no
     * request.
     */
    int mFileType = 3;
    int simbaid;
    /**
     * Filled from an int argument. When it stays 0, group mode requests the aggregate group list
     * instead of one group's records.
     */
    long mGroupid = 0;
    FileOperationListener fileOperationListener;

    protected Dialog pDialog = null;
    @BindView(R.id.files_layoutoperator)
    LinearLayout filesLayoutoperator;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.layoutCloud_layout_download)
    LinearLayout layoutCloudLayoutDownload;
    @BindView(R.id.layoutCloud_text_download)
    TextView layoutCloudTextDownload;
    @BindView(R.id.layoutCloud_layout_transpond)
    LinearLayout layoutCloudLayoutTranspond;
    @BindView(R.id.layoutCloud_text_transpond)
    TextView layoutCloudTextTranspond;
    @BindView(R.id.layoutCloud_bottom_ForSendFile)
    RelativeLayout layoutCloudBottomForSendFile;
    @BindView(R.id.layoutCloud_iv_nodata)
    ImageView layoutCloudIvNodata;
    @BindView(R.id.layoutCloud_tv_noteSmall)
    TextView layoutCloudTvNoteSmall;
    @BindView(R.id.layoutCloud_tv_sendFiles)
    TextView layoutCloudTvSendFiles;
    @BindView(R.id.layoutCloud_tv_selectSize)
    TextView layoutCloudTvSelectSize;
    @BindView(R.id.layoutCloud_plv)
    PullToRefreshListView layoutCloudPlv;
    @BindView(R.id.layoutCloud_psv)
    LinearLayout layoutCloudPsv;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    long beginTime = 0;
    /**
     * Paging cursor. refreshData sets it back to -1, and each successful response sets it to the
     * send time of the response's last file, so a pull-up continues from that record.
     */
    long endTime = -1;
    /**
     * Starts false and is handed unchanged as the includeTime flag of every request made here.
     */
    boolean includTime = false;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Deferring work through it lets onCreateView finish first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First load. It is posted from initData but runs only after onCreateView has
                // returned, so the ButterKnife bindings used by showNoDataUI already exist.
                // pDialog is created here so that dismissDialog has something to close when the
                // response arrives.
                case 0:
                    pDialog = new LoadingProgressDialogBuilder(mContext);
                    // 首次加载数据
                    refreshData();
                    break;
                // Ends the pull animation when onPullDownToRefresh declines a refresh.
                case 1:
                    layoutCloudPlv.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Android re-creates fragments through a public no-argument constructor, so it must stay.
     */
    public OfflineFileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters. initComponentView builds the adapter that initData and initEvent use.
        // ButterKnife.bind runs last and fills the fields that only it sets, such as
        // layoutCloudIvNodata and layoutCloudTvNoteSmall.
        View view = inflater.inflate(R.layout.layout_cloud, container, false);
        initComponentView(view);
        initData();
        initEvent();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called after every successful page with the current mode. It pushes the mode into the
     * adapter and redraws the rows.
     */
    public void setEditModle(int modevalue) {
        if (modevalue == 2) {
            cancelRequest();
        }
        mAdapter.currentMode = modevalue;
        // Resets the label to the bare prefix without a count. A later setBtnStatus call writes
        // the count back.
        mSelectedNumText.setText("已选:");
        mAdapter.notifyDataSetChanged();
        mCurrentMode = modevalue;
    }

    public void cancelRequest() {

    }

    /**
     * Decides between the list and the empty screen after a page has been merged. It reads the
     * adapter's count, not mofflineFilesList, so it must run after resetData.
     */
    public void showPanel() {

        if (mCurrentMode == 3) {
            showDataUI();
        } else {
            // An empty list outside mode 3 hides the list, the operator bar and the divider, and
            // shows the generic no-data text.
            if (mAdapter.getCount() < 1) {
                layoutCloudPlv.setVisibility(View.GONE);
                mOperatorLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                mNodataLayout.setVisibility(View.VISIBLE);
                showNoDataUI(true, "");
            } else {
                // A non-empty list shows the download/forward bar and hides the send-files bar.
                showDataUI();
                line.setVisibility(View.VISIBLE);
                mOperatorLayout.setVisibility(View.VISIBLE);
                mSendFileLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initEvent() {
        // Registers this fragment for both pull directions. Pull-up only fires while the list is
        // in Mode.BOTH, which hasMore switches on.
        layoutCloudPlv.setOnRefreshListener(this);

        mDownLoadLayout.setOnClickListener(this);
        mTranSpondLayout.setOnClickListener(this);
        mSendFilesBtn.setOnClickListener(this);
        // Every checkbox click routes through toggleFileSelectStatus, which keeps the buttons and
        // the count in step with the adapter's selection.
        mAdapter.setListener(new OfflineFileAdapter.OnCheckClickListener1() {
            @Override
            public void onCheckClick(OfflineFile bean) {
                toggleFileSelectStatus(bean);
            }
        });


    }

    /**
     * Restarts paging from scratch. With mFileType 3, for example, the list is emptied,
     * mCurrentPage becomes 0 and endTime -1, and then getAllOffLineFileData(0, -1) requests the
     * first page.
     */
    public void refreshData() {
        mofflineFilesList.clear();
        mCurrentPage = 0;
        endTime = -1;
        // Redraws right away so the old rows disappear before the new page arrives.
        mAdapter.notifyDataSetChanged();
        switch (mFileType) {
            case 1:
                getAllFriendOffLineFilePageData(simbaid, beginTime, endTime);
                break;
            case 3:
                getAllOffLineFileData(beginTime, endTime);
                break;
            case 2:
                getAllGroupOffLineFileData(beginTime, endTime);
                break;
            case 4:
                getSendOffLineFileData(beginTime, endTime);
                break;
            case 5:
                getRecOffLineFileData(beginTime, endTime);
                break;
            case 6:
                getAllGroupOffLineFileData(beginTime, endTime);
                break;
        }
    }

    /**
     * Aggregate list of sent user files, paged by the same cursor.
     */
    private void getSendOffLineFileData(long beginTime, long endTime) {
        requestOfflineFilesTotal(SessionType.SESSION_TYPE_USER, FileListType.TOTAL_SEND, count, beginTime, endTime, includTime);

    }

    /**
     * Aggregate list of received user files.
     */
    private void getRecOffLineFileData(long beginTime, long endTime) {
        requestOfflineFilesTotal(SessionType.SESSION_TYPE_USER, FileListType.TOTAL_RECEIVE, count, beginTime, endTime, includTime);
    }

    /**
     * Looks up views by hand because it runs before ButterKnife.bind. The adapter is created here
     * around the shared mofflineFilesList.
     */
    protected void initComponentView(View view) {
        mSelectedNumText = (TextView) view
                .findViewById(R.id.layoutCloud_tv_selectSize);
        layoutCloudPlv = (PullToRefreshListView) view
                .findViewById(R.id.layoutCloud_plv);
        mNodataLayout = (LinearLayout) view.findViewById(R.id.layoutCloud_psv);
        mAdapter = new OfflineFileAdapter(getContext(), mofflineFilesList);
        layoutCloudPlv.setAdapter(mAdapter);
        // Starts with pull-down only. A response with hasMore switches the list to Mode.BOTH.
        layoutCloudPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A cache-colour hint of 0 makes it transparent, so scrolling does not flash a solid
        // background behind the rows.
        layoutCloudPlv.getRefreshableView().setCacheColorHint(0);

        mOperatorLayout = (LinearLayout) view
                .findViewById(R.id.files_layoutoperator);
        mSendFileLayout = (ViewGroup) view
                .findViewById(R.id.layoutCloud_bottom_ForSendFile);
        mDownLoadLayout = view.findViewById(R.id.layoutCloud_layout_download);
        mTranSpondLayout = view
                .findViewById(R.id.layoutCloud_layout_transpond);
        mDownLoadText = (TextView) view
                .findViewById(R.id.layoutCloud_text_download);
        mTranSpondText = (TextView) view
                .findViewById(R.id.layoutCloud_text_transpond);
        mSendFilesBtn = (TextView) view
                .findViewById(R.id.layoutCloud_tv_sendFiles);
        line = view.findViewById(R.id.line);
        // The operator and send bars stay hidden until showPanel finds data. setBtnStatus then
        // disables them, since nothing is selected yet.
        line.setVisibility(View.GONE);
        mOperatorLayout.setVisibility(View.GONE);
        mSendFileLayout.setVisibility(View.GONE);
        setBtnStatus();
    }

    /**
     * Reads the fragment arguments, falling back to mode 2, file type 3 and zero ids when there
     * are none.
     */
    protected void initData() {
        if (getArguments() != null) {
            mCurrentMode = getArguments().getInt(MODE, 2);
            mFileType = getArguments().getInt(FILETYPE, 3);
            simbaid = getArguments().getInt(SIMBAID, 0);
            // The group id is read with getInt even though the field is a long, so the value must
            // have been put into the bundle as an int.
            mGroupid = getArguments().getInt(GROUPID, 0);
        }

        // Shows the empty list first, so the no-data layout isn't flashed while the first request
        // is pending.
        showDataUI();

        if (mCurrentMode != 3) {
            mSendFileLayout.setVisibility(View.GONE);
            mOperatorLayout.setVisibility(View.GONE);
        }
        mNodataLayout.setVisibility(View.GONE);
        // Defers the first load by posting message 0 instead of calling refreshData now, which
        // ensures the view is fully bound before a response can update it.
        handler.sendEmptyMessageDelayed(0, 1);
        setBtnStatus();
    }

    /**
     * Used at the start of every response and error so the pull animation stops whatever the
     * outcome.
     */
    public void onRefreshCompleteAndUpdateTime() {
        layoutCloudPlv.onRefreshComplete();
    }

    /**
     * pDialog is null until message 0 runs, so the null check covers a response or error arriving
     * before that.
     */
    @Override
    public void dismissDialog() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * 侦听全选消息
     */
    public void onSelectAllFile() {
        // The adapter changes the selection, and setBtnStatus then brings the buttons, the count
        // label and the listener up to date.
        mAdapter.onSelectAll();
        setBtnStatus();
    }

    /**
     * Enables all five action controls together only when at least one file is selected, then
     * rewrites the label and notifies fileOperationListener.
     */
    public void setBtnStatus() {

        if (mAdapter.getSelectedSize() > 0) {
            mDownLoadLayout.setEnabled(true);
            mTranSpondLayout.setEnabled(true);
            mSendFilesBtn.setEnabled(true);
            mDownLoadText.setEnabled(true);
            mTranSpondText.setEnabled(true);

        } else {

            mDownLoadLayout.setEnabled(false);
            mTranSpondLayout.setEnabled(false);
            mSendFilesBtn.setEnabled(false);
            mDownLoadText.setEnabled(false);
            mTranSpondText.setEnabled(false);

        }
        setSendFileText();
        // The listener is optional. It is also notified after every response, so the host can
        // update its own view of the selection.
        if (fileOperationListener != null) {
            fileOperationListener.fileSelect();
        }
    }

    /**
     * 文件选择状态改变后刷新按钮状态
     *
     * @param bean
     */
    public void toggleFileSelectStatus(OfflineFile bean) {
        setBtnStatus();
    }

    /**
     * Builds the count label. With 3 files selected it reads "已选:3个", and with none only "已选:".
     */
    public void setSendFileText() {
        StringBuilder text = new StringBuilder("已选:");
        if (mAdapter.getSelectedSize() > 0) {
            text.append(mAdapter.getSelectedSize() + "个");
        }
        mSelectedNumText.setText(text.toString());

    }

    /**
     * Handles the three actions by view id: download, forward, and sending the selection back to
     * the calling activity.
     */
    @Override
    // 按钮点击的侦听
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutCloud_layout_download) {
            // Does nothing when no file is selected.
            if (mAdapter.getSelectedSize() < 1) {
                return;
            }
            OfflineFile[] array = mAdapter.getSelectList();

            int index = 0;
            // For each file, FileLoader reports its load status, and only a file reported as not
            // started is queued through loadFile. Files that are already loading or loaded are not
            // queued again.
            for (final OfflineFile offlineFile : array) {
                FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.offlineOptions,
                        offlineFile.getFilePath(), offlineFile.getFileName(), new SimpleFileLoadStatusListener() {
                            @Override
                            public void onUnStart() {

                                FileLoader.getInstance().loadFile(0,
                                        offlineFile.getFilePath(), offlineFile.getFileName(), offlineFile.getFileSize(), FileLoaderConfig.offlineOptions);

                            }
                        });

                index++;
                // Stops after 20 files and shows the toast only if more remain. With 25 selected,
                // index reaches 20 with 20 < 25, so the toast appears and the last 5 are skipped.
                // With exactly 20 selected the check 20 < 20 fails, so there is no toast.
                if (index >= 20 && index < array.length) {
                    ToastUtils.display(mContext, "限制一次最多只能下载20个文件！");
                    break;
                }

            }
            // The selection is cleared after queuing, including any files skipped by the limit,
            // and the buttons are refreshed to disabled.
            mAdapter.clearSelected();
            mAdapter.notifyDataSetChanged();
            setBtnStatus();
            if (fileOperationListener != null) {
                fileOperationListener.fileDownLoad();
            }
        } else if (id == R.id.layoutCloud_layout_transpond) {
            // Forwarding needs a non-null, non-empty selection.
            if (mAdapter.getSelectList() == null || mAdapter.getSelectList().length < 1) {
                return;
            }
            OfflineFile[] array = mAdapter.getSelectList();

            // Builds the list handed to the forward screen. The set tracks file paths that have
            // already been added.
            ArrayList<UploadFileInfo> mfileList = new ArrayList<UploadFileInfo>();
            Set<String> mFileUrlSet = new HashSet<String>();

            // More than MAXCOUNT (5) selected files are refused with a toast and nothing is sent.
            if (array.length > MAXCOUNT) {
                ToastUtils.display(mContext, "一次最多只能发送" + MAXCOUNT + "个文件!");
                return;
            }
            for (OfflineFile offlineFile : array) {
                // Duplicate paths are skipped. Two records of the same stored file, for example,
                // produce a single forward entry.
                if (mFileUrlSet.contains(offlineFile.getFilePath())) {
                    continue;
                } else {
                    mFileUrlSet.add(offlineFile.getFilePath());
                }
                UploadFileInfo fileInfo = new UploadFileInfo();
                fileInfo.fileName = offlineFile.getFileName();
                fileInfo.fileUrl = offlineFile.getFilePath();
                fileInfo.fileSize = offlineFile.getFileSize();
                mfileList.add(fileInfo);
            }
            ActivityUtil.toForwardFileActivity(mContext, mfileList);
        } else if (id == R.id.layoutCloud_tv_sendFiles) {
            // Returns the selection to the calling activity as two parallel arrays of paths and
            // names.
            if (mAdapter.getSelectList() == null || mAdapter.getSelectList().length < 1) {
                return;
            }
            OfflineFile[] array = mAdapter.getSelectList();
            if (array.length > MAXCOUNT) {
                ToastUtils.display(mContext, "一次最多只能发送" + MAXCOUNT + "个文件!");
                return;
            }
            // The arrays always have MAXCOUNT slots. With 3 files selected, slots 3 and 4 stay
            // null, so the receiver has to stop at the first null or keep count itself.
            String[] urls = new String[MAXCOUNT];
            String[] names = new String[MAXCOUNT];
            if (array.length > MAXCOUNT) {
                urls = new String[array.length];
                names = new String[array.length];
            }
            int index = 0;
            for (OfflineFile offlineFile : array) {
                urls[index] = offlineFile.getFilePath();
                names[index] = offlineFile.getFileName();
                index++;
            }
            // The hosting context is cast to Activity, so this fragment must be attached to an
            // Activity for the result to be set.
            ActivityUtil.fileCatalogActivitySetResult(((Activity) getContext()), urls, names);
        }
    }


    /**
     * 关闭下拉刷新和上拉加载的动画加载
     */
    public void displayError() {
        // Shared error path for both request types. It always stops the pull animation and closes
        // the dialog.
        onRefreshCompleteAndUpdateTime();
        // Only a failed first load (set to -1 by onError) replaces the list with an error screen.
        // A failed later page leaves the rows already shown.
        if (mCurrentPage == -1) {
            if (NetWorkUtils.isAvailable(mContext)) {
                showNoDataUI(false, "获取失败");
            } else {
                showNoDataUI(false, mContext.getString(R.string.network_disconnect));
            }
        }
        dismissDialog();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // When PullRefreshTimeCache refuses a refresh, no request is made, and message 1 ends the
        // spinner 400 ms later.
        if (!PullRefreshTimeCache.getInstance().isCanRefresh()) {
            handler.sendEmptyMessageDelayed(1, 400);
            return;
        }
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads the next page with the same dispatch as refreshData, but keeps the list,
        // mCurrentPage and endTime, so the request continues from the cursor left by the last
        // response.
        switch (mFileType) {
            case 1:
                getAllFriendOffLineFilePageData(simbaid, beginTime, endTime);
                break;
            case 3:
                getAllOffLineFileData(beginTime, endTime);
                break;
            case 2:
                getAllGroupOffLineFileData(beginTime, endTime);
                break;
            case 4:
                getSendOffLineFileData(beginTime, endTime);
                break;
            case 5:
                getRecOffLineFileData(beginTime, endTime);
                break;
            case 6:
                getAllGroupOffLineFileData(beginTime, endTime);
                break;
        }
    }

    /**
     * Hides the list and both action bars in favour of the empty layout. The icon and text views
     * used here are set only by ButterKnife.bind.
     */
    private void showNoDataUI(boolean isNullData, String des) {
        layoutCloudPlv.setVisibility(View.GONE);
        mOperatorLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        mSendFileLayout.setVisibility(View.GONE);
        mNodataLayout.setVisibility(View.VISIBLE);
        // Being offline takes precedence. The "暂无网络连接" text replaces whatever description was
        // passed in.
        if (!NetWorkUtils.isAvailable(mContext)) {
            layoutCloudIvNodata.setImageResource(R.drawable.tm_i_icon_error);
            layoutCloudTvNoteSmall.setText("暂无网络连接");
        } else {
            layoutCloudIvNodata.setImageResource(R.drawable.icon_empty_file);
            // isNullData shows the standard no-files string, and otherwise the caller's
            // description is shown, which may be empty.
            if (isNullData) {
                layoutCloudTvNoteSmall.setText(getResources().getString(R.string.note_for_fileNoData_small));
            } else {
                layoutCloudTvNoteSmall.setText(des);
            }
        }

    }

    /**
     * Only swaps the visibility of the list and the empty layout. The action bars are left as they
     * are.
     */
    private void showDataUI() {
        layoutCloudPlv.setVisibility(View.VISIBLE);
        mNodataLayout.setVisibility(View.GONE);
    }

    /**
     * 获取离线文件，文件总参数和文件部分参数
     */
    private void getAllOffLineFileData(long beginTime, long endTime) {

        // Every request passes includTime, which is false: the cursor is the send time of the
        // last file already shown, so the next page starts below it.
        requestOfflineFilesTotal(SessionType.SESSION_TYPE_USER, FileListType.TOTAL, count, beginTime, endTime, includTime);
    }

    /**
     * 获取离线群文件
     */
    private void getAllGroupOffLineFileData(long beginTime, long endTime) {


        // With no group id this falls back to the aggregate group list.
        if (mGroupid == 0) {
            requestOfflineFilesTotal(SessionType.SESSION_TYPE_GROUP, FileListType.TOTAL, count, beginTime, endTime, includTime);
        } else {
            requestOfflineFiles(SessionType.SESSION_TYPE_GROUP, (int) mGroupid, count, beginTime, endTime, includTime);
        }


    }

    /**
     * 获取好友离线文件
     *
     * @param simbaid
     */
    private void getAllFriendOffLineFilePageData(int simbaid, long beginTime, long endTime) {
        // A friend id of 0 sends no request at all, so neither the dialog nor the pull spinner is
        // closed by a response.
        if (simbaid != 0) {
            requestOfflineFiles(SessionType.SESSION_TYPE_USER, simbaid, count, beginTime, endTime, includTime);
        }

    }


    /**
     * Requests one session's records (a user or a group id) from the cursor onward. The
     * subscription is registered with addSubscribe.
     */
    private void requestOfflineFiles(SessionType sessionType, int sessionid, int count,
                                     long beginTime1, long endTime1, boolean includeTime) {
        addSubscribe(new GetFileRecordRequest().getFileRecord(sessionType, sessionid, count, beginTime1, endTime1, includeTime)
                .subscribe(new Subscriber<GetOfflineFileRecordResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure before any page has arrived is marked with -1, which
                        // tells displayError to show the error screen.
                        if (mCurrentPage == 0) {
                            mCurrentPage = -1;
                        }
                        displayError();
                    }

                    @Override
                    public void onNext(GetOfflineFileRecordResult getOfflineFileRecordResult) {
                        // Stops the pull animation before the result is examined, so it ends on
                        // both success and failure codes.
                        onRefreshCompleteAndUpdateTime();
                        if (getOfflineFileRecordResult.getResultCode() == 200) {

                            // Leaves endTime at the send time of the last file in this page, which
                            // becomes the cursor for the next pull-up. An empty page leaves the
                            // cursor unchanged.
                            for (OfflineFile offlineFile : getOfflineFileRecordResult.getFiles()) {
                                offlineFile.setSendTime(offlineFile.getSendTime());
                                endTime = offlineFile.getSendTime();
                            }
                            mCurrentPage++;
                            hasMore = getOfflineFileRecordResult.isHasMore();
                            mofflineFilesList.addAll(getOfflineFileRecordResult.getFiles());
                            // The list only allows pull-up while the server reports more records.
                            if (hasMore) {
                                layoutCloudPlv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                layoutCloudPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if (mofflineFilesList.size() > 0) {
                                showDataUI();
                            } else {
                                showNoDataUI(true, "");
                            }
                            // The whole accumulated list is passed to the adapter, not just this
                            // page. setEditModle and showPanel then run on the updated data.
                            mAdapter.resetData(mofflineFilesList);
                            mAdapter.notifyDataSetChanged();
                            setEditModle(mCurrentMode);
                            showPanel();
                        } else {

                            // A non-200 code only replaces the list when nothing has loaded yet.
                            // An empty message, as judged by TextUtil.isEmpty, is replaced with
                            // "获取失败".
                            if (mCurrentPage <= 0) {
                                if (getOfflineFileRecordResult.getResultMessage() != null) {
                                    String message = getOfflineFileRecordResult.getResultMessage();
                                    if (TextUtil.isEmpty(message)) {
                                        if (getOfflineFileRecordResult.getResultCode() == 200) {
                                            message = "暂无记录";
                                        } else {
                                            message = "获取失败";
                                        }

                                    }
                                    showNoDataUI(false, message);
                                } else {
                                    showNoDataUI(false, "获取失败");
                                }
                            }
                        }
                        // Runs for both success and failure codes, so the first-load dialog always
                        // closes and the host is notified once per response.
                        dismissDialog();
                        if (fileOperationListener != null) {
                            fileOperationListener.fileSelect();
                        }
                    }
                }));
    }

    /**
     * Requests an aggregate list selected by fileListType (all, sent or received) for the given
     * session type, using the same cursor and page size as requestOfflineFiles.
     */
    private void requestOfflineFilesTotal(SessionType sessionType, FileListType fileListType, int count,
                                          long beginTime, long endTime1, boolean includeTime) {
        addSubscribe(new GetFileRecordTotalRequest().getFileRecordTotal(sessionType, fileListType, count, beginTime, endTime1, includeTime)
                .subscribe(new Subscriber<GetOfflineFileRecordResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCurrentPage == 0) {
                            mCurrentPage = -1;
                        }
                        displayError();
                    }

                    @Override
                    public void onNext(GetOfflineFileRecordResult getOfflineFileRecordResult) {
                        onRefreshCompleteAndUpdateTime();
                        // Same success path as requestOfflineFiles. The page counter is raised
                        // before the cursor moves, and the counter is all that displayError looks
                        // at.
                        if (getOfflineFileRecordResult.getResultCode() == 200) {
                            mCurrentPage++;
                            hasMore = getOfflineFileRecordResult.isHasMore();
                            for (OfflineFile offlineFile : getOfflineFileRecordResult.getFiles()) {
                                offlineFile.setSendTime(offlineFile.getSendTime());
                                endTime = offlineFile.getSendTime();
                            }

                            mofflineFilesList.addAll(getOfflineFileRecordResult.getFiles());

                            if (hasMore) {
                                layoutCloudPlv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                layoutCloudPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if (mofflineFilesList.size() > 0) {
                                showDataUI();
                            } else {
                                showNoDataUI(true, "");
                            }
                            mAdapter.resetData(mofflineFilesList);
                            mAdapter.notifyDataSetChanged();
                            setEditModle(mCurrentMode);
                            showPanel();
                        } else {
                            // On a non-200 code before any page has loaded, the server message is
                            // shown as given, even if empty. A null message shows an empty
                            // description.
                            if (mCurrentPage <= 0) {
                                if (getOfflineFileRecordResult.getResultMessage() != null) {
                                    showNoDataUI(false, getOfflineFileRecordResult.getResultMessage());
                                } else {
                                    showNoDataUI(false, "");
                                }
                            }
                        }
                        // Closes the dialog and notifies the host whatever the result code.
                        dismissDialog();
                        if (fileOperationListener != null) {
                            fileOperationListener.fileSelect();
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null if the view has not been created yet. Redrawing here lets rows pick
        // up changes made while the fragment was paused.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending message-1 callbacks so that a delayed spinner stop does not touch a list
        // that has been destroyed.
        handler.removeMessages(1);
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
