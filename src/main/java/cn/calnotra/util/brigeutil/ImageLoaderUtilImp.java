/*
 * Implements the ImageLoaderI bridge for head images: a number is drawn as a text drawable, a URL
 * is loaded through Universal Image Loader, and both use the shared header display options.
 */
package cn.calnotra.util.brigeutil;

import android.widget.ImageView;

import cn.calnotra.application.ImageConfig;
import cn.calnotra.image.SimbaImageLoader;

import com.nostra13.universalimageloader.core.ImageLoader;

import dataInterface.ImageLoaderI;

public class ImageLoaderUtilImp implements ImageLoaderI {

	// 默认通用显示
	@Override
	public void setNumberHeadImage(ImageView imageView, String number) {
		SimbaImageLoader.displayTextDrawable(imageView, number, ImageConfig.headerOptions);

	}

	@Override
	public void setHeadView(ImageView imageview, String url) {
		ImageLoader.getInstance().displayImage(url, imageview, ImageConfig.headerOptions);
	}

}
