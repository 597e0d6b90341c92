/*
 * Receives login data by broadcast: host address, IM token, avatar URL and signature. It
 * configures the social platform client with that data and then authorizes with the token.
 * onReceive stores the extras in fields, normalizes the host, and runs initSNS before onLoginSNS.
 * One shared listener handles both the authorize reply and the follow-up user query, because the
 * same instance is passed to both requests.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.data.SimbaShareToolImp;
import cn.calnotra.util.brigeutil.ShareUtilImp;

import com.apkfuns.logutils.LogUtils;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.PrefUtils;

import io.dcloud.common.util.ReflectUtils;

public class LoginReceiver extends BroadcastReceiver {
	String hostUrl;
	String im_token;
	
	
	String headurl;
	String sign;
	
	/**
	 * Handles two result types. A ModelUser from authorize triggers a user show request that
	 * reuses this listener, and that request's ListData carries the logged-in user. A list of any
	 * size other than one is ignored.
	 */
	ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener()
	{
		@Override
		public void onSuccess(Object result) {
			// Runs on every successful reply, so it runs twice in a complete login.
			Quareto.getInstance().startService(Quareto.getContext());

			if (result instanceof ModelUser)
			{
				ModelUser authorizeResult = (ModelUser) result;
				Api.Users api = new Api.Users();
				api.show(authorizeResult, this);
			} else if (result instanceof ListData)
			{
				ListData<SociaxItem> list = (ListData<SociaxItem>) result;
				if (null != list && list.size() == 1)
				{
					ModelUser loginedUser = (ModelUser) list.get(0);
					Quareto.setMy(loginedUser);
					Quareto.getInstance().updateEnterIdsFromSimba();

					// 清空本地草稿
					Quareto.getWeiboDraftSQL().clearWeiboDraft();


				}
			}
		}

		@Override
		public void onError(Object result)
		{
			LogUtils.e(String.format("authorize failed, result=%s", result));
		}
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {

		hostUrl=intent.getStringExtra("hostUrl");
		im_token=intent.getStringExtra("im_token");
		headurl=intent.getStringExtra("HeadUrl");
		sign=intent.getStringExtra("sign");
		LogUtils.i(String.format("hostUrl=%s,headurl=%s", hostUrl,headurl));
		
		// The full address, scheme included, is saved before the scheme is stripped below.
		PrefUtils.saveHostAddress(Quareto.getContext(), hostUrl);
		if(hostUrl.contains("https://"))
		{
			hostUrl = hostUrl.substring(8);
			ApiHttpClient.PROTOCOL = "https";
			ApiHttpClient.PROTOCOL_FORMAT = "https://";
		}
		else if(hostUrl.contains("http://"))
		{
			hostUrl = hostUrl.substring(7);
			ApiHttpClient.PROTOCOL = "http";
			ApiHttpClient.PROTOCOL_FORMAT = "http://";
		}
		initSNS(hostUrl);
		onLoginSNS(im_token);
		
	}
	
	
	private void initSNS(String hostUrl)
	{
		Quareto.getInstance().myHost=hostUrl;
		
		// 初始化动态平台
		Quareto.getInstance().init(hostUrl);
		Quareto.getInstance().shareTool=new ShareUtilImp(ReflectUtils.getApplicationContext());

		Quareto.getInstance().simbaShareTool=new SimbaShareToolImp();
		
		
		Quareto.getInstance().myLocalPicUrl=headurl;
		
		Quareto.getInstance().myLocalSign = sign;
		
		
		
	}
	
	//im授权登录
	private void onLoginSNS(String im_token)
	{
		Quareto.getInstance().imToken=im_token;
		
		// The token is set on the HTTP client before authorize is called.
		ApiHttpClient.TOKEN = im_token;
		Api.Oauth api_auth = new Api.Oauth();
		api_auth.authorize(im_token, "", mListener);
		
	}

}
