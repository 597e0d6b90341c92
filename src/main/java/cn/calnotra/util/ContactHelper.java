/*
 * Reads every phone row from the device contacts provider, sorted by the primary sort key, and
 * publishes two views of it into the shared LocalAllContactsCache: one Contact per lookup key with
 * all of its numbers merged, and one Contact per phone row. The query first asks for the
 * phonebook_label column and falls back to a projection without it. The label's first character
 * becomes each Contact's localPinyin. The method is synchronized, so two loads cannot interleave
 * their writes to the cache.
 */
package cn.calnotra.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.application.SimbaApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactHelper {
	
	private static final String TAG = ContactHelper.class.getName();
	
	/**
	 * This column name is not a Phone constant, so it is requested by its literal name and only in
	 * the first projection.
	 */
	private static final String PHONE_BOOK_LABLE = "phonebook_label";
	
	/**
	 *
	 * 加载 本地联系人数据到 内存
	 * 
	 */
	public static  synchronized void loadContacts() {
		// Keyed by lookup key; LinkedHashMap keeps insertion order, so the merged list follows the
		// cursor's sort order.
		final LinkedHashMap<String, Contact> allContacts = new LinkedHashMap<String, Contact>();
		final ArrayList<Contact> allContactSplits = new ArrayList<Contact>();
		ContentResolver resolver = SimbaApplication.mContext.getContentResolver();
		final String[] PROJECTION = new String[] {
				Phone.CONTACT_ID, Phone.DISPLAY_NAME,
				Phone.LOOKUP_KEY, Phone.PHOTO_URI, Phone.NUMBER,
				Phone.TYPE, Phone.STARRED, Phone.PHOTO_ID,PHONE_BOOK_LABLE};

		final String[] PROJECTION2 = new String[] {
				Phone.CONTACT_ID, Phone.DISPLAY_NAME,
				Phone.LOOKUP_KEY, Phone.PHOTO_URI, Phone.NUMBER,
				Phone.TYPE, Phone.STARRED, Phone.PHOTO_ID };
		// If the fallback query also throws, or an Error is caught, the cursor stays null and the
		// cache keeps its previous contents.
		Cursor cursor = null;
		try{
			cursor = resolver.query(Phone.CONTENT_URI, PROJECTION, null, null,
					Phone.SORT_KEY_PRIMARY);
		}catch(Exception e){
			// 部分系统不支持 phonebook_label 列，改用不含该列的查询
			cursor = resolver.query(Phone.CONTENT_URI, PROJECTION2, null, null,
					Phone.SORT_KEY_PRIMARY);
		}catch(Error err){
			
		}
		if(cursor!=null){
			
			try {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					// Indices 0 to 7 match the order of both projections, so these reads work
					// whichever query succeeded.
					long contractID = cursor.getInt(0);
					String displayName = cursor.getString(1);
					String lookupKey = cursor.getString(2);
					String photoUri = cursor.getString(3);
					String number = cursor.getString(4);
					int phoneType = cursor.getInt(5);
					boolean starred = (cursor.getInt(6) == 1);
					long photoId = cursor.getLong(7);
					char localPinyin='&';
					// 电话本分组标签的首字符，无该列或为空时为 '&'
					String label = cursor.getColumnCount() == 9 ? cursor.getString(cursor.getColumnIndex(PHONE_BOOK_LABLE)) : null;
					if(label != null && label.length() > 0)
						localPinyin = label.charAt(0);
					// For a repeated lookup key, the later row's name, photo and starred flag are
					// ignored. For example, rows (key K, number A) and (key K, number B) give one
					// Contact holding A and B.
					if (allContacts.containsKey(lookupKey)) {
						
						// 相同 lookupkey 的联系人只追加号码
						allContacts.get(lookupKey).addPhone(number, phoneType);
						
					} else {
						Contact contact = new Contact();
						contact.setContactId(contractID);
						contact.localPinyin = localPinyin;
						contact.setName(displayName);
						contact.setLookupKey(lookupKey);
						contact.setPhotoUri(photoUri);
						contact.addPhone(number, phoneType);
						contact.setStarred(starred);
						contact.photoId = photoId;
						allContacts.put(lookupKey, contact);
					}
					// Every row also gets its own Contact, so a contact with two numbers appears
					// once in allContacts and twice in allContactSplits.
					Contact contact = new Contact();
					contact.setContactId(contractID);
					
					contact.localPinyin = localPinyin;
					contact.setName(displayName);
					contact.setLookupKey(lookupKey);
					contact.setPhotoUri(photoUri);
					contact.addPhone(number, phoneType);
					contact.setStarred(starred);
					contact.photoId = photoId;
					allContactSplits.add(contact);
				} while (cursor.moveToNext());
			}
			} finally {
				// The cursor is closed even if a getter throws; that exception then propagates
				// before the cache is touched.
				cursor.close();
			}
			// The merged list is cleared and refilled in place, while the split list is swapped
			// for a new reference.
			LocalAllContactsCache.getInstance().allContacts.clear();
			LocalAllContactsCache.getInstance().allContacts.addAll(allContacts.values());
			
			LocalAllContactsCache.getInstance().allContactSplits=allContactSplits;
		}
	}
	static String tag = "ContactHelper";
	

}
