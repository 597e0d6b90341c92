/*
 * Process-wide singleton that reports whether login configuration has been initialised. It is
 * created lazily with double-checked locking on a volatile field.
 */
package cn.calnotra.login.state;

public class LoginContext {

    private static final String TAG = LoginContext.class.getName();

    private static volatile LoginContext instance;

    /**
     * 登录配置是否已经初始化 1 = 完成 0 = 未完成
     */
    private int lgsConfigInit;

    private LoginContext() {

    }

    public static LoginContext getInstance() {
        if (instance == null) {
            synchronized (LoginContext.class) {
                if (instance == null) {
                    instance = new LoginContext();
                }
            }
        }
        return instance;
    }


    public boolean getLgsConfigInit() {
        // Only 1 counts as done; the default 0, or any other value, returns false.
        return lgsConfigInit == 1;
    }

}
