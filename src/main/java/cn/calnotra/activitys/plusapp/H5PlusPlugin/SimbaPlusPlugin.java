/*
 * Dispatches calls from web pages to native handlers: each public method takes the calling webview
 * and its JSON argument array and passes them to a newly created handler object. Some handlers run
 * at once with just those two values; others also need a Messenger to MessengerService. The
 * service-backed methods check the shared mService field. If it is set they call the handler
 * directly; otherwise they bind the service and queue a ConnectionCallBack in list, which mConn
 * drains in the order of queueing once the binding completes.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.AddCalendarEventHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.AddFridendHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.AddTribeHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.AndroidAppVersionHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.CallVideoHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.ChooseUsersHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.DownloadEntInfoHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetCurrentLocationHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetMyTribeListHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetNetworkStateHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetTokenHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetTribeMemberListHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetUrlWithKeyHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.GetUserInfoHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.JoinVideoMeetingHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.LocationHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.MemberSelectorHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.OpenAppPermissionSettingHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.OpenCallPhoneHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.OpenChatByUserHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.OpenLiveVideoHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.OpenTeleconferenceHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.SelectSimbaMemberHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.ShowMyFilesHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.ShowTelePhoneHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.ShowTeleconferenceRecordHandler;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers.ShowUserInfoHandler;
import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class SimbaPlusPlugin extends StandardFeature{
	
	/**
	 * Work waiting for the service; a copy-on-write list, so entries can be added while
	 * onServiceConnected is removing and running others.
	 */
	List<ConnectionCallBack> list = new CopyOnWriteArrayList<ConnectionCallBack>();
	/**
	 * Messenger to the bound service, null until the first connection and again after a
	 * disconnect; every service-backed method chooses between running now and queueing by testing
	 * this for null.
	 */
	Messenger			 	 mService;
	/**
	 * Set true on connect and false on disconnect, in step with mService.
	 */
	boolean isConn = false;
	
	@Override
	public void onStart(Context pContext, Bundle pSavedInstanceState,String[] pRuntimeArgs) {
		// Binding begins when the plugin starts, so in the usual case mService is already set when
		// the first service-backed call arrives and nothing has to be queued.
		bindService(pContext);
	}
	
	
	private void bindService(Context context){
		Intent intent = new Intent(context, MessengerService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. Each call issues a new bind
		// request with the same mConn, so a method called several times before the connection
		// arrives binds several times.
		context.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
	}
	
	ServiceConnection mConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing mService makes the next service-backed call bind and queue again rather
			// than send through a disconnected Messenger.
			mService = null;
			isConn = false;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// mService must be assigned before the queue is drained, because each queued callback
			// reads the field when it runs, not when it was queued.
			mService = new Messenger(service);
			isConn = true;
			if(list != null){
				// Emptiness is re-checked on every pass, so a callback queued while the drain is
				// running is run as well. Order is first in, first out: if chooseUsers and then
				// getToken are called before connecting, the chooseUsers handler runs first.
				while(!list.isEmpty()){
					ConnectionCallBack callBack = list.remove(0);
					callBack.run();
				}
			}
			// Each queued handler runs once; it is taken off the queue before it runs.
		}
	};
	
	/**
	 * 添加回调
	 * @param conn
	 */
	public void addCallBack(ConnectionCallBack conn){
		// Recreates the queue if the field is null, so the add below cannot fail.
		if(list==null){
			list = new CopyOnWriteArrayList<ConnectionCallBack>();
		}
		list.add(conn);
	}
	
	
	
	/**
	 * 选人组件
	 * @param pWebview
	 * @param array
	 */
	public void chooseUsers(final IWebview pWebview, final JSONArray array) {
		// Pattern shared by the service-backed methods below: with no Messenger, request a bind
		// using the webview's context and queue the handler call; with one, call the handler at
		// once. The queued call reaches mService through the plugin instance, so it gets the
		// Messenger set by the connection.
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new ChooseUsersHandler().callback(pWebview, array, mService);
					
				}
			});
		}else{
			new ChooseUsersHandler().callback(pWebview, array, mService);
		}
		
	}
	
	
	public void getToken(final IWebview pWebview, final JSONArray array) {
		if(mService == null){
			// A second call made while still unconnected binds again and queues its own callback;
			// both run once the connection arrives, in call order.
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new GetTokenHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new GetTokenHandler().callback(pWebview, array, mService);
		}
		
	}
	
	public void getAppVersion(final IWebview pWebview, final JSONArray array) {
		// Needs no service, so it runs straight away through the two-argument callback and never
		// binds or queues.
		new AndroidAppVersionHandler().callback(pWebview, array);
	}
	
	public void getUserInfo(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new GetUserInfoHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new GetUserInfoHandler().callback(pWebview, array, mService);
		}
		
	}

	public void addFriend(final IWebview pWebview, final JSONArray array){
		// Like getAppVersion, this runs directly without the service, as do addTribe, callNumber,
		// showTelePhone, openTeleconference, showMyFiles, showTeleconferenceRecord, calendarEvent,
		// openLiveVideo and joinVideoConf.
		new AddFridendHandler().callback(pWebview, array);
	}
	
	public void getUrlWithKey(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new GetUrlWithKeyHandler().callback(pWebview, array,mService);
				}
			});
		}else{
			new GetUrlWithKeyHandler().callback(pWebview, array, mService);
		}
		
	}

	public void callVideo(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new CallVideoHandler().callback(pWebview, array,mService);
				}
			});
		}else{
			new CallVideoHandler().callback(pWebview, array, mService);
		}
		
	}
	
	public void addTribe(final IWebview pWebview, final JSONArray array){
		new AddTribeHandler().callback(pWebview, array);
	}
	
	public void createDiscussion(final IWebview pWebview, final JSONArray array){
		
	}
	
	public void callNumber(final IWebview pWebview, final JSONArray array){
		new OpenCallPhoneHandler().callback(pWebview, array);
	}

	public void showTelePhone(final IWebview pWebview, final JSONArray array){
		new ShowTelePhoneHandler().callback(pWebview, array);
	}
	
	public void openChatByUser(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new OpenChatByUserHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new OpenChatByUserHandler().callback(pWebview, array, mService);
		}
		
	}
	
	public void openTeleconference(final IWebview pWebview, final JSONArray array) {
		new OpenTeleconferenceHandler().callback(pWebview, array);
	}
	
	public void showUserInfo(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new ShowUserInfoHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new ShowUserInfoHandler().callback(pWebview, array, mService);
		}
		
	}
	
	public void getNetworkType(final IWebview pWebview, final JSONArray array) {
		// Calls the three-argument handler at once, without binding or queueing, passing mService
		// as it stands at call time.
		new GetNetworkStateHandler().callback(pWebview, array, mService);
	}
	
	public void showMyFiles(final IWebview pWebview, final JSONArray array) {
		new ShowMyFilesHandler().callback(pWebview, array);
	}
	
	public void showTeleconferenceRecord(final IWebview pWebview, final JSONArray array) {
		new ShowTeleconferenceRecordHandler().callback(pWebview, array);
	}
	
	public void downloadEntInfo(final IWebview pWebview, final JSONArray array) {
		// Waits for the service like the methods above, yet its handler receives only the webview
		// and the arguments, not mService.
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new DownloadEntInfoHandler().callback(pWebview, array);
				}
			});
		}else{
			new DownloadEntInfoHandler().callback(pWebview, array);
		}
		
	}
	
	public void getMyTribeList(final IWebview pWebview, final JSONArray array) {
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new GetMyTribeListHandler().callback(pWebview, array,mService);
				}
			});
		}else{
			new GetMyTribeListHandler().callback(pWebview, array, mService);
		}
	}
	
	public void getTribeMemberList(final IWebview pWebview, final JSONArray array) {
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new GetTribeMemberListHandler().callback(pWebview, array,mService);
				}
			});
		}else{
			new GetTribeMemberListHandler().callback(pWebview, array, mService);
		}
	}
	
	
	public void calendarEvent(final IWebview pWebview, final JSONArray array) {
		new AddCalendarEventHandler().callback(pWebview, array);
	}
	
	
	public void openLiveVideo(final IWebview pWebview, final JSONArray array) {
		new OpenLiveVideoHandler().callback(pWebview, array);
	}
	
	public void joinVideoConf(final IWebview pWebview, final JSONArray array) {
		new JoinVideoMeetingHandler().callback(pWebview, array);
	}
	
	/**
	 * webapp 弹出 Android版新选人组件
	 * @param pWebview
	 * @param array
	 */
	public void selectMembers(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new SelectSimbaMemberHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new SelectSimbaMemberHandler().callback(pWebview, array, mService);
		}
		
	}
	
	/**
	 * Webapp 弹出 Android 版选人组件
	 * @param pWebview
	 * @param array
	 */
	public void contactsPicker(final IWebview pWebview, final JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new MemberSelectorHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new MemberSelectorHandler().callback(pWebview, array, mService);
		}
	}
	
	/**
	 * pWebview and array are not declared final but are captured by the anonymous callback, so
	 * they must stay effectively final; assigning to either inside this method would stop it
	 * compiling.
	 */
	public void getLocation(IWebview pWebview, JSONArray array){
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new LocationHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new LocationHandler().callback(pWebview, array, mService);
		}
	}
	
	/**
	 * 获取当前地址信息
	 * @param pWebview
	 * @param array
	 */
	public void getCurrentLocation(IWebview pWebview,JSONArray array){
		// Same queue-or-run pattern as getLocation, with effectively final parameters for the same
		// reason.
		if(mService == null){
			bindService(pWebview.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new GetCurrentLocationHandler().callback(pWebview, array, mService);
				}
			});
		}else{
			new GetCurrentLocationHandler().callback(pWebview, array, mService);
		}
	}
	
	/**
	 * 跳转到应用设置页面
	 * @param pWebView
	 * @param array
	 */
	public void openAppSetting(IWebview pWebView,JSONArray array){
		// Same pattern again; pWebView is captured by the callback, so it must not be reassigned.
		if (mService == null) {
			bindService(pWebView.getContext());
			addCallBack(new ConnectionCallBack() {
				@Override
				public void run() {
					new OpenAppPermissionSettingHandler().callback(pWebView, array,mService);
				}
			});
		} else {
			new OpenAppPermissionSettingHandler().callback(pWebView, array, mService);
		}
	}
	
	
}
