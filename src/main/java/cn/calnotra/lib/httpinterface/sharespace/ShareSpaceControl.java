/*
 * Requests one page of a shared space's file list: it sets the token, clan id, page size 30 and
 * page number, adds optional filters, wires listeners and parser, registers the request with the
 * proxy helper and sends it.
 */
package cn.calnotra.lib.httpinterface.sharespace;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Parser;
import cn.calnotra.lib.base.BaseControl;
import cn.calnotra.lib.httpinterface.sharespace.allsharefilepage.AllSpaceFilePageControl;

public class ShareSpaceControl extends BaseControl {
	final int count = 30;

	public ShareSpaceControl(ActivityProxy proxy) {
		super(proxy);
	}

	public Ajax getRequestShareSpaceFile(String clan_id, int page, long fold_id,
			String key, OnSuccessListener<ShareSpaceResponeModel> listener,
			OnErrorListener listener1, Parser parser) {
		Ajax ajax_Data = AjaxUtil.get(mProxy.getActivity(),
				AllSpaceFilePageControl.getShareSpaceUrl());
		String token = AotImCom.getInstance().getToken();
		// The page number doubles as the request id.
		ajax_Data.setId(page);
		ajax_Data.setData("token", token);

		ajax_Data.setData("clan_id", clan_id);
		ajax_Data.setData("pagesize", count + "");
		ajax_Data.setData("page", page + "");
		// Empty or null key and fold_id 0 omit their filters; e.g. page 2 with key "" and fold_id
		// 0 sends only token, clan_id, pagesize 30 and page 2.
		if (key != null && !"".equals(key)) {
			ajax_Data.setData("fileName", key);
		}

		if (fold_id != 0) {
			ajax_Data.setData("fold_id", fold_id);

		}

		ajax_Data.setOnSuccessListener(listener);
		ajax_Data.setOnErrorListener(listener1);
		ajax_Data.setParser(parser);
		mProxy.getHelper().addAjax(ajax_Data);
		ajax_Data.send();
		return ajax_Data;
	}

}
