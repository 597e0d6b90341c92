/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: one queued request. Subclasses parse the raw result and deliver it; onFinish() runs
 * once the request is done, delivered or cancelled.
 */
package com.android.volley;

public abstract class Request<T> {

    private final int mMethod;
    private final Response.ErrorListener mErrorListener;
    private Object mTag;
    private boolean mCanceled;
    private boolean mFinished;
    RequestQueue mRequestQueue;

    public Request(int method, Response.ErrorListener listener) {
        this.mMethod = method;
        this.mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Response.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    public String getCacheKey() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** Called once, after the result or error was delivered or the request was cancelled. */
    protected void onFinish() {
    }

    void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        onFinish();
    }

    void deliver(Response<T> response) {
        if (response.isSuccess()) {
            deliverResponse(response.result);
        } else {
            deliverError(response.error);
        }
    }
}
