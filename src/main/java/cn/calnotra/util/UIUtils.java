/*
 * Converts dp values to pixels or sp using the display metrics of the given context. It also reads
 * the screen size and font height, and attaches compound drawables to a TextView.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 尺寸换算与屏幕信息。
 */
public class UIUtils {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest integer: with
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp 换算为 sp（按系统字体缩放）。
     */
    public static int dp2sp(Context context, int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing by scaledDensity undoes the user's font scale. With density 3 and scaledDensity
        // 3.6 (font scale 1.2), 12 dp gives 12 × 3 / 3.6 = 10, then 10.5, then 10 sp. At font
        // scale 1 the result equals dp.
        return (int) (dp * dm.density / dm.scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽高：[宽, 高]。
     */
    public static int[] getScreenWidthHight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 给定字号（px）时文字的高度。
     */
    public static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height, and ceil rounds a
        // fractional pixel up.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 给 TextView 设置一个方向图标：direction 0 左、1 上、2 右、3 下；resId 为 0 时清除图标。
     */
    public static void setTvDirectionImg(Context context, TextView textView, int resId, int direction) {
        if (textView == null) {
            return;
        }
        if (resId == 0) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here; a drawable without bounds would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable[] drawables = new Drawable[4];
        // An out-of-range direction leaves all four slots null and so clears every icon, the same
        // as resId 0.
        if (direction >= 0 && direction < 4) {
            drawables[direction] = drawable;
        }
        // The array order matches the left, top, right, bottom parameters.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
