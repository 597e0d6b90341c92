/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: runs requests on worker threads through a Network and delivers the results on the
 * main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Volley's queue, this stub keeps no response cache: every request goes to the Network on a
 * fixed thread pool.
 */
public class RequestQueue {

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    private final Network mNetwork;
    private final int mThreadPoolSize;
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor;

    public RequestQueue(Network network) {
        this(network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    public RequestQueue(Network network, int threadPoolSize) {
        this.mNetwork = network;
        this.mThreadPoolSize = threadPoolSize;
    }

    public synchronized void start() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newFixedThreadPool(mThreadPoolSize);
        }
    }

    public synchronized void stop() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        request.mRequestQueue = this;
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // Volley's add never starts the queue; here each add starts it if needed.
        start();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            postFinish(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            response = request.parseNetworkResponse(networkResponse);
        } catch (VolleyError error) {
            response = Response.error(error);
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliver(result);
                }
                request.finish();
            }
        });
    }

    private void postFinish(final Request<?> request) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.finish();
            }
        });
    }

    /** Cancels every request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                // Volley throws IllegalArgumentException on a null tag; this stub instead cancels
                // the requests whose tag is null.
                if (request.getTag() == tag || (tag != null && tag.equals(request.getTag()))) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
