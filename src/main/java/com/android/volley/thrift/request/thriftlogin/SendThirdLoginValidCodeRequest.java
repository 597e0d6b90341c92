/*
 * Asks the bind service to send a verification code to a mobile number for a given sid, and
 * returns the generic Result. executeRequest routes the call through the multiplexed protocol,
 * opens the transport and makes one blocking call. It closes the transport in finally on every
 * path, and prints transport and protocol errors before rethrowing them as ThriftException.
 */
package com.android.volley.thrift.request.thriftlogin;

import cn.calnotra.service.thrift.thirdlogin.ThirdLoginBindService;
import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class SendThirdLoginValidCodeRequest extends ThrirtRequest<Result>{
	public static final String SERVER_NAME = "ThirdLoginBindService";
	public String mobile;
	public String sid;
	/**
	 * The success listener is assigned after delegation, so the form without it leaves mListener
	 * untouched by this class.
	 */
	public SendThirdLoginValidCodeRequest(String accNbr,String mobile,String sid, Response.Listener<Result> customListener, Response.ErrorListener errorListener) {
		this(accNbr, mobile, sid, errorListener);
		mListener = customListener;
	}
	public SendThirdLoginValidCodeRequest(String accNbr,String mobile,String sid,Response.ErrorListener errorListener){
		super(accNbr,errorListener);
		this.mobile = mobile;
		this.sid = sid;
	}

	@Override
	public Result executeRequest(TTransport mTransport, TProtocol mProtocol) throws ThriftException {
		try {
			TMultiplexedProtocol mp = new TMultiplexedProtocol(mProtocol,
					SERVER_NAME);
			ThirdLoginBindService.Client mClient = new ThirdLoginBindService.Client(mp);
			mTransport.open();
			return mClient.sendThirdLoginValidCode(generateSecretKey(), accNbr, mobile, sid);
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		}finally{
			// Runs even when open() throws, so close() is also called on a transport that never
			// opened.
			mTransport.close();
		}
	}

	@Override
	public String getCacheKey() {
		return ""+SendThirdLoginValidCodeRequest.class.getName();
	}

}
