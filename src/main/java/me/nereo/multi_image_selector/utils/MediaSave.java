/*
 * Asks Android's media library to index a saved JPEG so it shows up in galleries. On KitKat and
 * later each scan opens its own MediaScannerConnection, and older versions send the scan-file
 * broadcast instead. The singleton keeps the Context from its first getInstance call, and later
 * contexts are ignored.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

/**
 * 通知媒体库扫描保存的图片
 *
 */
public class MediaSave {
    private Context mContext;
    public static final String JPG_MIME = "image/jpeg";
    private static MediaSave saver = null;
    private MediaSave(Context context){
    	mContext=context;
    }
    
    public static MediaSave getInstance(Context context){
    	if(saver == null){
    		saver = new MediaSave(context);
    	}
    	return saver;
    }
    
    public void scanJPG(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanFiles(path, JPG_MIME);
        } else {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path)));
        }
    }

    public void scanFiles(String filePath, String mimeType) {
        // A new scanner per call, so concurrent scans each get their own connection and path.
        MediaScanner mediaScanner = new MediaScanner(mContext);
        mediaScanner.scanFiles(filePath, mimeType);
    }

    class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection conn = null;
        private String path;
        private String mimeType;

        public MediaScanner(Context context) {
            conn = new MediaScannerConnection(context, this);
        }

        /**
         * path and mimeType are stored before connect, because onMediaScannerConnected reads them
         * once the connection comes up.
         */
        public void scanFiles(String path, String mimeType) {
            this.mimeType = mimeType;
            this.path = path;
            conn.connect();
        }

        @Override
        public void onMediaScannerConnected() {//连接上扫描器后开始扫描文件
            conn.scanFile(path, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {//扫描完成后断开连接
            conn.disconnect();
        }
    }
}
