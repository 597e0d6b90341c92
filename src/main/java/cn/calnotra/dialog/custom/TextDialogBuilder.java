/*
 * Builds a dialog that shows a text message and an optional custom title on top of
 * NiftyDialogBuilder. init calls setCustomView and then looks up the two TextViews, and the
 * chainable with… setters style them and return this. Constructors that take a message call
 * withMessageText only after the superclass constructor returns, so messageText must already be
 * assigned by then. A static getInstance keeps one shared builder for the most recent context.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.widget.TextView;

import com.brameto.dialog.R;

public class TextDialogBuilder extends NiftyDialogBuilder {

	/**
	 * One shared instance, created on the first getInstance call and recreated whenever a call
	 * passes a different context.
	 */
	protected static TextDialogBuilder instance;
	/**
	 * Compared by reference in getInstance, so a call with any other Context object replaces the
	 * shared instance.
	 */
	private static Context instanceContext;
	protected TextView messageText;
	protected TextView customTitle;

	/**
	 * Double-checked creation guarded by the NiftyDialogBuilder class lock. Later calls with the
	 * same context return the existing instance.
	 */
	public static TextDialogBuilder getInstance(Context context) {

		if (instance == null || instanceContext != context) {
			synchronized (NiftyDialogBuilder.class) {
				if (instance == null || instanceContext != context) {
					instance = new TextDialogBuilder(context,
							R.style.dialog_untran);
					instanceContext = context;
				}
			}
		}

		return instance;
	}

	/**
	 * The context-only, theme and theme-plus-tint constructors set both cancelable flags to true.
	 * The message constructors below leave those flags to the superclass.
	 */
	public TextDialogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		this.isCancelable(true);
		this.isCancelableOnTouchOutside(true);
	}

	public TextDialogBuilder(Context context, int themeResId, int tintResId) {
		super(context, themeResId, tintResId);
		this.isCancelable(true);
		this.isCancelableOnTouchOutside(true);
	}

	public TextDialogBuilder(Context context, int themeId) {
		super(context, themeId);
		this.isCancelable(true);
		this.isCancelableOnTouchOutside(true);
	}

	public TextDialogBuilder(Context context, String title, String msgText,
			IDialogListener listener) {
		super(context, title, listener);
		withMessageText(msgText);
	}

	public TextDialogBuilder(Context context, String title, String msgText,
			String rightBtnText, IDialogListener listener) {
		super(context, title, rightBtnText, listener);
		withMessageText(msgText);
	}

	public TextDialogBuilder(Context context, String title, String msgText,
			String leftBtnText, String rightBtnText, IDialogListener listener) {
		super(context, title, leftBtnText, rightBtnText, listener);
		withMessageText(msgText);
	}

	@Override
	protected void init(Context context) {
		// Superclass setup runs first. The lookups below expect both ids to exist once
		// setCustomView has run; if either is missing, findViewById gives null and the with…
		// setters that use it throw NullPointerException.
		super.init(context);
		setCustomView(R.layout.dialog_custom_progress_view);
		messageText = (TextView) findViewById(R.id.base_dialog_custom_text_message);
		customTitle = (TextView) findViewById(R.id.base_dialog_custom_title_text_message);
	}

	public TextDialogBuilder withMessageText(String msg) {
		// The String overload of toggleView receives the text itself, while the resource-id
		// variant below passes true outright.
		toggleView(messageText, msg);
		messageText.setText(msg);
		return this;
	}

	public TextDialogBuilder withMessageText(int strRedid) {
		toggleView(messageText, true);
		messageText.setText(strRedid);
		return this;
	}

	public TextDialogBuilder withMessageTextColor(int color) {
		messageText.setTextColor(color);
		return this;
	}

	public TextDialogBuilder withMessageTextSize(int size) {
		messageText.setTextSize(size);
		return this;
	}

	public TextDialogBuilder withMessageTextGravity(int gravity) {
		messageText.setGravity(gravity);
		return this;
	}

	/**
	 * Makes the custom title visible before setting its text. The size, color and gravity setters
	 * below leave visibility unchanged.
	 */
	public TextDialogBuilder withCustomTitleText(String text) {
		toggleView(customTitle, true);
		customTitle.setText(text);
		return this;
	}

	public TextDialogBuilder withCustomTitleSize(int size) {
		customTitle.setTextSize(size);
		return this;
	}

	public TextDialogBuilder withCustomTitleColor(int color) {
		customTitle.setTextColor(color);
		return this;
	}

	public TextDialogBuilder withCustomTitleGravity(int gravity) {
		customTitle.setGravity(gravity);
		return this;
	}

}
