package org.jalrinix.easyclient.callback;

/**
 * Failures of the stream server's HTTP calls (EasyClinApplication.syncGet).
 */
public class CallbackWrapper {

    /**
     * The server answered with an HTTP status other than 200; the message is that status.
     */
    public static class HttpCodeErrorExcepetion extends Exception {
        public HttpCodeErrorExcepetion(int code) {
            super(String.valueOf(code));
        }
    }
}
