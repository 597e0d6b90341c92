/*
 * Performs a blocking GET with HttpURLConnection. Parameters are URL-encoded and appended to the
 * URL, headers are applied, and the body is read in 1024-byte chunks with progress callbacks. The
 * body is then gunzipped if needed and stored as a byte array, along with the charset from
 * Content-Type. Cancellation is a volatile flag checked after opening, after connecting and before
 * each chunk; it surfaces as CancelException, which send catches and turns into a false result.
 * Protected hooks expose the connection, the timeouts and result storage to subclasses.
 */
package cn.calnotra.lib.ajax;

import android.content.Context;

import cn.calnotra.lib.Config;
import cn.calnotra.lib.ToolUtil;
import cn.calnotra.util.SimbaLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * @Description: GET请求。参数拼在url后面；返回的数据（byte[]）和字符集在send成功后可取
 */
public class HttpGet {

	private static final String LOG_TAG = HttpGet.class.getName();

	/** 返回wap页面时重发的次数 */
	private static final int TRY_LIMIT = 2;

	protected Context mContext;
	protected HttpURLConnection mConn;
	protected int mHttpStatus;
	/**
	 * Counts WAP-page resends; it is not reset between sends of the same object.
	 */
	protected int tryCount;
	/**
	 * requestStart and requestEnd hold wall-clock milliseconds around the connect and the body
	 * read.
	 */
	protected long requestStart;
	protected long requestEnd;
	protected OnProgressListener mOnProgressListener;
	/** 断点续传时每次只取一段 */
	protected boolean mIsLimited;
	/** 返回的数据：GET/POST为byte[]，文件下载为File */
	protected Object responseData;

	private String mUrl;
	private int mId;
	private HashMap<String, Object> mData;
	private HashMap<String, String> mRequestHeader = new HashMap<String, String>();
	/**
	 * Stays UTF-8 unless a response Content-Type names a charset; a later response without one
	 * keeps the previous value.
	 */
	private String mCharset = "UTF-8";
	/**
	 * Volatile because cancel is called on another thread while send polls this flag on the worker
	 * thread.
	 */
	private volatile boolean mCanceled;
	private volatile boolean mStopped;

	public HttpGet(Context ctx) {
		mContext = ctx;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public HashMap<String, Object> getData() {
		return mData;
	}

	public void setData(String key, Object value) {
		if (mData == null) {
			mData = new HashMap<String, Object>();
		}
		mData.put(key, value);
	}

	/**
	 * 加入一组参数；null不改变已有参数
	 */
	public void setData(HashMap<String, Object> data) {
		// Null data leaves the map untouched; each entry goes through setData(key, value), so
		// existing keys are overwritten.
		if (data != null) {
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				setData(entry.getKey(), entry.getValue());
			}
		}
	}

	public HashMap<String, String> getRequestHeader() {
		return mRequestHeader;
	}

	public void setRequestHeader(String key, String value) {
		mRequestHeader.put(key, value);
	}

	public void setOnProgressListener(OnProgressListener listener) {
		mOnProgressListener = listener;
	}

	public Object getResponseData() {
		return responseData;
	}

	public String getCharset() {
		return mCharset;
	}

	/**
	 * 参数按 key=value&key=value 拼接，UTF-8编码；没有参数时为null
	 */
	protected String getParamString() {
		if (mData == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			// Order follows HashMap iteration, not insertion: {k="a b", n=null} gives "k=a+b" and
			// "n=" joined by "&" in either order.
			for (Map.Entry<String, Object> entry : mData.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	protected HttpURLConnection getConnect(Context context, URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * 已取消时抛出CancelException
	 */
	protected boolean checkCacnelStatus() throws CancelException {
		if (mCanceled) {
			// Thrown rather than returned, so the connect steps and the read loop abort straight
			// to send's catch.
			throw new CancelException("request canceled: " + mId);
		}
		// Reaching here means the request was not cancelled, so the read loop keeps going.
		return false;
	}

	protected boolean checkStopStatus() {
		return mStopped;
	}

	protected int getConnectTimeout() {
		return Config.CONNECT_TIME_OUT;
	}

	protected int getGetDataTimeout() {
		return Config.GET_DATA_TIME_OUT;
	}

	protected int getPostDataTimeout() {
		return Config.POST_DATA_TIME_OUT;
	}

	protected int getTryLimit() {
		return TRY_LIMIT;
	}

	/**
	 * 保存返回的数据和字符集；gzip压缩的数据先解压
	 */
	protected void setResult(HttpURLConnection conn, ByteArrayOutputStream baos) throws IOException {
		byte[] data = baos.toByteArray();
		if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			// The initial capacity is only a guess at the inflated size; the stream grows as
			// needed.
			ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
			byte[] buf = new byte[1024];
			int num;
			while ((num = in.read(buf)) != -1) {
				out.write(buf, 0, num);
			}
			in.close();
			data = out.toByteArray();
		}
		String contentType = conn.getContentType();
		if (contentType != null) {
			// "text/html; charset=\"GBK\"" yields GBK: parts are split on ';', trimmed, matched
			// case-insensitively and stripped of quotes, and the last charset part wins.
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					mCharset = part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		responseData = data;
	}

	/** 不缓存返回的数据，每次都从服务器取 */
	public boolean isResponseFromCache() {
		return false;
	}

	/** 不缓存返回的数据，设置不起作用 */
	public void setDownLoadCache(boolean downLoadCache) {
	}

	/** 不缓存返回的数据，设置不起作用 */
	public void setDownLoadCacheTime(long cacheDownLoadTime) {
	}

	/**
	 * 取消：请求在下一次检查时结束，send返回false
	 */
	public void cancel() {
		mCanceled = true;
	}

	/**
	 * 停止：下载在下一次检查时结束，已取得的部分保留
	 */
	public void stop() {
		mStopped = true;
	}

	/**
	 * 发出请求，成功（状态200）时返回true
	 */
	public boolean send() {
		boolean ret = false;
		InputStream input = null;
		try {
			String sUrl = getUrl();
			if (sUrl == null) {
				throw new Exception("you have not set request url");
			}
			String param = getParamString();
			if (param != null) {
				sUrl += (sUrl.indexOf("?") > -1) ? (sUrl.endsWith("&") ? "" : "&") : "?";
				sUrl += param;
			}
			SimbaLog.d(LOG_TAG, getId() + ":" + sUrl);
			mConn = getConnect(mContext, new URL(sUrl));
			// A cancel that arrived while the connection was being opened stops here, before
			// connect is called.
			checkCacnelStatus();
			mConn.setConnectTimeout(getConnectTimeout());
			mConn.setReadTimeout(getGetDataTimeout());
			mConn.setRequestMethod("GET");
			Iterator<Map.Entry<String, String>> iterator = getRequestHeader().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				mConn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			requestStart = new Date().getTime();
			mConn.connect();
			checkCacnelStatus();
			int responseCode = mConn.getResponseCode();
			mHttpStatus = responseCode;
			// Any status other than 200 is thrown and caught below as a failure; mHttpStatus still
			// keeps the code.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new SocketException("http status is not 200 [" + responseCode + "]");
			}
			String contentType = mConn.getContentType();
			// A WAP page response is discarded and the whole send is repeated, at most
			// getTryLimit() times over this object's life. After that, the WAP body is read like
			// any other.
			if (contentType != null && contentType.contains("text/vnd.wap.wml") && tryCount < getTryLimit()) {
				mConn.disconnect();
				tryCount++;
				return send();
			}
			input = mConn.getInputStream();
			// This is -1 when the server gives no length, and that value is passed to progress
			// listeners as the total.
			int totalSize = mConn.getContentLength();
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			byte[] buf = new byte[1024];
			int num;
			int downLoaded = 0;
			while (!checkCacnelStatus()) {
				if ((num = input.read(buf)) == -1) {
					break;
				}
				baos.write(buf, 0, num);
				downLoaded += num;
				if (mOnProgressListener != null) {
					// The response argument is null here; Ajax supplies its own.
					mOnProgressListener.onProgress(null, downLoaded, totalSize);
				}
			}
			requestEnd = new Date().getTime();
			// The result is stored only when the whole body was read; any earlier exit leaves
			// responseData as it was.
			setResult(mConn, baos);
			ret = true;
		} catch (CancelException e) {
			SimbaLog.d(LOG_TAG + getUrl(), ToolUtil.getStackTraceString(e));
		} catch (ConnectException e) {
			SimbaLog.d(LOG_TAG + getUrl(), "java.net.ConnectException:" + getId());
		} catch (Exception e) {
			SimbaLog.d(LOG_TAG + getUrl(), ToolUtil.getStackTraceString(e));
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			// Clears the field, so after a recursive retry the outer frame finds nothing left to
			// disconnect.
			if (mConn != null) {
				mConn.disconnect();
				mConn = null;
			}
		}
		return ret;
	}
}
