/*
 * Fits one line of text to the view's width by trying sizes from the size the view was built with
 * downward, one pixel at a time, until the measured text fits or the minimum is reached. The
 * search runs again on every layout, so a change of text or width is measured from the full size
 * again.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to a minimum size, until it fits on its width.
 */
public class AutoResizeTextView extends TextView {
	private float maxTextSize;
	private float minTextSize = 20;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept from construction and never updated, so later shrinking in onLayout does not lower
		// the starting point of the next search.
		maxTextSize = getTextSize();
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0 || getText() == null) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// With a start of 40 px, a minimum of 20 and text that never fits, the loop tries 39, 38
		// and so on and stops at 20, which is then used even though the text still overflows.
		while (size > minTextSize && paint.measureText(getText().toString()) > width) {
			size -= 1;
			paint.setTextSize(size);
		}
		// The size is set only when it differs, so a layout pass whose size already matches does
		// not set it again.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
