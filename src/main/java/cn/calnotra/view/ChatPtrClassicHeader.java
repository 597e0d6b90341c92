/*
 * Pull-to-refresh header for PtrFrameLayout that holds only a small, centered ProgressBar. The
 * frame drives it through the PtrUIHandler callbacks: prepare and begin make the spinner visible,
 * and reset and complete hide it.
 */
package cn.calnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Header of the chat history: a spinner alone, shown while older messages load.
 */
public class ChatPtrClassicHeader extends FrameLayout implements PtrUIHandler {

	private final ProgressBar mProgressBar;

	public ChatPtrClassicHeader(Context context) {
		this(context, null);
	}

	public ChatPtrClassicHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 10 dp to pixels for the current density, used as equal top and bottom padding.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setPadding(0, padding, 0, padding);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// INVISIBLE rather than GONE keeps the spinner's space, so the header height stays the
		// same whether it spins or not.
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Position changes are ignored, so the spinner does not track how far the list is pulled.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
	}
}
