/*
 * Holds one process-wide Volley request queue built for Thrift calls, created lazily through
 * double-checked locking. Adding, tag-based cancelling, starting and stopping are all forwarded to
 * that queue.
 */
package com.android.volley.thrift;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ThriftClient {
    /**
     * It is volatile so that a thread reading instance outside the lock sees a fully constructed
     * client.
     */
    private static volatile ThriftClient instance = null;
    private RequestQueue mRequestQueue = null;

    private ThriftClient() {
        this.mRequestQueue = Volley.newThriftRequestQueue();
    }

    public static ThriftClient getInstance() {
        if(instance==null) {
            synchronized (ThriftClient.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a queue.
                if (instance == null) {
                    instance = new ThriftClient();
                }
            }
        }
        return instance;
    }


    public Request addRequest(Request request) {
        return mRequestQueue.add(request);
    }

    public void cancelAllRequest(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void stop() {
        mRequestQueue.stop();
    }

    public void start() {
        mRequestQueue.start();
    }
}
