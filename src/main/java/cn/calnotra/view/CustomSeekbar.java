/*
 * Draws a track with evenly spaced step marks, one per label from initData, and a thumb at the
 * progress index. stepX maps an index to an x between two side margins, and drawing and touch both
 * use it, so marks and hit tests agree. Each touch event snaps progress to the nearest step; the
 * listener hears the index on lift.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of discrete steps, one per label, with the labels written above the step marks. A touch
 * moves the thumb to the nearest step and reports the step index to ResponseOnTouch.
 */
public class CustomSeekbar extends View {

	public interface ResponseOnTouch {
		/**
		 * volume receives the chosen step index, from 0 to the label count minus one.
		 */
		void onTouchResponse(int volume);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<String> labels = new ArrayList<>();
	/**
	 * setProgress stores any value; onDraw caps it at the last step when placing the thumb.
	 */
	private int progress = 0;
	private ResponseOnTouch responseOnTouch;

	public CustomSeekbar(Context context) {
		this(context, null);
	}

	public CustomSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void initData(List<String> list) {
		labels.clear();
		if (list != null) {
			labels.addAll(list);
		}
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
		this.responseOnTouch = responseOnTouch;
	}

	private float margin() {
		return 24 * getResources().getDisplayMetrics().density;
	}

	private float stepX(int index) {
		// With one label steps is 1, so index 0 sits at the left margin. Example: width 1000 px,
		// margin 72 px and 5 labels give steps 4 and index 2 at 72 + 856 * 2 / 4 = 500.
		int steps = Math.max(1, labels.size() - 1);
		return margin() + (getWidth() - 2 * margin()) * index / steps;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 64 dp unless the parent spec fixes one; width follows the parent
		// spec.
		int height = resolveSize((int) (64 * getResources().getDisplayMetrics().density), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float lineY = getHeight() * 0.65f;
		paint.setColor(0xFF999999);
		paint.setStrokeWidth(2 * density);
		canvas.drawLine(margin(), lineY, getWidth() - margin(), lineY, paint);
		for (int i = 0; i < labels.size(); i++) {
			float x = stepX(i);
			canvas.drawLine(x, lineY - 6 * density, x, lineY + 6 * density, paint);
			canvas.drawText(labels.get(i), x, getHeight() * 0.3f, paint);
		}
		if (!labels.isEmpty()) {
			paint.setColor(0xFF008CE9);
			canvas.drawCircle(stepX(Math.min(progress, labels.size() - 1)), lineY, 10 * density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (labels.isEmpty()) {
			return false;
		}
		// Linear scan for the step closest to the touch x; a tie keeps the lower index because
		// only a strictly smaller distance replaces best.
		int nearest = 0;
		float best = Float.MAX_VALUE;
		for (int i = 0; i < labels.size(); i++) {
			float d = Math.abs(event.getX() - stepX(i));
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		if (nearest != progress) {
			progress = nearest;
			invalidate();
		}
		// Moves redraw the thumb, but the listener is told only on ACTION_UP, with the final step.
		if (event.getAction() == MotionEvent.ACTION_UP && responseOnTouch != null) {
			responseOnTouch.onTouchResponse(progress);
		}
		return true;
	}
}
