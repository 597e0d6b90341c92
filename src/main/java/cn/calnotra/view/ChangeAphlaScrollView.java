package cn.calnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the contact card, under a header whose background follows the scroll.
 */
public class ChangeAphlaScrollView extends ScrollView {

	public ChangeAphlaScrollView(Context context) {
		super(context);
	}

	public ChangeAphlaScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
