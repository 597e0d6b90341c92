package cn.calnotra.view.bouncecircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * The red unread-count badge: its image (or, without one, a red oval) with the count drawn in
 * white at the centre.
 */
public class RoundNumber extends ImageView {

	private String message = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundNumber(Context context) {
		this(context, null);
	}

	public RoundNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		if (getDrawable() == null && getBackground() == null) {
			GradientDrawable oval = new GradientDrawable();
			oval.setShape(GradientDrawable.OVAL);
			oval.setColor(Color.RED);
			setBackgroundDrawable(oval);
		}
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
		invalidate();
	}

	public String getMessage() {
		return message;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (message.length() > 0) {
			float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(message, getWidth() / 2f, y, textPaint);
		}
	}
}
