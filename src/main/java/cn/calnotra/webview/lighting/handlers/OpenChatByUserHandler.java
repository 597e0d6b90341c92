/*
 * Opens a chat with the user whose number the page sends, querying the local cache and the server
 * together. The two results are merged with the local one preferred, a valid server result is also
 * saved to the database, and on the main thread the outcome becomes either an opened chat with a
 * success reply or a toast with a failure reply.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.user.mapper.UserPublicInfoDataMapper;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class OpenChatByUserHandler implements BridgeHandler {

	@Override
	public void handler(final Context context, String data, final CallBackFunction function) {
		try {
			JSONObject dataJson = new JSONObject(data);
			final String number = JsonObjecthelper.getString(dataJson, "number");
			// An empty number or missing context fails at once, before any lookup starts.
			if (TextUtil.isEmpty(number) || context == null) {
				MessageHandlersUtil.failCallBack(function);
				return;
			}
			
			// 本地缓存中查找用户
			Observable<UserInfoBean> local = Observable.create(new Observable.OnSubscribe<UserInfoBean>() {

				@Override
				public void call(Subscriber<? super UserInfoBean> subscriber) {
					// A cached user with userid 0 counts as not found and is sent as null, so the
					// merge can fall back to the server result.
					UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(RegexUtils.getLong(number));
					if (userInfoBean != null && userInfoBean.userid != 0) {
						subscriber.onNext(userInfoBean);
					} else {
						subscriber.onNext(null);
					}
				}
			});

			// 从服务端查询用户公开信息并写入数据库
			Observable<UserInfoBean> net = (new GetPublicInfoRequest()).getPublicInfo(Long.parseLong(number)).map(new Func1<PublicInfoResult, UserInfoBean>() {

				@Override
				public UserInfoBean call(PublicInfoResult publicInfoResult) {
					UserInfoBean userInfoBean = null;
					if (publicInfoResult != null && publicInfoResult.getResultCode() == 200 && publicInfoResult.getResult().getUserNumber() != 0) {
						userInfoBean = UserPublicInfoDataMapper.transUserInfo(publicInfoResult.getResult());
						DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(userInfoBean));
					}
					return userInfoBean;
				}
			});

			// A failed request becomes a null user, so a network error falls back to the local
			// result instead of ending the stream with onError.
			net = net.onErrorReturn(new Func1<Throwable, UserInfoBean>() {

				@Override
				public UserInfoBean call(Throwable throwable) {
					return null;
				}
			});

			// 优先使用本地结果，否则使用服务端结果
			Observable<UserInfoBean> source = Observable.combineLatest(local, net, new Func2<UserInfoBean, UserInfoBean, UserInfoBean>() {

				@Override
				public UserInfoBean call(UserInfoBean userInfoBean, UserInfoBean userInfoBean2) {
					if (userInfoBean == null) {
						if (userInfoBean2 != null) {
							userInfoBean = userInfoBean2;
						} else {
							userInfoBean = null;
						}
					}
					return userInfoBean;
				}
			});

			// subscribeOn puts the cache lookup and request subscription on the io scheduler, and
			// observeOn brings results to the main thread for the toast and activity start.
			source.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<UserInfoBean>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					MessageHandlersUtil.failCallBack(function);
				}

				@Override
				public void onNext(UserInfoBean userInfoBean) {
					if (userInfoBean != null && userInfoBean.userid != 0) {

						OpenChatActivityUtil.openChatActivityByUser(userInfoBean.userid, context);
					
						MessageHandlersUtil.succeeCallBack(function);
					} else {
						ToastUtils.display(context, "查询不到该用户");
						MessageHandlersUtil.failCallBack(function);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack(function);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			MessageHandlersUtil.failCallBack(function);
		}

	}

}
