/*
 * Stores image dimensions per URL in two levels: an in-memory LruCache in front of an ACache disk
 * cache named imageSize. Writes go to memory at once and to disk on an RxJava io thread. Reads
 * check memory first and then disk, copying disk hits into memory. One shared instance is created
 * eagerly when the class loads.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.util.LruCache;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.ACache;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BitmapWidthAndHeightCache {
    private static final BitmapWidthAndHeightCache ourInstance = new BitmapWidthAndHeightCache();
    LruCache<String, ImageSize> imageSizeLruCache;

    public static BitmapWidthAndHeightCache getInstance() {
        return ourInstance;
    }

    private BitmapWidthAndHeightCache() {
        // Android's LruCache counts each entry as size 1 unless sizeOf is overridden, so this
        // limit caps the number of URLs, not bytes.
        imageSizeLruCache = new LruCache<>(256 * 1024 * 1024);
        // opens the disk cache early
        ACache.get(SimbaApplication.mContext, "imageSize");
    }

    public void put(String url, ImageSize imageSize) {
        if (url != null) {
            imageSizeLruCache.put(url, imageSize);
            // The disk write runs asynchronously, and its errors are dropped by the empty handler,
            // so a failed write only means a later miss after the memory entry is evicted.
            Observable.just(imageSize).subscribeOn(Schedulers.io()).subscribe(imageSize1 -> {
                ACache aCache = ACache.get(SimbaApplication.mContext, "imageSize");
                aCache.put(url, imageSize1);
            }, throwable -> {

            });
        }
    }

    public ImageSize getImageSize(String url) {
        ImageSize aSize = null;
        if (imageSizeLruCache.get(url) != null) {
            aSize = imageSizeLruCache.get(url);
        } else {
            try {
                ACache aCache = ACache.get(SimbaApplication.mContext, "imageSize");
                Object size = aCache.getAsObject(url);
                if (size != null) {
                    // The disk object is cast to ImageSize. Any exception here, including a failed
                    // cast, is swallowed and null is returned.
                    aSize = (ImageSize) size;
                    imageSizeLruCache.put(url, aSize);
                    return aSize;
                }
            } catch (Exception e) {

            }
        }
        return aSize;
    }
}
