/*
 * Detects screenshots by observing the internal and external image tables of the media store. On
 * any change, the newest row by DATE_ADDED is read. It is reported to the listener only if it was
 * taken after startListen, differs from the last reported path and has a lowercased path that
 * contains one of the keywords. startListen registers both observers and stopListen unregisters
 * them; the observers run on the main thread.
 */
package cn.calnotra.listener;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 监听截屏：观察媒体库里新增的图片，路径或文件名含截屏关键字、且在开始监听之后生成的，视为一次截屏。
 */
public class ScreenShotListenManager {

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /**
     * Matched as substrings of the lowercased full path, so a directory name such as "Screenshots"
     * also counts.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};

    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN};

    private final Context mContext;
    /**
     * Passed to both observers, so onChange and the media query run on the main looper.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener mListener;
    private long mStartListenTime;
    /**
     * Both observers, or repeated change notices, can report the same image; this path stops it
     * from being delivered twice.
     */
    private String mLastPath;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;

    private ScreenShotListenManager(Context context) {
        this.mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.mListener = listener;
    }

    public void startListen() {
        // Unregisters any earlier observers first, so calling startListen twice does not register
        // four.
        stopListen();
        // Images whose DATE_TAKEN, in milliseconds, is older than this moment are ignored, which
        // keeps screenshots taken before listening out.
        mStartListenTime = System.currentTimeMillis();
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                mInternalObserver);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                mExternalObserver);
    }

    public void stopListen() {
        if (mInternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Only the first row is read: the image most recently added to this table.
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateTaken = cursor.getLong(1);
            handleMediaRowData(path, dateTaken);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String path, long dateTaken) {
        if (path == null || dateTaken < mStartListenTime || path.equals(mLastPath)) {
            return;
        }
        // Locale.ENGLISH keeps lowercasing independent of the device language.
        // "/sdcard/Pictures/Screenshots/S_1.png" becomes "/sdcard/pictures/screenshots/s_1.png"
        // and matches "screenshot", while "/DCIM/Camera/IMG_1.jpg" matches nothing and is dropped.
        String lower = path.toLowerCase(Locale.ENGLISH);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                mLastPath = path;
                if (mListener != null) {
                    mListener.onShot(path);
                }
                return;
            }
        }
    }

    private class MediaContentObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaContentObserver(Uri contentUri) {
            super(mUiHandler);
            this.mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer queries only its own table URI, so internal and external changes are
            // handled separately.
            handleMediaContentChange(mContentUri);
        }
    }
}
