/*
 * Base type for friend notification payloads, holding one user number. It can be passed as a
 * Parcelable whose whole parcel is that single long.
 */
package pro.simba.domain.notify.parser.friend.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendMsg implements Parcelable {

    public static final Creator<FriendMsg> CREATOR = new Creator<FriendMsg>() {
        @Override
        public FriendMsg createFromParcel(Parcel source) {
            return new FriendMsg(source);
        }

        @Override
        public FriendMsg[] newArray(int size) {
            return new FriendMsg[size];
        }
    };
    /**
     * Public as well as exposed through accessors, so subclasses such as ApplyFriend read and
     * write it directly in their own parcel code.
     */
    public long userNumber;

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userNumber);
    }

    public FriendMsg() {
    }

    /**
     * Reads the single long written by writeToParcel.
     */
    protected FriendMsg(Parcel in) {
        this.userNumber = in.readLong();
    }
}
