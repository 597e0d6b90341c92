package cn.calnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Chat message list that keeps the rows on screen in place when its height changes (the keyboard
 * or a panel opening below it), instead of letting them jump.
 */
public class PoskeepListView extends ListView {

	public PoskeepListView(Context context) {
		super(context);
	}

	public PoskeepListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int last = getLastVisiblePosition();
		View lastChild = getChildAt(getChildCount() - 1);
		int bottomOffset = lastChild == null ? 0 : oldh - lastChild.getBottom();
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldh > 0 && h != oldh && lastChild != null && last >= 0) {
			final int position = last;
			final int top = h - bottomOffset - lastChild.getHeight();
			post(() -> setSelectionFromTop(position, top));
		}
	}
}
