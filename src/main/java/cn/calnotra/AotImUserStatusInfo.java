/*
 * Holds one user's presence record: an inner ID, a status code, a login type and mode, and Guid
 * and StrData strings. isOnLine counts every status except 0x04 and 0x00 as online. toString and
 * clone cover only InnerID, Status, LoginType and LoginMode.
 */
package cn.calnotra;

//用户状态信息
public class AotImUserStatusInfo {
    public String TAG = "AotImUserStatusInfo";


    //用户ID
    public long InnerID;
    //状态 0x04、0x00=离线  其他=在线
    public int Status;
    public int LoginType;
    public int LoginMode;

    public String Guid;

    public String StrData;

    public String toString() {
        String strInnerID = "InnerID:" + this.InnerID;
        String strStatus = ";Status:" + this.Status;
        String strLoginType = ";LoginType:" + this.LoginType;
        String strLoginMode = ";LoginMode:" + this.LoginMode;
        return strInnerID + strStatus + strLoginType + strLoginMode;

    }

    /**
     * 判断用户是否在线
     */
    public boolean isOnLine(){
        if ((this.Status != 0x04) && (this.Status != 0x00)) {
            return true;
        }
        return false;
    }
    /**
     * Builds the copy with new rather than super.clone, so nothing here throws, and the copy's
     * Guid and StrData stay null.
     */
    public Object clone() throws CloneNotSupportedException{
        AotImUserStatusInfo info = new AotImUserStatusInfo();
        info.LoginMode = this.LoginMode;
        info.InnerID = this.InnerID;
        info.LoginType = this.LoginType;
        info.Status = this.Status;
        return info;


    }
}
