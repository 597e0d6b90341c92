/*
 * Builds GET requests that ask the sharing-space server for page counts, either across all shared
 * files filtered by clanType or inside folder f_id. Three static helpers join the configured
 * SPACE_SERVER_URL with a servlet path. Both count requests use the ALLPATH URL and differ only by
 * their "type" parameter. Each request carries the session token and an optional fileName filter,
 * is registered with the proxy's helper, is sent, and is returned to the caller.
 */
package cn.calnotra.lib.httpinterface.sharespace.allsharefilepage;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Parser;
import cn.calnotra.lib.base.BaseControl;

import pro.simba.utils.ConfigManager;

public class AllSpaceFilePageControl extends BaseControl{
	
	 public static final String ALLPATH = "/mySharingSpaceServlet";
	 public static final String PATH = "/SharingSpaceServlet";
	 public static final String DEL_PATH = "/UpAttach";
	
	
	public static String getAllShareSpaceUrl(){
		String url;
		if(ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL).endsWith("/")){
			url=ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL)+ALLPATH.replace("/", "");
		}else{
			url=ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL)+ALLPATH;
		}
		return url;
	}
	
	/**
	 * Same joining rule, applied to PATH.
	 */
	public static String getShareSpaceUrl(){
		String url;
		if(ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL).endsWith("/")){
			url=ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL)+PATH.replace("/", "");
		}else{
			url=ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL)+PATH;
		}
		return url;
	}
	
	/**
	 * Same joining rule, applied to DEL_PATH.
	 */
	public static String getDelFileUrl() {
		String url;
		if(ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL).endsWith("/")){
			url=ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL)+DEL_PATH.replace("/", "");
		}else{
			url=ConfigManager.getInstance().getConfigValue(AotImUrlConstant.SPACE_SERVER_URL)+DEL_PATH;
		}
		return url;
	}
	

	public AllSpaceFilePageControl(ActivityProxy proxy) {
		super(proxy);

	}
	//含关键字查询
	public Ajax getRequestAllSpaceFilePage(int id,int clanType,String key, OnSuccessListener<AllSpaceFilePageResponeModel> success, OnErrorListener error, Parser parser){

		// Asks for the page count of all shared files of clanType; the caller's parser turns the
		// reply into an AllSpaceFilePageResponeModel for the success listener.
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), getAllShareSpaceUrl());
		String token = AotImCom.getInstance().getToken();
		ajax.setId(id);
		ajax.setData("clanType", clanType);
		ajax.setData("token",token);		
		ajax.setData("type","getSharingFilesPages");
		// A null or empty key sends no fileName parameter, so the count is not narrowed by name.
		if(key==null||"".equals(key)){
			
		}else{
			ajax.setData("fileName",key);
		}
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.send();

		return ajax;
		
	}
    //文件夹下的总页数
	public Ajax getRequestAllSpaceFolderPage(int id,int f_id,String key, OnSuccessListener<AllSpaceFilePageResponeModel> success, OnErrorListener error, Parser parser){

		// Same flow as above, but scoped to folder f_id, which is sent as a string, with a
		// folder-count type and no clanType.
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), getAllShareSpaceUrl());
		String token = AotImCom.getInstance().getToken();
		ajax.setId(id);
		ajax.setData("token",token);		
		ajax.setData("type","getSharingFolderFilesCount");	
		ajax.setData("f_id",""+f_id);
		if(key==null||"".equals(key)){
			
		}else{
			ajax.setData("fileName",key);	
		}
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.send();

		return ajax;
		
	}
}
