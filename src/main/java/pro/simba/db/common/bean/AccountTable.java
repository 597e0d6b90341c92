/*
 * Holds one saved login account as a plain bean. The full constructor fills every field except
 * savePassword, and each getter and setter reads or writes a single field with no checks.
 */
package pro.simba.db.common.bean;

/**
 * One saved login account, keyed by user id.
 */
public class AccountTable {
    /**
     * A boxed Long, so it can be null until it is set, unlike the primitive int fields.
     */
    private Long userId;
    private String username;
    private String password;
    private String token;
    private String privateKey;
    private int autoLogin;
    /**
     * Login times are kept as strings, and no format is parsed or checked here.
     */
    private String loginTime;
    private String lastLoginTime;
    private String realName;
    private String picUrl;
    /** Set to 2 when a forced update sends the user back to the login screen (SplashActivity); not stored. */
    private int savePassword;

    public AccountTable() {
    }

    /**
     * Arguments follow field order. Eight of them are Strings, so a swapped pair compiles
     * unnoticed. This constructor leaves savePassword at 0.
     */
    public AccountTable(Long userId, String username, String password, String token, String privateKey, int autoLogin, String loginTime, String lastLoginTime, String realName, String picUrl) {
        this.userId = userId;
        this.username = username;
        this.password = password;
        this.token = token;
        this.privateKey = privateKey;
        this.autoLogin = autoLogin;
        this.loginTime = loginTime;
        this.lastLoginTime = lastLoginTime;
        this.realName = realName;
        this.picUrl = picUrl;
    }

    /**
     * autoLogin is stored as 1 (log in by itself next start) or 0.
     */
    public boolean isAutoLogin() {
        // Only exactly 1 counts. A value of 2, or any other non-1 value, reads as false.
        return autoLogin == 1;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * savePassword plays no part in isAutoLogin or the constructor. It holds whatever
     * setSavePassword last gave, or 0 by default.
     */
    public int getSavePassword() {
        return savePassword;
    }

    public void setSavePassword(int savePassword) {
        this.savePassword = savePassword;
    }
}
