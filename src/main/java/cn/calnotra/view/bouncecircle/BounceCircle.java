package cn.calnotra.view.bouncecircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.calnotra.bean.ChatContactBean;

/**
 * Full-size overlay over a session list that lets the user drag a row's unread badge away. A
 * badge handed to attach() follows the finger as a red circle; released farther than
 * DISMISS_DISTANCE from where it started, it is hidden and the FinishListener clears that
 * contact's unread messages, otherwise it springs back.
 */
public class BounceCircle extends View {

	private static final float DISMISS_DISTANCE_DP = 60f;

	public interface FinishListener {
		void onFinish(ChatContactBean chatContactBean);
	}

	private FinishListener finishListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private View dragView;
	private ChatContactBean dragContact;
	private float startX, startY, curX, curY, radius;
	private final int[] location = new int[2];

	public BounceCircle(Context context) {
		this(context, null);
	}

	public BounceCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
	}

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * Makes badge draggable for contact; touches on the badge then go through this overlay.
	 */
	public void attach(final View badge, final ChatContactBean contact) {
		badge.setOnTouchListener((v, event) -> {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					startDrag(v, contact, event.getRawX(), event.getRawY());
					return true;
				case MotionEvent.ACTION_MOVE:
					moveDrag(event.getRawX(), event.getRawY());
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					endDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
					return true;
				default:
					return false;
			}
		});
	}

	private void startDrag(View badge, ChatContactBean contact, float rawX, float rawY) {
		dragView = badge;
		dragContact = contact;
		getLocationOnScreen(location);
		startX = curX = rawX - location[0];
		startY = curY = rawY - location[1];
		radius = Math.max(badge.getWidth(), badge.getHeight()) / 2f;
		badge.setVisibility(View.INVISIBLE);
		invalidate();
	}

	private void moveDrag(float rawX, float rawY) {
		if (dragView == null) {
			return;
		}
		curX = rawX - location[0];
		curY = rawY - location[1];
		invalidate();
	}

	private void endDrag(boolean released) {
		if (dragView == null) {
			return;
		}
		float distance = (float) Math.hypot(curX - startX, curY - startY);
		float limit = DISMISS_DISTANCE_DP * getResources().getDisplayMetrics().density;
		if (released && distance > limit) {
			if (finishListener != null && dragContact != null) {
				finishListener.onFinish(dragContact);
			}
		} else {
			dragView.setVisibility(View.VISIBLE);
		}
		dragView = null;
		dragContact = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dragView != null) {
			canvas.drawCircle(curX, curY, radius, paint);
		}
	}
}
