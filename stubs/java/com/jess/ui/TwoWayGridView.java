// Stand-in for TwoWayGridView (com.jess.ui), not on Maven Central:
// a grid laid out here as one horizontally scrolling row (as the app uses it: a breadcrumb bar
// and a strip of chosen contacts). Its cells come from a ListAdapter and follow its changes.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private Drawable mSelector;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    /** The drawable behind cells that have no background of their own. */
    public void setSelector(Drawable selector) {
        // Here a copy of the selector becomes the background of cells that have none. The library
        // draws the selector on the pressed or selected cell.
        mSelector = selector;
        fillRow();
    }

    public void smoothScrollToPosition(final int position) {
        post(() -> {
            int count = mRow.getChildCount();
            if (count == 0) {
                return;
            }
            View cell = mRow.getChildAt(Math.max(0, Math.min(position, count - 1)));
            int x = cell.getLeft() < getScrollX() ? cell.getLeft() : Math.max(getScrollX(), cell.getRight() - getWidth());
            smoothScrollTo(x, 0);
        });
    }

    /**
     * Makes a cell for every item in one row, reusing the view already at that index. The library
     * lays out only the cells in view and recycles the rest.
     */
    private void fillRow() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            View cell = mAdapter.getView(i, old, mRow);
            if (cell != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(cell, i);
            }
            final int position = i;
            cell.setOnClickListener(v -> performItemClick(v, position, mAdapter.getItemId(position)));
            if (mSelector != null && mSelector.getConstantState() != null && cell.getBackground() == null) {
                cell.setBackground(mSelector.getConstantState().newDrawable());
            }
        }
        while (mRow.getChildCount() > count) {
            mRow.removeViewAt(count);
        }
    }
}
