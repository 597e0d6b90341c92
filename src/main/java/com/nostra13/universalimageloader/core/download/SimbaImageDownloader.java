/*
 * Turns an image URI into an InputStream for the image loader by dispatching on the URI scheme to
 * a per-scheme reader. Besides the standard schemes, it handles video URIs by grabbing a frame,
 * text-avatar URIs by rendering a bitmap, discussion URIs by composing a group image, APK URIs by
 * reading the package icon, and bare paths under system/media/ as plain files. Rendered bitmaps
 * and drawables become streams through FormatTools. Network reads wrap the connection stream in
 * buffering and a FlushedInputStream.
 */
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.calnotra.activitys.video.Utils;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.util.ACache;
import cn.calnotra.util.FormatTools;
import cn.calnotra.util.JsonObjecthelper;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.utils.TextDrawableUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the base downloader with the custom schemes; the inherited connectTimeout and
 * readTimeout fields drive the network timeouts below.
 */
public class SimbaImageDownloader extends BaseImageDownloader {

    public SimbaImageDownloader(Context context) {
        super(context);
    }

    /**
     * Optional marker cache for discussion images. While it is null, nothing is looked up or
     * recorded, so every discussion request composes the image anew.
     */
    ACache discussionCache;

    /**
     * Retrieves {@link InputStream} of image by URI, chosen by the URI scheme.
     *
     * @param imageUri Image URI
     * @param extra    Auxiliary object which was passed to {@link DisplayImageOptions.Builder#extraForDownloader(Object)
     *                 DisplayImageOptions.extraForDownloader(Object)}; can be null
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs or if no InputStream could be created for the URI.
     */

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        // A URI that matches no known scheme maps to UNKNOWN and falls through to getStreamOther,
        // which may return null.
        Scheme scheme = Scheme.ofUri(imageUri);
        InputStream inputStream;
        switch (scheme) {
            case HTTP:
            case HTTPS:
                inputStream = getStreamFromNetwork(imageUri, extra);
                break;
            case FILE:
                inputStream = getStreamFromFile(imageUri, extra);
                break;
            case CONTENT:
                inputStream = getStreamFromContent(imageUri, extra);
                break;
            case ASSETS:
                inputStream = getStreamFromAssets(imageUri, extra);
                break;
            case DRAWABLE:
                inputStream = getStreamFromDrawable(imageUri, extra);
                break;
            case APK:
                inputStream = getStreamFromAPK(imageUri, extra);
                break;
            case DISCUSSION:
                inputStream = getStreamFromDiscussion(imageUri, extra);
                break;
            case TEXTDRAWABLE:
                inputStream = getStreamFromText(imageUri, extra);
                break;
            case VIDEO:
                inputStream = getStreamFromVideo(imageUri, extra);
                break;
            case UNKNOWN:
            default:
                inputStream = getStreamOther(imageUri, extra);
        }
        return inputStream;
    }

    /**
     * Returns null for any URI that is null or lacks the system/media/ prefix, so callers must
     * cope with a null stream. A matching path is opened directly as a file with a 32 KB buffer,
     * and the file length is reported as the content length.
     */
    protected InputStream getStreamOther(String imageUri, Object extra) throws IOException {
        InputStream imageStream = null;
        if (null != imageUri && imageUri.startsWith("system/media/")) {
        	BufferedInputStream bufferedIns = new BufferedInputStream(new FileInputStream(imageUri), 32 * 1024);
        	imageStream = new ContentLengthInputStream(bufferedIns, (int) new File(imageUri).length());
        }
        return imageStream;
    }
    /**
     * 获取视频图片内容
     *
     * @param imageUri SCheme.VIDEO.wrap(path)
     */
    protected InputStream getStreamFromVideo(String imageUri, Object extra) {
        // crop strips the video scheme prefix, leaving the file path handed to the frame grabber.
        String path = Scheme.VIDEO.crop(imageUri);
        Bitmap bitmap = Utils.getFrameBitmap(path, 1);
        InputStream inputStream = FormatTools.getInstance().Bitmap2InputStream(bitmap);
        return inputStream;
    }

    /**
     * 获取文字头像
     */
    protected InputStream getStreamFromText(String imageUri, Object extra) {
        String text = Scheme.TEXTDRAWABLE.crop(imageUri);
        String name = text;
        String title = null;
        JSONObject jsonObject;
        int width = 0, border = 0;
        try {
            // The payload is tried as JSON first: name gives the text, width and border default to
            // 0 when absent, and title falls back to a crop of the name.
            jsonObject = new JSONObject(text);
            text = JsonObjecthelper.getString(jsonObject, "name");
            width = jsonObject.optInt("width");
            border = jsonObject.optInt("border");
            if (jsonObject.has("title"))
                title = JsonObjecthelper.getString(jsonObject, "title");
            else
                title = TextDrawableUtil.crop(text);
        } catch (JSONException e) {
            // The payload is not JSON, so the whole raw payload is the text, the title is cropped
            // from it, and width and border stay 0.
            title = TextDrawableUtil.crop(name);
        }

        Bitmap bitmap = TextDrawableUtil.createBitmap(title, text, width, border);
        InputStream inputStream = FormatTools.getInstance().Bitmap2InputStream(bitmap);
        return inputStream;
    }

    protected InputStream getStreamFromDiscussion(String imageUri, Object extra) {

        InputStream inputStream;

        // The payload must be a decimal integer. For example, the prefix followed by 42 gives gid
        // 42 and cache key "42", while a non-numeric payload throws NumberFormatException.
        int gid = Integer.valueOf(Scheme.DISCUSSION.crop(imageUri));

        String key = String.valueOf(gid);
        Object object = null;

        if (discussionCache != null) {
            object = discussionCache.getAsObject(key);
        }

        if (object == null) {
            Bitmap bitmap = DiscussionImageHelper.compositionImageByGidNew(gid);
            // The marker is stored with time argument 60 * 1000 only when composition gives a
            // non-empty bitmap, but the stream is still built from whatever bitmap came back.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                if (discussionCache != null)
                    discussionCache.put(key, 0, 60 * 1000);
            }
            inputStream = FormatTools.getInstance().Bitmap2InputStream(bitmap);
        } else {
            inputStream = getStreamFromDiscussion(imageUri, extra);
            if (inputStream != null) {
                if (discussionCache != null)
                    discussionCache.put(key, 0, 60 * 1000);
            }
        }
        return inputStream;
    }


    /**
     * 获取APK文件的图标；解析APK时也可能出现OutOfMemoryError，因此同时捕获Error
     */
    protected InputStream getStreamFromAPK(String imageUri, Object extra) {
        try {
            String path = Scheme.APK.crop(imageUri);
            PackageManager pm = SimbaApplication.mContext.getPackageManager();
            PackageInfo info = null;
            // Reads package metadata straight from the archive file at path, without installing
            // it.
            info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                Drawable icon = pm.getApplicationIcon(appInfo);
                if (icon != null)
                    return FormatTools.getInstance().Drawable2InputStream(icon);
            }
        } catch (Exception e) {
            // Any Exception or Error, including OutOfMemoryError, is logged and the method returns
            // null instead of throwing.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected  InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        HttpURLConnection connOrig = null;
        HttpsURLConnection connHttps = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The malformed-URL error is logged and then rethrown, so the caller still sees an
            // IOException.
            throw e;
        }

        // Only HTTPS URIs get the HttpsURLConnection setup with the custom hostname verifier and
        // an explicit connect. Plain HTTP connects implicitly when getInputStream is called.
        if (ImageDownloader.Scheme.ofUri(imageUri)  == Scheme.HTTPS) {
            connHttps = (HttpsURLConnection) url.openConnection();
            connHttps.setHostnameVerifier(DO_NOT_VERIFY);
            connHttps.setConnectTimeout(connectTimeout);
            connHttps.setReadTimeout(readTimeout);
            connHttps.connect();
            connOrig = connHttps;
        } else {
            connOrig = (HttpURLConnection) url.openConnection();
        }
        connOrig.setConnectTimeout(connectTimeout);
        connOrig.setReadTimeout(readTimeout);

        // Buffering reduces small reads on the socket, and FlushedInputStream is the outer wrapper
        // handed to the decoder.
        return new FlushedInputStream(new BufferedInputStream(connOrig.getInputStream()));
    }


    // hostname check delegated to the platform default verifier
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // Every check is passed straight to the platform default verifier, so hostnames are
        // verified exactly as the default would verify them.
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
}
