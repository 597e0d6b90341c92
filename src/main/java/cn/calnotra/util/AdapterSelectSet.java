/*
 * Tracks a multi-select of items for list adapters. Plain items go into mSelectSet.
 * SelectMemberItem entries with a departid go into mDepartSelectSet, and their deptMemberCount is
 * summed into allDeptMemberCount. mAllSelectedUser collects member picks made through add. Items
 * in the disabled list cannot be added, removed or toggled, and they report as
 * selected-but-disabled. add and the two check methods compare counts against an optional maximum
 * and show a toast when it is exceeded, while setCheckBoxStatus and contains turn an item's state
 * into a checkbox style.
 */
package cn.calnotra.util;

import android.widget.CheckBox;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SelectMemberItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterSelectSet<T> {
    public static final int NONE_SELECTED_STATUS = 0;//非选中
    public static final int SELECTED_STATUS = 1;//选中
    public static final int SELECTED_DISABLE_STATUS = 2;//不可点

    private List<T> mAllSelectedUser = null;
    private ArrayList<T> mSelectSet = null;
    /**
     * -1 is the sentinel for no limit; max keeps it until setMaxSelectCount is given a positive
     * value.
     */
    private int MAX_COUNT = -1;
    private int max = MAX_COUNT; //最多选择人数
    /**
     * Running sum of deptMemberCount over the items in mDepartSelectSet; add, addAll, remove and
     * removeDepartByIndex keep it in step with that list.
     */
    private int allDeptMemberCount = 0;
    private ArrayList<T> mDisableSelectSet = null;
    private ArrayList<T> mDepartSelectSet = null;

    public AdapterSelectSet() {
        mSelectSet = new ArrayList<T>();
        mDisableSelectSet = new ArrayList<T>();
        mDepartSelectSet = new ArrayList<T>();
        mAllSelectedUser = new ArrayList<T>();
    }


    //已经选中的部门的人员总数
    public int getAllDeptMemberCount() {
        return allDeptMemberCount;
    }

    public ArrayList<T> getmDepartSelectSet() {
        return mDepartSelectSet;
    }


    public int getAllSelectSetCount() {
        return mAllSelectedUser.size();
    }

    public List<T> getAllSelectUserList() {
        return mAllSelectedUser;
    }

    /**
     * Skips disabled items and items already present, so mAllSelectedUser holds each item at most
     * once.
     */
    public void allSelectedListAdd(T obj) {

        if (mDisableSelectSet != null && mDisableSelectSet.contains(obj)) {} else {
            if (mAllSelectedUser != null && !mAllSelectedUser.contains(obj)) mAllSelectedUser.add(obj);
        }
    }

    //设置不可点击的项
    public void setDisableSelectSet(ArrayList<T> set) {
        // Stores the caller's list itself, so later changes to it change which items are disabled;
        // null is allowed and means nothing is disabled.
        mDisableSelectSet = set;
    }

    public ArrayList<T> getDisableSelectSet() {
        return mDisableSelectSet;
    }

    public boolean isDisableItem(T obj) {
        if (mDisableSelectSet != null) {
            if (mDisableSelectSet.contains(obj)) return true;
        }
        return false;
    }

    public Iterator<T> getSelectQuenue() {
        return mSelectSet.iterator();
    }

    public void setMaxSelectCount(int max) {
        // Zero or a negative value turns the limit off by storing MAX_COUNT.
        this.max = max <= 0 ? MAX_COUNT : max;
    }

    public ArrayList<T> getSelectList() {
        return mSelectSet;
    }

    public boolean hasSelectedUser() {
        if (this.mSelectSet != null) {
            // Counts mAllSelectedUser rather than mSelectSet, so only members added through add
            // count; an empty list shows a toast and returns false.
            if (mAllSelectedUser.size() < 1) {
                ToastUtils.display(SimbaApplication.mContext, "请选择人员");
                return false;
            }
        }
        return true;
    }

    public boolean checkChooseUserCount() {
        if (this.max == MAX_COUNT)//不限制人数
        {
            return true;
        }

        boolean result = true;
        // With more than one disabled item, the limit is reduced by the disabled count minus one.
        // For max 10 and 3 disabled items, 10 - 3 + 1 = 8, so more than 8 entries in
        // mAllSelectedUser fails.
        if (mDisableSelectSet != null && mDisableSelectSet.size() > 1) {
            if (this.max - mDisableSelectSet.size() + 1 < mAllSelectedUser.size()) {
                ToastUtils.display(SimbaApplication.mContext, "超出人数限制");
                result = false;
            }
        } else {
            if (max < mSelectSet.size() || max < mAllSelectedUser.size()) {
                ToastUtils.display(SimbaApplication.mContext, "超出人数限制");
                result = false;
            }
        }

        return result;
    }

    //判断所选人员和部门的总人数
    public boolean checkDeptAndUserCount() {
        if (this.max == MAX_COUNT)//不限制人数
        {
            return true;
        }

        boolean result = true;
        if (mDisableSelectSet != null && mDisableSelectSet.size() > 1) {
            // Uses the same limit rule as checkChooseUserCount, but counts single members plus
            // every member of the selected departments: max 10, no disabled list, 4 members and a
            // department of 7 gives 11, which fails.
            if (max - mDisableSelectSet.size() + 1 < allDeptMemberCount + mSelectSet.size()) {
                ToastUtils.display(SimbaApplication.mContext, "超出人数限制");
                result = false;
            }
        } else {
            if (max < mSelectSet.size() || max < allDeptMemberCount + mSelectSet.size()) {
                ToastUtils.display(SimbaApplication.mContext, "超出人数限制");
                result = false;
            }
        }
        return result;
    }

    public T[] getSelects(T[] a) {
        return mSelectSet.toArray(a);
    }


    /**
     * Selects without the count limit and without recording the item in mAllSelectedUser; returns
     * true only when the item was newly inserted into one of the two lists.
     */
    public boolean addAll(T obj) {
        if (mDisableSelectSet != null && mDisableSelectSet.contains(obj)) {
            return false;
        } else {
            boolean result = false;
            if (obj instanceof SelectMemberItem) {
                if (((SelectMemberItem) obj).departid == null) {
                    if (mSelectSet != null && !mSelectSet.contains(obj)) {
                        mSelectSet.add(obj);
                        result = true;
                    }
                } else {
                    if (mDepartSelectSet != null && !mDepartSelectSet.contains(obj)) {
                        mDepartSelectSet.add(obj);
                        allDeptMemberCount += ((SelectMemberItem) obj).deptMemberCount;
                        result = true;
                    }
                }
            } else {
                if (mSelectSet != null && !mSelectSet.contains(obj)) {
                    mSelectSet.add(obj);
                    result = true;
                }
            }

            return result;
        }
    }

    public boolean add(T obj) {
        try {
            // The limit is tested before inserting and with <=, so an item is refused once the
            // total already equals the limit: with max 5, 3 members and a department of 2
            // selected, the next add is refused.
            if (this.max != MAX_COUNT)//限制了人数
            {
                if (mDisableSelectSet != null && mDisableSelectSet.size() > 1) {
                    if (this.max - mDisableSelectSet.size() + 1 <= mSelectSet.size() + allDeptMemberCount) {
                        ToastUtils.display(SimbaApplication.mContext, "超出人数限制");
                        return false;
                    }
                } else if (this.max <= mSelectSet.size() || this.max <= mSelectSet.size() + allDeptMemberCount) {
                    ToastUtils.display(SimbaApplication.mContext, "超出人数限制");
                    return false;
                }
            }

            if (mDisableSelectSet != null && mDisableSelectSet.contains(obj)) {
                return false;
            } else {
                boolean result = false;
                if (obj instanceof SelectMemberItem) {
                    // A SelectMemberItem without a departid is a single member and is also
                    // recorded in mAllSelectedUser; one with a departid adds its whole
                    // deptMemberCount to the running total.
                    if (((SelectMemberItem) obj).departid == null) {
                        if (mSelectSet != null && !mSelectSet.contains(obj)) {
                            mSelectSet.add(obj);
                            allSelectedListAdd(obj);
                            result = true;
                        }
                    } else {
                        if (mDepartSelectSet != null && !mDepartSelectSet.contains(obj)) {
                            mDepartSelectSet.add(obj);
                            allDeptMemberCount += ((SelectMemberItem) obj).deptMemberCount;
                            result = true;
                        }
                    }
                } else {
                    if (mSelectSet != null && !mSelectSet.contains(obj)) {
                        mSelectSet.add(obj);
                        result = true;
                    }
                }

                return result;
            }
        } catch (Exception e) {
            // Any exception thrown while adding is printed and reported as a refused selection.
            e.printStackTrace();
        }
        return false;
    }

    public boolean remove(T obj) {
        if (mDisableSelectSet != null && mDisableSelectSet.contains(obj)) {
            return false;
        } else {
            boolean result = false;
            // The department list is checked first, so an item held there is removed from it and
            // its member count subtracted; mAllSelectedUser is not touched by removal.
            if (obj instanceof SelectMemberItem) {
                if (mDepartSelectSet != null && mDepartSelectSet.contains(obj)) {
                    mDepartSelectSet.remove(obj);
                    allDeptMemberCount -= ((SelectMemberItem) obj).deptMemberCount;
                    result = true;
                } else if (mSelectSet.contains(obj)) {
                    mSelectSet.remove(obj);
                    result = true;
                }
            } else if (mSelectSet.contains(obj)) {
                mSelectSet.remove(obj);
                result = true;
            }
            return result;
        }
    }

    public void removeIndex(int index) {
        // Only the upper bound is checked, so callers must pass a non-negative index.
        if (mSelectSet.size() > index) mSelectSet.remove(index);
    }

    public void removeDepartByIndex(int index) {
        if (mDepartSelectSet.size() > index) {
            // Expects the department list to hold SelectMemberItem objects; the item's count is
            // subtracted before the entry is removed.
            SelectMemberItem smi = (SelectMemberItem) mDepartSelectSet.get(index);
            allDeptMemberCount -= smi.deptMemberCount;
            mDepartSelectSet.remove(index);
        }
    }

    public void clear() {
        // Empties only mSelectSet; department selections, their member total and mAllSelectedUser
        // are kept.
        mSelectSet.clear();
    }

    public int getSize() {
        return mSelectSet.size();
    }

    public boolean toggle(T obj) {
        if (mDisableSelectSet != null && mDisableSelectSet.contains(obj)) {
            return false;
        } else {
            // Membership is tested against mSelectSet only, so an item held only in the department
            // list is passed to add, not remove.
            if (!mSelectSet.contains(obj)) {
                return add(obj);
            } else {
                return remove(obj);
            }
        }
    }

    public T getIndex(int index) {
        // Returns null instead of throwing for an index outside the list.
        return (index >= 0 && index < mSelectSet.size()) ? mSelectSet.get(index) : null;
    }

    public boolean hasSelect(T obj) {
        return (obj != null && (mSelectSet.contains(obj) || mDepartSelectSet.contains(obj)));
    }

    /**
     * 根据状态，设置checkBox的样式
     * @param cb
     * @param statusType
     */
    public static void setCheckBoxStatus(CheckBox cb, int statusType) {
        // Any other statusType leaves the checkbox unchanged.
        switch (statusType) {
            case NONE_SELECTED_STATUS:
                cb.setChecked(false);
                cb.setEnabled(true);
                break;
            case SELECTED_STATUS:
                cb.setChecked(true);
                cb.setEnabled(true);
                break;
            case SELECTED_DISABLE_STATUS:
                cb.setChecked(true);
                cb.setEnabled(false);
                break;
        }
    }

    /**
     * 获取状态
     * @param obj
     * @return
     */
    public int contains(T obj) {
        // Disabled status wins over a normal selection; a null item or one found in no list is
        // NONE_SELECTED_STATUS.
        int status = NONE_SELECTED_STATUS;
        if (obj != null) {
            if (mDisableSelectSet != null && mDisableSelectSet.contains(obj)) {
                status = SELECTED_DISABLE_STATUS;
            } else if (mDepartSelectSet != null && mDepartSelectSet.contains(obj)) status = SELECTED_STATUS;
            else if (mSelectSet != null && mSelectSet.contains(obj)) status = SELECTED_STATUS;
        }
        return status;
    }
}
