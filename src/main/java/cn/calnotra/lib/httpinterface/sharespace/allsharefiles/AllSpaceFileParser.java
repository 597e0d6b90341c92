/*
 * Turns file-listing replies into a new AllSpaceFileResponeModel on each call, with 200 as the
 * success code.
 */
package cn.calnotra.lib.httpinterface.sharespace.allsharefiles;

import cn.calnotra.lib.base.ModelParser;

public class AllSpaceFileParser extends ModelParser<AllSpaceFileResponeModel>{

	public AllSpaceFileParser() {
		this.successCode = 200;
	}
	
	@Override
	public AllSpaceFileResponeModel getModel() {
		return new AllSpaceFileResponeModel();
	}

}
