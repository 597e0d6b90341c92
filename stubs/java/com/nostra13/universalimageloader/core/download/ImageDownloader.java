/*
 * Stand-in for Universal Image Loader's ImageDownloader as the app's modified copy of the library
 * has it: the same interface, with four more URI schemes (apk, discussion, textdrawable, video)
 * that the app's SimbaImageDownloader serves. Written from the app's callers; the rest of the
 * library is the served universal-image-loader 1.9.5.
 */
package com.nostra13.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public interface ImageDownloader {

    InputStream getStream(String imageUri, Object extra) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"),
        /** APK 文件的图标 */
        APK("apk"),
        /** 群（讨论组）的拼合头像，内容为群号 */
        DISCUSSION("discussion"),
        /** 文字头像，内容为名字或 JSON */
        TEXTDRAWABLE("textdrawable"),
        /** 视频的第一帧，内容为视频路径 */
        VIDEO("video"),
        UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
