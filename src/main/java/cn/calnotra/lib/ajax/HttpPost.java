/*
 * Sends a POST request over HttpURLConnection, using the URL, headers, timeouts, parameters and
 * cancel checks inherited from HttpGet. send opens the connection, applies the headers, writes the
 * parameter string as UTF-8, requires status 200, then reads the body into memory while reporting
 * progress, and hands the connection and bytes to setResult. A WML content type makes send drop
 * the connection and call itself again until the try limit is reached. Each failure is logged and
 * turns into a false return, and the finally block releases whatever streams and connection were
 * opened. The parent's cache options are rejected with an unchecked exception.
 */
package cn.calnotra.lib.ajax;

import android.content.Context;

import cn.calnotra.lib.ToolUtil;
import cn.calnotra.util.SimbaLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpPost extends HttpGet {

	private static final String LOG_TAG = HttpPost.class.getName();

	public static final String KEY_jsondata = "key_jsonobject";
	
	public HttpPost(Context ctx) {
		super(ctx);
	}
	

	/** HttpPost不支持使用缓存 */
	@Override
	public boolean isResponseFromCache() {
		throw new RuntimeException("Class[HttpPost] can't call this method.");
	}

	/** HttpPost不支持缓存下载 */
	@Override
	public void setDownLoadCache(boolean downLoadCache) {
		throw new RuntimeException("Class[HttpPost] can't call this method.");
	}

	/** HttpPost不支持设置缓存时间。 */
	@Override
	public void setDownLoadCacheTime(long cacheDownLoadTime) {
		throw new RuntimeException("Class[HttpPost] can't call this method.");
	}

	@Override
	public boolean send() {
		boolean ret = false;
		InputStream input = null;
		ByteArrayOutputStream baos = null;
		try {
			String sUrl = this.getUrl();
			// A missing URL goes to the generic catch below, so send returns false instead of
			// throwing.
			if (sUrl == null) {
				throw new Exception("you have not set request url");
			}
			
			SimbaLog.d(LOG_TAG, getId()+":"+sUrl);
			URL url = new URL(sUrl);
			mConn = getConnect(mContext, url);
			checkCacnelStatus();
			int totalSize = -1;
			int downLoaded = 0;
			byte[] buf = new byte[1024];
			int num = 0;
			mConn.setConnectTimeout(getConnectTimeout());
			// Reads are bounded by getPostDataTimeout, while the connect timeout covers only
			// opening the connection.
			mConn.setReadTimeout(getPostDataTimeout());
			// Output must be enabled before the connection is used; otherwise getOutputStream
			// below fails.
			mConn.setDoOutput(true);
			mConn.setDoInput(true);
			mConn.setRequestMethod("POST");
			/** 设置请求头 */
			HashMap<String, String> header = getRequestHeader();
			if (header != null) {
				Iterator<Map.Entry<String, String>> inerator = header.entrySet().iterator();
				Map.Entry<String, String> entry = null;
				while (inerator.hasNext()) {
					entry = inerator.next();
					mConn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			checkCacnelStatus();
			// requestStart and requestEnd bracket the span from connect to the end of the body
			// read.
			requestStart = new Date().getTime();
			mConn.connect();
			checkCacnelStatus();
			
			DataOutputStream ds = new DataOutputStream(mConn.getOutputStream()); 
			String data = getParamString();
			// A null parameter string still opens and closes the output stream, so an empty body
			// is sent.
			if(data != null){
				ds.write(data.getBytes("UTF-8"));
			}
			ds.flush();
			ds.close();
			
			checkCacnelStatus();
			int responseCode = mConn.getResponseCode();
			mHttpStatus = responseCode;
			SimbaLog.d(LOG_TAG+this.getUrl(), "responseCode = "+responseCode);
			// Any code other than 200, including other 2xx codes such as 204, is thrown as
			// SocketException and ends in the outer catch with a false return; mHttpStatus already
			// holds the code.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new SocketException("http status is not 200 ["+responseCode+"]");
			}
			
			/**
			 * 返回wap页面时断开并重试
			 */
			String contentType = mConn.getContentType();
			// When the server answers with a WML page, the connection is dropped and send runs
			// again, with tryCount growing by one each time so the recursion stops at getTryLimit.
			// The nested call's finally has already set mConn to null, so this frame's finally
			// skips disconnecting.
			if(contentType != null && contentType.contains("text/vnd.wap.wml") && tryCount < getTryLimit()){
				mConn.disconnect();
				tryCount++;
				ret = this.send();
				return ret;
			}

			
			input = mConn.getInputStream();
			// getContentLength gives -1 when the server sends no length, and that value passes
			// straight to onProgress as the total.
			totalSize = mConn.getContentLength();
			baos = new ByteArrayOutputStream(1024);
			try {
				// Each pass reads at most 1024 bytes, so a 2500-byte body gives at least three
				// progress calls, for example at 1024, 2048 and 2500.
				while (!checkCacnelStatus()) {
					if ((num = input.read(buf)) == -1) {
						break;
					}
					baos.write(buf, 0, num);
					downLoaded += num;
					if (mOnProgressListener != null) {
						mOnProgressListener.onProgress(null, downLoaded, totalSize);
					}
				}
				// setResult receives the still-open connection, so it runs before the finally
				// block disconnects it.
				requestEnd = new Date().getTime();
				setResult(mConn, baos);
				ret = true;
			} catch (CancelException e) {
				SimbaLog.d(LOG_TAG+this.getUrl(),ToolUtil.getStackTraceString(e));
			} catch (ConnectException ex) {
				SimbaLog.d(LOG_TAG+this.getUrl(),"java.net.ConnectException:" + this.getId());
			} catch(SocketException ex){
				SimbaLog.d(LOG_TAG+this.getUrl(), "java.net.SocketException:" + this.getId()
						+ ":" + ToolUtil.getStackTraceString(ex));
			} catch (Exception e) {
				ret = false;
				SimbaLog.d(LOG_TAG+this.getUrl(), ToolUtil.getStackTraceString(e));
			}
		} catch (CancelException e) {
			SimbaLog.d(LOG_TAG+this.getUrl(),ToolUtil.getStackTraceString(e));
		}  catch (ConnectException ex) {
			SimbaLog.d(LOG_TAG+this.getUrl(),"java.net.ConnectException:" + this.getId());
		} catch(SocketException ex){
			SimbaLog.d(LOG_TAG+this.getUrl(), "java.net.SocketException:" + this.getId()
					+ ":" + ToolUtil.getStackTraceString(ex));
		} catch (Exception e) {
			ret = false;
			SimbaLog.d(LOG_TAG+this.getUrl(), ToolUtil.getStackTraceString(e));
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
				}
			}
			try {
				if (mConn != null) {
					mConn.disconnect();
					mConn = null;
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}
}
