/*
 * Computes display dimensions for an image from bounds set by init. Small images are scaled up
 * toward the minimums and large ones down toward the maximums, and each result is recorded in
 * BitmapWidthAndHeightCache under its url. process(uri) reads the size through Bitmaphelper and
 * delegates to the two-int process. All bounds are zero until init runs.
 */
package cn.calnotra.util;

import cn.calnotra.image.Bitmaphelper;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;

public class ImageCompressUtil {
	
	static int minWidth = 0;
	static int minHeight = 0;
	static int maxWidth = 0;
	static int maxHeight = 0;
	
	public static void main(String[] args) {
		process(485, 936, "");
	}
	
	public static void init(int minWidth,int minHeight, int maxWidth,int maxHeight){
		ImageCompressUtil.minWidth = minWidth;
		ImageCompressUtil.minHeight = minHeight;
		ImageCompressUtil.maxWidth = maxWidth;
		ImageCompressUtil.maxHeight = maxHeight;
	}
	
	/**
	 * 
	 * @param uri
	 * @return 等比缩放图，单位，像素
	 */
	public static int[] process(String uri){
		
		int[] size = Bitmaphelper.getImageSize(uri);
		// A size array that is null or does not hold exactly width and height yields null, and
		// nothing is cached.
		if(size != null && size.length == 2){
			return process(size[0],size[1],uri);
		}else{
			return null;
		}
	}
	
	/**
	 * 
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @param url
	 * @return 等比缩放后的宽高，单位，像素
	 */
	public static int[] process(int bitmapWidth,int bitmapHeight,String url){
		float scale = 1;
		try{
			// Uses the larger ratio so both sides reach their minimum. If the other side would
			// then pass its maximum, its base is cut to max/scale so the final multiply lands on
			// that maximum. Example: min 100x100, max 150x150, image 50x80 gives scale 2 with
			// height cut to 75, ending at 100x150.
			if(bitmapWidth < minWidth && bitmapHeight < minHeight){
				float widthScale = minWidth/(float)bitmapWidth;
				float heightScale = minHeight/(float)bitmapHeight;
				
				if(widthScale < heightScale){
					scale = heightScale;
					if(bitmapWidth* scale > maxWidth){
						bitmapWidth = (int)(maxWidth/scale);
					}
				}else{
					scale = widthScale;
					if(bitmapHeight* scale > maxHeight){
						bitmapHeight = (int) (maxHeight/scale);
					}
				}
			
			}else if(bitmapWidth >= minWidth && bitmapHeight >= minHeight){
				
				if(bitmapWidth > maxWidth && bitmapHeight > maxHeight){
					float widthScale = maxWidth/(float) bitmapWidth;
					float heightScale = maxHeight/(float) bitmapHeight;
					
					// The smaller ratio keeps both sides within their maximums.
					scale = (heightScale > widthScale?widthScale:heightScale);
				}else if(bitmapWidth > maxWidth || bitmapHeight > maxHeight){
					float widthScale = maxWidth/(float)bitmapWidth;
					float heightScale = maxHeight/(float)bitmapHeight;
					if(widthScale < heightScale){
						scale = widthScale;
						// When the other side is under its own maximum, the scale stays 1 and the
						// oversized side is set to its maximum. Example: max 200x200, image
						// 300x100 ends at 200x100.
						if(bitmapHeight < maxHeight){
							scale = 1;
						}
						if(bitmapWidth*scale > maxWidth){
							bitmapWidth = (int)(maxWidth/scale);
						}
					}else{
						scale = heightScale;
						if(bitmapWidth < maxWidth){
							scale = 1;
						}
						if(bitmapHeight*scale > maxHeight){
							bitmapHeight = (int)(maxHeight/scale);
						}
					}
				}
			}else{
				// One side below its minimum and the other at or above it is treated like the
				// scale-up case.
				float widthScale = minWidth/(float)bitmapWidth;
				float heightScale = minHeight/(float)bitmapHeight;
				
				if(widthScale < heightScale){
					scale = heightScale;
					if(bitmapWidth* scale > maxWidth){
						bitmapWidth = (int) (maxWidth/scale);
					}
				}else{
					scale = widthScale;
					if(bitmapHeight* scale > maxHeight){
						bitmapHeight = (int) (maxHeight/scale);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs even after an exception, so a partly computed scale is still applied; the
			// compound assignment truncates the float product to int.
			if(scale != 1){
				bitmapWidth *= scale;
				bitmapHeight *= scale;
			}
			
			// An empty url skips the cache, as in main.
			if(!TextUtil.isEmpty(url)){
				BitmapWidthAndHeightCache.getInstance().put(url, new ImageSize(bitmapWidth,bitmapHeight));
			}
		}
		
		return new int[]{bitmapWidth,bitmapHeight};
	}

}
