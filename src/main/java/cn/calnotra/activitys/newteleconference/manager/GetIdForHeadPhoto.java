/*
 * Resolves a phone number to a user id, a system contact id or a display name by trying local
 * stores in order: the enterprise user table, then the friend table, then either a SIMBA-number
 * lookup or the Android contacts provider. Every method is static and keeps no state. Each returns
 * 0 or an empty string when nothing matches, so callers test for those values rather than for
 * null.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.database.Cursor;

import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.SystemContactDBHelper;
import cn.calnotra.util.RegexUtils;

import java.util.List;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.db.person.FriendTableDao;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.utils.mapper.UserInfoMapper;

public class GetIdForHeadPhoto {

    /**
     * 根据传入电话号码来取对应userid，
     * 1.首先判断是不是11位，是：根据enteruser table取
     * 2.根据friend table 取
     * 3.8位判断，SIMBA号，通过SIMBA号查userId
     *
     * @param phoneNum 电话号码信息，可为null
     * @return 若为0, 则表明没有取到
     */
    public static long getUserIdFrom(String phoneNum) {
        // 0 is the not-found result, returned for null input and whenever no lookup matches.
        long userId = 0L;
        if (phoneNum == null) return userId;
        // The length test runs after spaces and dashes are stripped, so a formatted number
        // such as "138 0013 8000" is still looked up.
        String num = phoneNum.replaceAll(" ", "").replaceAll("-", "");
        // Only numbers that are 11 characters after stripping reach the enterprise and friend
        // tables; any other length skips both.
        if (num.length() == 11) {
            List<UserInfoBean> list = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByPhoneNum(num));
            if (list != null && list.size() > 0) {
                // An enterprise hit returns its userid directly.
                return list.get(0).userid;
            }

            FriendTable friendTable = DaoFactory.getInstance().getFriendDao().searchByMobile(num);
            if (friendTable!=null) {

                FriendRelationBean f = FriendGroupDataMapper.transformFriendTable(friendTable);
                if (f != null) return f.userid;
            }
        }


        // An 8-character input goes to the SIMBA-number lookup; other lengths that missed the
        // tables above return 0.
        if (phoneNum.length() == 8) {
            userId = initMapUserid(phoneNum);
        }

        return userId;
    }

    /**
     * 传递进来的是纯手机号时取，要取得该联系人的联系人获取ID
     *
     * @param phoneNum
     * @return
     */
    public static long getContactId(String phoneNum) {

        try {
            // Exact-number query against the system contacts; the first row's CONTACT_ID is
            // returned only when it is positive.
            Cursor cursor = SystemContactDBHelper.searchContactByNumberExactly(phoneNum);
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    long contactId = cursor.getLong(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // A non-positive id falls through to the close below and the method returns 0.
                    if (contactId > 0) {
                        cursor.close();
                        return contactId;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 通过SIMBA号来逆推 ，
     *
     * @param phoneNum
     * @return
     */
    public static long initMapUserid(String phoneNum) {
        long userId = 0;
        if (phoneNum != null) {
            // The SIMBA number is looked up as an int that RegexUtils.getInt derives from
            // phoneNum.
            int SIMBANum = RegexUtils.getInt(phoneNum);
            UserInfoBean statueBean = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchBySimbaNum(SIMBANum));

            // A null mapping result leaves userId at 0.
            if (statueBean != null) {
                userId = statueBean.userid;
            }
        }
        return userId;
    }

    /**
     * 通过电话号码查找名字
     *
     * @param phoneNum
     * @return 空字符串为没查到，
     */
    public static String findNameByNumber(String phoneNum) {
        String name = "";
        if (phoneNum == null) return name;
        String num = phoneNum.replaceAll(" ", "").replaceAll("-", "");
        // For 11-digit input this follows the same order as getUserIdFrom. An enterprise or friend
        // match yields its nickname, and a third fallback reads DISPLAY_NAME from the system
        // contacts.
        if (num.length() == 11) {

            List<UserInfoBean> list = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByPhoneNum(num));
            if (list != null && list.size() > 0) {
                return list.get(0).getNickName();
            }

            // This query uses the original phoneNum rather than the stripped num, as does the
            // contacts lookup below; only the first friend row is used.
            List<FriendTable> friendTables = PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder().where(FriendTableDao.Properties.Mobile.eq(phoneNum)).list();
            if (friendTables != null && friendTables.size() > 0) {
                FriendTable f = friendTables.get(0);

                if (f != null) return f.getNickName();
            }
            Cursor cursor = SystemContactDBHelper.searchContactByNumberExactly(phoneNum);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // A null DISPLAY_NAME falls through: the cursor is closed and the empty string is
                // returned.
                if (name != null) {
                    cursor.close();
                    return name;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached for input that is not 11 characters after stripping, and when all three sources
        // miss.
        return "";
    }
}
