/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: the error handed to Response.ErrorListener. Written from the app's callers only.
 */
package com.android.volley;

public class VolleyError extends Exception {

    /** Error code that the app's dialogs show; 0 when none was set. */
    public int errcode;

    public VolleyError() {
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
