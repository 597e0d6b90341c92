/*
 * Shows chat images the same way as its parent: rounded corners when isRound is set, and for
 * GifImageView targets a GIF built from the disk cache. For ChatImageAware targets it also records
 * each bitmap's width and height in the shared BitmapWidthAndHeightCache, keyed by url. The
 * three-argument display stores a size only when the url has none yet. The four-argument display
 * can also replace a stored size.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;
import com.nostra13.universalimageloader.core.imageaware.ChatImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Displays chat images and records the size of each displayed bitmap per url.
 *
 */
public final class ChatImageDisplayer extends GifDrawableDisplayer {
    /**
     * b becomes the inherited isRound flag, which chooses rounded corners for views that are not
     * GifImageView.
     */
    public ChatImageDisplayer(boolean b) {
        super(b);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        View imageView = imageAware.getWrappedView();
        if (imageAware instanceof ChatImageAware) {
            ChatImageAware chatImageAware = (ChatImageAware) imageAware;

            // Remember the bitmap size the first time this url is shown
            ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(chatImageAware.url);
            // The size is recorded even when the wrapped view is null, because this check runs
            // before any view check.
            if (imageSize == null) {
                BitmapWidthAndHeightCache.getInstance().put(chatImageAware.url,
                        new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
            }
        }
        if (imageView != null && imageView instanceof GifImageView) {
            imageAware.setImageBitmap(bitmap);
        } else {
            if (isRound) {
                // 20 is passed as the corner radius for the rounded copy.
                imageAware.setImageBitmap(RoundedVignetteBitmapDisplayer.getRoundedCornerBitmap(bitmap, 20));
            } else {
                imageAware.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom, String imagePath) {
        View imageView = imageAware.getWrappedView();
        // With a null wrapped view, nothing is displayed and no size is recorded.
        if (imageView != null) {
            if (imageAware instanceof ChatImageAware) {
                ChatImageAware chatImageAware = (ChatImageAware) imageAware;

                ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(chatImageAware.url);
                if (imageSize == null) {
                    BitmapWidthAndHeightCache.getInstance().put(chatImageAware.url,
                            new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
                } else {
                    // Both width and height must differ before the stored size is replaced. For
                    // example, stored 200x100 with a new bitmap of 200x150 stays 200x100.
                    if (imageSize.getWidth() != bitmap.getWidth() && imageSize.getHeight() != bitmap.getHeight()) {
                        BitmapWidthAndHeightCache.getInstance().put(chatImageAware.url,
                                new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
                    }
                }
            }
            if (imageView instanceof GifImageView) {

                // If the disk cache has no file for imagePath, the view is left unchanged.
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(imagePath);
                if (cacheFile != null) {
                    try {
                        GifDrawable gifDrawable;
                        gifDrawable = new GifDrawable(cacheFile);
                        ((GifImageView) imageView).setImageDrawable(gifDrawable);
                    } catch (final IOException e) {

                        // The file could not be read as a GIF, so the decoded bitmap is shown
                        // instead, using the same rounding rule.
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

}
