/*
 * Submits a verification code for a third-party login and returns the service's ThirdLoginResult.
 * The code is tied to a login type, third-party user id, mobile number and sid. The constructors
 * capture the arguments as public fields, which are read only when executeRequest runs. That
 * method wraps the supplied protocol for the named service, opens the transport and makes a single
 * blocking call. It closes the transport in finally whether the call succeeds or fails.
 */
package com.android.volley.thrift.request.thriftlogin;

import cn.calnotra.service.thrift.thirdlogin.ThirdLoginBindService;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class CheckThirdLoginValidCodeRequest extends
		ThrirtRequest<ThirdLoginResult> {
	public static final String SERVER_NAME = "ThirdLoginBindService";
	public String loginType;
	public String thirdUserId;
	public String mobile;
	public String sid;
	public String validCode;

	public CheckThirdLoginValidCodeRequest(String accNbr,
			String loginType, String thirdUserId, String mobile,
			String validCode,String sid,
			Response.Listener<ThirdLoginResult> customListener,
			Response.ErrorListener errorListener) {
		this(accNbr, loginType, thirdUserId, mobile, validCode,sid, errorListener);
		mListener = customListener;
	}

	/**
	 * Takes validCode before sid, the same order in which executeRequest passes them to the
	 * service, so callers must keep that order.
	 */
	public CheckThirdLoginValidCodeRequest(String accNbr,
			String loginType, String thirdUserId, String mobile,
			String validCode,String sid,Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.loginType = loginType;
		this.thirdUserId = thirdUserId;
		this.mobile = mobile;
		this.sid = sid;
		this.validCode = validCode;
	}

	@Override
	public ThirdLoginResult executeRequest(TTransport mTransport,
			TProtocol mProtocol) throws ThriftException {
		try {
			TMultiplexedProtocol mp = new TMultiplexedProtocol(mProtocol,
					SERVER_NAME);
			ThirdLoginBindService.Client mClient = new ThirdLoginBindService.Client(mp);
			mTransport.open();
			return mClient.checkThirdLoginValidCode(generateSecretKey(), accNbr, loginType, thirdUserId, mobile, validCode,sid);

		} catch (TTransportException e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			throw new ThriftException();
		} finally {
			mTransport.close();
		}
	}

	@Override
	public String getCacheKey() {
		return "" + CheckThirdLoginValidCodeRequest.class.getName();
	}

}
