/*
 * Keeps one lazily created, process-wide instance that holds the app id, the app secret and a
 * single SSOCallback. The onSSO* methods pass each notification on to that callback and do nothing
 * when none is set. The three initWeChat overloads set different subsets of these values, and
 * setSsoCallback replaces the callback, so only the last one registered hears the notifications.
 */
package cn.calnotra.activitys.sso;

public class SocialClient {

    private static SocialClient instance;
    /**
     * These two keep their initial values until an initWeChat overload overwrites them.
     */
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * 第三方SSO登录会话
     */
    private cn.calnotra.activitys.sso.SocialClient.SSOCallback ssoCallback;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static SocialClient getInstance() {
        if (instance == null) {
            instance = new SocialClient();
        }
        return instance;
    }

    private SocialClient() {

    }

    public SSOCallback getSsoCallback() {
        return ssoCallback;
    }

    public void initWeChat(String appId, String secret) {
        this.APP_ID = appId;
        this.APP_SECRET = secret;
    }

    public void initWeChat(String appId, String secret, cn.calnotra.activitys.sso.SocialClient.SSOCallback ssoCallback) {
        this.APP_ID = appId;
        this.APP_SECRET = secret;
        this.ssoCallback = ssoCallback;
    }

    /**
     * Updates only the app id and the callback; any secret set earlier stays.
     */
    public void initWeChat(String appId, cn.calnotra.activitys.sso.SocialClient.SSOCallback ssoCallback) {
        this.APP_ID = appId;
        this.ssoCallback = ssoCallback;
    }


    /**
     * 设置第三方SSO登录会话
     * @param ssoCallback
     */
    public void setSsoCallback(SSOCallback ssoCallback) {
        this.ssoCallback = ssoCallback;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getAPP_SECRET() {
        return APP_SECRET;
    }

    /**
     * 通知注册成功
     * @param mobile
     * @param nbr
     * @param md5Password
     */
    public void onSSOSuccess(String mobile , String nbr, String md5Password){
        // Each notifier checks for null first, so without a registered callback a success, cancel,
        // begin or failure is dropped silently.
        if(this.ssoCallback !=null){
            this.ssoCallback.onSSOSuccess(mobile,nbr,md5Password);
        }
    }

    /**
     * 通知注册取消
     */
    public void onSSOCancel(){
        if(this.ssoCallback !=null){
            this.ssoCallback.onSSOCancel();
        }
    }

    /**
     * 通知注册开始
     */
    public void onSSOBegin(){
        if(this.ssoCallback !=null){
            this.ssoCallback.onSSOBegin();
        }
    }

    /**
     * 通知注册失败
     */
    public void onSSOFailer(int code , String errmsg){
        if(this.ssoCallback !=null){
            this.ssoCallback.onSSOFailer(code,errmsg);
        }
    }

    /**
     * 单点登录回调
     */
    public interface SSOCallback {
        /**
         * 注册成功
         * @param mobile 注册成功的手机
         * @param nbr 注册成功的号码
         * @param md5Password md5加密后的密码
         */
        void onSSOSuccess(String mobile, String nbr, String md5Password);

        /**
         * 用户取消注册，点击了返回
         */
        void onSSOCancel();

        /**
         * 开始登陆
         */
        void onSSOBegin();

        /**
         * 注册失败
         * @param errcode 错误码
         * @param errmsg 错误信息
         */
        void onSSOFailer(int errcode, String errmsg);
    }
}
