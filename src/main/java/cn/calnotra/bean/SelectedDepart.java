/*
 * Carries a selected department (id, enterprise id and name) as JSON through Gson, whose keys come
 * from the SerializedName annotations, and between components as a Parcelable.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelectedDepart implements Parcelable{
    @SerializedName("departId")
    private String mDepartId;

    @SerializedName("enterId")
    private Long mEnterId;

    @SerializedName("departName")
    private String mDepartName;

    public SelectedDepart() {
    }

    public String getDepartId() {
        return mDepartId;
    }

    public void setDepartId(String departId) {
        this.mDepartId = departId;
    }

    public Long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(Long enterId) {
        this.mEnterId = enterId;
    }

    public String getDepartName() {
        return mDepartName;
    }

    public void setDepartName(String departName) {
        this.mDepartName = departName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDepartId);
        // The Long is unboxed for writeLong, so enterId must be set before parceling; the write
        // order here must match the reads in the Parcel constructor.
        dest.writeLong(this.mEnterId);
        dest.writeString(this.mDepartName);
    }

    protected SelectedDepart(Parcel in) {
        this.mDepartId = in.readString();
        // Fields are read back in write order, and enterId is boxed again, so it is never null
        // after unparceling.
        this.mEnterId = in.readLong();
        this.mDepartName = in.readString();
    }

    public static final Parcelable.Creator<SelectedDepart> CREATOR = new Parcelable.Creator<SelectedDepart>() {
        @Override
        public SelectedDepart createFromParcel(Parcel source) {
            return new SelectedDepart(source);
        }

        @Override
        public SelectedDepart[] newArray(int size) {
            return new SelectedDepart[size];
        }
    };
}
