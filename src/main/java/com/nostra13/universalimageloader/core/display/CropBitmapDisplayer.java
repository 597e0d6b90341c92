/*
 * Center-crops the decoded bitmap to the target view's aspect ratio and sets the crop on the view.
 * If the view reports no size yet, the ratio comes from a fallback box: screen width minus 40dp,
 * by 160dp. The context from the one-argument constructor is used for this, or the system
 * resources if there is none. Errors thrown while cropping or setting the bitmap, including
 * OutOfMemoryError, are printed and swallowed.
 */
package com.nostra13.universalimageloader.core.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays decode bitmap to target View, center-cropped to the view's aspect ratio
 *
 */
public class CropBitmapDisplayer implements BitmapDisplayer {

    protected final int cornerRadius;

    protected final int margin;

    protected Context mContext;

    /**
     * Creates CropBitmapDisplayer.
     */
    public CropBitmapDisplayer(Context context) {
        // Delegates with a corner radius and margin of zero, then keeps the context for the dp and
        // screen-width lookups.
        this(0, 0);
        mContext = context;
    }

    /**
     * Creates CropBitmapDisplayer.
     * 
     * @param cornerRadiusPixels Corner radius for displayed bitmap (unit - in pixels)
     * @param marginPixels Margin between displayed bitmap and controls sides (unit - in pixels)
     */
    public CropBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
        cornerRadius = cornerRadiusPixels;
        margin = marginPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The check runs outside the try block, so this exception reaches the caller rather than
        // being swallowed.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        try {
            imageAware.setImageBitmap(shapeBitmap(bitmap, imageAware));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        } catch (Error error) {//错误直接吃掉
            error.printStackTrace();
        }
    }

    private Bitmap shapeBitmap(Bitmap bitmap, ImageAware imageAware) {
        // A null bitmap produces null, which is then set on the view.
        if (bitmap == null)
        {

            return null;
        }

        int viewWidth = imageAware.getWidth();
        int viewHeigh = imageAware.getHeight();
        // Either side being zero, as before layout, switches to the fallback box.
        if ((viewWidth == 0) || viewHeigh == 0) {
            viewWidth = getScreenWidth(mContext) - dp2px(mContext, 40);
            viewHeigh = dp2px(mContext, 160);
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeigh = bitmap.getHeight();

        float srceenRate = (float) viewWidth / (float) viewHeigh;
        float bitmapRate = (float) bitmapWidth / (float) bitmapHeigh;
        // For a view of 300x150 (ratio 2.0) and a 400x400 bitmap (ratio 1.0), aimHeigh is 200 and
        // the strip starts at y=100. For an 800x200 bitmap (ratio 4.0), aimWidth is 400 and the
        // strip starts at x=200.
        if (bitmapRate < srceenRate) {
            int aimHeigh = (int) (bitmapWidth / srceenRate);
            return Bitmap.createBitmap(bitmap, 0, (bitmapHeigh - aimHeigh) / 2, bitmapWidth, aimHeigh);
        } else {
            int aimWidth = (int) (bitmapHeigh * srceenRate);
            return Bitmap.createBitmap(bitmap, (bitmapWidth - aimWidth) / 2, 0, aimWidth, bitmapHeigh);
        }
    }

    /**
     * Converts dp to pixels using the display density. With a null context it uses the system
     * resources.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics());
    }

    /**
     * The display's width in pixels, taken from the same fallback resources as above.
     */
    private int getScreenWidth(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().widthPixels;
    }
}
