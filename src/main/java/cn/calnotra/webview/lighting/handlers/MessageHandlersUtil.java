/*
 * Maps bridge method names sent from web pages to the native handler objects that serve them, and
 * supplies the reply helpers those handlers share. A lazily created singleton builds the
 * name-to-handler table on request and keeps the key set of the first table it builds. Each reply
 * helper either serializes a BaseResultData with Gson or passes a raw string to the page's
 * CallBackFunction, and each skips the reply when that function is null, so handlers need not
 * check it.
 */
package cn.calnotra.webview.lighting.handlers;

import cn.calnotra.webview.lighting.handlers.dialog.PromptHandler;
import cn.calnotra.webview.lighting.handlers.dialog.ShowActionSheetDialogHandler;
import cn.calnotra.webview.lighting.handlers.dialog.ShowAlertDialogHandler;
import cn.calnotra.webview.lighting.handlers.dialog.ShowConfirmDialogHandler;
import cn.calnotra.webview.lighting.handlers.dialog.ShowLoadingViewHandler;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageHandlersUtil {

	private MessageHandlersUtil() {
	}

	/**
	 * Created on the first call to getInstance and then reused; the private constructor leaves
	 * this as the only way to get an instance.
	 */
	private static MessageHandlersUtil instance;

	public static MessageHandlersUtil getInstance() {
		// The outer check avoids taking the class lock once the instance exists; the inner check
		// stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (MessageHandlersUtil.class) {
				if (instance == null) {
					instance = new MessageHandlersUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Stays null until initMessageHandlers first runs, then is a view backed by that first
	 * HashMap, so it reflects any later change made to that map.
	 */
	public Set<String> keySet;

	public Map<String, BridgeHandler> initMessageHandlers() {
		// Each call builds a new map with new handler instances, so per-call state such as the
		// callback saved by OpenAudioRecordHandler is not shared between maps. Keys match exactly,
		// case included, and putting a name twice would keep only the last handler.
		Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
		messageHandlers.put("getAppVersion", new AndroidAppVersionHandler());
		messageHandlers.put("getToken", new GetTokenHandler());
		messageHandlers.put("getUserInfo", new GetUserInfoHandler());
		messageHandlers.put("addFriend", new AddFridendHandler());
		messageHandlers.put("getUrlWithKey", new GetUrlWithKeyHandler());
		messageHandlers.put("callVideo", new CallVideoHandler());
		messageHandlers.put("addTribe", new AddTribeHandler());
		messageHandlers.put("chatWithUser", new ChatWithUserIdHandler());
		messageHandlers.put("createDiscussion", new CreateDiscussionHandler());
		messageHandlers.put("fileDownLoad", new FileDownLoadHandler());
		messageHandlers.put("getLocationByData",
				new GetLocationByDataHandler());
		messageHandlers.put("openAPK", new OpenApkHandler());
		messageHandlers.put("callNumber", new OpenCallPhoneHandler());
		messageHandlers.put("showTelePhone", new ShowTelePhoneHandler());
		messageHandlers.put("openChatByUser", new OpenChatByUserHandler());
		messageHandlers.put("createChat", new OpenChatByUserWithTextHandler());
		messageHandlers
				.put("openTeleconference", new OpenTeleconferenceHandler());
		messageHandlers.put("sendSms", new SendSMSHandler());
		messageHandlers
				.put("openSimpleDialog", new SimpleDialogBuilderHandler());
		messageHandlers.put("showUserInfo", new ShowUserInfoHandler());
		messageHandlers.put("navigateBySystem", new NavigateBySystemHandler());
		messageHandlers.put("redirectTo", new RedirectToHandler());
		messageHandlers.put("chooseUsers", new ChooseUsersHandler());
		messageHandlers.put("previewImage", new PreviewImageHandler());
		messageHandlers.put("alert", new ShowAlertDialogHandler());
		messageHandlers.put("confirm", new ShowConfirmDialogHandler());
		messageHandlers
				.put("actionSheet", new ShowActionSheetDialogHandler());
		messageHandlers.put("prompt", new PromptHandler());
		messageHandlers.put("showLoadingView", new ShowLoadingViewHandler());
		messageHandlers.put("hideLoadingView", new HideLoadingViewHandler());
		messageHandlers.put("chooseImage", new ChooseImageHandler());
		messageHandlers.put("takePhoto", new TakePhotoHandler());
		messageHandlers.put("takeVideo", new TakeVideoHandler());
		messageHandlers.put("audioRecord", new OpenAudioRecordHandler());
		messageHandlers.put("getLocation", new GetLocationHandler());
		messageHandlers
				.put("getCurrentLocation", new GetCurrentLocationHandler());
		messageHandlers.put("setNavigationBarLeft",
				new SetNavigationBarLeftHandler());
		messageHandlers.put("setNavigationBarRight",
				new SetNavigationBarRightHandler());
		messageHandlers.put("setNavigationBarTitle",
				new SetNavigationBarTitleHandler());
		messageHandlers.put("getNetworkType", new GetNetworkStateHandler());
		messageHandlers.put("downFile", new DownFileHandler());
		messageHandlers.put("showLocation", new ShowLocationHandler());
		messageHandlers.put("navigateTo", new NavigateToHandler());
		messageHandlers.put("closeWindow", new CloseWindowHandler());
		messageHandlers.put("openUrlBySystem", new OpenUrlBySystemHandler());
		messageHandlers.put("getEnterInfo", new GetEnterInfoHandler());
		messageHandlers.put("uploadFile", new UploadFileHandler());
		messageHandlers.put("uploadLocalFile", new UploadLocalFileHandler());
		messageHandlers.put("showTeleconference",
				new ShowTeleconferenceHandler());
		messageHandlers.put("showMyFiles", new ShowMyFilesHandler());
		messageHandlers.put("showTeleconferenceRecord",
				new ShowTeleconferenceRecordHandler());
		messageHandlers.put("downloadEntInfo", new DownloadEntInfoHandler());
		messageHandlers.put("getMyTribeList", new GetMyTribeListHandler());
		messageHandlers.put("getTribeMemberList",
				new GetTribeMemberListHandler());

		messageHandlers.put("checkJsApi", new CheckJsApiHandler());
		// This key is spelled as the handler's class name and, like OpenJSSDK below, starts with a
		// capital letter, so pages must send it exactly so.
		messageHandlers.put("OpenSimbaPlusAppHandler",
				new OpenSimbaPlusAppHandler());
		messageHandlers
				.put("OpenJSSDK", new OpenSimbaJsSDKHandler());
		messageHandlers.put("getCurrentEnterId", new GetCurrentEnterIdHandler());
		
		messageHandlers.put("checkInstalledApps", new CheckInstalledAppsHandler());
		messageHandlers.put("commandMeeting", new CommandMeetingHandler());
		
		messageHandlers.put("joinVideoConf", new JoinVideoConfHandler());

		// Only the first call sets the field; after two calls, for example, keySet still belongs
		// to the map the first call returned.
		if (keySet == null) {
			keySet = messageHandlers.keySet();
		}

		return messageHandlers;
	}
	
	/**
	 * 失败回调
	 * 
	 * @param resultData
	 * @param function
	 */
	public static void failCallBack(BridgeHandler.BaseResultData resultData, CallBackFunction function) {
		// Overwrites the caller's own code and descript fields before serializing, so earlier
		// values there are lost, while responseData keeps whatever the caller set.
		resultData.code = -1;
		resultData.descript = "获取失败";
		if (function != null){
			function.onCallBack(new Gson().toJson(resultData));
		}
	}

	/**
	 * 回调
	 * 
	 * @param resultData
	 * @param function
	 */
	public static void callBack(BridgeHandler.BaseResultData resultData, CallBackFunction function) {
		if(function!=null){
		function.onCallBack(new Gson().toJson(resultData));
		}
	}
	
	/**
	 * 成功回调
	 * 
	 * @param function
	 */
	public static void succeeCallBack(CallBackFunction function) {
		// Code 200 marks success, and the fixed text goes in responseData rather than descript,
		// unlike the failure helpers.
		BridgeHandler.BaseResultData  resultData = new  BridgeHandler.BaseResultData();
		resultData.code = 200;
		resultData.responseData = "成功";
		if(function!=null){
		function.onCallBack(new Gson().toJson(resultData));
		}
	}
	
	public static void failCallBack(String data, CallBackFunction function) {
		// Uses the same -1 code as the other failure helpers, with the caller's text as descript.
		failCallBack(-1, data, function);
	}
	
	public static void failCallBack(int code, String data, CallBackFunction function) {
		BridgeHandler.BaseResultData  resultData = new  BridgeHandler.BaseResultData();
		resultData.code = code;
		resultData.descript = data;
		if (function != null){
			function.onCallBack(new Gson().toJson(resultData));
		}
	}
	public static void failCallBack(CallBackFunction function) {
		BridgeHandler.BaseResultData  resultData = new  BridgeHandler.BaseResultData();
		resultData.code = -1;
		resultData.descript = "处理失败";
		if (function != null){
			function.onCallBack(new Gson().toJson(resultData));
		}
		
	}
	
	/**
	 * 回调
	 * 
	 * @param resultData
	 * @param function
	 */
	public static void callBack(String resultData, CallBackFunction function) {
		if(function!=null){
		// Passes the string unchanged, without Gson, so the caller must supply the exact text the
		// page expects, such as JSON it built itself.
		function.onCallBack(resultData);
		}
	}

}
