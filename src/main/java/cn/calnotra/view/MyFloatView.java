/*
 * Keeps one overlay TextView added straight to the WindowManager. createView builds it from the
 * application's shared layout params, placing it at the remembered spot or, the first time, near
 * the right edge at mid height; destroyView removes it. Touch handling tells a drag from a tap:
 * moves past a small threshold reposition the window and record the spot, and a lift with no drag
 * starts the conference activity.
 */
package cn.calnotra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import cn.calnotra.activitys.newteleconference.ui.NewConferenceMainActivity;
import cn.calnotra.application.SimbaApplication;

/**
 * Floating window shown over other apps while a phone conference runs in the background. A tap
 * reopens the conference screen; it can be dragged. There is at most one, held in mFv.
 */
public class MyFloatView extends TextView {

	private static MyFloatView mFv = null;
	/**
	 * Last window position, kept in statics across create and destroy so a new view reappears
	 * where the old one was dragged; 0, 0 means not yet placed.
	 */
	private static float xRem = 0;
	private static float yRem = 0;

	private final WindowManager wm;
	private final WindowManager.LayoutParams wmParams;
	private float mTouchStartX, mTouchStartY, xPre, yPre;
	private boolean isDrag;

	public MyFloatView(Context context) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams = ((SimbaApplication) context.getApplicationContext()).getMywmParams();
		setText("会议中");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xCC008CE9);
		setGravity(Gravity.CENTER);
		setPadding(20, 20, 20, 20);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDrag = false;
				xPre = x;
				yPre = y;
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves within 8 px of the down point still count as a tap, so finger jitter does
				// not stop the screen from opening.
				if (Math.abs(x - xPre) > 8 || Math.abs(y - yPre) > 8) {
					isDrag = true;
					// Subtracting the touch offset inside the view keeps the grabbed point under
					// the finger, since the params use LEFT|TOP gravity.
					wmParams.x = (int) (x - mTouchStartX);
					wmParams.y = (int) (y - mTouchStartY);
					xRem = wmParams.x;
					yRem = wmParams.y;
					wm.updateViewLayout(this, wmParams);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!isDrag) {
					Intent intent = new Intent(getContext(), NewConferenceMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getContext().startActivity(intent);
				}
				break;
			default:
				break;
		}
		return true;
	}

	public static void createView() {
		try {
			if (mFv == null) {
				WindowManager wm = (WindowManager) SimbaApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams wmParams = ((SimbaApplication) SimbaApplication.mContext).getMywmParams();
				wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				wmParams.format = 1;
				wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				wmParams.gravity = Gravity.LEFT | Gravity.TOP;
				// First showing: x is the display width less 88 and y half the height less 44,
				// e.g. a 1080 x 1920 display gives 992, 916.
				if (xRem == 0 && yRem == 0) {
					xRem = wm.getDefaultDisplay().getWidth() - 88;
					yRem = wm.getDefaultDisplay().getHeight() / 2 - 44;
				}
				wmParams.x = (int) xRem;
				wmParams.y = (int) yRem;
				wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				mFv = new MyFloatView(SimbaApplication.mContext);
				wm.addView(mFv, wmParams);
			}
		} catch (Exception e) {
			// Clearing the holder on failure lets a later createView try again.
			mFv = null;
			e.printStackTrace();
		}
	}

	public static void destroyView() {
		try {
			if (mFv != null) {
				WindowManager wm = (WindowManager) SimbaApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
				wm.removeViewImmediate(mFv);
				mFv = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
