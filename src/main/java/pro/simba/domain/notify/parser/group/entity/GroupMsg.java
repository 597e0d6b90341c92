/*
 * Base notice data holding a group number, which subclasses extend with their own fields.
 */
package pro.simba.domain.notify.parser.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base type for group notices, carrying the group's number. Parceling writes only groupNumber.
 */
public class GroupMsg implements Parcelable {

    /**
     * The creator always builds a GroupMsg, reading the single long that writeToParcel writes.
     */
    public static final Creator<GroupMsg> CREATOR = new Creator<GroupMsg>() {
        @Override
        public GroupMsg createFromParcel(Parcel source) {
            return new GroupMsg(source);
        }

        @Override
        public GroupMsg[] newArray(int size) {
            return new GroupMsg[size];
        }
    };
    private long groupNumber;

    public long getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        this.groupNumber = groupNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read in the parcel constructor; both handle one long, so
        // a new field has to go into both at the same position.
        dest.writeLong(this.groupNumber);
    }

    public GroupMsg() {
    }

    protected GroupMsg(Parcel in) {
        this.groupNumber = in.readLong();
    }
}
