/*
 * Executes a Volley request as a Thrift call. For a ThrirtRequest, it first has the request
 * resolve its own host and port, then opens a socket transport with a 15-second timeout and lets
 * the request run over it. Any other request type is rejected with a ThriftException. The resolved
 * address is also copied into this stack's ip and port fields, which are overwritten on every
 * call.
 */
package com.android.volley.thrift;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

public class ThriftStack {

    public static final String DEFAULT_IP = "192.168.1.151";
    public static final int DEFAULT_PORT = 7911;

    /**
     * When set, ThrirtRequest.getThriftUrl prefers this host:port string over the configured
     * address, though subclasses may override that lookup.
     */
    public static String thrirtUrl =null;
    public static final String trustManagerType = "SunX509";
    public static final String trustPass = "TRUST_STORE_PASSWORD";
    public static final String trustStoreType = "JKS";
    public String ip;
    public int port;

    /**
     * Milliseconds, passed to TSocket as its timeout.
     */
    protected final int TIMEOUT = 15000;

    private static final String TAG = ThriftStack.class.getName();
   
    public ThriftStack() {
    }

    public NetworkResponse performRequest(Request request) throws ThriftException {
        if (request == null) {
            return null;
        }

        if (request instanceof ThrirtRequest) {
            ThrirtRequest thrirtRequest = (ThrirtRequest) request;
            thrirtRequest.initIPAndPort();
            this.ip = thrirtRequest.ip;
            this.port = thrirtRequest.port;
            // This only logs a warning; the socket is still created with the empty host or zero
            // port.
            if (TextUtils.isEmpty(thrirtRequest.ip) || thrirtRequest.port == 0) {
                Log.w(TAG, "thrift服务端的地址和端口有误");
            }
            TTransport transport = new TSocket(ip, port, TIMEOUT);
            return thrirtRequest.request(transport);
        }else {
            throw new ThriftException("thrift请求异常");
        }
    }



}
