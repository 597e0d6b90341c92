package cn.calnotra.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, blue when on and grey when off, with a white thumb at the
 * matching end. A tap toggles it; a change of state by tap or by setChecked is reported to the
 * listener, one by setCheckedNoAnimate is not.
 */
public class SwitchButton extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton view, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener onCheckedChangeListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(v -> toggle());
	}

	/**
	 * What a tap does: flip the state.
	 */
	protected void toggle() {
		setChecked(!checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(this, checked);
			}
		}
	}

	/**
	 * A change made by code: the thumb jumps instead of sliding, and the listener is not told.
	 */
	public void setCheckedNoAnimate(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		rect.set(left, top, left + w, top + h);
		paint.setColor(!isEnabled() ? Color.LTGRAY : checked ? 0xFF008CE9 : 0xFFBBBBBB);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		float radius = h / 2 - h / 10;
		float cx = checked ? left + w - h / 2 : left + h / 2;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + h / 2, radius, paint);
	}
}
