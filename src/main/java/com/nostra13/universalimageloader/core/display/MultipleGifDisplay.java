/*
 * Displays images like GifDrawableDisplayer but with no corner rounding. Bitmaps are set as they
 * are. For GifImageView targets, the four-argument display builds a GifDrawable from the
 * disk-cache file for imagePath. It falls back to the bitmap if that file cannot be read as a GIF.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Displays decode bitmap to target View
 *
 */
public final class MultipleGifDisplay implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Both branches set the bitmap unchanged, so the view type makes no difference here.
        View imageView = imageAware.getWrappedView();
        if (imageView != null && imageView instanceof GifImageView) {
            imageAware.setImageBitmap(bitmap);

        } else {
            imageAware.setImageBitmap(bitmap);
        }
    }

    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom, String imagePath) {

        View imageView = imageAware.getWrappedView();
        if (imageView != null) {
            if (imageView instanceof GifImageView) {

                // If there is no cache file, the view is left unchanged. With a null view, nothing
                // is shown at all.
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(imagePath);
                if (cacheFile != null) {
                    try {
                        GifDrawable gifDrawable;
                        gifDrawable = new GifDrawable(cacheFile);

                        ((GifImageView) imageView).setImageDrawable(gifDrawable);

                    } catch (final IOException e) {

                        imageAware.setImageBitmap(bitmap);
                    }

                }

            } else {
                imageAware.setImageBitmap(bitmap);
            }
        }

    }

}
