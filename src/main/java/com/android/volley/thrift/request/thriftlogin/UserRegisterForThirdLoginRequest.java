/*
 * Registers a new user through a third-party login and returns a ThirdLoginResult. It sends the
 * bind service a login type, third-party user id, mobile, user name, password, head image, an int
 * sex value and a sid. The constructors copy these into public fields, and executeRequest reads
 * them in one blocking Thrift call made through a multiplexed protocol. That call runs on a
 * transport the method opens and always closes. Failures are reported to the crash reporter,
 * printed and rethrown as ThriftException.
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

public class UserRegisterForThirdLoginRequest extends ThrirtRequest<ThirdLoginResult>{
	public static final String SERVER_NAME = "ThirdLoginBindService";
	public String loginType;
	public String thirdUserId;
	public String mobile;
	public String userName;
	public String userPwd;
	public String headImage;
	/**
	 * Passed to the service as a plain int, with no range check in this class.
	 */
	public int sex;
	public String sid;
	public UserRegisterForThirdLoginRequest(String accNbr, String loginType,
			String thirdUserId, String mobile, String userName,
			String userPwd, String headImage,int sex, String sid,
			Response.Listener<ThirdLoginResult> customListener,
			Response.ErrorListener errorListener) {
		// Delegates with the same argument order, then sets the success listener, which the base
		// constructor does not receive.
		this(accNbr, loginType, thirdUserId, mobile, userName, userPwd,
				headImage, sex, sid, errorListener);
		mListener = customListener;
	}
	public UserRegisterForThirdLoginRequest(String accNbr, String loginType,
			String thirdUserId, String mobile, String userName,
			String userPwd, String headImage,int sex, String sid,Response.ErrorListener errorListener){
		super(accNbr,errorListener);
		this.loginType = loginType;
		this.thirdUserId = thirdUserId;
		this.mobile = mobile;
		this.userName = userName;
		this.userPwd = userPwd;
		this.headImage = headImage;
		this.sex = sex;
		this.sid = sid;
	}

	@Override
	public ThirdLoginResult executeRequest(TTransport mTransport,
			TProtocol mProtocol) throws ThriftException {
		try {
			TMultiplexedProtocol mp = new TMultiplexedProtocol(mProtocol,
					SERVER_NAME);
			ThirdLoginBindService.Client mClient = new ThirdLoginBindService.Client(mp);
			mTransport.open();
			return mClient.userRegisterForThirdLogin(generateSecretKey(), accNbr, loginType, thirdUserId, mobile, userName, userPwd, headImage, sex, sid);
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
		return ""+UserRegisterForThirdLoginRequest.class.getName();
	}

}
