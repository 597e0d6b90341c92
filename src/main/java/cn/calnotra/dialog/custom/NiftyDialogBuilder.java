package cn.calnotra.dialog.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;

/**
 * Base of the app's dialogs: a panel with an optional title, a frame for the subclass's custom
 * view and up to two buttons. Subclasses fill the frame in init(), which runs from the
 * constructor, so their fields must not have initializers.
 */
public class NiftyDialogBuilder extends Dialog {

	protected Context mContext;
	/** The whole dialog content; a tap on it outside the panel cancels when allowed. */
	public View mDialogView;
	/** The outermost view of the dialog, the same as mDialogView. */
	protected View mRootLayout;
	protected RelativeLayout mRelativeLayoutView;
	/** The panel holding title, custom view and buttons. */
	protected LinearLayout mLinearLayoutView;
	protected LinearLayout mLinearLayoutTopView;
	public FrameLayout mFrameLayoutCustomView;
	protected View mDivider;
	protected TextView mTitle;
	protected Button mButton1;
	protected Button mButton2;
	/** Colour resource for the status bar while the dialog shows; 0 leaves it alone. */
	protected int tinColor;
	protected IDialogListener mDialogListener;
	private boolean isCancelableOnTouchOutside;
	private Animation mEffect;

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init(context);
	}

	public NiftyDialogBuilder(Context context, int theme, int tinColor) {
		super(context, theme);
		mContext = context;
		this.tinColor = tinColor;
		init(context);
	}

	/**
	 * A titled dialog with the buttons "cancel" and "ok".
	 */
	public NiftyDialogBuilder(Context context, String title, IDialogListener listener) {
		this(context, title, context.getString(R.string.cancel), context.getString(R.string.ok), listener);
	}

	/**
	 * A titled dialog with one button, which confirms.
	 */
	public NiftyDialogBuilder(Context context, String title, String rightBtnText, IDialogListener listener) {
		this(context, R.style.dialog_untran);
		mDialogListener = listener;
		withTitle(title);
		withButton2Text(rightBtnText);
		setButton2Click(v -> confirm());
	}

	public NiftyDialogBuilder(Context context, String title, String leftBtnText, String rightBtnText, IDialogListener listener) {
		this(context, R.style.dialog_untran);
		mDialogListener = listener;
		withTitle(title);
		withButton1Text(leftBtnText);
		withButton2Text(rightBtnText);
		setButton1Click(v -> {
			dismiss();
			if (mDialogListener != null) {
				mDialogListener.onCancel();
			}
		});
		setButton2Click(v -> confirm());
	}

	private void confirm() {
		dismiss();
		if (mDialogListener != null) {
			mDialogListener.onConfirm();
		}
	}

	protected void init(Context context) {
		mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_nifty_layout, null);
		mRootLayout = mDialogView;
		mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.base_dialog_main);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.base_dialog_panel);
		mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.base_dialog_top);
		mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.base_dialog_custom_panel);
		mDivider = mDialogView.findViewById(R.id.base_dialog_title_divider);
		mTitle = (TextView) mDialogView.findViewById(R.id.base_dialog_title);
		mButton1 = (Button) mDialogView.findViewById(R.id.base_dialog_button1);
		mButton2 = (Button) mDialogView.findViewById(R.id.base_dialog_button2);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mDialogView);

		mLinearLayoutTopView.setVisibility(View.GONE);
		mButton1.setVisibility(View.GONE);
		mButton2.setVisibility(View.GONE);
		// Taps on the panel itself stay inside; taps beside it cancel when that is allowed.
		mLinearLayoutView.setClickable(true);
		mRelativeLayoutView.setOnClickListener(v -> {
			if (isCancelableOnTouchOutside) {
				cancel();
			}
		});
	}

	/**
	 * Shows the view when obj is non-null, hides it otherwise.
	 */
	protected void toggleView(View view, Object obj) {
		if (view != null) {
			view.setVisibility(obj == null ? View.GONE : View.VISIBLE);
		}
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		toggleView(mLinearLayoutTopView, title);
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitle(int textResId) {
		toggleView(mLinearLayoutTopView, true);
		mTitle.setText(textResId);
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		toggleView(mButton1, text);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton1Text(int textResId) {
		toggleView(mButton1, true);
		mButton1.setText(textResId);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		toggleView(mButton2, text);
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(int textResId) {
		toggleView(mButton2, true);
		mButton2.setText(textResId);
		return this;
	}

	public NiftyDialogBuilder withButton1TextColor(int color) {
		mButton1.setTextColor(color);
		return this;
	}

	public NiftyDialogBuilder withButton2TextColor(int color) {
		mButton2.setTextColor(color);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	public void setOnClickDialogListener(IDialogListener listener) {
		mDialogListener = listener;
	}

	/**
	 * Replaces the content of the custom frame with the layout resId.
	 */
	public NiftyDialogBuilder setCustomView(int resId) {
		View customView = LayoutInflater.from(mContext).inflate(resId, mFrameLayoutCustomView, false);
		return setCustomView(customView, mContext);
	}

	public NiftyDialogBuilder setCustomView(View view, Context context) {
		if (mFrameLayoutCustomView.getChildCount() > 0) {
			mFrameLayoutCustomView.removeAllViews();
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mFrameLayoutCustomView.addView(view, params);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		this.isCancelableOnTouchOutside = cancelable;
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	/**
	 * Animation the panel plays when the dialog shows; null plays none.
	 */
	public NiftyDialogBuilder withEffect(Animation effect) {
		mEffect = effect;
		return this;
	}

	public NiftyDialogBuilder setSystemBar(int colorResId) {
		this.tinColor = colorResId;
		return this;
	}

	protected int getSystemBarResid() {
		return tinColor;
	}

	/**
	 * Shows the dialog as show() does.
	 */
	public void superShow() {
		show();
	}

	@Override
	public void show() {
		super.show();
		int color = getSystemBarResid();
		if (color != 0 && getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(mContext.getResources().getColor(color));
		}
		if (mEffect != null) {
			mLinearLayoutView.startAnimation(mEffect);
		}
	}
}
