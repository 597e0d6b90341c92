/*
 * Validates a login key with a Thrift request, pushes the outcome into the SocialClient singleton,
 * then passes the raw result or error on to an optional caller listener. On a 200 result code it
 * hands the mobile, user number and password from the result to onSSOSuccess. On any other code it
 * shows a non-empty message as a toast and reports the code and message to onSSOFailer. The last
 * request built is kept in a static field so that cancel can stop it.
 */
package cn.calnotra.activitys.sso.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.calnotra.activitys.sso.SocialClient;
import cn.calnotra.service.thrift.thirdlogin.CheckLoginKeyResult;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.CheckLoginKeyRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

public class CheckLoginKeyUtil {

    /**
     * Overwritten by each checkLoginKey call, so cancel reaches only the most recent request; it
     * stays null until the first call.
     */
    private static CheckLoginKeyRequest checkLoginKeyRequest;

    public static void checkLoginKey(final Context context, String loginKey)
    {
        checkLoginKey(context, loginKey, null);
    }

	public static void checkLoginKey(final Context context, String loginKey,final ThriftResponseListener<CheckLoginKeyResult> responseListener)
	{
		ThriftResponseListener<CheckLoginKeyResult> thriftResponseListener = new ThriftResponseListener<CheckLoginKeyResult>() 
		{
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				// A transport error carries no result code, so -1 and an empty message are
				// reported instead.
				SocialClient.getInstance().onSSOFailer(-1,"");
                if(responseListener != null)
                {
                    responseListener.onErrorResponse(volleyerror);
                }
			}

			@Override
			public void onResponse(CheckLoginKeyResult logKeyResult) {
				if(logKeyResult.getResultcode() == 200){
					String nbr = logKeyResult.getLoginUserNbr();
					String md5Password = logKeyResult.getLoginUserPwd();
                    String mobile = logKeyResult.mobile;
					SocialClient.getInstance().onSSOSuccess(mobile, nbr, md5Password);
				}
				else{
					if(!TextUtils.isEmpty(logKeyResult.resultmsg)) Toast.makeText(context, logKeyResult.resultmsg, Toast.LENGTH_SHORT).show();
					SocialClient.getInstance().onSSOFailer(logKeyResult.resultcode,logKeyResult.resultmsg);
				}

                // The caller's listener runs only after SocialClient has been told of the outcome,
                // on both the success and the failure branch.
                if(responseListener != null)
                {
                    responseListener.onResponse(logKeyResult);
                }
			}
		};
		checkLoginKeyRequest = new CheckLoginKeyRequest("", loginKey, thriftResponseListener, thriftResponseListener);
		ThriftClient.getInstance().addRequest(checkLoginKeyRequest);
	}

	public static void cancel()
    {
        if(checkLoginKeyRequest != null)
        {
            checkLoginKeyRequest.cancel();
        }
    }

}
