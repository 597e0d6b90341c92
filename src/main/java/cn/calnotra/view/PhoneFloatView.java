/*
 * Same overlay pattern as the conference float: one TextView in the WindowManager, created with
 * the application's shared layout params at the remembered position, dragged past an 8 px
 * threshold, and opening the calling activity on a tap. Each refreshTime call rewrites the label
 * with the talk time of the current line, read from the phone singleton.
 */
package cn.calnotra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import cn.calnotra.activitys.call.CallingActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.CommonUtil;

import com.dalromex.Phone;
import com.mitatec.SIPhoneLineState;

/**
 * Floating window shown over other apps while a VoIP call runs in the background. A tap
 * reopens the calling screen; it shows the talk time and can be dragged. One at most, in mFv.
 */
public class PhoneFloatView extends TextView {

	private static PhoneFloatView mFv = null;
	/**
	 * Last window position shared by every instance, 0, 0 meaning not yet placed; a drag updates
	 * it so the next createView reuses it.
	 */
	private static float xRem = 0;
	private static float yRem = 0;

	private final WindowManager wm;
	private final WindowManager.LayoutParams wmParams;
	private float mTouchStartX, mTouchStartY, xPre, yPre;
	private boolean isDrag;

	public PhoneFloatView(Context context) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams = ((SimbaApplication) context.getApplicationContext()).getMywmParams();
		setText("通话中");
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
				if (Math.abs(x - xPre) > 8 || Math.abs(y - yPre) > 8) {
					isDrag = true;
					// Raw screen position minus the touch offset inside the view gives the
					// window's top-left under LEFT|TOP gravity, so the view follows the grabbed
					// point.
					wmParams.x = (int) (x - mTouchStartX);
					wmParams.y = (int) (y - mTouchStartY);
					xRem = wmParams.x;
					yRem = wmParams.y;
					wm.updateViewLayout(this, wmParams);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!isDrag) {
					Intent intent = new Intent(getContext(), CallingActivity.class);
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
				// Default spot: 88 px in from the right edge and 44 px above mid height, e.g. a
				// 720 x 1280 display gives 632, 596.
				if (xRem == 0 && yRem == 0) {
					xRem = wm.getDefaultDisplay().getWidth() - 88;
					yRem = wm.getDefaultDisplay().getHeight() / 2 - 44;
				}
				wmParams.x = (int) xRem;
				wmParams.y = (int) yRem;
				wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				PhoneFloatView fv = new PhoneFloatView(SimbaApplication.mContext);
				wm.addView(fv, wmParams);
				// The holder is set only after addView succeeds, so a failed add leaves mFv null
				// and a later call tries again.
				mFv = fv;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the talk time of the current line, when it is talking.
	 */
	public static void refreshTime() {
		try {
			if (mFv != null) {
				SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
				if (state != null && state.isTalking()) {
					// Elapsed time is whole seconds since talkStartTime in milliseconds, e.g. a
					// start 125,400 ms ago gives 125 before formatting; a line that is not talking
					// keeps the old text.
					mFv.setText(CommonUtil.formatCallingTimeStr((System.currentTimeMillis() - state.talkStartTime) / 1000));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mFv is cleared only after removeViewImmediate returns without throwing.
	 */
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
