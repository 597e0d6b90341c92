package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per page: the current page's dot is filled.
 */
public class CircleFlowIndicator extends View {

	private static final int ACTIVE_COLOR = 0xFF666666;
	private static final int INACTIVE_COLOR = 0xFFCCCCCC;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mPageCount;
	private int mCurrentPage;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Called by the ViewFlow whenever its pages or its current page change.
	 */
	void setPages(int pageCount, int currentPage) {
		mPageCount = pageCount;
		mCurrentPage = currentPage;
		// A single page needs no dots.
		setVisibility(pageCount > 1 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float spacing = mRadius * 4;
		float start = (getWidth() - spacing * (mPageCount - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < mPageCount; i++) {
			mPaint.setColor(i == mCurrentPage ? ACTIVE_COLOR : INACTIVE_COLOR);
			canvas.drawCircle(start + i * spacing, y, mRadius, mPaint);
		}
	}
}
