/*
 * Stand-in for the modified Volley library that the app's Thrift client (com.android.volley.thrift)
 * builds on: performs one request and returns its raw result.
 */
package com.android.volley;

public interface Network {

    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
