/*
 * Shows a horizontal strip of text items in a focusable PopupWindow centred above a touch point,
 * and reports which item was tapped. showPopupListWindow builds the layout, measures it to place
 * the window, and keeps the window in mPopupWindow so hidePopupListWindow can close it. Each
 * item's click handler closes the window before calling back. The listener can veto the popup
 * before anything is built.
 */
package cn.calnotra.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按弹出的横排菜单（如聊天消息的复制、转发、删除），显示在按下位置的上方。
 */
public class PopupList {

    public interface PopupListListener {
        /**
         * 返回 false 时不弹出。
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private static final int BACKGROUND_COLOR = 0xCC000000;
    private static final int DIVIDER_COLOR = 0x9AFFFFFF;

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        this.mContext = context;
    }

    /**
     * 在 (rawX, rawY) 的上方显示 items，点击某项后关闭并回调其序号。
     */
    public void showPopupListWindow(final View anchorView, final int contextPosition, float rawX, float rawY,
                                    List<String> items, final PopupListListener listener) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Both view arguments receive anchorView.
        if (listener != null && !listener.showPopupList(anchorView, anchorView, contextPosition)) {
            return;
        }
        int padding = UIUtils.dp2px(mContext, 12);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND_COLOR);
        background.setCornerRadius(UIUtils.dp2px(mContext, 5));
        layout.setBackground(background);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(DIVIDER_COLOR);
                // A one-pixel divider goes before every item except the first and fills the row
                // height.
                layout.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView textView = new TextView(mContext);
            textView.setText(items.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes first, so the callback runs after it is gone.
                    hidePopupListWindow();
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, contextPosition, position);
                    }
                }
            });
            layout.addView(textView);
        }
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background plus outside touch lets a tap outside the popup dismiss it.
        // The rounded drawable on the layout supplies the visible background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Measured before showing because the size is needed for positioning.
        // MeasureSpec.UNSPECIFIED is 0, so both specs mean size 0 in unspecified mode.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centred horizontally on the touch and raised by its own height plus the padding, with
        // both coordinates clamped at 0. With rawX 300, width 200, rawY 500, height 80 and padding
        // 36 px, the window sits at (200, 384).
        int x = (int) rawX - layout.getMeasuredWidth() / 2;
        int y = (int) rawY - layout.getMeasuredHeight() - padding;
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, Math.max(x, 0), Math.max(y, 0));
    }

    public void hidePopupListWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
