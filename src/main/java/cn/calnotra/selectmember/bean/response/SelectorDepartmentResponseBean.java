/*
 * Carries one department entry of the selector response as three string fields, departId,
 * departName and enterId. Each field is read and written through its own getter and setter, with
 * no checks or defaults, so any of them may be null.
 */
package cn.calnotra.selectmember.bean.response;

import cn.calnotra.activitys.base.bean.BaseBean;

@SuppressWarnings("ALL")
public class SelectorDepartmentResponseBean extends BaseBean {
    private String departId;
    private String departName;
    private String enterId;


    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
