/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: a parsed result or an error, and the two callbacks a request reports to.
 */
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;

    public final VolleyError error;

    public Response(T result) {
        this.result = result;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.error = error;
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
