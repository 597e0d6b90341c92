/*
 * Downloads a request's response body into a file, resuming from whatever bytes the file already
 * holds. send appends the query string to the URL, copies the request headers and asks for the
 * remaining byte range. It then streams the body into the file and reports throttled progress to
 * the progress listener. Cancellation is checked between steps through the inherited status
 * checks. Failures are logged and become a false return instead of an exception; on success the
 * file becomes the response data.
 */
package cn.calnotra.lib.ajax;

import android.content.Context;

import cn.calnotra.lib.Config;
import cn.calnotra.lib.ToolUtil;
import cn.calnotra.util.SimbaLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpFile extends HttpGet {
	/**
	 * Minimum milliseconds between two progress callbacks in the read loop.
	 */
	private static final int PROGRESS_SPACE_TIME = 500;
	/** tag */
	protected static final String LOG_TAG = HttpFile.class.getName();
	
	/**
	 * download to file path
	 */
	private String mSavePath;

	/**
	 * HttpFile
	 * @param context context
	 */
	public HttpFile(Context context) {
		super(context);
	}

	/**
	 * set temp file path
	 * @param path path
	 */
	public void setSavePath(String path){
		mSavePath = path;
	}
	
	@Override
	public boolean send(){
		SimbaLog.d(LOG_TAG, "tempFile: " + mSavePath);
		// mSavePath must be set first, because new File(null) throws NullPointerException here,
		// outside any catch. A missing file is created empty so that its length can serve as the
		// resume offset.
		final File tempFile = new File(mSavePath);
		try {
			if(!tempFile.exists()){
				tempFile.createNewFile();
			}
		}catch (Exception e) {
			SimbaLog.d(LOG_TAG, ToolUtil.getStackTraceString(e));
			return false;
		}
		boolean result = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		ByteArrayOutputStream byteOutputStream = null;
		int byteOutputStreamIsopen = 0;
		int isOpen = 0;
		try {
			String url = getUrl();
			if(url==null){
				throw new Exception("you have not set request url");
			}
			String requestUrl = "";
			if(getData()!=null){
				// Adds '&' when the URL already has a query, unless it already ends with '&', and
				// '?' otherwise. For example, "/f?a=1" becomes "/f?a=1&" followed by
				// getParamString's output.
				requestUrl += (url.indexOf("?")>-1)?(url.endsWith("&")?"":"&"):"?";
				requestUrl += getParamString();
			}
			requestUrl = url + requestUrl;
			SimbaLog.d(LOG_TAG, "url: " + requestUrl);
			conn = getConnect(mContext, new URL(requestUrl));
			checkCacnelStatus();
			conn.setConnectTimeout(getConnectTimeout());
			conn.setReadTimeout(getGetDataTimeout());
			// 设置请求属性
			HashMap<String, String> requestHeader = getRequestHeader();
			if (requestHeader != null) {
				Iterator<Map.Entry<String, String>> it = requestHeader.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> pairs = it.next();
					conn.setRequestProperty(pairs.getKey(), pairs.getValue());
				}
			}
			//数据请求开始时间
			requestStart = new Date().getTime();
			checkCacnelStatus();

			// 已下载的长度，用于断点续传
			int progress = (int) tempFile.length();
			// progress is the resume offset, the file's current length. progressFinish counts the
			// bytes on disk as the download proceeds.
			int progressFinish = progress;

			// The file is opened in append mode so new bytes land after those already saved.
			out = new FileOutputStream(tempFile, true);
			try {
				// 首先通过分段请求的方式，判断是否当前请求能够取得断点
				if (mIsLimited && progress > 0) {
					// With mIsLimited, a resumed request asks for at most the next 200000-byte
					// window: a 1000-byte file sends "bytes=1000-201000". Otherwise it asks for
					// everything from the offset, "bytes=1000-". A fresh download at offset 0
					// sends no Range header.
					conn.addRequestProperty("Range",
							"bytes=" + progress + "-"
									+ String.valueOf(200000 + progress));
					if (Config.isDebug(mContext)) {
						System.out.println("Range:" + "bytes=" + progress + "-"
								+ String.valueOf(200000 + progress));
					}
				} else if (progress > 0) {
					conn.addRequestProperty("Range",
							"bytes=" + progress + "-");
					if (Config.isDebug(mContext)) {
						System.out.println("Range:" + "bytes=" + progress + "-");
					}
				}
				conn.connect();
				
				checkCacnelStatus();
				
				int nethttpstatus = conn.getResponseCode();
				if (isFileSegSuccess(nethttpstatus)) {
					mHttpStatus = nethttpstatus;
					// A 200 answer to a resumed request carries the whole file, not the tail. The
					// file is therefore reopened without append to truncate it, and both counters
					// restart at zero.
					if (nethttpstatus == 200 && progress > 0) {
						out.close();
						out = new FileOutputStream(tempFile, false);
						progress = 0;
						progressFinish = 0;
					}
					//判断输出流的内容类型，如果是wap的返回需要重发
					String contenttype = conn.getContentType();
					// A WAP content type triggers a full retry by recursion while tryCount is
					// under getTryLimit. This call's finally still closes its own connection and
					// streams. Once the limit is reached, the body is saved as received.
					if (contenttype != null && contenttype.contains("text/vnd.wap.wml")) {
						if (tryCount < getTryLimit()) {
							conn.disconnect();
							tryCount++;
							result = send();
							return result;
						}
					}
				} else {
					// Any status other than 200 or 206 falls into the SocketException catch below,
					// leaving result false.
					throw new SocketException();
				}
				byte[] buf = new byte[5120];
				final int contentLength = conn.getContentLength();
				// The expected total includes the bytes already on disk: 1000 saved plus a
				// Content-Length of 5000 gives 6000. An unknown length gives -1.
				final int totalSize = contentLength < 0 ? -1 : progress + contentLength;
				
				if (Config.isDebug(mContext)) {
					System.out.println("Content-length:"
							+ conn.getHeaderField("Content-Length"));
				}

				in = conn.getInputStream();
				int currLen = 0;
				int tmpSum = 0;
				long startSystemTime = System.currentTimeMillis();
				
				//交出进度
				if (mOnProgressListener != null) {
					// The first callback reports the resume offset before any new bytes arrive.
					// The response argument is null here and in every later progress call.
					mOnProgressListener.onProgress(null, progress,
						totalSize);
				}
				while ((!checkCacnelStatus()) && !checkStopStatus()) {
					if ((currLen = in.read(buf)) == -1) {
						break;
					}
					out.write(buf, 0, currLen);

					tmpSum += currLen;
					progressFinish += currLen;

					long currSystemTime = System.currentTimeMillis();
					// Progress is reported only when more than 500 ms and more than 51200 bytes
					// have passed since the last report. A small or fast download may therefore
					// see only the initial callback.
					if (mOnProgressListener != null
							&& currSystemTime - startSystemTime > PROGRESS_SPACE_TIME && tmpSum > 51200) {
						tmpSum = 0;
						startSystemTime = currSystemTime;
						SimbaLog.d(LOG_TAG, "progress: " + (progressFinish) + ";len: " + totalSize);
						mOnProgressListener.onProgress(null, progressFinish,
								totalSize);
					}
				}
				out.flush();
				// responseData is the File object itself, not its contents.
				responseData = tempFile;

				result = true;
			} catch (ConnectException e) {
				SimbaLog.d(LOG_TAG, "java.net.ConnectException:" + getId()
						+ ToolUtil.getStackTraceString(e));
			} catch (SocketException e) {
				SimbaLog.d(LOG_TAG, "java.net.SocketException:" + getId()
						+ ToolUtil.getStackTraceString(e));
			} catch (CancelException e) {
				SimbaLog.d(LOG_TAG, ToolUtil.getStackTraceString(e));
			} catch (Exception e) {
				SimbaLog.d(LOG_TAG, ToolUtil.getStackTraceString(e));
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						//no operator
					}
				}
				if (byteOutputStreamIsopen != 0) {
					try {
						byteOutputStream.close();
					} catch (Exception e) {
						//no operator
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
						//no operator
					}
				}
				if (out != null) {
					try {
						out.close();
						out = null;
						
					} catch (Exception e) {
						//no operator
					}
				}
			}
		} catch (CancelException e) {
			// The outer catches handle failures before the inner try, such as a missing or
			// malformed URL or a cancel during setup. Each is only logged, so send returns false.
			SimbaLog.d(LOG_TAG, ToolUtil.getStackTraceString(e));
		} catch (ConnectException e) {
			SimbaLog.d(LOG_TAG, "java.net.ConnectException:" + getId()
					+ ToolUtil.getStackTraceString(e));
		} catch (SocketException e) {
			SimbaLog.d(LOG_TAG, "java.net.SocketException:" + getId()
					+ ToolUtil.getStackTraceString(e));
		} catch (Exception e) {
			SimbaLog.d(LOG_TAG, ToolUtil.getStackTraceString(e));
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					//no operator
				}
			}
			if (isOpen != 0) {
				try {
					byteOutputStream.close();
					isOpen = 0;
				} catch (Exception e) {
					//no operator
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					//no operator
				}
			}
			if (out != null) {
				try {
					out.close();
					
				} catch (Exception e) {
					//no operator
				}
			}
		}
		
		return result;
	}

	/**
	 * 通过判断获取的网络状态码， 确定返回的是否是成功获取的分段文件
	 * 
	 * @param nethttpstatus
	 * @return
	 */
	private boolean isFileSegSuccess(int nethttpstatus) {
		// Only 200 (full body) and 206 (partial content) count as usable responses.
		boolean success = false;
		switch (nethttpstatus) {
		case 200:
			success = true;
			break;
		case 206:
			success = true;
			break;
		default:
			success = false;
		}
		return success;
	}
}
