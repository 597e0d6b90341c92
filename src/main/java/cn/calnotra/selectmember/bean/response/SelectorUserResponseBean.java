/*
 * Holds one user entry of a selector response as four String fields (id, name, avatar and label)
 * with plain getters and setters. No field is checked or parsed here, so each stays null until its
 * setter is called.
 */
package cn.calnotra.selectmember.bean.response;

import cn.calnotra.activitys.base.bean.BaseBean;

/**
 * One selected user in a selector response, identified by userId (a decimal string).
 */
@SuppressWarnings("ALL")
public class SelectorUserResponseBean extends BaseBean {
    /**
     * Kept as a String, so no number parsing or range check happens in this class.
     */
    private String userId;
    private String name;
    private String avatar;
    private String personLabel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPersonLabel() {
        return personLabel;
    }

    public void setPersonLabel(String personLabel) {
        this.personLabel = personLabel;
    }
}
