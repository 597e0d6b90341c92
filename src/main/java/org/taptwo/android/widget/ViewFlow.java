/*
 * Holds at most one child, the adapter's view for mCurrentPage, which showPage rebuilds on every
 * page change, adapter change or data change. A GestureDetector sees touches both while they are
 * intercepted and in onTouchEvent, and a mostly horizontal fling steps one page. Every page change
 * passes the page count and the current page on to the CircleFlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page of an adapter at a time (each adapter position is one page); a horizontal fling
 * turns to the next or previous page, and the flow indicator shows where we are.
 */
public class ViewFlow extends FrameLayout {

	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;
	private int mCurrentPage = 0;
	private final GestureDetector mGestureDetector;
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the current page if it still exists, otherwise takes the last one: page 4 with
			// 3 items becomes page 2, and 0 items give page 0, which adds no child.
			showPage(Math.min(mCurrentPage, Math.max(0, getPageCount() - 1)));
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that are mostly vertical are left to other views.
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// A leftward fling, with negative velocity, goes forward: page 2 flung left shows
				// page 3.
				int next = velocityX < 0 ? mCurrentPage + 1 : mCurrentPage - 1;
				// The pages do not wrap around at either end.
				if (next < 0 || next >= getPageCount()) {
					return false;
				}
				showPage(next);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		showPage(0);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Watches every touch for a fling; the pages' own children still get their taps.
		mGestureDetector.onTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private int getPageCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void showPage(int page) {
		// The old child is passed as convertView so that the adapter can reuse it.
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		mCurrentPage = page;
		// With a null or empty adapter the page count is 0, so page 0 adds nothing.
		if (page < getPageCount()) {
			addView(mAdapter.getView(page, old, this));
		}
		updateIndicator();
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			mIndicator.setPages(getPageCount(), mCurrentPage);
		}
	}
}
