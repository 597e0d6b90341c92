/*
 * Gson-bound pair of groupId and sortNo. Since sortNo is a String, ordering by it is textual
 * unless it is parsed first, and then "10" sorts before "2".
 */
package pro.simba.domain.notify.parser.syncmsg.friend.model;

import com.google.gson.annotations.SerializedName;

public class Group {
    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("sortNo")
    private String mSortNo;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public void setSortNo(String sortNo) {
        mSortNo = sortNo;
    }
}
