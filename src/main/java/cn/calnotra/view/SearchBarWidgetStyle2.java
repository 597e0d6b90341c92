/*
 * Builds its children in code: a single-line EditText with the search IME action and a clear icon
 * shown only while there is text. One listener field serves both modes; the delayed flag chosen by
 * the setter decides whether afterTextChanged calls it at once or posts delayedSearch on this
 * view. Each edit and the search key first remove any pending delayed search, so at most one is
 * queued.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Search field with a clear button. With setOnSearchListener every edit searches at once; with
 * setOnSearchListener2 (for long lists) a search runs only when typing pauses for half a second
 * or the keyboard's search key is pressed. Clearing the field reports onSearchCancel.
 */
public class SearchBarWidgetStyle2 extends LinearLayout {

	/**
	 * Only LAYOUT_STATE_VIEW differs in effect; both edit states make the field focusable.
	 */
	public static final int LAYOUT_STATE_VIEW = 1;
	public static final int LAYOUT_STATE_EDIT = 2;
	public static final int LAYOUT_STATE_EDIT_NO_CANCEL = 3;
	private static final long DELAY_MS = 500;

	public interface OnSearchListener {
		void onSearchChange(String content);

		void onSearchCancel();
	}

	private final EditText mSearchEditText;
	private final ImageView mClearImage;
	private OnSearchListener mListener;
	/**
	 * False searches on every edit, true debounces by DELAY_MS; set only by the two listener
	 * setters.
	 */
	private boolean delayed = false;
	/**
	 * Reads the field when it runs, not when posted, so the search uses the text as it stands
	 * after the pause.
	 */
	private final Runnable delayedSearch = () -> {
		if (mListener != null) {
			mListener.onSearchChange(getText());
		}
	};

	public SearchBarWidgetStyle2(Context context) {
		this(context, null);
	}

	public SearchBarWidgetStyle2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding / 2, padding, padding / 2);

		mSearchEditText = new EditText(context);
		mSearchEditText.setHint("搜索");
		mSearchEditText.setSingleLine(true);
		mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchEditText.setTextColor(Color.BLACK);
		addView(mSearchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		mClearImage = new ImageView(context);
		mClearImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		mClearImage.setContentDescription("清除");
		mClearImage.setVisibility(GONE);
		addView(mClearImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mClearImage.setOnClickListener(v -> {
			// setText fires afterTextChanged first, so in immediate mode the listener gets an
			// empty onSearchChange before onSearchCancel, and in delayed mode an empty search
			// follows half a second after it.
			mSearchEditText.setText("");
			if (mListener != null) {
				mListener.onSearchCancel();
			}
		});
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mClearImage.setVisibility(s.length() > 0 ? VISIBLE : GONE);
				// Restarts the debounce: typing 'a' at 0 ms and 'b' at 300 ms cancels the first
				// post, so one search for 'ab' runs at 800 ms.
				removeCallbacks(delayedSearch);
				if (mListener == null) {
					return;
				}
				if (delayed) {
					postDelayed(delayedSearch, DELAY_MS);
				} else {
					mListener.onSearchChange(s.toString());
				}
			}
		});
		// The search key runs the search now instead of waiting for the delay, then hides the
		// keyboard; returning true consumes the action.
		mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				removeCallbacks(delayedSearch);
				if (mListener != null) {
					mListener.onSearchChange(getText());
				}
				hideInputStatus();
				return true;
			}
			return false;
		});
	}

	private String getText() {
		return mSearchEditText.getText().toString();
	}

	public void setOnSearchListener(OnSearchListener listener) {
		mListener = listener;
		delayed = false;
	}

	public void setOnSearchListener2(OnSearchListener listener) {
		mListener = listener;
		delayed = true;
	}

	/**
	 * LAYOUT_STATE_VIEW shows the field read-only; the edit states make it typeable.
	 */
	public void setSearchBarState(int state) {
		// Any code other than LAYOUT_STATE_VIEW, unknown ones included, counts as editable.
		boolean editable = state != LAYOUT_STATE_VIEW;
		mSearchEditText.setFocusable(editable);
		mSearchEditText.setFocusableInTouchMode(editable);
	}

	/**
	 * Hides the keyboard and takes the focus from the field.
	 */
	public void hideInputStatus() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
		}
		// Clearing focus after hiding the keyboard keeps the field from holding the cursor.
		mSearchEditText.clearFocus();
	}
}
