/*
 * Displays a received image message in a chat row, loading the first message item's path into a
 * GIF-capable view. Paths beginning with "storage" or "/storage" load as file URIs with no sizing
 * or progress. Any other path first sizes the view from BitmapWidthAndHeightCache, or 160dp square
 * when no size is cached. It then loads with a progress callback that writes percentages into
 * ProgressBarCache and onto the indicator. ChatImageLoadingListener keeps only soft references to
 * the row's views and shows or hides the indicator as loading starts, fails, completes or is
 * cancelled.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.progress.animation.style.AVLoadingIndicatorView;

import java.lang.ref.SoftReference;

import pl.droidsonroids.gif.GifImageView;

public class FromImageMsgView extends FromMsgBaseView {

    /**
     * Receives the image and the click that opens the full-size view.
     */
    protected GifImageView mReceiveImage;
    /**
     * Hidden in initView; shown only when a remote load starts.
     */
    protected AVLoadingIndicatorView mReceiveProgressBar;

    public FromImageMsgView(Context context, MsgBaseView.MessageOperationListener messagetOperationListener) {
        super(context,messagetOperationListener);
    }

    @Override
    protected void initView(View convertView){
        super.initView(convertView);
        mReceiveImage = (GifImageView) convertView.findViewById(R.id.chatmessage_img_hesendimage);
        mReceiveProgressBar = (AVLoadingIndicatorView) convertView.findViewById(R.id.chatmessage_progressbar_he);

        // Stores this object on the row view under R.id.from_msg_image, so code that holds only
        // the View can get it back.
        convertView.setTag(R.id.from_msg_image, this);
        mReceiveProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected View inflateView() {
        return mInflater.inflate(R.layout.list_say_item_from_image, null);
    }

    /**
     * 显示消息
     */
    @Override
    public void initComponentValue(int position, SimbaChatMessage msg) {
        super.initComponentValue(position, msg);
        displayMseeageImage(msg);
    }


    /**
     * 设置图片消息
     */
    public void displayMseeageImage(SimbaChatMessage msg) {
        // The tag is set before the early return, so it always points at the latest message even
        // when nothing is loaded.
        mReceiveImage.setTag(msg);
        // With no items or an empty first item, the method returns without touching the image, so
        // the view's current image is not cleared.
        if (msg.getMsgItems() == null || msg.getMsgItems().size() < 1 || TextUtil.isEmpty(msg.getMsgItems().get(0).itemData)) {
            return;
        }
        String url = msg.getMsgItems().get(0).itemData;

        if (mReceiveProgressBar != null) {
            // 本地文件路径直接加载
            if (url.startsWith("storage") || url.startsWith("/storage")) {

                mReceiveProgressBar.setVisibility(View.GONE);
                SimbaImageLoader.displayChatImage(mReceiveImage, "file://" + url, null, null);

            } else {
                // A size cached for this URL sets the view's width and height directly; without
                // one, both are 160dp converted to pixels.
                ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(url);
                ViewGroup.LayoutParams params2 = mReceiveImage.getLayoutParams();
                // With null layout params no resizing happens, and loading still proceeds.
                if (params2 != null) {
                    if (imageSize != null) {
                        params2.width = imageSize.getWidth();
                        params2.height = imageSize.getHeight();
                    } else {
                        params2.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
                        params2.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
                    }
                    mReceiveImage.setLayoutParams(params2);
                    convertView.invalidate();
                }

                // The indicator is registered under the URL before loading begins. Progress values
                // are later stored under the URI the callback reports.
                ProgressBarCache.getInstance().put(mReceiveProgressBar, url);
                SimbaImageLoader.displayChatImage(mReceiveImage, url, createImageLoadingListener(url), new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // The zero check prevents division by zero. Multiplying by 100.0 works in
                        // double and so cannot overflow an int; for example, 512 of 2048 gives
                        // (int) 25.0 = 25.
                        if (total != 0) {
                            int progress = (int) (current * 100.0 / total);

                            ProgressBarCache.getInstance().put(imageUri, progress);

                            if (mReceiveProgressBar != null) {
                                mReceiveProgressBar.setProgress(progress);
                            }

                        }
                    }
                });
            }
        } else {
            // Same path test and sizing as above, but the load runs without a loading or progress
            // listener because there is no indicator to update.
            if (url.startsWith("storage") || url.startsWith("/storage")) {

                SimbaImageLoader.displayChatImage(mReceiveImage, "file://" + url, null, null);

            } else {
                ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(url);
                ViewGroup.LayoutParams params2 = mReceiveImage.getLayoutParams();
                if (params2 != null) {
                    if (imageSize != null) {
                        params2.width = imageSize.getWidth();
                        params2.height = imageSize.getHeight();
                    } else {
                        params2.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
                        params2.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
                    }
                    mReceiveImage.setLayoutParams(params2);
                    convertView.invalidate();
                }
                SimbaImageLoader.displayChatImage(mReceiveImage, url, null, null);
            }
        }
    }

    /**
     * 创建接收图片加载监听
     */
    private ImageLoadingListener createImageLoadingListener(String url) {
        // Each load gets a new listener bound to the URL and views of this bind.
        return new ChatImageLoadingListener(url, convertView, mReceiveImage, mReceiveProgressBar);
    }

    /**
     * Being static, the class holds no reference to the enclosing view object. The soft references
     * let the views be reclaimed, so every callback checks get() for null before using them.
     */
    static class ChatImageLoadingListener implements ImageLoadingListener {

        SoftReference<ImageView> receiveImageReference;
        SoftReference<View> convertViewReference;
        SoftReference<AVLoadingIndicatorView> mReceiveProgressBarReference;
        String mUrl;

        public ChatImageLoadingListener(String url, View convertView, ImageView receiveImage, AVLoadingIndicatorView receiveProgressBar) {
            this.receiveImageReference = new SoftReference<>(receiveImage);
            this.convertViewReference = new SoftReference<>(convertView);
            this.mReceiveProgressBarReference = new SoftReference<>(receiveProgressBar);
            this.mUrl = url;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

            ImageView receiveImage = receiveImageReference.get();

            // Repeats the sizing rule used before the load, from the cached size or 160dp square.
            // It applies only while the image view is reachable and the URL is non-null.
            if (receiveImage != null && mUrl != null) {
                ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(mUrl);
                ViewGroup.LayoutParams params2 = receiveImage.getLayoutParams();
                if (params2 != null) {
                    if (imageSize != null) {
                        params2.width = imageSize.getWidth();
                        params2.height = imageSize.getHeight();
                    } else {
                        params2.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
                        params2.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
                    }
                    receiveImage.setLayoutParams(params2);
                    if (convertViewReference.get() != null) {
                        convertViewReference.get().invalidate();
                    }
                }

                AVLoadingIndicatorView receiveProgressBar = mReceiveProgressBarReference.get();

                if (receiveProgressBar != null) {
                    // The only place the indicator becomes visible.
                    receiveProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            // On failure the progress entry is removed, while completion stores 100 under the same
            // URI.
            ProgressBarCache.getInstance().remove(imageUri);

            AVLoadingIndicatorView receiveProgressBar = mReceiveProgressBarReference.get();

            if (receiveProgressBar != null) {
                receiveProgressBar.setVisibility(View.GONE);
            }


            if (convertViewReference.get() != null) {
                convertViewReference.get().invalidate();
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            ProgressBarCache.getInstance().put(imageUri, 100);

            AVLoadingIndicatorView receiveProgressBar = mReceiveProgressBarReference.get();

            if (receiveProgressBar != null) {
                receiveProgressBar.setVisibility(View.GONE);
            }


            if (convertViewReference.get() != null) {
                convertViewReference.get().invalidate();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

            // On cancellation the indicator is hidden, and unlike failure and completion the row
            // is not invalidated.
            ProgressBarCache.getInstance().remove(imageUri);

            AVLoadingIndicatorView receiveProgressBar = mReceiveProgressBarReference.get();

            if (receiveProgressBar != null) {
                receiveProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击查看大图
     */
    View.OnClickListener imageClickListener = v -> openImageActivity(msg, mContext);

    @Override
    protected void initEvent() {
        super.initEvent();
        // Pairs with unEvent, which removes the touch, long-click and click handlers attached
        // here.
        displayPopupList(mReceiveImage);
        this.displayChoiceList(mChoiceImageButton);
        mReceiveImage.setOnClickListener(imageClickListener);
    }

    @Override
    protected void unEvent() {
        super.unEvent();
        unTouchAndLongClickListener(mReceiveImage);
        mReceiveImage.setOnClickListener(null);
    }
}
