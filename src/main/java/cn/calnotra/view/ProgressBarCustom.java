/*
 * A plain View that draws its own bar: grey track, blue fill in proportion to position over
 * duration, and centred text. setCurrentPro sets both numbers and rebuilds the text;
 * setStrTimeState replaces just the text until the next setCurrentPro.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Playback bar of a conference recording: a track filled up to the played part, with the time
 * text "played/total" (mm:ss) drawn on it.
 */
public class ProgressBarCustom extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private long position;
	private long duration;
	private String strTimeState = "";

	public ProgressBarCustom(Context context) {
		this(context, null);
	}

	public ProgressBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Played and total time in milliseconds; the text follows them.
	 */
	public void setCurrentPro(long position, long duration) {
		this.position = position;
		this.duration = duration;
		strTimeState = format(position) + "/" + format(duration);
		invalidate();
	}

	public void setStrTimeState(String strTimeState) {
		this.strTimeState = strTimeState == null ? "" : strTimeState;
		invalidate();
	}

	private static String format(long ms) {
		// Milliseconds are floored to seconds and minutes are not wrapped at 60, e.g. 3,725,000 ms
		// gives 62:05.
		long seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (20 * getResources().getDisplayMetrics().density), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(0, 0, w, h, paint);
		if (duration > 0) {
			paint.setColor(0xFF008CE9);
			// The fill fraction is capped at 1 so a position past the duration fills no more than
			// the width; a zero duration skips the fill.
			canvas.drawRect(0, 0, w * Math.min(1f, position / (float) duration), h, paint);
		}
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of ascent plus descent centres the glyphs vertically, since drawText
		// places text by its baseline.
		canvas.drawText(strTimeState, w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
	}
}
