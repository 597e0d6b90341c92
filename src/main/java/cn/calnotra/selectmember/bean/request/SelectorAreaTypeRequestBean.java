/*
 * Request bean that adds a list of SelectorAreaType values and lists of specified organize and
 * group ids to the common selector request settings. It overrides clone so that these three lists
 * are copied along with the inherited settings.
 */
package cn.calnotra.selectmember.bean.request;

import cn.calnotra.selectmember.type.SelectorAreaType;

import java.util.List;

public class SelectorAreaTypeRequestBean extends SelectorRequestBean {

    /**
     * All three lists can stay null; nothing here creates them.
     */
    private List<SelectorAreaType> mSelectorAreaTypeList;
    private List<Long> specifiedOrganizeIdList;
    private List<Long> specifiedGroupIdList;

    public List<SelectorAreaType> getSelectorAreaTypeList() {
        return mSelectorAreaTypeList;
    }

    public void setSelectorAreaTypeList(List<SelectorAreaType> selectorAreaTypeList) {
        mSelectorAreaTypeList = selectorAreaTypeList;
    }

    public List<Long> getSpecifiedOrganizeIdList() {
        return specifiedOrganizeIdList;
    }

    public void setSpecifiedOrganizeIdList(List<Long> specifiedOrganizeIdList) {
        this.specifiedOrganizeIdList = specifiedOrganizeIdList;
    }

    public List<Long> getSpecifiedGroupIdList() {
        return specifiedGroupIdList;
    }

    public void setSpecifiedGroupIdList(List<Long> specifiedGroupIdList) {
        this.specifiedGroupIdList = specifiedGroupIdList;
    }

    /**
     * Copies the three lists and the eight inherited settings by reference. The copy and the
     * original therefore share the same list objects: adding an id to getSpecifiedGroupIdList() of
     * the copy also shows up in the original.
     */
    @Override
    public SelectorAreaTypeRequestBean clone() {
        SelectorAreaTypeRequestBean selectorRequestBean = new SelectorAreaTypeRequestBean();
        selectorRequestBean.setSelectorAreaTypeList(getSelectorAreaTypeList());
        selectorRequestBean.setSpecifiedOrganizeIdList(getSpecifiedOrganizeIdList());

        selectorRequestBean.setMaxUsers(getMaxUsers());
        selectorRequestBean.setTitle(getTitle());
        selectorRequestBean.setType(getType());
        selectorRequestBean.setShowCheckAllBtn(isShowCheckAllBtn());
        selectorRequestBean.setNoSelectMemberBeanList(getNoSelectMemberBeanList());
        selectorRequestBean.setRequiredMemberBeanList(getRequiredMemberBeanList());
        selectorRequestBean.setSelectedMemberBeanList(getSelectedMemberBeanList());
        selectorRequestBean.setResponseUserOnly(isResponseUserOnly());


        // The order of these copies does not matter, since each setter writes only its own field.
        selectorRequestBean.setSpecifiedGroupIdList(getSpecifiedGroupIdList());

        return selectorRequestBean;
    }
}
