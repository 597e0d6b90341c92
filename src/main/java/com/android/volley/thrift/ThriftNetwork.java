/*
 * Adapts a ThriftStack to Volley's Network interface. Each request is handed to the stack, the
 * elapsed time is logged at debug level, and a null response is turned into a VolleyError.
 */
package com.android.volley.thrift;

import android.os.SystemClock;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class ThriftNetwork implements Network {

    private static final String TAG = ThriftNetwork.class.getName();
    ThriftStack mThriftStack;

    public ThriftNetwork(ThriftStack thrift) {
        this.mThriftStack = thrift;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long requestStart = SystemClock.elapsedRealtime();
        NetworkResponse networkResponse = mThriftStack.performRequest(request);
        VolleyLog.d(TAG, "performRequest time:" + (SystemClock.elapsedRealtime() - requestStart));

        // The stack returns null for a null request, and raising here means callers never receive
        // a null NetworkResponse.
        if(networkResponse==null){
            throw new VolleyError("response is null");
        }
        return networkResponse;
    }
}
