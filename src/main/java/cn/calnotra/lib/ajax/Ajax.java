/*
 * Wraps an HttpGet or HttpPost. send calls onBefore on the calling thread, then runs the request
 * and the optional parser on a cached thread pool, and posts the outcome to the main thread.
 * There, notifyResult picks onCancel, onSuccess or onError from the cancel flag and the success
 * flag, and always ends with onFinish. Progress reaches listeners through MainThreadProgress,
 * which reposts each update to the main thread.
 */
package cn.calnotra.lib.ajax;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 异步请求。type 1为GET，2为POST；send在后台发出请求，用解析器解析返回的数据，
 * 再在主线程依次通知监听器：onBefore（send时）、onProgress、onSuccess或onError（取消时onCancel）、onFinish
 */
public class Ajax {

	public static final int GET = 1;
	public static final int POST = 2;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	private final HttpGet mHttp;
	private Parser mParser;
	private OnBeforeListener mOnBeforeListener;
	private OnSuccessListener mOnSuccessListener;
	private OnErrorListener mOnErrorListener;
	private OnCancelListener mOnCancelListener;
	private OnFinishListener mOnFinishListener;
	private volatile boolean mCanceled;

	public Ajax(Context context, int type) {
		// POST builds an HttpPost; any other type value, GET included, builds an HttpGet.
		mHttp = (type == POST) ? new HttpPost(context) : new HttpGet(context);
	}

	public void setUrl(String url) {
		mHttp.setUrl(url);
	}

	public void setId(int id) {
		mHttp.setId(id);
	}

	public int getId() {
		return mHttp.getId();
	}

	public void setData(String key, Object value) {
		mHttp.setData(key, value);
	}

	public void setData(HashMap<String, Object> data) {
		mHttp.setData(data);
	}

	public void setRequestHeader(String key, String value) {
		mHttp.setRequestHeader(key, value);
	}

	public void setParser(Parser parser) {
		mParser = parser;
	}

	public void setOnSuccessListener(OnSuccessListener listener) {
		mOnSuccessListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	/**
	 * 一个监听器接收所有事件；null清除所有监听器
	 */
	public void setAjaxListener(AjaxListener listener) {
		mOnBeforeListener = listener;
		// A later call to setOnSuccessListener or setOnErrorListener replaces just that one slot.
		mOnSuccessListener = listener;
		mOnErrorListener = listener;
		mOnCancelListener = listener;
		mOnFinishListener = listener;
		// The listener is also passed on as an OnProgressListener, wrapped so that progress is
		// delivered on the main thread.
		mHttp.setOnProgressListener(listener == null ? null : new MainThreadProgress(listener));
	}

	/**
	 * 取消请求：不再通知onSuccess或onError，改为onCancel
	 */
	public void cancel() {
		// The flag is read only when the result is delivered. A cancel that arrives after the
		// request has finished, but before the posted result runs, still turns the result into
		// onCancel.
		mCanceled = true;
		mHttp.cancel();
	}

	public void send() {
		final Response response = new Response(this);
		if (mOnBeforeListener != null) {
			mOnBeforeListener.onBefore(response);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				boolean success = mHttp.send();
				Object result = mHttp.getResponseData();
				// Without a parser, the listeners get the raw response data; a parser that throws
				// turns the call into a failure.
				if (success && mParser != null) {
					try {
						result = mParser.parse(result, mHttp.getCharset());
					} catch (Exception e) {
						e.printStackTrace();
						success = false;
					}
				}
				final boolean ok = success;
				final Object data = result;
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						notifyResult(ok, data, response);
					}
				});
			}
		});
	}

	private void notifyResult(boolean success, Object data, Response response) {
		if (mCanceled) {
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel(response);
			}
		} else if (success) {
			if (mOnSuccessListener != null) {
				mOnSuccessListener.onSuccess(data, response);
			}
		} else if (mOnErrorListener != null) {
			// The error branch receives this Ajax and the response, never the data.
			mOnErrorListener.onError(this, response);
		}
		if (mOnFinishListener != null) {
			mOnFinishListener.onFinish(response);
		}
	}

	/** 进度在主线程通知 */
	private class MainThreadProgress implements OnProgressListener {
		private final OnProgressListener mListener;

		MainThreadProgress(OnProgressListener listener) {
			mListener = listener;
		}

		@Override
		public void onProgress(Response response, final long downloaded, final long total) {
			// HttpGet reports progress with a null response, so a fresh Response pointing at this
			// Ajax is built here.
			final Response current = new Response(Ajax.this);
			MAIN_HANDLER.post(new Runnable() {
				@Override
				public void run() {
					mListener.onProgress(current, downloaded, total);
				}
			});
		}
	}
}
