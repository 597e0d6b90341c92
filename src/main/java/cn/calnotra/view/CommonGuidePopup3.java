package cn.calnotra.view;

import android.app.Activity;
import android.view.View;

/**
 * Guide bubble for a small icon inside a list row: shown above the icon, moved by x and y.
 */
public class CommonGuidePopup3 extends CommonGuidePopup {

	public CommonGuidePopup3(Activity activity, View anchor, String text) {
		super(activity, anchor, text);
	}

	@Override
	public void show(int x, int y) {
		if (mActivity.isFinishing()) {
			return;
		}
		mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		showAsDropDown(mAnchor, x, y - mAnchor.getHeight() - mTextView.getMeasuredHeight());
	}
}
