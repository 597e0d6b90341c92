/*
 * Guide bubble placed by window coordinates rather than as a drop-down: show centres it
 * horizontally just below the anchor.
 */
package cn.calnotra.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

/**
 * Guide bubble centred below a header (the workbench's organisation switch).
 */
public class CommonGuidePopup2 extends CommonGuidePopup {

	public CommonGuidePopup2(Activity activity, View anchor, String text) {
		super(activity, anchor, text);
		mTextView.setGravity(Gravity.CENTER);
	}

	@Override
	public void show(int x, int y) {
		if (mActivity.isFinishing()) {
			return;
		}
		int[] location = new int[2];
		mAnchor.getLocationInWindow(location);
		// y is the anchor's bottom edge in its window plus the caller's offset, e.g. anchor top
		// 200, height 48 and y 10 give 258; x shifts the bubble from the centre.
		showAtLocation(mAnchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, location[1] + mAnchor.getHeight() + y);
	}
}
