package cn.calnotra.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One-time guide bubble shown below an anchor view, telling what the anchor does. A tap anywhere
 * closes it.
 */
public class CommonGuidePopup extends PopupWindow {

	protected final Activity mActivity;
	protected final View mAnchor;
	protected final TextView mTextView;

	public CommonGuidePopup(Activity activity, View anchor, String text) {
		super(activity);
		mActivity = activity;
		mAnchor = anchor;
		mTextView = new TextView(activity);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
		mTextView.setPadding(padding, padding, padding, padding);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(14);
		mTextView.setBackgroundColor(0xE6008CE9);
		mTextView.setText(text);
		mTextView.setOnClickListener(v -> dismiss());
		setContentView(mTextView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * Shows the bubble below the anchor, moved by x and y pixels.
	 */
	public void show(int x, int y) {
		if (mActivity.isFinishing()) {
			return;
		}
		showAsDropDown(mAnchor, x, y);
	}

	/**
	 * The organisation screen's form: below its header button, moved up or down by yOffset.
	 */
	public void showForOrgSet(int yOffset) {
		show(0, yOffset);
	}
}
