/*
 * Issues the delete-file request for a shared space: it builds a GET request to the delete URL
 * with the session token, clan and folder ids and type delFile, attaches the caller's listeners
 * and parser, registers it with the proxy helper, then sends it and returns it.
 */
package cn.calnotra.lib.httpinterface.sharespace.EditShareFile;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Parser;
import cn.calnotra.lib.base.BaseControl;
import cn.calnotra.lib.httpinterface.sharespace.allsharefilepage.AllSpaceFilePageControl;

public class EditShareFileControl  extends BaseControl {
	final int count = 30;

	public EditShareFileControl(ActivityProxy proxy) {
		super(proxy);
	}
	
	public Ajax getDelShareSpaceFile(String clan_id, String fold_id,OnSuccessListener<EditShareFileResponeModel> listener, OnErrorListener listener1,Parser parser) {
		// Needs mProxy set, so it must run before destroy() clears it.
		Ajax ajax_Data = AjaxUtil.get(mProxy.getActivity(), AllSpaceFilePageControl.getDelFileUrl());
		String token = AotImCom.getInstance().getToken();
		ajax_Data.setData("token", token);
		ajax_Data.setData("clanId", clan_id);
		 
		ajax_Data.setData("foldId", fold_id);
		ajax_Data.setData("type", "delFile");
		ajax_Data.setOnSuccessListener(listener);
		ajax_Data.setOnErrorListener(listener1);
		ajax_Data.setParser(parser);
		mProxy.getHelper().addAjax(ajax_Data);
		ajax_Data.send();
		return ajax_Data;
	}

}
