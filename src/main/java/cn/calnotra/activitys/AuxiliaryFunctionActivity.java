/*
 * Shows a settings screen with one notification toggle and actions that clear cached images,
 * audio, video and chat history. onCreate binds the annotated views first, then finds the two
 * unannotated layouts, attaches listeners and fills in the header and the folder sizes. Each clear
 * action opens a CommonAlertDialog whose callback does the deletion. The three file actions then
 * call initComponentValue again so the size labels are measured afresh. The toggle writes its
 * state to SimbaCache and posts an event only when it is switched off.
 */
package cn.calnotra.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.CommonAlertDialog;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.domain.manager.message.UnReadNumberManager;

public class AuxiliaryFunctionActivity extends SimbaHeaderActivity implements View.OnClickListener
{
    @BindView(R.id.auxiliary_text_app_back_running)
    TextView auxiliaryTextAppBackRunning;
    @BindView(R.id.auxiliary_switch_app_back_running)
    SwitchButton auxiliarySwitchAppBackRunning;
    @BindView(R.id.auxiliary_layout_clear_audio)
    RelativeLayout auxiliaryLayoutClearAudio;
    @BindView(R.id.auxiliary_layout_clear_video)
    RelativeLayout auxiliaryLayoutClearVideo;
    @BindView(R.id.auxiliary_image_size_tv)
    TextView auxiliaryImageSizeTv;
    @BindView(R.id.auxiliary_audio_size_tv)
    TextView auxiliaryAudioSizeTv;
    @BindView(R.id.auxiliary_video_size_tv)
    TextView auxiliaryVideoSizeTv;
    /**
     * 清除图片缓存
     */
    protected RelativeLayout mClearImageCacheLayout;
    /**
     * 清除所有聊天记录
     */
    protected RelativeLayout mClearChatRecordLayout;

    /**
     * Each folder path is the external storage root, then SimbaConfiguration.DEFAULT_BASE_PATH,
     * then a fixed subfolder. The same path is used both to measure the size and to delete the
     * files, so the label and the delete always refer to one folder.
     */
    private String imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/image";
    private String audioFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/audio";
    private String videoFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/video";
    /**
     * Relies on ButterKnife.bind having run, because auxiliaryTextAppBackRunning and
     * auxiliarySwitchAppBackRunning are only set by the binding.
     */
    @Override
    protected void initComponent()
    {
        super.initComponent();
        mClearImageCacheLayout = (RelativeLayout) findViewById(R.id.auxiliary_layout_clear_imagecache);
        mClearChatRecordLayout = (RelativeLayout) findViewById(R.id.auxiliary_layout_clear_allchatrecord);

        // The app name comes from the imsdk module's resources, not from this module's R class.
        auxiliaryTextAppBackRunning.setText(String.format("系统通知栏显示%s图标", getString(pro.simba.imsdk.R.string.app_name)));


        // The switch starts from the cached value, so the screen reflects the last saved choice.
        auxiliarySwitchAppBackRunning.setChecked(SimbaCache.getInstance().getAppBackRunningShowNotification());
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        mClearImageCacheLayout.setOnClickListener(this);
        mClearChatRecordLayout.setOnClickListener(this);
        auxiliaryLayoutClearAudio.setOnClickListener(this);
        auxiliaryLayoutClearVideo.setOnClickListener(this);
        // This runs on every change, including user toggles, and writes the new state straight
        // into SimbaCache.
        auxiliarySwitchAppBackRunning.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            //重置缓存中值
            SimbaCache.getInstance().setAppBackRunningShowNotification(isChecked);
            //通知通知栏图标处理
            if(!isChecked)
                EventBus.getDefault().post(new AppBackRunningNotifiEvent(isChecked));
        });
    }

    /**
     * The order matters: bind fills the annotated fields, initComponent finds the two other
     * layouts, and initEvent then attaches listeners to all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auxiliary_fuction);
        ButterKnife.bind(this);
        initComponent();
        initEvent();
        initComponentValue();
    }

    /**
     * This method hides the inherited right header button and sets the title. It then measures
     * each of the three folders and shows the size in its label. The clear callbacks call it
     * again, so it must stay free of one-time setup.
     */
    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        mRightBtn.setVisibility(View.INVISIBLE);
        mTitleText.setText(getString(R.string.auxiliary_fuction));

        File imageFile = new File(imageFilePath);
        // The folder's byte total goes to FileUtils.getFormatSize, and the resulting text is what
        // the label shows.
        long imageFileSize = FileUtils.getFolderSize(imageFile);
        // 显示缓存文件大小
        auxiliaryImageSizeTv.setText(FileUtils.getFormatSize(imageFileSize));

        File audioFile = new File(audioFilePath);
        long audioFileSize = FileUtils.getFolderSize(audioFile);
        // 显示缓存文件大小
        auxiliaryAudioSizeTv.setText(FileUtils.getFormatSize(audioFileSize));

        File videoFile = new File(videoFilePath);
        long videoFileSize = FileUtils.getFolderSize(videoFile);
        // 显示缓存文件大小
        auxiliaryVideoSizeTv.setText(FileUtils.getFormatSize(videoFileSize));
    }

    /**
     * Routes the four clear rows by view id. Any other id falls through to default and does
     * nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.auxiliary_layout_clear_imagecache:
                clearImageCache();
                break;
            case R.id.auxiliary_layout_clear_audio:
                clearAudioCache();
                break;
            case R.id.auxiliary_layout_clear_video:
                clearVideoCache();
                break;
            case R.id.auxiliary_layout_clear_allchatrecord:
                clearChatRecord();
                break;
            default:
                break;
        }
    }


    /**
     * Deletion only happens in the callback given to CommonAlertDialog. show() by itself removes
     * nothing.
     */
    private void clearImageCache(){
        Dialog dialog = (new CommonAlertDialog(this, getString(R.string.clear_image_cache),
                () -> {
                    // After removing the image folder, the callback also empties ImageLoader's
                    // memory and disk caches, so no stale images are served from them.
                    FileUtils.deleteFolderFile(imageFilePath, false);
                    ImageLoader.getInstance().clearMemoryCache(); // 清除内存缓存
                    ImageLoader.getInstance().clearDiscCache(); // 清除sd卡的缓存
                    ToastUtils.display(this, getString(R.string.clear_image_cache_success));
                    // Measures the folders again so the image size label shows the state after the
                    // deletion.
                    initComponentValue();// 重新初始化页面
                }
        ));
        dialog.show();
    }


    /**
     * Works like the image clear, but only deletes the audio folder. It does not touch
     * ImageLoader.
     */
    private void clearAudioCache(){
        Dialog dialog = (new CommonAlertDialog(this, getString(R.string.clear_audio_cache),
                () -> {
                    FileUtils.deleteFolderFile(audioFilePath, false);
                    ToastUtils.display(this, getString(R.string.clear_audio_cache_success));
                    initComponentValue();// 重新初始化页面
                }
        ));
        dialog.show();
    }

    /**
     * Works like the audio clear, but for the video folder.
     */
    private void clearVideoCache(){
        Dialog dialog = (new CommonAlertDialog(this, getString(R.string.clear_video_cache),
                () -> {
                    FileUtils.deleteFolderFile(videoFilePath, false);
                    ToastUtils.display(this, getString(R.string.clear_video_cache_success));
                    initComponentValue();// 重新初始化页面
                }
        ));
        dialog.show();
    }

    /**
     * 清空聊天记录
     */
    public void clearChatRecord()
    {
        // Clears message items for the contacts that loadIsNotTopList returns, removes those
        // contacts from ChatContactData and resets the unread counts. It also deletes all verify
        // and image message rows and empties the last-message cache and MsgQueue. Finally it
        // clears the session badges and chat notifications. Unlike the file clears, it does not
        // call initComponentValue afterwards.
        Dialog dialog = (new CommonAlertDialog(this, getString(R.string.clear_all_chat_record),
                () -> {
                    List<ChatContactRecordTable> list = DaoFactory.getInstance().getChatContactDao()
                            .loadIsNotTopList();
                    // An exception in this loop, including one caused by a null list, is
                    // swallowed, so the rest of the clearing still runs.
                    try
                    {
                        for (ChatContactRecordTable table : list)
                        {
                            DaoFactory.getInstance().getMessageItemDao()
                                    .delete(table.sessionId, table.contactType);
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    // This runs after the database delete loop and removes the same non-top
                    // contacts from the in-memory contact data.
                    ChatContactData.getInstance().removeContactByNoTop();
                    UnReadNumberManager.getInstance().clearAllUnRead();
                    // 验证信息
                    DaoFactory.getInstance().getVerifyMsgDao().deleteAll();
                    // 图片消息
                    DaoFactory.getInstance().getMessageImageItemDao().deleteAll();

                    LastMsgCacheManager.getInstance();
                    LastMsgCacheManager.clear();
                    MsgQueue.getInstance().clear();
                    // 清除所有会话角标
                    RecentSessionMaintainManager.clearBadgeAllContact();
                    // 取消系统通知栏信息
                    NotificationMsg.getInstance().cancelChatNotify();

                    // The success toast is shown even if the message delete loop above failed.
                    ToastUtils.display(this, getString(R.string.clear_all_chat_record_success));
                }
        ));
        dialog.show();
    }
}
