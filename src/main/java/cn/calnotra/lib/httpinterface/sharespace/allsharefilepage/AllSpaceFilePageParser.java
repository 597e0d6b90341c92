/*
 * Parses page-count replies into a fresh AllSpaceFilePageResponeModel on each call, treating code
 * 200 as success.
 */
package cn.calnotra.lib.httpinterface.sharespace.allsharefilepage;

import cn.calnotra.lib.base.ModelParser;

public class AllSpaceFilePageParser extends ModelParser<AllSpaceFilePageResponeModel>{

	public AllSpaceFilePageParser() {
		this.successCode = 200;
	}
	
	@Override
	public AllSpaceFilePageResponeModel getModel() {
		return new AllSpaceFilePageResponeModel();
	}

}
