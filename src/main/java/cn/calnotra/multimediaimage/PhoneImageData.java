package cn.calnotra.multimediaimage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.CursorLoader;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import cn.calnotra.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 获取手机图片数据信息 */
public class PhoneImageData {
	final String TAG = "PhoneImageData";
	
	/**
	 * Folders in first-seen order. Because the query is newest first, each bucket's cover path is
	 * its newest image. The list stays null until init finds an image.
	 */
	private List<ImageCatalogBean> mBuckets;
	/**
	 * Bucket name to plain file paths in query order; mUrlCountMap mirrors each list's size.
	 */
	private HashMap<String, ArrayList<String>> mImageUrls = null;
	/** [相册文件夹名，该目录下图片个数] */
	private HashMap<String, Integer> mUrlCountMap = null;
	/** 图片选中集合 */
	private Set<String> mSelectSet = null;
	
	final int MAX_IMAGE_COUNT = 8;
	
	public static final boolean DEFAULT_ORIGINAL = false;
	/**
	 * Reset to false by every init and flipped by toggleOriginal.
	 */
	public boolean isOriginal = DEFAULT_ORIGINAL;

	public int maxSelectCount = MAX_IMAGE_COUNT;
	private int selectType = 0;
	
	/**
	 * Clamps into 1..8: 0 becomes 1, 20 becomes 8, and 5 stays 5.
	 */
	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
		if(this.maxSelectCount<1){
			this.maxSelectCount = 1;
		} else if(this.maxSelectCount>MAX_IMAGE_COUNT){
			this.maxSelectCount = MAX_IMAGE_COUNT;
		}
	}
	
	public int getSelectType() {
		return selectType;
	}
	
	public boolean isSingleSelect(){
		return maxSelectCount <= 1;
	}

	final String[] columns = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
	final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

	/**
	 * Created on first getInstance call with no locking.
	 */
	public static PhoneImageData instance = null;

	private PhoneImageData() {
		mSelectSet = new HashSet<String>();
		mUrlCountMap = new HashMap<String, Integer>();
		mImageUrls = new HashMap<String, ArrayList<String>>();
	}

	public static PhoneImageData getInstance() {
		if (instance == null) {
			instance = new PhoneImageData();
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void init(Activity context) {
		if (mImageUrls != null)
			mImageUrls.clear();
		if (mBuckets != null)
			mBuckets.clear();
		if (mUrlCountMap != null)
			mUrlCountMap.clear();
		
		isOriginal = DEFAULT_ORIGINAL;

		Cursor imagecursor = null;
		imagecursor = new CursorLoader(context,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, orderBy).loadInBackground();
		
		// With no cursor, the maps stay empty and the bucket list stays unchanged.
		if (imagecursor == null) {
			if (imagecursor != null)
				imagecursor.close();
			return;
		}
		try {
			int count = imagecursor.getCount();
			for (int i = 0; i < count; i++) {
				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketColumnIndex = imagecursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				// Rows without both columns are skipped.
				if (dataColumnIndex == -1 || bucketColumnIndex == -1)
					continue;

				String bucket = imagecursor.getString(bucketColumnIndex);
				
				String datapath = imagecursor.getString(dataColumnIndex);
				
				addToImageMap(bucket, datapath);
			}
		} finally {
			if (imagecursor != null)
				imagecursor.close();
		}
	}

	/**
	 * Three images in bucket "Camera" yield one bean whose cover is the first image, a list of
	 * three paths and a count of 3.
	 */
	private void addToImageMap(String bucket, String url) {
		if (mImageUrls.containsKey(bucket)) {
			mImageUrls.get(bucket).add(url);
			if (mUrlCountMap.containsKey(bucket)) {
				int count = mUrlCountMap.get(bucket);
				mUrlCountMap.put(bucket, count + 1);
			}
		} else {
			ArrayList<String> array = new ArrayList<String>();
			array.add(url);
			mImageUrls.put(bucket, array);
			ImageCatalogBean mImageCatalog = new ImageCatalogBean();
			mImageCatalog.mFileName = bucket;
			mImageCatalog.mImagePath = url;
			
			if(mBuckets == null) {
				mBuckets = new ArrayList<ImageCatalogBean>();
			}
			mBuckets.add(mImageCatalog);
			mUrlCountMap.put(bucket, 1);
		}
	}

	/**
	 * Sorts the names alphabetically and wraps each in a bean with an empty image path.
	 */
	private static List<ImageCatalogBean> setToOrderedStringArray(
			Set<String> keySet) {
		ArrayList<String> list1 = new ArrayList<String>(keySet);
		ArrayList<ImageCatalogBean> list = new ArrayList<ImageCatalogBean>();
		Collections.sort(list1);
		for (String str : list1) {
			ImageCatalogBean mImageCatalog = new ImageCatalogBean();
			mImageCatalog.mFileName = str;
			list.add(mImageCatalog);
		}
		return list;
	}

	/**
	 * Returns the live list, or null if no image was ever found.
	 */
	public List<ImageCatalogBean> getImageCatalogBeans() {
		return mBuckets;
	}

	/**
	 * Returns 0 for a null or unknown folder name.
	 */
	public int getImageCount(String filename) {
		int count = 0;
		if (filename != null && mUrlCountMap.containsKey(filename)) {
			count = mUrlCountMap.get(filename);
		}
		return count;
	}

	public String[] getImageUrls(String fileName) {
		String[] urls = null;
		if (!TextUtil.isEmpty(fileName) && mImageUrls.containsKey(fileName)) {
			List<String> tmp = mImageUrls.get(fileName);
			if (tmp != null) {
				urls = new String[tmp.size()];
				tmp.toArray(urls);

				int len = urls.length;
				for (int i = 0; i < len; ++i) {
					urls[i] = "file://" + urls[i];
				}
			}
		}
		return urls;
	}

	/**
	 * Returns the stored prefixed strings, or null when nothing is selected.
	 */
	public String[] getSelectImageUrls() {
		String[] urls = null;
		if (mSelectSet.size() > 0) {
			urls = new String[mSelectSet.size()];
			mSelectSet.toArray(urls);
		}
		return urls;
	}

	public String[] getSelectImageUrls2() {
		String[] urls = null;
		int count = 0;
		if (mSelectSet.size() > 0) {
			urls = new String[mSelectSet.size()];
			mSelectSet.toArray(urls);
			
			int len = urls.length;
			for (int i = 0; i < len; ++i) {
				String str = urls[i];
				if(str.length() > 8) {
					urls[count++] = str.substring("file://".length());
				}
			}
		}
		return urls;
	}

	/**
	 * In multi-select mode, a duplicate or an add beyond the cap is dropped without notice.
	 */
	public void addImageUrl(String url) {
		if(isSingleSelect()){
			mSelectSet.clear();
			mSelectSet.add(url);
		}else{
			if (maxSelectCount > mSelectSet.size()&& !mSelectSet.contains(url)) {
				mSelectSet.add(url);
			}
		}
	}

	public void removeImageUrl(String url) {
		if (mSelectSet.contains(url)) {
			mSelectSet.remove(url);
		}
	}

	/**
	 * Drops only the selection; folder data stays until the next init.
	 */
	public void clear() {
		mSelectSet.clear();
	}

	public int getSelectUrlCount() {
		return mSelectSet.size();
	}

	/**
	 * Returns false only when an add is blocked by the cap. With a limit of 3 and 3 selected, a
	 * new URL returns false, while toggling a selected one removes it and returns true.
	 */
	public boolean toggleImageUrl(String url) {
		boolean res = true;
		if (!mSelectSet.contains(url)) {
			if(isSingleSelect()){
				mSelectSet.clear();
				mSelectSet.add(url);
			}else if(maxSelectCount > mSelectSet.size()){
				mSelectSet.add(url);
			}else {
				res = false;
			}
		} else {
			mSelectSet.remove(url);
		}
		return res;
	}

	public long getSelectImageFileSize() {
		long size = 0;
		if (mSelectSet.size() > 0) {
			for (String select : mSelectSet) {
				if (select.startsWith("file://")) {
					File file = new File(select.substring("file://".length()));
					if (file != null && file.exists()) {
						size += file.length();
					}
				}
			}
		}
		return size;
	}

	public long getSelectCurrentImgFileSize(String select) {
		long size = 0;
		if (select != null && select.startsWith("file://")) {
			File file = new File(select.substring("file://".length()));
			if (file.exists()) {
				size += file.length();
			}
		}
		return size;
	}

	public void toggleOriginal() {
		isOriginal = !isOriginal;
	}

	/**
	 * An empty or null URL counts as not selected.
	 */
	public boolean hasSelectImageUrl(String url) {
		return TextUtil.isEmpty(url) ? false : mSelectSet.contains(url);
	}
	
	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}
}
