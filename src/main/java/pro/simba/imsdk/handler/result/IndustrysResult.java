/*
 * Holds a list of IndustryInfo entries alongside BaseResult. The list starts empty, and the getter
 * hands back the same live list, not a copy.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.IndustryInfo;

public class IndustrysResult extends BaseResult {
	
	private ArrayList<IndustryInfo> industrys;
	
	public IndustrysResult () {
		industrys = new ArrayList<IndustryInfo>();
	}

	public ArrayList<IndustryInfo> getIndustrys() {
		return industrys;
	}

	public void setIndustrys(ArrayList<IndustryInfo> industrys) {
		this.industrys = industrys;
	}

}
