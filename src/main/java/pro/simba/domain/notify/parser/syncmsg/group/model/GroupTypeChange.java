/*
 * Carries a group's new type and an enterprise id, read by Gson from the groupNumber, groupType
 * and enterpriseId keys.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupTypeChange {
    @SerializedName("groupNumber")
    private long mGroupNumber;
    @SerializedName("groupType")
    private int mGroupType;
    /**
     * enterpriseId is an int while group numbers are long, so a JSON value outside the int range
     * makes Gson's parse fail rather than truncating it; an absent key leaves 0.
     */
    @SerializedName("enterpriseId")
    private int mEnterpriseId;

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    public int getEnterpriseId() {
        return mEnterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        mEnterpriseId = enterpriseId;
    }
}
