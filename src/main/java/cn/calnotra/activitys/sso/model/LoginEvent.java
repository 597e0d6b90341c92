/*
 * Plain event object that pairs an int step code with a description and, through the
 * three-argument constructor, the WeChat authorization code; the two-argument constructor leaves
 * wxCode null.
 */
package cn.calnotra.activitys.sso.model;

public class LoginEvent {

    public static final int STEP_LOGIN_FAIL = -999;
    public static final int STEP_FAIL = -1;
    public static final int STEP_USER = -4;

    public static final int STEP_CODE = 1;
    public static final int STEP_TOKEN = 2;

    public String desc = "";
    public int step = 0;

    /**
     * 第三方平台登录后获取的授权码
     * 此处为微信获取到的code
     */
    public String wxCode;

    public LoginEvent(String desc, int step) {
        this.desc = desc;
        this.step = step;
    }

    public LoginEvent(String desc, int step, String wxCode) {
        this.desc = desc;
        this.step = step;
        this.wxCode = wxCode;
    }
}
