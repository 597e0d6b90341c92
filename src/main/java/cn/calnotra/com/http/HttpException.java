/*
 * Checked exception for failed HTTP requests, carrying a message, a cause or both, plus an
 * optional status code.
 */
package cn.calnotra.com.http;

/**
 * HTTP 请求失败；statusCode 为响应码，没有响应时为 -1。
 */
public class HttpException extends Exception {

    /**
     * Constructors without a status code leave it at -1.
     */
    private int statusCode = -1;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Exception cause) {
        super(cause);
    }

    public HttpException(String message, Exception cause) {
        super(message, cause);
    }

    public HttpException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpException(String message, Exception cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
