package cn.calnotra.activitys.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Focus marker of the recording screen: shown at the touched point while the camera focuses,
 * green when focus succeeds and red when it fails, then hidden.
 */
public class FocusImageView extends ImageView
{
	private static final int SIZE_DP = 60;
	private static final long HIDE_DELAY = 1000;

	private final Handler mHandler = new Handler();
	private final GradientDrawable mFrame = new GradientDrawable();
	private final Runnable mHide = new Runnable()
	{
		@Override
		public void run()
		{
			setVisibility(View.GONE);
		}
	};

	public FocusImageView(Context context)
	{
		super(context);
		init();
	}

	public FocusImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		mFrame.setColor(Color.TRANSPARENT);
		setImageDrawable(mFrame);
		setVisibility(View.GONE);
	}

	/**
	 * Centres the marker on point (in the parent's coordinates) and shows it in the focusing
	 * colour.
	 */
	public void startFocus(Point point)
	{
		int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
			params.width = size;
			params.height = size;
			params.leftMargin = point.x - size / 2;
			params.topMargin = point.y - size / 2;
			setLayoutParams(params);
		}
		mHandler.removeCallbacks(mHide);
		showFrame(Color.WHITE);
		mHandler.postDelayed(mHide, HIDE_DELAY * 3);
	}

	public void onFocusSuccess()
	{
		showFrame(Color.GREEN);
		mHandler.removeCallbacks(mHide);
		mHandler.postDelayed(mHide, HIDE_DELAY);
	}

	public void onFocusFailed()
	{
		showFrame(Color.RED);
		mHandler.removeCallbacks(mHide);
		mHandler.postDelayed(mHide, HIDE_DELAY);
	}

	private void showFrame(int color)
	{
		mFrame.setStroke((int) (2 * getResources().getDisplayMetrics().density), color);
		setVisibility(View.VISIBLE);
		invalidate();
	}
}
