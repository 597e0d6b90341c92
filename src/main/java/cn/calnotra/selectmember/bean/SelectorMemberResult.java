package cn.calnotra.selectmember.bean;

import cn.calnotra.activitys.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a selector page loaded: a code (SelectorPresenter.LOAD_SUCCESS or an error code), a
 * message for errors, and the rows.
 */
public class SelectorMemberResult extends BaseBean {

    private int code;
    private String message;
    private List<SelectorMemberBean> selectorMemberBeanList = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SelectorMemberBean> getSelectorMemberBeanList() {
        return selectorMemberBeanList;
    }

    public void setSelectorMemberBeanList(List<SelectorMemberBean> selectorMemberBeanList) {
        this.selectorMemberBeanList = selectorMemberBeanList;
    }
}
