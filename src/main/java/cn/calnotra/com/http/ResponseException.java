/*
 * Checked exception that always wraps a message together with its underlying cause.
 */
package cn.calnotra.com.http;

/**
 * 读取或解析 HTTP 响应失败。
 */
public class ResponseException extends Exception {

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
