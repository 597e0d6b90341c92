/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: the raw result of one request, as the network layer returns it.
 */
package com.android.volley;

public class NetworkResponse<T> {

    public final T result;

    public NetworkResponse(T result) {
        this.result = result;
    }
}
