/*
 * Queries UserInfoContentProvider by user number for three purposes. One method checks existence,
 * one returns the nickname and one returns a partial UserInfoBean. Each returns a fixed default
 * for an empty id: false, "" or null. Each passes the user-number column name as the selection,
 * with the id as its argument and _id as the order, and closes the cursor after reading.
 */
package pro.simba.domain.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.util.TextUtil;

import pro.simba.db.person.UserInfoTableDao;
import pro.simba.domain.userinfocontent.UserInfoContentProvider;

public class UserInfoManager {

    /**
     * true means only that the provider returned a non-null cursor. The cursor is never moved, so
     * a cursor with zero rows still gives true.
     */
    public static boolean searchByUserId(String userid, Context context) {
        boolean result = false;
        if (TextUtil.isEmpty(userid)) {
            return result;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(UserInfoContentProvider.CONTENT_URI, null,
                UserInfoTableDao.Properties.UserNumber.columnName, new String[] { userid }, "_id");
        if (cursor != null) {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * The nickname comes from the first row. An empty id, a null cursor or no rows give "".
     */
    public static String searchNameByUserId(String userid, Context context) {
        String result = "" ;
        if (TextUtil.isEmpty(userid)) {
            return result;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(UserInfoContentProvider.CONTENT_URI, null,
                UserInfoTableDao.Properties.UserNumber.columnName, new String[] { userid }, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(UserInfoTableDao.Properties.NickName.columnName));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Only the user number, nickname and avatar are filled in; other UserInfoBean fields keep
     * their defaults. null comes back for an empty id, a null cursor or no rows.
     */
    public static UserInfoBean searchUserByUserId(String userid, Context context) {
        UserInfoBean result = null ;
        if (TextUtil.isEmpty(userid)) {
            return result;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(UserInfoContentProvider.CONTENT_URI, null,
                UserInfoTableDao.Properties.UserNumber.columnName, new String[] { userid }, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new UserInfoBean();
                long userId = cursor.getLong(cursor.getColumnIndex(UserInfoTableDao.Properties.UserNumber.columnName));
                String nickName = cursor.getString(cursor.getColumnIndex(UserInfoTableDao.Properties.NickName.columnName));
                // The Avatar column goes into faceUrl, the field the other code here uses for the
                // avatar address.
                String avatar = cursor.getString(cursor.getColumnIndex(UserInfoTableDao.Properties.Avatar.columnName));
                result.userid = userId;
                result.nickname = nickName;
                result.faceUrl = avatar;
            }
            cursor.close();
        }
        return result;
    }
}
