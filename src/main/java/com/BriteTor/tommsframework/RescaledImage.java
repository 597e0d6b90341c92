package com.BriteTor.tommsframework;

import android.graphics.Bitmap;

/**
 * An image decoded by MediaFileUtils.loadRescaledImage: the bitmap, the size of the original
 * image and the ratio of the original width to the bitmap's.
 */
public class RescaledImage {
	public Bitmap bitmap;
	public int width;
	public int height;
	public double rescaledRate = 1;
}
