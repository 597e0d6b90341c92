/*
 * Builds a color filter that replaces every pixel's color with one fixed color while keeping the
 * pixel's own alpha.
 */
package cn.calnotra.dialog.custom;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

/**
 * 着色的工具类
 *
 */
public class ColorUtils {

	/**
	 * 返回ColorFilter 对象 根据传递颜色 色值
	 * @param color 颜色色值
	 * @return ColorFilter
	 */
	public static ColorFilter getColorFilter(int color){
		
		int redColor = (color & 0xff0000) / 0xffff;
		int greenColor = (color & 0x00ff00) / 0x00ff;
		int blueColor = color & 0x0000ff;
		
		// All RGB multipliers are zero, so each output channel is just its offset in the fifth
		// column. Alpha is copied with factor 1.0. For color 0xFF0000, red becomes 0xFF0000 /
		// 0xFFFF = 255.
		float[] colorTransform = {
										0, 0, 0, 0, redColor
									, 0, 0, 0, 0, greenColor
									, 0, 0, 0, 0,blueColor
									, 0, 0, 0, 1.0f, 0
								};
		
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);
		
		return colorFilter;
	}
}
