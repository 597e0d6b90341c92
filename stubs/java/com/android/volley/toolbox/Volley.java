/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: makes the request queue that sends the app's Thrift requests.
 */
package com.android.volley.toolbox;

import com.android.volley.RequestQueue;
import com.android.volley.thrift.ThriftNetwork;
import com.android.volley.thrift.ThriftStack;

public class Volley {

    public static RequestQueue newThriftRequestQueue() {
        RequestQueue queue = new RequestQueue(new ThriftNetwork(new ThriftStack()));
        queue.start();
        return queue;
    }
}
