/*
 * Carries the settings for opening the member selector: a title, a selection limit, two flags,
 * three member lists and an open type. Callers fill it through setters. clone produces a new
 * request whose lists are the same objects as the original's. The shown subclasses override clone
 * and repeat these same eight copies themselves instead of calling this one.
 */
package cn.calnotra.selectmember.bean.request;

import cn.calnotra.activitys.base.bean.BaseBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;

import java.util.List;

/**
 * 打开选人页面请求需要的数据封装类
 *
 */

public class SelectorRequestBean extends BaseBean {

    /**
     * 选人界面标题
     */
    private String title;

    /**
     * 选人界面最大选人数量
     */
    private int maxUsers;

    /**
     * 选人界面是否显示全选按钮默认是true，true是显示，false是不显示
     */
    private boolean isShowCheckAllBtn = true;

    /**
     * 是否只返回员工，默认是true
     */
    private boolean responseUserOnly = true;

    /**
     * 必选且不能删除的用户数据列表
     */
    private List<SelectorMemberBean> requiredMemberBeanList;

    /**
     * 已选人数据列表
     */
    private List<SelectorMemberBean> selectedMemberBeanList;

    /**
     * 不能选中的用户列表
     */
    private List<SelectorMemberBean> noSelectMemberBeanList;

    /**
     * 打开选人页面类型
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    /**
     * Reads true unless setShowCheckAllBtn(false) was called, because the field starts true.
     */
    public boolean isShowCheckAllBtn() {
        return isShowCheckAllBtn;
    }

    public void setShowCheckAllBtn(boolean showCheckAllBtn) {
        isShowCheckAllBtn = showCheckAllBtn;
    }

    public boolean isResponseUserOnly() {
        return responseUserOnly;
    }

    public void setResponseUserOnly(boolean responseUserOnly) {
        this.responseUserOnly = responseUserOnly;
    }

    public List<SelectorMemberBean> getSelectedMemberBeanList() {
        return selectedMemberBeanList;
    }

    public void setSelectedMemberBeanList(List<SelectorMemberBean> selectedMemberBeanList) {
        this.selectedMemberBeanList = selectedMemberBeanList;
    }

    public List<SelectorMemberBean> getNoSelectMemberBeanList() {
        return noSelectMemberBeanList;
    }

    public void setNoSelectMemberBeanList(List<SelectorMemberBean> noSelectMemberBeanList) {
        this.noSelectMemberBeanList = noSelectMemberBeanList;
    }

    public List<SelectorMemberBean> getRequiredMemberBeanList() {
        return requiredMemberBeanList;
    }

    public void setRequiredMemberBeanList(List<SelectorMemberBean> requiredMemberBeanList) {
        this.requiredMemberBeanList = requiredMemberBeanList;
    }

    /**
     * Stays 0 unless set; each clone override copies it along with the other settings.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Makes a new object through the setters rather than Object.clone, so the three lists are
     * shared rather than duplicated. For example, adding a member to getSelectedMemberBeanList()
     * of the copy also adds it to the original's list. A field added to this class must be copied
     * here and in every subclass override.
     */
    @Override
    public SelectorRequestBean clone() {
        SelectorRequestBean selectorRequestBean = new SelectorRequestBean();
        selectorRequestBean.setMaxUsers(getMaxUsers());
        selectorRequestBean.setTitle(getTitle());
        selectorRequestBean.setType(getType());
        selectorRequestBean.setShowCheckAllBtn(isShowCheckAllBtn());
        selectorRequestBean.setNoSelectMemberBeanList(getNoSelectMemberBeanList());
        selectorRequestBean.setRequiredMemberBeanList(getRequiredMemberBeanList());
        selectorRequestBean.setSelectedMemberBeanList(getSelectedMemberBeanList());
        selectorRequestBean.setResponseUserOnly(isResponseUserOnly());
        return selectorRequestBean;
    }
}
