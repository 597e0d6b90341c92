/*
 * Base dialog whose window is transparent, full width and sized to its content in height, slightly
 * translucent, and dims what lies behind it. It is placed at an edge or in the center, using the
 * animation style for that edge. The one-argument constructor reads the position from mOp, and the
 * two-argument one uses the op it is given.
 */
package cn.calnotra.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.calnotra.activity.R;

public class SupportDialog extends AlertDialog {

	/** dialog弹出位置选择 */
	protected int mOp = Gravity.BOTTOM;//默认Gravity.BOTTOM

	protected SupportDialog(Context context) {
		super(context);

		Window w = getWindow();

		w.setBackgroundDrawableResource(R.color.trans);

		// mOp still holds Gravity.BOTTOM here, since a subclass can only assign it after this
		// constructor returns, so this constructor always takes the bottom branch.
		if (mOp == Gravity.TOP) {
			w.setGravity(Gravity.TOP);
			w.setWindowAnimations(R.style.mystyle_top);
		} else if (mOp == Gravity.LEFT) {
			w.setGravity(Gravity.LEFT);
			w.setWindowAnimations(R.style.mystyle_left);
		} else if (mOp == Gravity.RIGHT) {
			w.setGravity(Gravity.RIGHT);
			w.setWindowAnimations(R.style.mystyle_right);
		} else if (mOp == Gravity.CENTER) {
			w.setGravity(Gravity.CENTER);
		} else // 其余情况按底部处理
		{
			w.setGravity(Gravity.BOTTOM);
			w.setWindowAnimations(R.style.mystyle_bottom);
		}

		WindowManager.LayoutParams lp = w.getAttributes();
		// Alpha 0.95 leaves the dialog slightly see-through, and dimAmount 0.8 only takes effect
		// together with the FLAG_DIM_BEHIND flag added below.
		lp.alpha = 0.95f;
		lp.dimAmount = 0.8f; // dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全黑
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 设置背景背后的view是否变暗
	}

	protected SupportDialog(Context context, int op) {
		super(context);

		Window w = getWindow();

		w.setBackgroundDrawableResource(R.color.trans);

		// op is compared for equality, so combined or other values such as Gravity.START fall to
		// the bottom branch. CENTER is the only case that sets no window animation.
		if (op == Gravity.TOP) {
			w.setGravity(Gravity.TOP);
			w.setWindowAnimations(R.style.mystyle_top);
		} else if (op == Gravity.LEFT) {
			w.setGravity(Gravity.LEFT);
			w.setWindowAnimations(R.style.mystyle_left);
		} else if (op == Gravity.RIGHT) {
			w.setGravity(Gravity.RIGHT);
			w.setWindowAnimations(R.style.mystyle_right);
		} else if (op == Gravity.CENTER) {
			w.setGravity(Gravity.CENTER);
		} else // 其余情况按底部处理
		{
			w.setGravity(Gravity.BOTTOM);
			w.setWindowAnimations(R.style.mystyle_bottom);
		}

		WindowManager.LayoutParams lp = w.getAttributes();
		lp.alpha = 0.95f;
		lp.dimAmount = 0.8f; // dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全黑
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 设置背景背后的view是否变暗
	}
}
