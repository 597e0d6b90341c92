/*
 * Carries a friend application, with the applicant's user number, nickname, application text and
 * an apply code, and can be passed between Android components as a Parcelable. The parcel holds
 * one long and then three strings, and the constructor reads them back in that same order.
 */
package pro.simba.domain.notify.parser.friend.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyFriend extends FriendMsg implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, and gives arrays of the
     * requested size whose slots start as null.
     */
    public static final Creator<ApplyFriend> CREATOR = new Creator<ApplyFriend>() {
        @Override
        public ApplyFriend createFromParcel(Parcel source) {
            return new ApplyFriend(source);
        }

        @Override
        public ApplyFriend[] newArray(int size) {
            return new ApplyFriend[size];
        }
    };
    private String nickName;
    private String applicationContent;
    private String applyCode;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApplicationContent() {
        return applicationContent;
    }

    public void setApplicationContent(String applicationContent) {
        this.applicationContent = applicationContent;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public ApplyFriend() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the inherited userNumber itself rather than calling super.writeToParcel, so the
        // layout is long, nickName, applicationContent, applyCode.
        dest.writeLong(this.userNumber);
        dest.writeString(this.nickName);
        dest.writeString(this.applicationContent);
        dest.writeString(this.applyCode);
    }

    protected ApplyFriend(Parcel in) {
        // Reads back in exactly the order used by writeToParcel; reordering either side alone
        // would shift every string into the wrong field.
        this.userNumber = in.readLong();
        this.nickName = in.readString();
        this.applicationContent = in.readString();
        this.applyCode = in.readString();
    }
}
