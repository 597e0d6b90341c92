package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calnotra.view.chatmsg.RichLayout;

/**
 * ImageViewAware for chat messages. It keeps the requested size and URL and forces surrounding
 * layouts to redraw once the image is set.
 */
public class ChatImageAware extends ImageViewAware {

    /**
     * 高
     */
    public int bitmapHeight;
    /**
     * 宽
     */
    public int bitmapWidth;

    public String url;

    public ChatImageAware(ImageView imageView, int bitmapWidth, int bitmapHeight, String url) {
        super(imageView);
        this.bitmapHeight = bitmapHeight;
        this.url = url;
        this.bitmapWidth = bitmapWidth;
    }

    /**
     * Sets drawable into wrapped {@link View} and invalidates its parent layout. <br />
     * Note: This method is called on UI thread.
     */
    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        super.setImageDrawableInto(drawable, view);
        view.invalidate();
        view.getLayoutParams();
        // When the view's great-grandparent is a RichLayout, the grandparent is invalidated
        // instead of the direct parent.
        if (view.getParent() != null) {
            // 此处为了刷新imageview的父布局
            if (view.getParent().getParent() != null && view.getParent().getParent().getParent() !=null && view.getParent().getParent().getParent() instanceof RichLayout){
                ((View) view.getParent().getParent()).invalidate();
            }else{
                // 刷新view parent
                ((View) view.getParent()).invalidate();
            }
        }
    }

    /**
     * Sets bitmap to wrapped view and resizes the view to the bitmap size. <br />
     * Note: This method is called on UI thread.
     */
    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        super.setImageBitmapInto(bitmap, view);
        view.postInvalidate();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // The view is resized to the bitmap's pixel size, not to bitmapWidth and bitmapHeight.
            // A view without layout params keeps its current size.
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            view.setLayoutParams(layoutParams);
            ((View) view.getParent()).invalidate();
        }
    }

}
