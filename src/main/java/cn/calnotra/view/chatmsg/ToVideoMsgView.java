/*
 * Shows a sent video message in a chat list row, with a thumbnail, a play button, a formatted
 * duration and a circular progress bar. initView looks up the widgets, and initComponentValue
 * takes the video body from the message and fills in the thumbnail and duration. initEvent routes
 * clicks on the thumbnail or the play button to one listener. That listener plays the video when
 * the message's local path names an existing file, and otherwise downloads it. When a download
 * completes, the handler points the message at the saved file, writes it back to the database and
 * redraws the thumbnail. The body field is shared by the click listener and both display methods,
 * so initComponentValue must set it before any click arrives.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.video.CircularProgressBar;
import cn.calnotra.activitys.video.VideoPreviewActivity;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import pro.simba.data.source.im.mapper.MessageItemMapper;

/**
 * <b>功能描述：</b> 发送视频消息视图<br/>
 */
@SuppressWarnings("deprecation")
public class ToVideoMsgView extends ToMsgBaseView
{
    protected View             parentView;

    /**
     * 视频内容
     */
    protected ImageView        mIvThumb;

    protected ImageView        mIvPlay;

    /**
     * 消息体对象
     */
    protected VideoMsgBodyBean body;

    /**
     * 视频时间
     */
    protected TextView         mVideoDurationText;

    /**
     * 视频进度条
     */
    protected CircularProgressBar  mPbMediaProgress;

    public ToVideoMsgView(Context context, MessageOperationListener operListener)
    {
        super(context, operListener);
    }

    @Override
    protected void initView(View headView)
    {
        super.initView(headView);
        mPbMediaProgress = (CircularProgressBar) headView.findViewById(R.id.chat_send_state_progress);
        mIvThumb = (ImageView) headView.findViewById(R.id.chatting_item_video_image);
        mIvPlay = (ImageView) headView.findViewById(R.id.chatting_item_video_play);
        parentView = headView.findViewById(R.id.parent_view);
        mVideoDurationText = (TextView) headView.findViewById(R.id.chat_video_text_duration);
        headView.setTag(R.id.to_msg_video, this);
    }

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg)
    {
        super.initComponentValue(position, msg);
        // body may be null, and displayVideoImage and displayDuration each handle that case.
        body = msg.getVideoBody();
        displayVideoImage();
        displayDuration();
    }

    /**
     * One listener is shared by the thumbnail and the play button, and it does nothing unless the
     * body exists and has a non-empty video URL.
     */
    View.OnClickListener videoOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView)
        {
            //视频消息体对象不为空且视频消息存在
            if (body != null && !TextUtil.isEmpty(body.videoUrl))
            {
                File f = null;
                // msg.mContent holds the local file path; an empty value leaves f null, so the
                // download branch is taken.
                if(!TextUtil.isEmpty(msg.mContent))
                {
                    f = new File(msg.mContent);
                }
                // A path that is set but whose file no longer exists also falls through to
                // downloading.
                if(f!=null && f.exists())
                {
                    // The preview gets the remote video URL, the message id and the cover image
                    // URL, not the local path.
                    VideoPreviewActivity.startVideoPreviewPlay(mContext, body.videoUrl, msg.msgid,body.imageUrl);
                }
                else
                {
                    download(body.videoUrl, body.fileName);
                }
            }
        }
    };

    /**
     * 下载视频
     */
    public void download(String mUrl, String mFileName)
    {
        // Both values must be non-empty; otherwise nothing is cached or loaded and the progress
        // bar stays as it is.
        if (!TextUtil.isEmpty(mUrl) && !TextUtil.isEmpty(mFileName))
        {
            //存放进度条
            ProgressBarCache.getInstance().put(mPbMediaProgress, mUrl);
            // Each callback below acts only when the progress bar's tag equals the callback's URI,
            // so callbacks for any other URI change nothing.
            FileLoader.getInstance().loadFile(mPbMediaProgress, mUrl, mFileName, -1,
                    new FileLoadingListener()
                    {

                        @Override
                        public void onLoadingStarted(String imageUri)
                        {
                            // A missing tag or a different URI skips the callback; the tag is cast
                            // to String, so it is expected to hold the URL as a String.
                            Object url = mPbMediaProgress.getTag();
                            if (url != null)
                            {
                                String u = (String) url;
                                if (u != null && u.equals(imageUri))
                                {
                                    mPbMediaProgress.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, String failReason)
                        {
                            // On failure the bar is reset to 0 and hidden, and mContent is left
                            // unchanged, so a later click tries the download again.
                            Object url = mPbMediaProgress.getTag();
                            if (url != null)
                            {
                                String u = (String) url;
                                if (u != null && u.equals(imageUri))
                                {
                                    mPbMediaProgress.setProgress(0);
                                    mPbMediaProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, String savedFilePath)
                        {
                            // Only a matching completion changes the message: mContent becomes the
                            // saved file path and the message is inserted again through the DAO,
                            // so the next click finds the file and opens the preview instead of
                            // downloading.
                            Object url = mPbMediaProgress.getTag();
                            if (url != null)
                            {
                                String u = (String) url;
                                if (u != null && u.equals(imageUri))
                                {
                                    // 将消息体的本地视频地址设为下载后的文件地址
                                    msg.mContent = savedFilePath;
                                    // 更新数据库中文件地址
                                    DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
                                    // 设置视频封面
                                    displayVideoImage();
                                    // The bar is reset after the cover is redrawn, in the same way
                                    // as for failure and cancel.
                                    mPbMediaProgress.setProgress(0);
                                    mPbMediaProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri)
                        {
                            // Cancel does the same reset as failure.
                            Object url = mPbMediaProgress.getTag();
                            if (url != null)
                            {
                                String u = (String) url;
                                if (u != null && u.equals(imageUri))
                                {
                                    mPbMediaProgress.setProgress(0);
                                    mPbMediaProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }, new FileLoadingProgressListener()
                    {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, long current,
                                long total)
                        {
                            Object url =  mPbMediaProgress.getTag();
                            if (url != null)
                            {
                                String u = (String) url;
                                // Beyond the tag check, progress is applied only for the URL this
                                // download was started with, which is captured from download's
                                // parameter.
                                if (u != null && u.equals(imageUri) && imageUri != null && imageUri.equals(mUrl))
                                {
                                    // A total of 0 skips the update, avoiding division by zero.
                                    if (total != 0)
                                    {
                                        // The product is computed in long before dividing, so
                                        // large files do not overflow; for example, current 512000
                                        // of total 2048000 gives 51200000 / 2048000 = 25.
                                        int pro = (int) ((current * 100) / total);
                                        mPbMediaProgress.setProgress(pro);
                                        mPbMediaProgress.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }, FileLoaderConfig.videoOptions);
        }
    }

    /**
     * 显示视频时间
     */
    private void displayDuration()
    {
        // A null body or a duration of 0 or less hides the duration text.
        if (body != null)
        {
            // 显示视频时间
            if (body.duration > 0)
            {
                mVideoDurationText.setVisibility(View.VISIBLE);
                // Durations are whole seconds shown as minutes:seconds; for example, 125 gives
                // 125/60 = 2 and 125%60 = 5, padded to "2:05", and 600 gives "10:00".
                if (body.duration >= 60)
                {
                   long seconds = body.duration % 60;
                   mVideoDurationText.setText(body.duration/60+":" + (seconds < 10 ? "0" : "") + seconds);
                }
                else
                {
                    // Under a minute the minutes part is fixed at 0, so 7 gives "0:07" and 42
                    // gives "0:42"; the % 60 leaves these values unchanged.
                    if(body.duration < 10)
                    {
                        mVideoDurationText.setText("0:0" + body.duration % 60);
                    }
                    else
                    {
                        mVideoDurationText.setText("0:" + body.duration % 60);
                    }
                }
            }
            else
            {
                mVideoDurationText.setVisibility(View.GONE);
            }
        }
        else
        {
            mVideoDurationText.setVisibility(View.GONE);
        }

    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_to_video, null);
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        // Clicks and the popup list are attached to both the play button and the thumbnail, so
        // either one plays or downloads the video.
        mIvPlay.setOnClickListener(videoOnClickListener);
        mIvThumb.setOnClickListener(videoOnClickListener);
        displayPopupList(mIvPlay);
        displayPopupList(mIvThumb);
        displayChoiceList(mChoiceImageButton);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void unEvent()
    {
        super.unEvent();
        // Clears the click listeners set in initEvent and removes the touch and long-click
        // handlers from both widgets.
        mIvPlay.setOnClickListener(null);
        mIvThumb.setOnClickListener(null);
        unTouchAndLongClickListener(mIvPlay);
        unTouchAndLongClickListener(mIvThumb);
    }

    /**
     * 显示视频图片
     */
    private void displayVideoImage()
    {
        if (body == null)
        {
            ImageLoader.getInstance().displayImage("", mIvThumb, ImageConfig.videoOptions);
        }
        else
        {
            // A cover image URL is preferred; without one, SimbaImageLoader is given the video URL
            // instead.
            if (!TextUtil.isEmpty(body.imageUrl))
            {
                ImageLoader.getInstance().displayImage(body.imageUrl, mIvThumb,
                        ImageConfig.videoOptions);
            }
            else
            {
                SimbaImageLoader.displayVideoImage(mIvThumb, body.videoUrl);
            }
        }
    }
}
