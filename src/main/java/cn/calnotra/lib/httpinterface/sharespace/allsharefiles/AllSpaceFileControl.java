/*
 * Sends GET requests for one page of shared-file listings, either across the whole space filtered
 * by clanType or inside folder f_id. Both go to the same servlet URL as the page-count requests,
 * and the "type" parameter selects the server operation. page and f_id travel as strings, and a
 * non-empty key adds a fileName filter. Each call registers the request with the proxy's helper,
 * sends it and returns it.
 */
package cn.calnotra.lib.httpinterface.sharespace.allsharefiles;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Parser;
import cn.calnotra.lib.base.BaseControl;
import cn.calnotra.lib.httpinterface.sharespace.allsharefilepage.AllSpaceFilePageControl;

public class AllSpaceFileControl extends BaseControl {

	public AllSpaceFileControl(ActivityProxy proxy) {
		super(proxy);
	}
    //包含关键字搜索
	public Ajax getRequestAllSpaceFile(int id,int page,int clanType,String key, OnSuccessListener<AllSpaceFileResponeModel> success, OnErrorListener error, Parser parser){
		// Reuses AllSpaceFilePageControl's URL builder, so listings and counts always hit the same
		// base and path.
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), AllSpaceFilePageControl.getAllShareSpaceUrl());
		String token = AotImCom.getInstance().getToken();
		ajax.setId(id);
		ajax.setData("clanType", clanType);
		ajax.setData("token",token);		
		ajax.setData("type","getSharingFiles");
		ajax.setData("page",""+page);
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
	/**
	 * Folder counterpart of the method above: it sends f_id instead of clanType, with type
	 * getSharingFolderFiles.
	 */
	public Ajax getRequestAllFolderFiles(int id,int page,int f_id,String key, OnSuccessListener<AllSpaceFileResponeModel> success, OnErrorListener error, Parser parser){
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), AllSpaceFilePageControl.getAllShareSpaceUrl());
		String token = AotImCom.getInstance().getToken();
		ajax.setId(id);
		if(key==null||"".equals(key)){
			
		}else{
			ajax.setData("fileName",key);
		}
		ajax.setData("token",token);		
		ajax.setData("f_id",""+f_id);
		ajax.setData("type","getSharingFolderFiles");
		ajax.setData("page",""+page);
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.send();

		return ajax;
		
	}
	
	
}
