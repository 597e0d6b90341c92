/*
 * Mutable holder for a user signing up or logging in through a third-party platform, passed
 * between Android components as a Parcelable. It can be filled from a Thrift ThirdUserInfo, from
 * the all-fields constructor, or through setters, and the string constants give the values used
 * for the operation type and the platform. Only the platform type, third-party id, mobile, user
 * name, password, head image, sex and sid go through the parcel; every other field comes back at
 * its default after unparcelling.
 */
package cn.calnotra.activitys.sso.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.service.thrift.vo.ThirdUserInfo;
import cn.calnotra.util.CustomVersionUtil;

public class ThirdLoginUserInfo implements Parcelable {

    //用户注册
    public static final String OPTYPE_REGISTER = "user_register";
    //快速登录
    public static final String OPTYPE_SMSLOGIN = "sms_login";
    //忘记密码
    public static final String OPTYPE_FORGOTPWD = "forgot_pwd";
    //微信登录
    public static final String OPTYPE_WXLOGIN = "wx_login";

    //用来区分第三方登录的平台
    public static final String TYPE_QQ = "QQ";
    public static final String TYPE_WX = "WX";
    public static final String TYPE_WB = "WB";

    /**
     * 当前指令的操作类型
     */
    private String opType = "";

    /**
     * 用户提交当前接口操作所需验证的key
     */
    private String commitKey ;

    /**
     * 当前登录的平台类型，取值为 TYPE_QQ、TYPE_WX、TYPE_WB
     */
    private String loginType;

    /**
     * 第三方平台用户 id
     */
    private String thirdUserId;
    /**
     * 用户手机号码
     */
    private String mobile;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 用户密码
     */
    private String userPwd;
    /**
     * 用户头像 URL
     */
    private String headImage;
    /**
     * 性别
     */
    private int sex;

    /**
     * 客户端 sid
     */
    private String sid;

    /**
     * These four fields are reached only through their accessors below and are not written to the
     * parcel.
     */
    private boolean isSendValidBtnEnable;
    private long userNumber;
    private String validCode;
    private String identificationCode;

    public ThirdLoginUserInfo() {

    }

    /**
     * Copies the head image, nickname and third-party id from the Thrift object and takes sid from
     * CustomVersionUtil; loginType and mobile stay null.
     */
    public ThirdLoginUserInfo(ThirdUserInfo thirdUserInfo) {
        headImage = thirdUserInfo.getHeadImgUrl();
        // A missing sex leaves the int at 0; otherwise the Thrift enum's numeric value is stored.
        if (thirdUserInfo.getSex() != null) {
            sex = thirdUserInfo.getSex().getValue();
        }
        sid = CustomVersionUtil.str_client_sid();
        userName = thirdUserInfo.nickName;
        thirdUserId = thirdUserInfo.getThirdUserId();
    }

    /**
     * The type argument fills the loginType field, whose accessors are getType and setType.
     */
    public ThirdLoginUserInfo(String type, String thirdUserId, String mobile, String userName, String userPwd, String headImage, int sex, String sid) {
        this.loginType = type;
        this.thirdUserId = thirdUserId;
        this.mobile = mobile;
        this.userName = userName;
        this.userPwd = userPwd;
        this.headImage = headImage;
        this.sex = sex;
        this.sid = sid;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getCommitKey() {
        return commitKey;
    }

    public void setCommitKey(String commitKey) {
        this.commitKey = commitKey;
    }

    public String getType() {
        return loginType;
    }

    public void setType(String type) {
        this.loginType = type;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public void setIsSendValidBtnEnable(boolean isSendValidBtnEnable) {
        this.isSendValidBtnEnable = isSendValidBtnEnable;
    }

    public boolean getIsSendValidBtnEnable() {
        return isSendValidBtnEnable;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public long getUserNumber() {
        return userNumber;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since a parcel has no field
     * names; a new field has to be written and read at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginType);
        dest.writeString(this.thirdUserId);
        dest.writeString(this.mobile);
        dest.writeString(this.userName);
        dest.writeString(this.userPwd);
        dest.writeString(this.headImage);
        dest.writeInt(this.sex);
        dest.writeString(this.sid);
    }

    /**
     * Reads in the same order writeToParcel writes; fields not read keep their initializers, so
     * opType comes back as an empty string and userNumber as 0.
     */
    protected ThirdLoginUserInfo(Parcel in) {
        this.loginType = in.readString();
        this.thirdUserId = in.readString();
        this.mobile = in.readString();
        this.userName = in.readString();
        this.userPwd = in.readString();
        this.headImage = in.readString();
        this.sex = in.readInt();
        this.sid = in.readString();
    }

    /**
     * Android reads this static CREATOR field by name to rebuild instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<ThirdLoginUserInfo> CREATOR = new Parcelable.Creator<ThirdLoginUserInfo>() {
        @Override
        public ThirdLoginUserInfo createFromParcel(Parcel source) {
            return new ThirdLoginUserInfo(source);
        }

        @Override
        public ThirdLoginUserInfo[] newArray(int size) {
            return new ThirdLoginUserInfo[size];
        }
    };
}
