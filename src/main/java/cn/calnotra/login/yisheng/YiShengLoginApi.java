/*
 * Verifies a user name and password against an external HTTP endpoint whose URL comes from
 * resources. It uses the shared async client from SupportApi. The request is posted to the main
 * looper, so it starts on the UI thread. A response body of "True", compared after trimming and
 * ignoring case, calls loginSuccee. Any other text, or an HTTP failure, calls loginFail. A null
 * body calls neither.
 */
package cn.calnotra.login.yisheng;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.com.base.SupportApi;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class YiShengLoginApi extends SupportApi {

	public static final String URL = SimbaApplication.mContext.getString(R.string.yizheng_login_server_url);

	static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 登录
	 *
	 * @param loginListener
	 */
	public static void onLogin(String userName, String passWord, final LoginListener loginListener) {
		// Building the request inside the main-thread runnable means the response handler is
		// created on the main thread.
		handler.post(() -> {


			RequestParams requestParams = new RequestParams();
			// Concatenating with "" sends the text "null" when an argument is null, rather than
			// leaving the parameter out.
			requestParams.put("username", "" + userName);
			requestParams.put("pwd", "" + passWord);
			mAsyncHttpClient.get(URL, requestParams, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					if (loginListener != null)
						loginListener.loginFail();
				}

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					if (s != null) {
						if (s.trim().equalsIgnoreCase("True")) {
							if (loginListener != null)
								loginListener.loginSuccee();
						} else {
							if (loginListener != null)
								loginListener.loginFail();
						}
					}
				}
			});
		});
	}
}
