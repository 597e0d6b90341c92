/*
 * Puts a decoded bitmap on the target view and rounds its corners when isRound is set.
 * GifImageView targets are handled differently: they get the bitmap unrounded, or through the
 * four-argument display an animated GifDrawable built from the image's disk-cache file. If that
 * file cannot be decoded as a GIF, the plain bitmap is shown, with the same rounding rule.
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
public class GifDrawableDisplayer implements BitmapDisplayer {

    /**
     * Package-private, so subclasses in this package, such as ChatImageDisplayer, read it
     * directly.
     */
    boolean isRound = false;

    /**
     * Creates GifDrawableDisplayer.
     * @param b whether non-GIF bitmaps are shown with rounded corners
     */
    public GifDrawableDisplayer(boolean b) {
        isRound = b;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        View imageView = imageAware.getWrappedView();
        // In this three-argument path a GifImageView gets the bitmap without rounding, even when
        // isRound is set.
        if (imageView != null && imageView instanceof GifImageView) {
            imageAware.setImageBitmap(bitmap);
        } else {
            if (isRound) {
                imageAware.setImageBitmap(RoundedVignetteBitmapDisplayer.getRoundedCornerBitmap(bitmap, 20));
            } else {
                imageAware.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * imagePath is used as the disk-cache key. If the wrapped view is null, nothing is shown.
     */
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom, String imagePath) {
        View imageView = imageAware.getWrappedView();
        if (imageView != null) {
            if (imageView instanceof GifImageView) {

                // If no cache file exists, nothing is set and the view keeps whatever it showed
                // before.
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(imagePath);
                if (cacheFile != null) {
                    try {
                        GifDrawable gifDrawable;
                        gifDrawable = new GifDrawable(cacheFile);

                        ((GifImageView) imageView).setImageDrawable(gifDrawable);

                    } catch (final IOException e) {

                        // The GifDrawable could not be built from the file, so the bitmap is shown
                        // instead.
                        if (isRound) {
                            imageAware.setImageBitmap(RoundedVignetteBitmapDisplayer.getRoundedCornerBitmap(bitmap, 20));
                        } else {
                            imageAware.setImageBitmap(bitmap);
                        }

                    }

                }

            } else {
                if (isRound) {
                    imageAware.setImageBitmap(RoundedVignetteBitmapDisplayer.getRoundedCornerBitmap(bitmap, 20));
                } else {
                    imageAware.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Returns null whatever bitmap is given.
     */
    public Bitmap thumbnail(Bitmap bitmap) {
        return null;
    }
}
