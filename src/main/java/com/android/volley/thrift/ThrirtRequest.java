/*
 * Base class for Volley requests carried over Thrift instead of HTTP. ThriftStack first calls
 * initIPAndPort, which parses the host:port string from getThriftUrl into ip and port. It then
 * calls request, which wraps the transport in a compact protocol, runs the subclass's
 * executeRequest and stores the result in a NetworkResponse. parseNetworkResponse unwraps that
 * result, and deliverResponse passes it to mListener, which subclasses set and onFinish clears.
 */
package com.android.volley.thrift;

import android.text.TextUtils;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.RegexUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

public abstract class ThrirtRequest<T> extends Request<T> {
    public static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
    protected static final String TAG = ThrirtRequest.class.getName();

    public String ip;
    public int port;

    protected String accNbr;

    protected Response.Listener<T> mListener = null;

    public ThrirtRequest(String accNbr, Response.ErrorListener listener) {
        super(8, listener);
        this.accNbr = accNbr;
        if(TextUtils.isEmpty(this.accNbr)) { //如果accNbr为null也可以请求，使用时间作为区分标志
            this.accNbr=System.currentTimeMillis()+"";
        }
    }

    protected void initIPAndPort(){
        String thrirtUrl = getThriftUrl();
        parseIpAndPort(thrirtUrl);
    }

    protected String getThriftUrl(){
        return ThriftStack.thrirtUrl != null ? ThriftStack.thrirtUrl : SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
    }

    private void parseIpAndPort(String ipandport) {
        ip = ThriftStack.DEFAULT_IP;
        port = ThriftStack.DEFAULT_PORT;
        if (ipandport != null) {
            String[] arrays = ipandport.split(":");
            if (arrays != null && arrays.length == 2) {
                ip = arrays[0];
                // RegexUtils.getInt is given DEFAULT_PORT as its fallback value for the port part.
                port = RegexUtils.getInt(arrays[1], ThriftStack.DEFAULT_PORT);
            }
        }
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    public NetworkResponse<T> request(TTransport transport) throws ThriftException {
        NetworkResponse<T> response = null;
        try {
            TProtocol protocol = new TCompactProtocol(transport);
            T result = this.executeRequest(transport, protocol);
            response = new NetworkResponse<T>(result);

        } finally {
            // The transport is closed even when executeRequest throws; the exception then
            // propagates and no response is returned.
            transport.close();
        }
        return response;
    }

    /**
     * 发送请求
     * @param transport
     * @param protocol
     * @throws ThriftException
     */
    public abstract T executeRequest(TTransport transport, TProtocol protocol) throws ThriftException;

    @Override
    protected void deliverResponse(T response) {
        if (mListener!=null){
            mListener.onResponse(response);
        }

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // A null response gives a Response with a null result rather than an error.
        return response==null? new Response<T>(null):new Response<T>((T)response.result);
    }


    @Override
    protected void onFinish() {
        super.onFinish();
        // Because the listener is dropped after finishing, any later deliverResponse call does
        // nothing.
        mListener = null;
    }


    /**
     * 生成密匙
     */
    protected String generateSecretKey() {
        // The key is the MD5 of the account number joined with SECRET_KEY; accNbr is never empty
        // here because the constructor fills it with a timestamp.
        String keyWord = accNbr + SECRET_KEY;
        return MD5Util.generate(keyWord);
    }


    /**
     * 根据appkey和accNbr 生成RequestCode
     *
     * @param accNbr
     */
    public static String getRequestCode(String accNbr) {
        // This uses the same derivation as generateSecretKey but for any account number passed in;
        // a null accNbr is concatenated as the text "null".
        String keyWord = accNbr + SECRET_KEY;
        return MD5Util.generate(keyWord);
    }
}
