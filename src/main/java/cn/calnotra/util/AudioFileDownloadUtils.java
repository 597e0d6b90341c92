/*
 * Opens a remote file as an HTTP GET stream with 15-second connect and read limits. Any status
 * other than 200 disconnects the connection and becomes an IOException that names the code and the
 * URL.
 */
package cn.calnotra.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载语音、视频等文件用的输入流。
 */
public class AudioFileDownloadUtils {

    private static final int TIMEOUT = 15000;

    /**
     * 打开 url 的输入流；响应码不是 200 时抛出 IOException。
     */
    public static InputStream fetchInputStream(String fileUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        // getResponseCode sends the request and blocks until the status line arrives, so both
        // timeouts already apply here. On success the caller receives the open stream and is
        // responsible for closing it.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("download failed, response code " + code + ": " + fileUrl);
        }
        return conn.getInputStream();
    }
}
