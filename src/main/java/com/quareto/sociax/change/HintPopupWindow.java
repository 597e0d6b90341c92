/*
 * Builds a popup menu once, in the constructor, and shows or hides it below an anchor view. Each
 * text becomes a TextView row inflated from item_hint_popupwindow and added to the ll_hint_items
 * container of the given layout. The popup wraps its content, takes focus, and closes on a touch
 * outside it.
 */
package com.quareto.sociax.change;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quareto.sociax.android.R;

import java.util.List;

/**
 * A drop-down menu under a title-bar button: one row per text, each with the listener of the
 * same index.
 */
public class HintPopupWindow {

    private final PopupWindow popupWindow;

    /**
     * itemLayout: the menu's layout, a LinearLayout "ll_hint_items" the rows are added to.
     */
    public HintPopupWindow(Activity activity, List<String> texts, List<View.OnClickListener> listeners, int itemLayout) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(itemLayout, null);
        LinearLayout items = (LinearLayout) root.findViewById(R.id.ll_hint_items);
        for (int i = 0; i < texts.size(); i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_hint_popupwindow, items, false);
            row.setText(texts.get(i));
            // A text beyond the end of the listener list gets a row that does nothing when tapped;
            // extra listeners are ignored.
            if (i < listeners.size()) {
                row.setOnClickListener(listeners.get(i));
            }
            items.addView(row);
        }
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with setOutsideTouchable, lets a tap outside the
        // menu close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }
}
