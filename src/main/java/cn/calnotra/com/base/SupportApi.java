/*
 * Base for API classes, holding one async and one sync HTTP client with 10-second connect
 * timeouts. It also builds the shared "sid" request parameter and four request headers. The
 * valid-code header is an MD5 over a fixed key, the current client time in milliseconds and the
 * version code joined by "::". The timestamp and version headers must therefore be sent alongside
 * that matching valid-code.
 */
package cn.calnotra.com.base;

import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.NewVersionFunctionSharePrefs;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 
 * @ClassName: SupportApi
 * @Description: API接口类的父类，提供公用的请求参数和请求头
 * 
 */
public class SupportApi {
	protected static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	protected static SyncHttpClient mSyncHttpClient = new SyncHttpClient();
	protected static final String CONTENT_TYPE = "UTF-8";

	static {
		// 10000 ms, so 10 seconds per connection attempt.
		mAsyncHttpClient.setConnectTimeout(10000);
		mSyncHttpClient.setConnectTimeout(10000);
	}

	/**
	 * A client created here does not get the 10-second timeout from the static block.
	 */
	protected static void initHttpClient() {
		if (mAsyncHttpClient == null)
			mAsyncHttpClient = new AsyncHttpClient();
		if (mSyncHttpClient == null)
			mSyncHttpClient = new SyncHttpClient();

	}

	public static void clear() {
		// Cancels only the async client's requests; true also interrupts those already running.
		if(mAsyncHttpClient!=null) mAsyncHttpClient.cancelAllRequests(true);
	}

	protected static RequestParams builderRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("sid", CustomVersionUtil.str_client_sid());
		return requestParams;
	}

	protected static Header[] builderHeader() {
		Header[] headers = new Header[4];
		// The same string goes into the timestamp header and the signature, so the server can
		// recompute valid-code.
		String startTimestamp = System.currentTimeMillis() + "";  //当前客户端时间
		headers[0] = new BasicHeader("endTimestamp", startTimestamp); 
		
		String versionCode = NewVersionFunctionSharePrefs.getCurrentVersionCode() + "";
		headers[1] = new BasicHeader("version", versionCode);
		headers[2] = new BasicHeader("valid-code", MD5Util.generate("HTTP_KEY_PLACEHOLDER" + "::" + startTimestamp + "::"+versionCode));
		headers[3] = new BasicHeader("user-agent","Simba::android::client");
		return headers;
	}
}
