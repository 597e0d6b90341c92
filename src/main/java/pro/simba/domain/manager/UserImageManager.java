/*
 * Looks up a user's avatar URL through UserImageContentProvider and returns "" when none is found.
 */
package pro.simba.domain.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cn.calnotra.util.TextUtil;

import pro.simba.db.person.UserImageTableDao;
import pro.simba.domain.imagecontent.UserImageContentProvider;

public class UserImageManager {

    public static String searchByUserId(String userid, Context context) {
        String result = "" ;
        // An empty or null id returns "" before the provider is queried.
        if (TextUtil.isEmpty(userid)) {
            return result;
        }

        ContentResolver contentResolver = context.getContentResolver();
        // The selection is the bare user-id column name with userid as its argument, ordered by
        // _id. How they are applied is up to the provider.
        Cursor cursor = contentResolver.query(UserImageContentProvider.CONTENT_URI, null,
                UserImageTableDao.Properties.Userid.columnName, new String[] { userid }, "_id");
        if (cursor != null) {
            // Only the first row in _id order is read. A null cursor or no rows leaves "".
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(UserImageTableDao.Properties.PicUrl.columnName));
            }
            cursor.close();
        }
        return result;
    }
}
