package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.image.SimbaImageLoader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.progress.animation.style.AVLoadingIndicatorView;

import pl.droidsonroids.gif.GifImageView;

class GifImageLayout extends FrameLayout{

    @BindView(R.id.chatmessage_img)
    GifImageView chatmessageImg;
    @BindView(R.id.chatmessage_progressbar_he)
    AVLoadingIndicatorView chatmessageProgressbarHe;
    @BindView(R.id.chatmessage_layout_gifimage)
    FrameLayout chatmessageLayoutGifimage;
    /**
     * Description:displayMseeageImage()中赋值
     */
    MsgItem msgItem;
    /**
     * Message the shown item belongs to, handed to the image viewer on click.
     */
    private SimbaChatMessage simbaChatMessage;
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener longClickListener;


    /**
     * Listeners are stored before initView because initView ends in initEvent, which attaches
     * them.
     */
    public GifImageLayout(@NonNull Context context, View.OnTouchListener touchListener, View.OnLongClickListener longClickListener) {
        super(context);
        this.touchListener = touchListener;
        this.longClickListener = longClickListener;
        initView();
    }

    /**
     * The XML path leaves both listeners null, so initEvent attaches null touch and long-click
     * handlers.
     */
    public GifImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.rich_gifimage, this);
        // Binding needs the children inflated just above to exist, and initEvent needs the bound
        // image view.
        ButterKnife.bind(this);
        initEvent();
    }

    public void displayMseeageImage(SimbaChatMessage simbaChatMessage, MsgItem msg) {
        //统一赋值msgItem
        msgItem = msg;
        this.simbaChatMessage = simbaChatMessage;
        chatmessageImg.setTag(msg);
        // With the indicator present, loading shows progress; without it both sources load with no
        // listeners.
        if (null != chatmessageProgressbarHe) {
            if (msg.itemData.startsWith("storage") || msg.itemData.startsWith("/storage")) {
                chatmessageProgressbarHe.setVisibility(GONE);
                SimbaImageLoader.displayMultipleChatImage(chatmessageImg, "file://" + msg.itemData, new FromImageMsgView.ChatImageLoadingListener(msg.itemData, this, chatmessageImg, chatmessageProgressbarHe) {

                    // Only delegates to the shared listener's behaviour.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                }, null);

            } else {
                // Registers the indicator under the URL so its progress can be looked up by that
                // URL.
                ProgressBarCache.getInstance().put(chatmessageProgressbarHe, msg.itemData);
                SimbaImageLoader.displayMultipleChatImage(chatmessageImg, msg.itemData, createImageLoadingListener(msg.itemData), new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        if (total == 0) {
                            return;
                        }
                        // Double arithmetic: 300 of 1200 gives 300 * 100.0 / 1200 = 25.
                        int progress = (int) (current * 100.0 / total);
                        // At 0 percent the container is invalidated so it redraws.
                        if (progress == 0) {
                            chatmessageLayoutGifimage.invalidate();
                        }

                        // Progress is cached by URI, letting a rebound view pick it up.
                        ProgressBarCache.getInstance().put(imageUri, progress);
                        if (null != chatmessageProgressbarHe) {
                            chatmessageProgressbarHe.setProgress(progress);
                        }
                    }
                });
            }
        } else {
            if (msg.itemData.startsWith("storage") || msg.itemData.startsWith("/storage")) {
                SimbaImageLoader.displayMultipleChatImage(chatmessageImg, "file://" + msg.itemData, null, null);
            } else {
                SimbaImageLoader.displayMultipleChatImage(chatmessageImg, msg.itemData, null, null);
            }
        }
    }

    /**
     * Builds the listener shared with FromImageMsgView around this layout, its image view and
     * indicator.
     */
    private ImageLoadingListener createImageLoadingListener(String url) {
        ImageLoadingListener listener = new FromImageMsgView.ChatImageLoadingListener(url, this, chatmessageImg, chatmessageProgressbarHe);
        return listener;
    }

    //点击打开图片查看页面
    OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap before displayMseeageImage has set an item does nothing.
            if (null != msgItem) {
                MsgBaseView.openImageActivity(simbaChatMessage, getContext(), msgItem.itemData);
            }
        }
    };

    public void initEvent() {
        chatmessageImg.setOnClickListener(imageClickListener);
        chatmessageImg.setOnTouchListener(touchListener);
        chatmessageImg.setOnLongClickListener(longClickListener);
    }

    public void unEvent() {
        chatmessageImg.setOnClickListener(null);
        chatmessageImg.setOnTouchListener(null);
        chatmessageImg.setOnLongClickListener(null);
    }

    /**
     * Only stores the listener; it takes effect when initEvent runs again.
     */
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
