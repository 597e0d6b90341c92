/*
 * Shared status code and request tag string for the Thrift request layer.
 */
package com.android.volley.thrift;

public class ThriftConstant {
    public static final int OK=200;
    public static final String TAG = "cn/calnotra/service/thrift";
    public static final String thriftRequestTag = TAG;
}
