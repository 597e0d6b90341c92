/*
 * Builds avatar bitmaps for a user string. crop picks up to the last two characters of the name. A
 * TextDrawable builder draws the given text on a colour that TmDataTool.getRoundColor chooses for
 * that user. drawableToBitmap then paints the drawable onto a new canvas. Size and border
 * arguments are in dp and are converted to pixels before use. The synchronized methods all lock on
 * the class.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import cn.calnotra.activitys.newteleconference.manager.TmDataTool;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

public class TextDrawableUtil {
	/**
	 * These are shared builders for the default 48 dp and 24 dp round shapes. They are set once in
	 * the static block, which needs SimbaApplication.mContext to be available when the class
	 * loads.
	 */
	protected static TextDrawable.IBuilder mDrawableBuilder = null;
	protected static TextDrawable.IBuilder mDrawableBuilderSmall = null;
	
	static{
		int width = UIUtils.dp2px(SimbaApplication.mContext, 48);
		mDrawableBuilder = TextDrawable.builder()
				.beginConfig()
				.width(width)
				.height(width)
				.endConfig()
				.round();
		
		int smallwidth = UIUtils.dp2px(SimbaApplication.mContext, 24);
		mDrawableBuilderSmall = TextDrawable.builder()
				.beginConfig()
				.width(smallwidth)  // width in px
				.height(smallwidth) // height in px
				.endConfig()
				.round();
	}
	
	/**
	 * Returns the last two characters of the trimmed name, or its only character; a null or blank
	 * name gives an empty string.
	 */
	public static String crop(String name){
		String crop = "";
		if(name != null){
			String temp = name.trim();
			if(temp.length() == 1){
				crop = temp.substring(0, 1).trim();
			}
			else if(temp.length() >= 2){
				crop = temp.substring(temp.length() - 2).trim(); 
				int bracketindex = crop.indexOf(")");
				// For a name ending in a bracketed character, e.g. "ab(c)", the last two
				// characters are "c)". It therefore takes "(c" from the third- and second-last
				// positions and drops "(" to give "c"; a two-character "x)" gives "x".
				if(bracketindex > 0){          // 特殊处理第二位为)的情况xxx(x)
					if(temp.length() >= 3){
						crop = temp.substring(temp.length() - 3, temp.length() - 1).trim().replace("(", "");
					}
					else{
						crop = crop.replace(")", "");
					}
				}
			}
		}
		return crop;
	}
	
	public static Bitmap createBitmap(String name, String key) {
		return createBitmap(name, key, 0, 0);
	}
	
	public static Bitmap createGroupNeedBitmap(String name, String key, int width, int thickness) {
		return createGroupNeedBitmap(name, key, 0, 0, width, thickness);
	}
	
	
	// 由于 TextDrawable 设置的 width 是像素值  不是 dp 值
	// 故需要转换
	public synchronized static Bitmap createGroupNeedBitmap(String text, String user, int width, int thickness, int numTop, int numBottom) {
		Bitmap bitmap = null;
		// 获取最后两位
		String cropped = crop(user);
		
		int widthTemp = UIUtils.dp2px(SimbaApplication.mContext, width);
		int thicknssTemp = UIUtils.dp2px(SimbaApplication.mContext, thickness);
		
		TextDrawable.IBuilder builder = TextDrawable.builder()
				.beginConfig()
				.count(numTop)
				.index(numBottom)
				.endConfig()
				.rect();
		
		// Any non-zero width or border replaces the whole builder, so the count and index settings
		// apply only when both are 0.
		if(thicknssTemp != 0 || widthTemp !=0 ){
			builder = TextDrawable.builder()
					.beginConfig()
					.width(widthTemp)
					.height(widthTemp)
					.withBorder(thicknssTemp)
					.endConfig()
					.rect();
		}
		
		// The cropped value only decides whether to draw; the drawn text is the text argument, and
		// an empty crop returns null.
		if(! TextUtil.isEmpty(cropped)){
			TextDrawable drawable = builder.build(text, TmDataTool.getRoundColor(user));
			bitmap = drawableToBitmap(drawable, widthTemp);
		}
		
		return bitmap;
	}
	
	
	public synchronized static Bitmap createBitmap(String text, String user, int width, int thickness) {
		Bitmap bitmap = null;
		// 获取最后两位
		String cropped = crop(user);
		
		TextDrawable.IBuilder builder = mDrawableBuilder;
		
		// 由于 TextDrawable 设置的 width 是像素值  不是 dp 值
		// 故需要转换
		int widthTemp = UIUtils.dp2px(SimbaApplication.mContext, width);
		int thicknssTemp = UIUtils.dp2px(SimbaApplication.mContext, thickness);
		
		// With width and thickness both 0, the shared 48 dp round builder is kept. Otherwise it
		// uses a rounded rectangle whose corner radius equals the pixel width.
		if(thicknssTemp != 0 || widthTemp !=0 ){
			builder = TextDrawable.builder()
					.beginConfig()
					.width(widthTemp)
					.height(widthTemp)
					.withBorder(thicknssTemp)
					.endConfig()
					.roundRect(widthTemp);
		}
		
		if(! TextUtil.isEmpty(cropped)){
			TextDrawable drawable = builder.build(text, TmDataTool.getRoundColor(user));
			bitmap = drawableToBitmap(drawable, widthTemp);
		}
		
		return bitmap;
	}
	
	public static Bitmap createSmallBitmap(String user) {
		String text = crop(user);
		int color = TmDataTool.getRoundColor(user);
		// Width 0 lets drawableToBitmap fall back to 48 dp when the drawable reports no intrinsic
		// size.
		Bitmap bitmap = drawableToBitmap(mDrawableBuilderSmall.build(text, color), 0);
		return bitmap;
	}
	
	public synchronized static Bitmap drawableToBitmap (Drawable drawable, int width) {
		Bitmap bitmap = null;
		width = width == 0?48:width;
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
        // A drawable without a positive intrinsic size is drawn as a square of width dp, so 0
        // becomes 48 dp.
        if(intrinsicWidth <= 0 || intrinsicHeight <= 0) {
        	intrinsicWidth = UIUtils.dp2px(SimbaApplication.mContext, width);   // 如果没有固有大小  按 width dp 转换（默认48dp）
        	intrinsicHeight = intrinsicWidth;
            
        }
        // Non-opaque drawables need ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
        bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
	}
	
}
