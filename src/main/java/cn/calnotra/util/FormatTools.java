/*
 * Converts drawables and bitmaps to PNG-encoded in-memory streams through a single shared
 * instance. Drawable2InputStream passes the result of drawable2Bitmap into Bitmap2InputStream. A
 * drawable that is not backed by a bitmap is first drawn into a new ARGB bitmap.
 */
package cn.calnotra.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap、Drawable 与输入流之间的转换（PNG 编码）。
 */
public class FormatTools {

    private static FormatTools tools = new FormatTools();

    public static FormatTools getInstance() {
        return tools;
    }

    public InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole PNG is encoded into memory before the stream is returned.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    public InputStream Drawable2InputStream(Drawable d) {
        return Bitmap2InputStream(drawable2Bitmap(d));
    }

    public Bitmap drawable2Bitmap(Drawable drawable) {
        // A bitmap-backed drawable returns its own bitmap instead of a newly drawn one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports a non-positive value. It is drawn at 1 pixel,
        // because createBitmap rejects zero or negative sizes.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay set on the drawable after this call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
