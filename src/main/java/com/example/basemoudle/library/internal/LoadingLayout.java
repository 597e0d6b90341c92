/*
 * Base view for a pull-to-refresh header or footer. It stacks a centered indicator image and a
 * small spinner that starts hidden, and keeps the list's mode and scroll direction for subclasses.
 * Each public state call (onPull, pullToRefresh, releaseToRefresh, refreshing, reset) forwards to
 * its abstract hook, where subclasses draw that state.
 */
package com.example.basemoudle.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.basemoudle.library.PullToRefreshBase;

/**
 * The header (or footer) of a pull-to-refresh list: an indicator image and a progress spinner.
 * The list tells it each state of a pull; subclasses draw that state in the *Impl hooks.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	protected final PullToRefreshBase.Mode mMode;
	protected final PullToRefreshBase.Orientation mScrollDirection;

	public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		mHeaderImage = new ImageView(context);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		// Both children are centered in the frame, so the spinner shows in the image's place.
		addView(mHeaderImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(mHeaderProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Subclass hooks run from this constructor before any subclass field is initialized, so
		// getDefaultDrawableResId, onLoadingDrawableSet and resetImpl must not rely on those
		// fields.
		setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
		reset();
	}

	/**
	 * Final, so every new image also reaches onLoadingDrawableSet.
	 */
	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	/** The list has been pulled by scaleOfLayout times the header's height. */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		refreshingImpl();
	}

	public final void reset() {
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
