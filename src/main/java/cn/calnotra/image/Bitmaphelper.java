/*
 * Static bitmap helpers with no shared state. They cover masking to a rounded or oval shape,
 * resolving content Uris to paths, reading size and MIME type without decoding pixels, sampled
 * decoding within a bound, EXIF-based rotation saved back to the file, and PNG Base64 encoding.
 * thirdCompress chains getImageSize and getimage, and rotateBitmapByDegree ends in saveMyBitmap.
 */
package cn.calnotra.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：圆角、缩放、压缩、旋转、保存、Base64 编码和图片信息。
 */
public class Bitmaphelper {

    /**
     * 圆角（radius 为 0 时为圆形）的新位图；bitmap 为 null 时返回 null。
     */
    public static Bitmap getRoundedCornerBitmapbAastrict(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The output is a new ARGB_8888 bitmap, so the area outside the shape can be transparent.
        // The input bitmap is not modified.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        // A radius of zero or less draws an ellipse filling the bounds, which is a circle only
        // when the bitmap is square.
        if (radius <= 0) {
            canvas.drawOval(rectF, paint);
        } else {
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        // SRC_IN keeps source pixels only where the shape was drawn, cutting the bitmap to that
        // shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 相册、相机返回的 Uri 对应的文件路径；file:// 直接取路径。
     */
    public static String getImageRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Queries the MediaStore DATA column. A missing row, a missing column or a thrown
            // exception falls through to uri.getPath(), and the cursor is closed in finally either
            // way.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * 图片文件的 MIME 类型（如 image/gif），不能识别时为 null。
     */
    public static String getBitmapMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only the header fields, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    /**
     * 图片的宽高 {宽, 高}，可以是路径或 file:// 地址；读不出时为 null。
     */
    public static int[] getImageSize(String uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded leaves non-positive sizes, which map to null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * PNG 编码后的 Base64（不换行）。
     */
    public static String imageToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives an empty string, not null.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. NO_WRAP keeps the Base64
        // text on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /**
     * 缩放到 width × height。
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive target size returns the input unchanged. Otherwise the
        // scaling is filtered.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按比例读入图片，宽高不超过 maxWidth × maxHeight。
     */
    public static Bitmap getimage(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        // Doubles the sample size until both sides fit. For example, 4000×3000 within 1080×1920
        // tries 1 (4000 is too wide), then 2 (2000 is still too wide), then 4, giving 1000×750, so
        // the sample is 4.
        while ((float) w / sample > maxWidth || (float) h / sample > maxHeight) {
            sample *= 2;
        }
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片文件：短边不超过 1080、长边不超过 1920。
     */
    public static Bitmap thirdCompress(File file) {
        int[] size = getImageSize(file.getPath());
        // Landscape images, wider than tall, get the 1920×1080 bound. Portrait, square or
        // unreadable images get 1080×1920.
        if (size != null && size[0] > size[1]) {
            return getimage(file.getPath(), 1920f, 1080f);
        }
        return getimage(file.getPath(), 1080f, 1920f);
    }

    /**
     * 按照片的 EXIF 方向把图片转正并写回原文件。
     */
    public static void rotateBitmapByDegree(String path) {
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled. Mirrored or transposed orientations
            // leave degree at 0, and the file is left untouched.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Returning here avoids decoding and re-encoding an image that needs no turn.
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap with the rotation matrix swaps width and height for 90 and 270 degrees.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try {
            // The rotated image overwrites the source file as JPEG, at saveMyBitmap's fixed
            // quality of 80.
            saveMyBitmap(new File(path), rotated, Bitmap.CompressFormat.JPEG);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把位图按给定格式写入文件。
     */
    public static void saveMyBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        File parent = file.getParentFile();
        // Missing parent directories are created first. The result of mkdirs is not checked, so a
        // failure shows up as an exception from FileOutputStream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 80, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even if compress or flush throws.
            out.close();
        }
    }
}
