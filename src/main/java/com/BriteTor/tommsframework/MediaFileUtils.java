/*
 * Path string helpers, file-system wrappers that log and swallow exceptions and return a fallback
 * value, bitmap loading with downscaling and EXIF orientation, PNG compression and hex formatting.
 * Callers rely on the returned boolean, size or null rather than on exceptions.
 */
package com.BriteTor.tommsframework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MediaFileUtils {
	protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	
	/**
	 * Returns the text after the last '/', or the whole path when there is none: "a/b/c.jpg" gives
	 * "c.jpg".
	 */
	public static String getFileName(String filePath) {
		String s = filePath;
		int n = s.lastIndexOf('/');
		if (n != -1) {
			s = s.substring(n+1);
		}
		return s;
	}

	/**
	 * Returns "" when there is no '/' or only a leading one, so "/c.jpg" gives "" while
	 * "a/b/c.jpg" gives "a/b".
	 */
	public static String getParentPath(String filePath) {
		String s = filePath;
		int n = s.lastIndexOf("/");		
		if (n < 1) return "";		
		s = s.substring(0, n);	 
		return s;
	}	

	/**
	 * File.length gives 0 for a missing file, so -1 appears only if an exception is thrown.
	 */
	public static long getFileSize(String filePath) {
		long size = -1;
		try {			
			File f = new File(filePath);
			size = f.length();
		}
		catch(Exception e) {
			Logger2.error("Functions", "Functions::GetFileSize[" + filePath + "] Error : " + e.toString());
		}
		return size;
	}
	
	/**
	 * The bounds are decoded first to get the original size, then the whole bitmap is decoded at
	 * full size and scaled afterwards. Returns null when decoding fails.
	 */
	public static RescaledImage loadRescaledImage(String filePath) throws Exception, OutOfMemoryError {				
		
		RescaledImage retVal = null;
		RescaledImage re = new RescaledImage();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;   
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(filePath, opt);		
		re.height = opt.outHeight;
		re.width = opt.outWidth;
		
		// scale so that the decoded image fits in 20 MB at 4 bytes per pixel
		float MB = 1 << 20;
		// imageScale is 5,242,880 over the pixel count and is applied to each side: 4000x3000
		// gives about 0.437 and a 1747x1310 bitmap. Values below 1 mean the image has more pixels
		// than that budget.
		float imageScale = 20 * (MB / 4) / (float)(opt.outHeight * opt.outWidth);
		
		opt.inJustDecodeBounds = false;
        Bitmap bitm = BitmapFactory.decodeFile(filePath, opt);
      	
	
        if (bitm!=null) {        
        	 
        	ExifInterface exif = new ExifInterface(filePath);
        	int oldOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        	Logger2.debug("Functions", "loadRescaledImageFile() old orientation = " + oldOrientation);
        	if (imageScale < 1d) {
		
        		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitm, (int) (opt.outWidth * imageScale), (int) (opt.outHeight * imageScale), false);
        		double scaledWidth = (double)bitmap2.getWidth();
        		
        		re.bitmap = rotateBitmap(bitmap2, oldOrientation);
        		
        		if (re.bitmap == null) return retVal;
        		// Maps scaled coordinates back to the original width, for example 4000 / 1747 ≈
        		// 2.29, using widths from before rotation.
        		re.rescaledRate =(double)re.width / scaledWidth;
        	}
        	else {
        		re.bitmap = rotateBitmap(bitm, oldOrientation);
        		re.rescaledRate = 1;
        	}
        	
        	Logger2.debug("Functions", "loadRescaledImageFile() outWidth: " + re.width + " outHeight: " + re.height);
        	Logger2.debug("Functions", "loadRescaledImageFile() rescaledWidth: " + re.bitmap.getWidth() + " rescaledHeight: " + re.bitmap.getHeight());
        	Logger2.debug("Functions", "loadRescaledImageFile() rescaledRate: " + re.rescaledRate + " imageScale = " + imageScale);
        	
        	retVal = re;
        }        

		return retVal;
	}
	
	/**
	 * Maps an EXIF orientation to a rotation and mirror; a normal or unknown orientation returns
	 * the input itself. After a successful transform the input is recycled, so callers must use
	 * only the returned bitmap. If creating the new bitmap throws, the input is returned
	 * untouched.
	 */
	public static Bitmap rotateBitmap(Bitmap oldBitmap, int oldOrientation) 
    {
        Matrix matrix = new Matrix();
        switch (oldOrientation) 
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
            	matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            	matrix.setRotate(180);
            	matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
            	matrix.setRotate(-90);
            	matrix.postScale(-1, 1);
            	break;
            default:
                return oldBitmap;
        }
        
        try
        {
        	Bitmap bmRotated = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, false);
        	oldBitmap.recycle();
        	oldBitmap = bmRotated;
        } 
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return oldBitmap;
    }

	
	public static void deleteFile(String filePath) {
		try {
			File f = new File(filePath);
			f.delete();
		}
		catch(Exception e) {
			Logger2.error("Functions", "Functions::DeleteFile[" + filePath + "] Error : " + e.toString());
		}
	}
	
	/**
	 * Recurses into subfolders before deleting the folder itself. A path that cannot be listed,
	 * such as a plain file, deletes nothing.
	 */
	public static void deleteFolder(String filePath) {
		
		try {
			File fileOrDirectory = new File(filePath);
			File[] children = fileOrDirectory.listFiles();
			   if (children != null) {
			        for (File child : children) {
			            if (child.isDirectory()) {
			        		deleteFolder(child.getAbsolutePath());
			            }
			            else {
			            	child.delete();
			            }
			        }
			        
			        fileOrDirectory.delete();
			    }

		}
		catch(Exception e) {
			Logger2.error("Functions", "Functions::deleteFolder[" + filePath + "] Error : " + e.toString(), e);
		}
	}
	
	/**
	 * Returns true whenever no exception is thrown, whatever mkdirs reports.
	 */
	public static boolean makeFolder(String folderPath) {
		try {
			File d = new File(folderPath);
			if (d.exists() == false) {
				d.mkdirs();
			}			
			return true;
		}
		catch(Exception e) {
			Logger2.error("Functions", "Functions::MakeFolder[" + folderPath + "] Error : " + e.toString());
		}
		return false;
	}
	
	public static boolean moveFile(String oldPath, String newPath) {
		
		try {
			File oldF = new File(oldPath);
			File newF = new File(newPath);
			
			// File.renameTo returns false on a failed rename, as does the exception path.
			return oldF.renameTo(newF);
		}
		catch(Exception e) {
			Logger2.error("Functions", "Functions::moveFile[" + oldPath + " -> " + newPath + "] Error.", e);
		}
		
		return false;
	}
	
	
	
	public static ByteArrayOutputStream compressToPng(Bitmap bitmap) {
		try {
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect; null is returned if
			// compression throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
			return blob;
		}
		catch(Exception e) {
			
		}

		return null;
	}
	

	/**
	 * Writes two uppercase digits per byte, for example {0x0A, (byte)0xFF} gives "0AFF". A null
	 * array gives the text "null".
	 */
	public static String toHexString(byte[] a) {
		if (a == null) return "null";
		
	    char[] result = new char[a.length * 2];
	    for (int i = 0; i < a.length; i++) {
	        int v = a[i] & 0xFF;
	        result[i * 2] = HEX_DIGITS[v >>> 4];
	        result[i * 2 + 1] = HEX_DIGITS[v & 0xF];
	    } 
	    return new String(result);
	}
	
	
}
