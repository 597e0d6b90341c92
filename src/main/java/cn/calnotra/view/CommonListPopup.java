/*
 * Builds a popup menu from three parallel inputs: row i takes texts.get(i), icons[i] and
 * listeners.get(i). The constructor inflates the given layout, fills its container with one
 * TextView per text and wraps the whole view in a single PopupWindow, which showPopupWindow and
 * dismissPopupWindow then open and close.
 */
package cn.calnotra.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calnotra.activity.R;

import java.util.List;

/**
 * Drop-down menu of rows, each a label with an icon; the click listener at the same index runs
 * when a row is tapped. The rows go into the popup_commonlist_layout of the given layout.
 */
public class CommonListPopup {

	private final PopupWindow mPopupWindow;

	/**
	 * layoutResId must hold a LinearLayout with id popup_commonlist_layout, since the rows are
	 * added to it without a null check.
	 */
	public CommonListPopup(Activity activity, List<String> texts, int[] icons, List<View.OnClickListener> listeners, int layoutResId) {
		View root = LayoutInflater.from(activity).inflate(layoutResId, null);
		LinearLayout container = (LinearLayout) root.findViewById(R.id.popup_commonlist_layout);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
		for (int i = 0; i < texts.size(); i++) {
			TextView row = new TextView(activity);
			row.setText(texts.get(i));
			row.setTextSize(16);
			row.setTextColor(Color.DKGRAY);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding * 2, padding);
			row.setCompoundDrawablePadding(padding);
			// texts alone sets the row count; a null or shorter icons array or listener list
			// leaves the remaining rows without an icon or a click action.
			if (icons != null && i < icons.length) {
				row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
			}
			if (listeners != null && i < listeners.size()) {
				row.setOnClickListener(listeners.get(i));
			}
			container.addView(row);
		}
		// The true argument makes the window focusable, and with the background drawable and
		// outside-touchable flag a tap outside closes it.
		mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void showPopupWindow(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}

	/**
	 * Calling it while the window is hidden does nothing.
	 */
	public void dismissPopupWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
