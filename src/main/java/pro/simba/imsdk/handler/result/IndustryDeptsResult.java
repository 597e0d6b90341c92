/*
 * Carries a list of IndustryDept entries on top of BaseResult. The list starts empty,
 * getIndustryDepts returns that live list, and setIndustryDepts swaps in the caller's list without
 * copying it.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.IndustryDept;

public class IndustryDeptsResult extends BaseResult {
    private ArrayList<IndustryDept> industryDepts = new ArrayList<>();

    public IndustryDeptsResult() {
    }

    public ArrayList<IndustryDept> getIndustryDepts() {
        return industryDepts;
    }

    public void setIndustryDepts(ArrayList<IndustryDept> industryDepts) {
        this.industryDepts = industryDepts;
    }
}
