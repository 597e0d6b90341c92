/*
 * Carries a login account, a password and a flag telling whether that password is already
 * MD5-hashed, packed as a Parcelable so it can travel in an Intent or Bundle; writeToParcel and
 * the Parcel constructor must handle userName, pwd and isMd5 in the same order.
 */
package cn.calnotra.activitys.sso;

import android.os.Parcel;
import android.os.Parcelable;

public class SSOLoginParam implements Parcelable{

    //登录账号
    public String userName;
    //登录密码
    public String pwd;
    //是否md5加密
    public boolean isMd5;

    public SSOLoginParam(String userName,String pwd,boolean isMd5){
        this.userName = userName;
        this.pwd = pwd;
        this.isMd5 = isMd5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.pwd);
        // The boolean goes out as one byte, 1 or 0, and the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isMd5 ? (byte) 1 : (byte) 0);
    }


    public static final Creator<SSOLoginParam> CREATOR = new Creator<SSOLoginParam>() {
        @Override
        public SSOLoginParam createFromParcel(Parcel source) {
            return new SSOLoginParam(source);
        }

        @Override
        public SSOLoginParam[] newArray(int size) {
            return new SSOLoginParam[size];
        }
    };

    protected SSOLoginParam(Parcel in) {
        this.userName = in.readString();
        this.pwd = in.readString();
        this.isMd5 = in.readByte() != 0;
    }
}
