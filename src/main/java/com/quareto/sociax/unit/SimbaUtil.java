/*
 * Shows a user's avatar: a null, empty or "noavatar" URL gets the name-based default image, and
 * any other URL is loaded as the picture.
 */
package com.quareto.sociax.unit;

import android.widget.ImageView;

import com.quareto.sociax.t4.android.Quareto;

public class SimbaUtil {
	
	public static void showHeadImage(ImageView idImage, String imageUrl, String name) {
		if (imageUrl == null || imageUrl.equals("")) {
			// 设置默认头像
			Quareto.getImageLoaderUtil().setNumberHeadImage(idImage, name);
		} else if (imageUrl.contains("noavatar")) {
			// 设置默认头像
			Quareto.getImageLoaderUtil().setNumberHeadImage(idImage, name);
		} else {
			Quareto.getImageLoaderUtil().setHeadView(idImage, imageUrl);
		}
	}
}
