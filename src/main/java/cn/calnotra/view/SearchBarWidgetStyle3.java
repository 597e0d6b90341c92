/*
 * Runs a search bar with two faces: an idle front view and a back view holding the text field, a
 * cancel/search button and a clear icon. Tapping the front view or touching the field calls
 * setSearchBarState(LAYOUT_STATE_EDIT), which swaps faces, makes the field focusable, shows the
 * keyboard and calls prepareSearch. Typing updates the clear icon and, in toggle mode, the button
 * label, and forwards each change to the first listener. The keyboard search action goes to the
 * second listener only. Cancel restores the front view, empties the field and calls
 * onSearchCancel. Constructors must run viewInit before logicInit, because logicInit wires
 * listeners onto the inflated views.
 */
package cn.calnotra.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.util.CommonUtil;

public class SearchBarWidgetStyle3 extends LinearLayout {
	private LinearLayout mSearchCancelLayout;
	private EditText mSearchEditText;
	private Button mSearchCancelButton;
	
	/**
	 * The first listener hears every text change, including programmatic setText; the second hears
	 * only the keyboard search action. Both hear the clear icon, the toggle-mode search, cancel
	 * and prepareSearch.
	 */
	private OnSearchListener mOnSearchListener = null;
	private OnSearchListener mOnSearchListener2 = null;

	View mFrontLayout;
	View mBackLayout;
	
	private final int DEFAULTWIDTH = 90;
	
	/**
	 * States accepted by setSearchBarState; any other value only passes through the early checks
	 * and the measurement step.
	 */
	public static final int LAYOUT_STATE_VIEW = 1;
	public static final int LAYOUT_STATE_EDIT = 2;
	public static final int LAYOUT_STATE_EDIT_NO_CANCEL = 3;
	
	/**
	 * When true, the button reads "search" while the field has text and "cancel" while it is
	 * empty, and a press with text searches instead of cancelling.
	 */
	private boolean isToggleCancelBtnStatus = false;
	private ImageView clearinput;
	
	private InputMethodManager imm;
	
	/**
	 * 设置 搜索/取消 btn的转换状态
	 * @param flag
	 */
	public void setToggleCancelBtnStatusEnable(boolean flag)
	{
		this.isToggleCancelBtnStatus = flag;
	}
	
	public SearchBarWidgetStyle3(Context context)
	{
		super(context);
		viewInit(context);
		logicInit();
		
		// Keeps one manager for every later show and hide call; the field is not yet focusable at
		// this point, since logicInit has just made it non-editable.
		imm = (InputMethodManager)mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEditText, 0);
	}

	public SearchBarWidgetStyle3(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		viewInit(context);
		logicInit();
		
		imm = (InputMethodManager)mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.showSoftInput(mSearchEditText, 0);
	}

	private void viewInit(Context context)
	{
		inflate(context, R.layout.bar_search_layout_three, this);
		
		mSearchCancelLayout = (LinearLayout)this.findViewById(R.id.search_cancel_layout);
		mSearchCancelButton = (Button)this.findViewById(R.id.search_cancel_button);
		
		clearinput = (ImageView)this.findViewById(R.id.btn_clear_input);
		mSearchEditText = (EditText)this.findViewById(R.id.search_text);
		
		mFrontLayout = this.findViewById(R.id.searchbar3_front);
		mBackLayout = this.findViewById(R.id.searchbar3_back);
	}
	
	private void logicInit()
	{
		if(mSearchCancelButton != null)
			mSearchCancelButton.setOnClickListener(mSearchCancelClickListener);	
		
		if(clearinput != null)
			clearinput.setOnClickListener(mSearchCancelClickListener);	
		
		if(mSearchEditText != null)
		{
			mSearchEditText.setOnTouchListener(mSearchEditTextOnClickListener);
			mSearchEditText.addTextChangedListener(mSearchTextWatcher);
			mSearchEditText.setOnEditorActionListener(mOnEditorActionListener);
		}
		
		// Starts idle: the field cannot take focus, the front face shows and the back face is
		// gone.
		setTextEditable(false);
		mFrontLayout.setVisibility(View.VISIBLE);
		mBackLayout.setVisibility(View.GONE);
		
		mFrontLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setSearchBarState(LAYOUT_STATE_EDIT);
			}
		});
	}

	/**
	 * Reacts only to IME_ACTION_SEARCH and returns true to consume it; other actions return false
	 * so default handling runs. The untrimmed text goes only to the second listener, because the
	 * first already got it from the text watcher.
	 */
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
		{
			boolean result = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				String filter = mSearchEditText.getText().toString();
				if(filter != null && filter.length() > 0)
				{
					clearinput.setVisibility(View.VISIBLE);

				}
				else
				{
					clearinput.setVisibility(View.GONE);

				}
				if (mOnSearchListener2 != null)
					mOnSearchListener2.onSearchChange(filter);
				result = true;
			}
			return result;
		}
	};
	
	/**
	 * Shared by the cancel button and the clear icon, told apart by view id. Clicks are ignored
	 * whenever CommonUtil.isFastDoubleClick returns true.
	 */
	private View.OnClickListener mSearchCancelClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(CommonUtil.isFastDoubleClick())
			{
				return;
			}
			if (v.getId() == R.id.btn_clear_input)
			{
				// Emptying the field also runs the text watcher, which hides the icon and resets
				// the button label in toggle mode.
				mSearchEditText.setText("");
				if (mOnSearchListener != null)
					mOnSearchListener.onSearchChange("");
				if (mOnSearchListener2 != null)
					mOnSearchListener2.onSearchChange("");
				// The keyboard is hidden only when the cancel layout still exists but is not on
				// screen. After LAYOUT_STATE_EDIT_NO_CANCEL drops that reference, the keyboard
				// stays up.
				if (mSearchCancelLayout != null && !mSearchCancelLayout.isShown())
				{
					if (imm != null && mSearchEditText.getWindowToken() != null)
					{
						imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
			else if (isToggleCancelBtnStatus
					&& mSearchEditText.getText().toString().length() > 0)
			{
				// The text is trimmed here but the check above uses the raw length. So "  " passes
				// the check and the listeners receive "". The keyboard path sends untrimmed text.
				String search = mSearchEditText.getText().toString().trim();
				if (mOnSearchListener != null)
					mOnSearchListener.onSearchChange(search);
				if (mOnSearchListener2 != null)
					mOnSearchListener2.onSearchChange(search);
			}
			else
			{
				// Plain cancel. If the field held text, setText("") below fires the watcher first,
				// so the first listener gets onSearchChange("") before onSearchCancel.
				mFrontLayout.setVisibility(View.VISIBLE);
				mBackLayout.setVisibility(View.GONE);

				if(imm != null && mSearchEditText.getWindowToken() != null)
				{
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				mSearchEditText.setText("");

				if (mOnSearchListener != null)
					mOnSearchListener.onSearchCancel();
				if (mOnSearchListener2 != null)
					mOnSearchListener2.onSearchCancel();
			}
		}
	};

	/**
	 * Enters edit mode on touch only while the cancel layout exists and is not visible. It returns
	 * false so the EditText still handles the touch, for example to place the cursor.
	 */
	private View.OnTouchListener mSearchEditTextOnClickListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() != View.VISIBLE)
			{
				setSearchBarState(LAYOUT_STATE_EDIT);
			}
			return false;
		}
	};

	private TextWatcher mSearchTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String filter = s.toString();
			if (filter != null && filter.length() > 0)
			{
				clearinput.setVisibility(View.VISIBLE);
				if (isToggleCancelBtnStatus)
				{
					// 取消变成 搜索
					mSearchCancelButton.setText(R.string.search);
				}
			}
			else
			{
				clearinput.setVisibility(View.GONE);
				if (isToggleCancelBtnStatus)
				{
					// 搜索 变成 取消
					mSearchCancelButton.setText(R.string.cancel);
				}
			}
			// Programmatic setText calls land here too, so callers of setText or clearEditText
			// also notify this listener.
			if(mOnSearchListener != null)
				mOnSearchListener.onSearchChange(filter);
		}
		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};
	
	/**
	 * Like the cancel click, but it neither hides the keyboard nor makes the field unfocusable.
	 */
	public void cancel()
	{
		mFrontLayout.setVisibility(View.VISIBLE);
		mBackLayout.setVisibility(View.GONE);
		mSearchEditText.setText("");
		if (mOnSearchListener != null)
		{
			mOnSearchListener.onSearchCancel();
		}
		if (mOnSearchListener2 != null)
			mOnSearchListener2.onSearchCancel();
	}

	public boolean isSearching()
	{
		// isShown also needs every ancestor visible, so this reads false while the whole widget is
		// hidden, even with the back face set visible.
		return mBackLayout.isShown();
	}
	public void setEditHit(String hit)
	{
		mSearchEditText.setHint(hit);
	}
	/**
	 * Both focus flags are set on enable, because setFocusable(false) in the else branch also
	 * clears focus-in-touch-mode. Focus is cleared before the field becomes unfocusable.
	 */
	private void setTextEditable(boolean isEditable)
	{
		if (isEditable)
		{
			mSearchEditText.setFocusableInTouchMode(true);
			mSearchEditText.setFocusable(true);
			mSearchEditText.requestFocus();
		}
		else
		{
			mSearchEditText.clearFocus();
			mSearchEditText.setFocusable(false);
		}
	}

	public void setSearchBarState(int new_state)
	{
		// A null cancel layout means LAYOUT_STATE_EDIT_NO_CANCEL has run; after that only
		// LAYOUT_STATE_EDIT gets past this point.
		if(mSearchCancelLayout == null && new_state != LAYOUT_STATE_EDIT)
			return;
		final int width = mSearchCancelLayout == null ? 0 : mSearchCancelLayout.getWidth();

		if(width == 0 && mSearchCancelLayout != null)
		{
			mSearchCancelLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if(mSearchCancelLayout.getMeasuredWidth() == 0)
			{
			}
		}


		switch (new_state)
		{
		case LAYOUT_STATE_VIEW:
			// Returning to idle is skipped while the cancel layout is GONE, for example right
			// after clearEditText hid it.
			if(mSearchCancelLayout.getVisibility() != View.GONE)
			{
				mFrontLayout.setVisibility(View.VISIBLE);
				mBackLayout.setVisibility(View.GONE);
				mSearchEditText.setText("");
				setTextEditable(false);
			}
			break;
		case LAYOUT_STATE_EDIT:
		{
			mFrontLayout.setVisibility(View.GONE);
			mBackLayout.setVisibility(View.VISIBLE);
			// Re-shows a cancel layout that clearEditText hid.
			if(mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() != View.VISIBLE)
			{
				mSearchCancelLayout.setVisibility(View.VISIBLE);
			}
			
			setTextEditable(true);
			mSearchEditText.requestFocus();
			
			imm.showSoftInput(mSearchEditText, 0);
									
			if (mOnSearchListener != null)
				mOnSearchListener.prepareSearch();
			if (mOnSearchListener2 != null)
				mOnSearchListener2.prepareSearch();

			break;
		}
		// Makes the field editable without swapping faces, then hides the cancel layout and drops
		// the reference for good. Afterwards the touch listener never switches state. This case
		// falls through to default, which only breaks.
		case LAYOUT_STATE_EDIT_NO_CANCEL:
		{
			// 隐藏 取消按钮
			setTextEditable(true);
			mSearchCancelLayout.setVisibility(View.GONE);
			mSearchCancelLayout = null;
		}
		default:
			break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputStatus() {
		if(imm != null && mSearchEditText.getWindowToken() != null)
		{
			imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Slides a view in from width pixels to the right, or out by the same distance, over 300 ms;
	 * fillAfter keeps it at the end position.
	 */
	private TranslateAnimation getButtonTranslateAnimation(boolean view_in, int width)
	{
		TranslateAnimation translateAnimation = null;
		if (view_in)
		{
			translateAnimation = new TranslateAnimation(width, 0, 0, 0);
		}
		else
		{
			translateAnimation = new TranslateAnimation(0, width, 0, 0);
		}

		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	/**
	 * Mirror of the button animation: it moves the view left by width pixels when coming in and
	 * back when going out.
	 */
	private TranslateAnimation getImageTranslateAnimation(boolean view_in, int width)
	{
		TranslateAnimation translateAnimation = null;
		if (view_in)
		{
			translateAnimation = new TranslateAnimation(0, -width, 0, 0);
		}
		else
		{
			translateAnimation = new TranslateAnimation(-width, 0, 0, 0);
		}

		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	/**
	 * A null listener is ignored, so this cannot be used to clear the listener.
	 */
	public void setOnSearchListener(OnSearchListener listener)
	{
		if(listener != null)
			mOnSearchListener = listener;
	}
	
	/**
	 * Also drops the first listener, which stops per-keystroke notifications; calling
	 * setOnSearchListener afterwards restores it alongside this one.
	 */
	public void setOnSearchListener2(OnSearchListener listener)
	{
		if(listener != null)
		{
			mOnSearchListener2 = listener;
			mOnSearchListener = null;
		}
	}
	
	/**
	 * After the cancel layout is hidden here, touching the field re-enters edit mode, and
	 * LAYOUT_STATE_VIEW requests are ignored until then.
	 */
	public void clearEditText()
	{
		if(mSearchEditText != null)
			mSearchEditText.setText("");
		
		if(mSearchCancelLayout.getVisibility() != View.GONE)
			mSearchCancelLayout.setVisibility(View.GONE);
	}
	
	public void setText(String content)
	{
		if(mSearchEditText != null)
		{
			mSearchEditText.setText(content);
		}
	}

	/**
	 * prepareSearch fires on entering edit mode, onSearchChange carries the text or "", and
	 * onSearchCancel fires when the bar returns to idle.
	 */
	public interface OnSearchListener
	{
		void onSearchChange(String content);
		void prepareSearch();
		void onSearchCancel();
	}
}
