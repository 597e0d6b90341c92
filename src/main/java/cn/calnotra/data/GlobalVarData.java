/*
 * Process-wide holder of the signed-in account and user, the user's organisations with the default
 * and currently selected one, and assorted login, push and upgrade flags. initCurrentUser and
 * initCompanyList load from the local database; the getters then fall back in layers, so
 * getCurrentUserId prefers the user over the account, and getCurrentCompany prefers an explicit
 * choice over the saved default over the first listed organisation. clearMoney resets
 * organisations and the in-memory user, group, company and department caches, but leaves account
 * and currentUser to setEmptyAccount and initCurrentUser.
 */
package cn.calnotra.data;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.utils.mapper.EnterMapper;
import pro.simba.utils.mapper.UserInfoMapper;

/**
 * 全局数据：当前账号和用户、所属机构列表与默认机构，以及登录、推送、升级等运行状态。
 */
public class GlobalVarData {

    /**
     * Created lazily under the class lock.
     */
    private static GlobalVarData instance;

    /** 应用是否在前台 */
    public static boolean isForegroundRun = true;

    /** 本次是否为该账号在本机的首次登录 */
    public boolean isFristLogin = false;
    /** voip 是否已注册 */
    public boolean voipRegister = false;
    /** 电脑端是否在线 */
    public boolean isOnlinePC = false;
    /** 是否正在更新组织架构 */
    public boolean updateOrging = false;
    /** 用户移除的会话，同步离线消息时不再唤出 */
    public List<ChatContactBean> removeContacts = new ArrayList<ChatContactBean>();

    private AccountTable account;
    private UserInfoBean currentUser;
    /**
     * Kept non-null: each method here that assigns it substitutes an empty list for null.
     */
    private List<CompanyBean> companyList = new ArrayList<CompanyBean>();
    private CompanyBean defaultCompany;
    /**
     * An explicit selection that wins in getCurrentCompany; the fallbacks there never fill it in.
     */
    private CompanyBean currentCompany;

    private boolean initPush = false;
    /** 组织架构下载状态，5 为加载失败（本地有数据），6 为加载完成 */
    private int orgDownloadState = 0;
    private boolean loadEnterFinish = false;
    private boolean getNoLoginConfig = false;
    private boolean foceUpdate = false;
    private String versionChangeLog = "";
    private boolean discoverNotice = false;
    private int unReadCircleMsg = 0;
    private boolean isTalking = false;

    private GlobalVarData() {
    }

    public static synchronized GlobalVarData getInstance() {
        if (instance == null) {
            instance = new GlobalVarData();
        }
        return instance;
    }

    // ---------------------------------------------------------------- 账号与用户

    public AccountTable getAccount() {
        return account;
    }

    public void setAccount(AccountTable account) {
        this.account = account;
    }

    /**
     * 以该账号作为当前账号，并从本地库读出当前用户的资料（没有时只带用户号和姓名）。
     */
    public void initCurrentUser(AccountTable account) {
        // Stored even when null, in which case the current user is cleared too.
        this.account = account;
        if (account == null) {
            currentUser = null;
            return;
        }
        UserInfoBean user = null;
        // A failed read is printed and treated as no record, falling through to the account-based
        // user below.
        try {
            user = UserInfoMapper.userInfoTable2UserInfoBean(
                    DaoFactory.getInstance().getUserInfoDao().searchBySimbaNum(account.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A record for a different user number is replaced as well, e.g. a stored userid 5 for
        // account 8 yields a new bean with userid 8 and the account's real name or "".
        if (user == null || user.userid != account.getUserId()) {
            user = new UserInfoBean();
            user.userid = account.getUserId();
            user.nickname = TextUtil.isEmpty(account.getRealName()) ? "" : account.getRealName();
            user.realName = user.nickname;
            user.faceUrl = account.getPicUrl();
        }
        currentUser = user;
    }

    /**
     * 清除当前账号（退出、被踢后）。
     */
    public void setEmptyAccount() {
        // Only the account is cleared: currentUser stays, so getCurrentUserId can still return its
        // number while isCurrentUserEmpty turns true.
        account = null;
    }

    public UserInfoBean getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfoBean currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * 当前用户号：优先取当前用户，其次取当前账号，都没有时为 0。
     */
    public long getCurrentUserId() {
        // A user number of 0 counts as absent; no user and account id 42 gives 42, neither gives
        // 0.
        if (currentUser != null && currentUser.userid != 0) {
            return currentUser.userid;
        }
        return account == null || account.getUserId() == null ? 0 : account.getUserId();
    }

    public long getCurrentSimbaId() {
        return getCurrentUserId();
    }

    public String getCurrentSimbaIdStr() {
        return String.valueOf(getCurrentUserId());
    }

    public long getUserid() {
        return getCurrentUserId();
    }

    /**
     * 当前用户的显示名：昵称，没有时用真实姓名，再没有时用账号名。
     */
    public String getCurrentUserName() {
        if (currentUser != null) {
            if (!TextUtil.isEmpty(currentUser.nickname)) {
                return currentUser.nickname;
            }
            if (!TextUtil.isEmpty(currentUser.realName)) {
                return currentUser.realName;
            }
        }
        if (account != null) {
            // With an empty real name the account's username is returned as is.
            return TextUtil.isEmpty(account.getRealName()) ? account.getUsername() : account.getRealName();
        }
        return "";
    }

    /**
     * 没有当前用户号时为 true。
     */
    public boolean isEmptyUser() {
        // Unlike isCurrentUserEmpty this also looks at currentUser, so it can stay false after
        // setEmptyAccount.
        return getCurrentUserId() == 0;
    }

    /**
     * 没有当前账号时为 true。
     */
    public boolean isCurrentUserEmpty() {
        return account == null;
    }

    public boolean isAutoLogin() {
        // Read from SharePrefs with the application context on each call, not kept here.
        return SharePrefs.getAutoLogin(SimbaApplication.mContext);
    }

    /**
     * 清空内存里的用户、机构、群组等缓存（退出、被踢时）。
     */
    public void clearMoney() {
        // The department cache is dropped by discarding its singleton, while the group and company
        // caches are cleared on their existing instances.
        clearCompanyList();
        defaultCompany = null;
        currentCompany = null;
        removeContacts.clear();
        orgDownloadState = 0;
        isOnlinePC = false;
        voipRegister = false;
        UserCacheManager.clear();
        GroupCacheManager.getInstance().clear();
        CompanyCacheManager.getInstance().clear();
        DepartCacheManager.clear();
    }

    // ---------------------------------------------------------------- 机构

    /**
     * 当前用户所在的机构，不为 null。
     */
    public List<CompanyBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanyBean> list) {
        companyList = list == null ? new ArrayList<CompanyBean>() : list;
    }

    /**
     * 从本地库重新读出机构列表（默认机构在前），并返回它。
     */
    public List<CompanyBean> initCompanyList() {
        List<CompanyBean> list = null;
        try {
            // Read failures are printed and leave an empty list, so companyList stays non-null.
            list = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<CompanyBean>();
        }
        // The list passed to sortOrgContact is then stored and returned as the same object, so
        // later changes by the caller show through getCompanyList.
        CommonUtil.sortOrgContact(list);
        companyList = list;
        return list;
    }

    public void clearCompanyList() {
        companyList = new ArrayList<CompanyBean>();
    }

    public long[] getEnterIdArray(List<CompanyBean> list) {
        if (list == null) {
            return new long[0];
        }
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            // Null entries become 0 so positions line up with the list: [id 5, null, id 9] gives
            // [5, 0, 9].
            ids[i] = list.get(i) == null ? 0 : list.get(i).enterId;
        }
        return ids;
    }

    public long[] getEnterIdArray2(List<EnterInfo> list) {
        if (list == null) {
            return new long[0];
        }
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i) == null ? 0 : list.get(i).getEnterId();
        }
        return ids;
    }

    /**
     * 默认机构；内存里没有时按保存的默认机构号取。
     */
    public CompanyBean getDefaultCompany() {
        // Loaded only once a user is known and the saved id is positive; if CompanyCacheManager
        // returns null the field stays null and the lookup repeats on the next call.
        if (defaultCompany == null && !isEmptyUser()) {
            long enterid = SharePrefs.getDefaultOrg(getCurrentUserId());
            if (enterid > 0) {
                defaultCompany = CompanyCacheManager.getInstance().getCompany(enterid);
            }
        }
        return defaultCompany;
    }

    public void setDefaultCompany(CompanyBean company) {
        this.defaultCompany = company;
    }

    /**
     * 默认机构存在且仍在机构列表里。
     */
    public boolean isDefaultCompanyExist() {
        CompanyBean company = getDefaultCompany();
        // Membership is checked by enterId rather than object identity, and an id of 0 counts as
        // no default.
        if (company == null || company.enterId == 0) {
            return false;
        }
        for (CompanyBean bean : companyList) {
            if (bean != null && bean.enterId == company.enterId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前选中的机构，未选时为默认机构，再没有时为列表里的第一个。
     */
    public CompanyBean getCurrentCompany() {
        if (currentCompany != null) {
            return currentCompany;
        }
        CompanyBean company = getDefaultCompany();
        // The fallback is computed on each call and not stored, so changes to the default or the
        // list show up at once.
        if (company == null && !companyList.isEmpty()) {
            company = companyList.get(0);
        }
        return company;
    }

    public void setCurrentCompany(CompanyBean company) {
        this.currentCompany = company;
    }

    public long getCurrentEnterId() {
        CompanyBean company = getCurrentCompany();
        return company == null ? 0 : company.enterId;
    }

    /**
     * 机构解散或退出后，若它是当前或默认机构则清掉。
     */
    public void clearCurrentCompany(long enterId) {
        // The explicit choice and the default are matched by enterId and cleared independently.
        if (currentCompany != null && currentCompany.enterId == enterId) {
            currentCompany = null;
        }
        if (defaultCompany != null && defaultCompany.enterId == enterId) {
            defaultCompany = null;
        }
    }

    public void updateOneCompanyName(long enterId, String name) {
        // Sets the name on every copy held here and in CompanyCacheManager, since these may be
        // separate objects for the same enterprise.
        for (CompanyBean bean : companyList) {
            if (bean != null && bean.enterId == enterId) {
                bean.setName(name);
            }
        }
        if (defaultCompany != null && defaultCompany.enterId == enterId) {
            defaultCompany.setName(name);
        }
        if (currentCompany != null && currentCompany.enterId == enterId) {
            currentCompany.setName(name);
        }
        CompanyBean cached = CompanyCacheManager.getInstance().getCompany(enterId);
        if (cached != null) {
            cached.setName(name);
        }
    }

    /**
     * 该部门号是否为某个机构本身（机构的根）。
     */
    public boolean isCompany(String departId) {
        return DepartCacheManager.getInstance().isCompanyDepartid(departId);
    }

    /**
     * 还没有机构列表、组织架构也未加载完时为 true。
     */
    public boolean isFirstInitEnter() {
        // Turns false once the list has entries or setLoadEnterFinish(true) was called.
        return companyList.isEmpty() && !loadEnterFinish;
    }

    public void setLoadEnterFinish(boolean loadEnterFinish) {
        this.loadEnterFinish = loadEnterFinish;
    }

    public int getOrgDownloadState() {
        return orgDownloadState;
    }

    public void setOrgDownloadstate(int state) {
        // Values follow the field comment; clearMoney resets it to 0.
        this.orgDownloadState = state;
    }

    // ---------------------------------------------------------------- 其他状态

    /**
     * 推送是否正在初始化。
     */
    public boolean initPush() {
        return initPush;
    }

    public void setInitPush(boolean initPush) {
        this.initPush = initPush;
    }

    public void setGetNoLoginConfig(boolean getNoLoginConfig) {
        this.getNoLoginConfig = getNoLoginConfig;
    }

    public boolean isFoceUpdate() {
        return foceUpdate;
    }

    public void setFoceUpdate(boolean foceUpdate) {
        this.foceUpdate = foceUpdate;
    }

    public String getVersionChangeLog() {
        return versionChangeLog;
    }

    public void setVersionChangeLog(String versionChangeLog) {
        this.versionChangeLog = versionChangeLog;
    }

    public void setDiscoverNotice(boolean discoverNotice) {
        this.discoverNotice = discoverNotice;
    }

    public void setUnReadCircleMsg(int unReadCircleMsg) {
        this.unReadCircleMsg = unReadCircleMsg;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public void setIsTalking(boolean isTalking) {
        this.isTalking = isTalking;
    }
}
