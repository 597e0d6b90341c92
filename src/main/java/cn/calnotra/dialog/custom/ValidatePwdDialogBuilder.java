/*
 * Builds a password-check dialog on top of NiftyDialogBuilder. init places a custom view holding a
 * message, a title and a password field, and turns off clicks on mRelativeLayoutView. The message
 * and title setters are chainable and return this, and getEditTextString reads back what was
 * typed. Message constructors call withMessageText only after the superclass constructor, so
 * messageText must already be assigned when they do.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnotra.activity.R;

public class ValidatePwdDialogBuilder extends NiftyDialogBuilder {

	protected static TextDialogBuilder instance;
	private static Context instanceContext;
	protected TextView messageText;
	protected TextView customTitle;
	protected EditText pwdEditText;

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
	 * The message constructors leave those flags to the superclass.
	 */
	public ValidatePwdDialogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		this.isCancelable(true);
		this.isCancelableOnTouchOutside(true);
	}

	public ValidatePwdDialogBuilder(Context context, int themeResId,
			int tintResId) {
		super(context, themeResId, tintResId);
		this.isCancelable(true);
		this.isCancelableOnTouchOutside(true);
	}

	public ValidatePwdDialogBuilder(Context context, int themeId) {
		super(context, themeId);
		this.isCancelable(true);
		this.isCancelableOnTouchOutside(true);
	}

	public ValidatePwdDialogBuilder(Context context, String title,
			String msgText, IDialogListener listener) {
		super(context, title, listener);
		withMessageText(msgText);
	}

	public ValidatePwdDialogBuilder(Context context, String title,
			String msgText, String rightBtnText, IDialogListener listener) {
		super(context, title, rightBtnText, listener);
		withMessageText(msgText);
	}

	public ValidatePwdDialogBuilder(Context context, String title,
			String msgText, String leftBtnText, String rightBtnText,
			IDialogListener listener) {
		super(context, title, leftBtnText, rightBtnText, listener);
		withMessageText(msgText);
	}

	@Override
	protected void init(Context context) {
		// Superclass setup runs first so that the three lookups below find their ids in the view
		// set by setCustomView; a missing id leaves that field null.
		super.init(context);
		setCustomView(R.layout.dialog_validate_pwd);
		messageText = (TextView) findViewById(R.id.base_dialog_custom_text_message);
		customTitle = (TextView) findViewById(R.id.base_dialog_custom_title_text_message);
		pwdEditText = (EditText) findViewById(R.id.dialog_edittext_pwd);
		// Applied last in init, after the custom view and all three fields are in place.
		mRelativeLayoutView.setClickable(false);
	}

	public ValidatePwdDialogBuilder withMessageText(String msg) {
		// The String overload of toggleView receives the text itself, whereas the resource-id
		// overload below passes true.
		toggleView(messageText, msg);
		messageText.setText(msg);
		return this;
	}

	public ValidatePwdDialogBuilder withMessageText(int strRedid) {
		toggleView(messageText, true);
		messageText.setText(strRedid);
		return this;
	}

	public ValidatePwdDialogBuilder withMessageTextColor(int color) {
		messageText.setTextColor(color);
		return this;
	}

	public ValidatePwdDialogBuilder withMessageTextSize(int size) {
		messageText.setTextSize(size);
		return this;
	}

	public ValidatePwdDialogBuilder withMessageTextGravity(int gravity) {
		messageText.setGravity(gravity);
		return this;
	}

	/**
	 * Shows the title before setting its text; the other title setters do not change visibility.
	 */
	public ValidatePwdDialogBuilder withCustomTitleText(String text) {
		toggleView(customTitle, true);
		customTitle.setText(text);
		return this;
	}

	public ValidatePwdDialogBuilder withCustomTitleSize(int size) {
		customTitle.setTextSize(size);
		return this;
	}

	public ValidatePwdDialogBuilder withCustomTitleColor(int color) {
		customTitle.setTextColor(color);
		return this;
	}

	public ValidatePwdDialogBuilder withCustomTitleGravity(int gravity) {
		customTitle.setGravity(gravity);
		return this;
	}

	/**
	 * Trims leading and trailing whitespace, so "  abc " yields "abc". If init found no password
	 * field, the result is "" rather than null.
	 */
	public String getEditTextString() {
		if (pwdEditText != null) {
			return pwdEditText.getText().toString().trim();
		}
		return "";
	}
}
