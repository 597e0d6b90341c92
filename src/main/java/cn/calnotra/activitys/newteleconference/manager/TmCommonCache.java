/*
 * Static helpers for the member lists. They build a contact URI string, cache whether a number is
 * a simba user number, and draw a head image that falls back to a text drawable.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import cn.calnotra.application.ImageConfig;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 存放common部分的缓存
 */
public class TmCommonCache {

	// 缓存某号码是否为simba号码
	private static Map<String, Boolean> map_numberToIsSimbaNum = new HashMap<>();
	
	/**
	 * Returns the content URI string of the phone contact with this id, not a bitmap.
	 */
	public static String getBitmapByPhotoId(long contactId) {
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);
		if (uri != null) {
			return uri.toString();
		}
		return "";
	}

	public static boolean isSimbaNumber(String number) {
		boolean isSimba;
		// The map is never cleared. The first lookup of each number asks UserCacheManager, and
		// later lookups of that number reuse the cached answer.
		if (map_numberToIsSimbaNum.containsKey(number)) {
			isSimba = map_numberToIsSimbaNum.get(number);
		} else {
			isSimba = UserCacheManager.getInstance().isUserNumber(number);
			map_numberToIsSimbaNum.put(number, isSimba);
		}
		return isSimba;
	}


	public static void displayPhoneContactHeadImage(long photoId, long contactsId,
													String name, ImageView iv_head, Context ctx) {
		if(ctx != null){
			try {
				// A positive photoId loads the contact photo by contactsId. Any other id, or any
				// exception during loading, shows a drawable built from the name. A null ctx does
				// nothing.
				if (photoId > 0) {
					SimbaImageLoader.displayPhoneContactHeadImage(iv_head,
							contactsId);
				} else {
					SimbaImageLoader.displayTextDrawable(iv_head, name,
							ImageConfig.headerOptions);
				}
			}catch (Exception e){
				SimbaImageLoader.displayTextDrawable(iv_head, name,
						ImageConfig.headerOptions);
			}
		}
	}
}
