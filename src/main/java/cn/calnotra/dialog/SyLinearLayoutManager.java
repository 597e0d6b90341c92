package cn.calnotra.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical layout manager for a list inside a dialog: it measures to the full height of its
 * rows, so the dialog sizes to its content.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

	public SyLinearLayoutManager(Context context) {
		super(context, VERTICAL, false);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			// The dialog's list can change while it lays out; the next layout pass catches up.
			e.printStackTrace();
		}
	}
}
