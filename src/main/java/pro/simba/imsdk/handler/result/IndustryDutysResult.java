/*
 * Carries a list of IndustryDuty entries on top of BaseResult. The list starts empty, so calling
 * the getter before any set returns a list rather than null.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.IndustryDuty;

public class IndustryDutysResult extends BaseResult{
	
	private ArrayList<IndustryDuty> industryDutys;
	
	public IndustryDutysResult() {
		industryDutys = new ArrayList<IndustryDuty>();
	}
	
	public ArrayList<IndustryDuty> getIndustryDutys() {
		return industryDutys;
	}

	public void setIndustryDutys(ArrayList<IndustryDuty> industryDutys) {
		this.industryDutys = industryDutys;
	}

}
