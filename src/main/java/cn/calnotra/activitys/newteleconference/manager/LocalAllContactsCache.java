/*
 * Holds the device's address book in a lazily created, process-wide singleton. startLoadData asks
 * for READ_CONTACTS, runs ContactHelper.loadContacts on the application thread pool, updates the
 * loading flags and posts CONTACT_CHANGE on EventBus. clearCache marks the instance as over,
 * empties its lists and drops it, so the next getInstance builds an empty instance that must be
 * loaded again. Static helpers filter a contact list by digits or by pinyin, and find a contact in
 * allContacts by exact phone number.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.Manifest;
import android.app.Activity;

import cn.calnotra.activity.R;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.Contact;
import cn.calnotra.util.ContactHelper;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.TextUtil;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 描述：本地联系人缓存
 */

public class LocalAllContactsCache {
    public static final String TAG = LocalAllContactsCache.class.getSimpleName();
    //缓存对象
    private static LocalAllContactsCache localAllContactsCache = null;


    //全部数据
    public ArrayList<Contact> allContacts = new ArrayList<>();
    //全部数据，用来显示索引滚轮的
    public ArrayList<Contact> allContactSplits = new ArrayList<>();

    //正在加载数据中
    public boolean isLoadingData = false;
    //是否加载完成了
    public boolean isLoadFinish = false;

    //是否被清除缓存了
    public boolean isOver = false;

    /**
     * 获取缓存对象单例
     *
     * @return
     */
    public static synchronized LocalAllContactsCache getInstance() {
        // Synchronized on the class, so threads racing here all receive the same instance.
        if (localAllContactsCache == null) {
            localAllContactsCache = new LocalAllContactsCache();
        }
        return localAllContactsCache;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // isOver is set on the instance being discarded before the reference is nulled. Its lists
        // are emptied in place, so any caller still holding them sees them empty.
        if (localAllContactsCache != null) {
            localAllContactsCache.isOver = true;
            localAllContactsCache.allContacts.clear();
            localAllContactsCache.allContactSplits.clear();
            localAllContactsCache.isLoadFinish = false;
            // After this, getInstance creates a fresh instance with isLoadingData and isLoadFinish
            // both false.
            localAllContactsCache = null;
        }
    }

    // 表示 需要 重新加载通话记录
    public static boolean needReloadCallRecord = false;
    /**
     * These flags are static, so they survive clearCache, which resets only instance state.
     */
    public static boolean needReloadContact = false;//是否需要重新加载通讯录

    /**
     * 开始加载联系人，先申请通讯录权限，授权后在线程池中加载
     *
     * @return 是否开启了加载，只有当之前状态是不再加载中时候才加载
     */
    public synchronized int startLoadData(Activity activity) {
        // Returns 1 when a permission request was started. Returns 0 when a load is already
        // running, already finished, or the is_load_phone_contact resource is false. A 1 says
        // nothing about whether permission was granted.
        if (!isLoadingData && !isLoadFinish && SimbaApplication.mContext.getResources().getBoolean(R.bool.is_load_phone_contact)) {
            new RxPermissions(activity).request(Manifest.permission.READ_CONTACTS)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            //申请权限
                            if (aBoolean) {
                                // Only a granted permission starts a load; the flag is cleared
                                // again on both the success path and the failure path below.
                                isLoadingData = true;
                                SimbaApplication.simbaThreadpool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ContactHelper.loadContacts();
                                            isLoadingData = false;
                                            // isLoadFinish makes later startLoadData calls return
                                            // 0 until clearCache discards this instance.
                                            isLoadFinish = true;
                                            EventBus.getDefault().post(EventConstant.EventPhoneDB.CONTACT_CHANGE);
                                        } catch (Exception | Error e) {
                                            isLoadingData = false;
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // On denial a dialog is shown and no flags change, so the next
                                // call asks for permission again.
                                PermissionUtil.showDialog(activity, PermissionUtil.getContentContactPermission());
                            }
                        }
                    }, Throwable::printStackTrace);

            return 1;
        }
        return 0;
    }

    /**
     * 联系人搜索
     *
     * @param keyword 关键词
     */
    public static List<Contact> search(List<Contact> allContacts, String keyword) {
        List<Contact> filterList = new ArrayList<>();

        // A keyword starting with a digit, '+' or '/' selects number search; any other keyword is
        // matched against the name, full pinyin and pinyin initials, ignoring case. For example,
        // "138-00" becomes "13800" for matching phone numbers.
        if (keyword.matches("^([0-9]|[/+]).*")) {
            String simpleStr = keyword.replaceAll("\\-|\\s", "");
            for (Contact contact : allContacts) {
                Contact.PhoneStruct phone;

                // The name is tested with the raw keyword, while phone numbers are tested with the
                // copy that has dashes and whitespace removed.
                if (TextUtil.isContain(contact.getName(), keyword) && !filterList.contains(contact)) {
                    filterList.add(contact);
                } else {
                    for (int i = 0; i < contact.getPhones().size(); i++) {
                        phone = contact.getPhones().get(i);
                        if (TextUtil.isContain(phone.phoneNumber, simpleStr)) {
                            // Sets the matched number on the Contact object itself rather than on
                            // a copy, so the change stays on whatever list supplied it.
                            contact.setPhoneNum(phone.phoneNumber);
                            filterList.add(contact);
                            break;
                        }
                    }
                }
            }
        } else {
            for (Contact contact : allContacts) {
                List<String> allLetters = contact.pingYinName.fullNamesString;
                List<String> firstLetters = contact.pingYinName.firstLetters;
                if (allLetters != null && firstLetters != null) {
                    // The two pinyin lists are walked in step up to the shorter one. If either
                    // list is empty, the loop body never runs, so even the plain name test is
                    // skipped for that contact.
                    for (int i = 0; i < allLetters.size() && i < firstLetters.size(); i++) {
                        // Spaces are removed from the full pinyin before matching, so a keyword
                        // typed without spaces can still match a multi-word spelling.
                        if (contact.getName().toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)) ||
                                allLetters.get(i).toLowerCase(Locale.CHINESE).replace(" ", "").contains(keyword.toLowerCase(Locale.CHINESE))
                                || firstLetters.get(i).toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))) {
                            filterList.add(contact);
                            break;
                        }
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * 根据电话号码，返回联系人名
     *
     * @param number
     * @return 空字符串表示没找到
     */
    public static String searchByNumber(String number) {
        String name = "";
        for (Contact temp : getInstance().allContacts) {
            // Exact string match against getPhoneNum only, not the full phones list. The first hit
            // wins, and no match leaves the empty string.
            if (temp.getPhoneNum().equals(number)) {
                name = temp.getName();
                break;
            }
        }
        return name;
    }

    /**
     * 根据电话号码，返回联系人
     *
     * @param number
     * @return null表示没找到
     */
    public static Contact getContactIDByNumber(String number) {
        Contact contact = null;
        for (Contact temp : getInstance().allContacts) {
            // Same exact match as searchByNumber, returning the Contact itself, or null when none
            // matches.
            if (temp.getPhoneNum().equals(number)) {
                return temp;
            }
        }
        return contact;
    }
}
