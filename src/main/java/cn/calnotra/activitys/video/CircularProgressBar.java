/*
 * Draws a round progress ring sized to the view and redraws each time the progress is set. The
 * ring's thickness comes from the view's smaller side, and the done arc runs clockwise from the
 * top.
 */
package cn.calnotra.activitys.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator over a video message: a grey ring with an arc for the part done (0 to
 * 100).
 */
public class CircularProgressBar extends View
{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProgress = 0;

	public CircularProgressBar(Context context)
	{
		super(context);
	}

	public CircularProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public int getProgress()
	{
		return mProgress;
	}

	/**
	 * Values outside 0..100 are clamped.
	 */
	public void setProgress(int progress)
	{
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The stroke is a tenth of the smaller side but at least 2 px; a 100x80 view gives 8 and a
		// 15x15 view gives 2.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
		// Inset by the stroke width on each side so the thick ring stays inside the view.
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(Color.WHITE);
		// Starts at -90 degrees, the top; progress 25 sweeps 90 degrees clockwise.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
	}
}
