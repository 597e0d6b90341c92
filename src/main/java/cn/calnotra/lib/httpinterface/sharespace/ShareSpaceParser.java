/*
 * List-page parser that counts code 200 as success and builds a ShareSpaceResponeModel.
 */
package cn.calnotra.lib.httpinterface.sharespace;

import cn.calnotra.lib.base.ModelParser;

public class ShareSpaceParser extends ModelParser<ShareSpaceResponeModel> {
	public ShareSpaceParser() {
		super();
		successCode = 200;
	}

	public ShareSpaceResponeModel getModel() {
		return new ShareSpaceResponeModel();
	}
}
