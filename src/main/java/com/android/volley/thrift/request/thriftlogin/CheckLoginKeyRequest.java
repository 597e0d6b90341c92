/*
 * Asks the remote third-party-login bind service over Thrift whether a login key is valid for an
 * account number, and returns a CheckLoginKeyResult. The constructors only store the arguments.
 * executeRequest later opens the given transport and makes one blocking call through a multiplexed
 * protocol. It closes the transport in finally, whether the call returns or throws.
 */
package com.android.volley.thrift.request.thriftlogin;

import cn.calnotra.service.thrift.thirdlogin.CheckLoginKeyResult;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginBindService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class CheckLoginKeyRequest extends ThrirtRequest<CheckLoginKeyResult>{
	/**
	 * TMultiplexedProtocol prefixes this name to each call so a multiplexing server can route it,
	 * so it must match the name the server registered.
	 */
	public static final String SERVER_NAME = "ThirdLoginBindService";
	public String loginKey;
	public CheckLoginKeyRequest(String accNbr, String loginKey, Response.Listener<CheckLoginKeyResult> customListener, Response.ErrorListener errorListener) {
		this(accNbr, loginKey, errorListener);
		// Set after the delegating constructor returns, because the base constructor receives only
		// the account number and the error listener.
		mListener = customListener;
	}
	public CheckLoginKeyRequest(String accNbr,String loginKey, Response.ErrorListener errorListener){
		super(accNbr,errorListener);
		this.loginKey = loginKey;
	}

	@Override
	public CheckLoginKeyResult executeRequest(TTransport mTransport, TProtocol mProtocol) throws ThriftException {
		try {
			TMultiplexedProtocol mp = new TMultiplexedProtocol(mProtocol,
					SERVER_NAME);
			ThirdLoginBindService.Client mClient = new ThirdLoginBindService.Client(mp);
			mTransport.open();
			return mClient.checkLoginKey(generateSecretKey(), accNbr, loginKey);
			
		} catch (TTransportException e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			throw new ThriftException();
		}finally{
			mTransport.close();
		}
	}

	@Override
	public String getCacheKey() {
		return ""+CheckThirdLoginValidCodeRequest.class.getName();
	}

}
