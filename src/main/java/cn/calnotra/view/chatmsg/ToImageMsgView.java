/*
 * Renders an image message sent by the current user inside a chat row. initComponentValue passes
 * the message to displayMseeageImage, which tags the image view with the message and takes the
 * first message item as the picture source. Paths starting with "storage" or "/storage" are loaded
 * as local files; other sources are sized from the width and height cache or given a 160dp square,
 * then loaded with progress reported to the progress bar and to ProgressBarCache. initEvent and
 * unEvent attach and remove the popup, choice and click handlers on the image.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.progress.animation.style.AVLoadingIndicatorView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我发送的图片view
 * 
 */
public class ToImageMsgView extends ToMsgBaseView{

    /**
     * Image view that shows the picture and takes the click, popup and long-click handlers.
     */
    protected GifImageView mSendImage;
    /**
     * Optional progress indicator; when the layout lacks it, images load without progress
     * tracking.
     */
    protected AVLoadingIndicatorView mProgressBar;
    
    /**
     * Reads msg when the click happens, not when the listener is created, so it opens the message
     * the row holds at that moment.
     */
    View.OnClickListener imageClickListener = view -> openImageActivity(msg, mContext);

    public ToImageMsgView(Context context, MessageOperationListener messageOperationListener) {
        super(context, messageOperationListener);
    }
 
    @Override
    protected View inflateView() {
        View view = mInflater.inflate(R.layout.list_say_item_to_image, null);
        
        return view;
    }
    
    @Override
    protected void initView(View convertView){
        super.initView(convertView);
        mSendImage = (GifImageView) convertView.findViewById(R.id.chatmessage_img_mesendimage);
        mProgressBar = (AVLoadingIndicatorView) convertView.findViewById(R.id.chatmessage_progressbar_mesend);
        // Unlike the other message views, this stores the row view itself as the tag under
        // to_msg_image, not this holder.
        convertView.setTag(R.id.to_msg_image, convertView);
    }



    public void displayMseeageImage(final SimbaChatMessage msg) {
        // The tag is set before the early return, so the image view always points at the current
        // message even when nothing is loaded.
        mSendImage.setTag(msg);
        // With no items or an empty first item the method returns and the image view keeps
        // whatever it showed before.
        if(msg.getMsgItems() == null || msg.getMsgItems().size() < 1 ||
                TextUtil.isEmpty(msg.getMsgItems().get(0).itemData))
            return;

        String thumbUrl = msg.getMsgItems().get(0).itemData ;
        if(mProgressBar != null){
            if(!TextUtil.isEmpty(thumbUrl)) {
                // 本地图片直接按文件显示
                if(thumbUrl.startsWith("storage") || thumbUrl.startsWith("/storage")) {
                    // A local file needs no download, so the progress indicator is hidden and no
                    // listeners are passed.
                    mProgressBar.setVisibility(View.GONE);
                    SimbaImageLoader.displayChatImage(mSendImage, "file://" + thumbUrl, null , null);
                    return;
                }
                // The remote source is the key that links this progress bar to its download in
                // ProgressBarCache.
                String messageKey = thumbUrl;

                // A cached size makes the view match the picture before it loads; otherwise a
                // 160dp square, converted by UIUtils.dp2px, reserves the space.
                final ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(thumbUrl);
                ViewGroup.LayoutParams layoutParam = mSendImage.getLayoutParams();
                if(layoutParam != null) {
                    if (imageSize != null) {
                        layoutParam.width = imageSize.getWidth();
                        layoutParam.height = imageSize.getHeight();
                    } else {
                        layoutParam.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
                        layoutParam.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
                    }
                    mSendImage.setLayoutParams(layoutParam);
                    // Invalidates the row so the new size is redrawn.
                    convertView.invalidate();
                }
                
               
                // The progress bar is registered under the source key before loading starts, so
                // the loading listener can find it.
                ProgressBarCache.getInstance().put(mProgressBar,messageKey);
                SimbaImageLoader.displayChatImage(mSendImage, thumbUrl,
                        createImageLoadingListener(messageKey), new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current,
                                                         int total) {
                                // A total of 0 is skipped so that no division by zero takes place.
                                if (total == 0)
                                    return;
                                // For example, 512 of 2048 units gives (int)(512 * 100.0 / 2048) =
                                // 25 percent.
                                int percent = (int) (current * 100.0 / total);
                                // The percent is also cached by image URI, so a row bound later
                                // can read the progress of this download.
                                ProgressBarCache.getInstance().put(imageUri,percent);
                                if(mProgressBar != null) {
                                    mProgressBar.setProgress(percent);
                                }
                            }

                        });
            }
        }else{
            // Without a progress bar the same local-file and sizing rules apply, but the image
            // loads with no listeners.
            String thumbUrl2 = msg.getMsgItems().get(0).itemData ;
            if(!TextUtil.isEmpty(thumbUrl2)){
                if(thumbUrl2.startsWith("storage") || thumbUrl2.startsWith("/storage")) {
                    SimbaImageLoader.displayChatImage(mSendImage, "file://" + thumbUrl2, null , null);
                    return;
                }
                ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(thumbUrl2);
                ViewGroup.LayoutParams layoutParam = mSendImage.getLayoutParams();
                if(layoutParam != null) {
                    if (imageSize != null) {
                        layoutParam.width = imageSize.getWidth();
                        layoutParam.height = imageSize.getHeight();
                    } else {
                        layoutParam.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
                        layoutParam.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
                    }
                    mSendImage.setLayoutParams(layoutParam);
                    convertView.invalidate();
                }
                
                SimbaImageLoader.displayChatImage(mSendImage, thumbUrl2, null , null);
            }
        }
    }
    
    private ImageLoadingListener createImageLoadingListener(String routeCast) {
        // Reuses the loading listener defined in FromImageMsgView and passes it the source key,
        // the row, the image view and the progress bar.
        return new FromImageMsgView.ChatImageLoadingListener(routeCast, convertView, mSendImage, mProgressBar);
    }

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg) {
        super.initComponentValue(position, msg);
        // The base values are set before the image is loaded.
        displayMseeageImage(msg);
    }
    
    @Override
    protected void initEvent() {
        super.initEvent();
        
        displayPopupList(mSendImage);
        displayChoiceList(mChoiceImageButton);
        // The click listener is attached after the popup handler; unEvent clears both from the
        // image view.
        mSendImage.setOnClickListener(imageClickListener);
    }
    
    @Override
    protected void unEvent() {
        super.unEvent();
        unTouchAndLongClickListener(mSendImage);
        // Clears the click listener so that a detached row does not open an image.
        mSendImage.setOnClickListener(null);
    }

}
