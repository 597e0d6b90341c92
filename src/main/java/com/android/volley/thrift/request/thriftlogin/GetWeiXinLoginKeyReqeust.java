/*
 * Sends a code and an app id for an account number to the bind service's getWeiXinLoginKey call
 * and returns a ThirdLoginResult. executeRequest builds a client over a multiplexed protocol,
 * opens the transport, performs one blocking call and closes the transport in finally. Unlike
 * several sibling requests, failures here are only printed and not sent to the crash reporter.
 */
package com.android.volley.thrift.request.thriftlogin;

import cn.calnotra.service.thrift.thirdlogin.ThirdLoginBindService;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class GetWeiXinLoginKeyReqeust extends
		ThrirtRequest<ThirdLoginResult> {
	public static final String SERVER_NAME = "ThirdLoginBindService";
	public String appId;
	public String code;

	public GetWeiXinLoginKeyReqeust(String accNbr,
			String code,String appId,
			Response.Listener<ThirdLoginResult> customListener,
			Response.ErrorListener errorListener) {
		// The constructor takes code before appId, while the fields are declared the other way
		// round. The remote call passes code, then appId.
		this(accNbr, code, appId, errorListener);
		mListener = customListener;
	}

	public GetWeiXinLoginKeyReqeust(String accNbr,
			String code,String appId,Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.appId = appId;
		this.code = code;
	}

	@Override
	public ThirdLoginResult executeRequest(TTransport mTransport,
			TProtocol mProtocol) throws ThriftException {
		try {
			TMultiplexedProtocol mp = new TMultiplexedProtocol(mProtocol,
					SERVER_NAME);
			ThirdLoginBindService.Client mClient = new ThirdLoginBindService.Client(mp);
			mTransport.open();
			return mClient.getWeiXinLoginKey(generateSecretKey(), accNbr, code, appId);

		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		} finally {
			mTransport.close();
		}
	}

	@Override
	public String getCacheKey() {
		return "" + GetWeiXinLoginKeyReqeust.class.getName();
	}

}
