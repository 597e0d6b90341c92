package cn.calnotra.selectmember.bean;

import cn.calnotra.activitys.base.bean.BaseBean;

/**
 * One row of the member selector: a user, a department, a group or a phone contact (type), with
 * its id, name, picture, a line of description and its state (0 not selected, 1 selected; other
 * values are fixed states the selector does not toggle).
 */
public class SelectorMemberBean extends BaseBean {

    private String id;
    private String name;
    private String imageUrl;
    private int state;
    private boolean showCheckBox;
    private String describe;
    private int type;
    private String mobile;
    private String describeHighlightKey;
    private boolean showDeleteBtn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescribeHighlightKey() {
        return describeHighlightKey;
    }

    public void setDescribeHighlightKey(String describeHighlightKey) {
        this.describeHighlightKey = describeHighlightKey;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    /**
     * A copy of every field, so that a selected row can be kept apart from the row shown.
     */
    @Override
    public SelectorMemberBean clone() {
        SelectorMemberBean selectorMemberBean = new SelectorMemberBean();
        selectorMemberBean.setId(getId());
        selectorMemberBean.setName(getName());
        selectorMemberBean.setImageUrl(getImageUrl());
        selectorMemberBean.setState(getState());
        selectorMemberBean.setShowCheckBox(isShowCheckBox());
        selectorMemberBean.setDescribe(getDescribe());
        selectorMemberBean.setType(getType());
        selectorMemberBean.setMobile(getMobile());
        selectorMemberBean.setDescribeHighlightKey(getDescribeHighlightKey());
        selectorMemberBean.setShowDeleteBtn(isShowDeleteBtn());
        return selectorMemberBean;
    }
}
