/*
 * Debounces typing in a search field. Each non-empty change posts a runnable on the handler that
 * fires 500 ms later; a runnable searches only if its text still equals the latest text and no
 * stop has occurred, and otherwise calls cancelSearch. Every change also goes straight to
 * textChange, and any editor action reports searchKey at once.
 */
package cn.calnotra.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnotra.util.KeyBoardUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @descript 搜索输入框
 */
public class SearchEditText extends EditText {

	//输入停止 500 毫秒后开始处理界面查询
	private long delay = 500;
	private boolean isCancel = false;
	private String currentSearchTip;
	private ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(10);
	/**
	 * Created on the constructing thread, so delayed runnables run on that thread's looper.
	 */
	Handler handler = new Handler();
	
	public SearchEditText(Context context) {
		super(context);
		initEvent();
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEvent();
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEvent();
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public void setSearchListenerInterface(SearchListenerInterface listener) {
		this.listener = listener;
	}

	protected void initEvent() {
		this.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyBoardUtil.hideSoftInput(v);
				}
				if (listener != null) {
					listener.searchKey(getText().toString());
				}
				// searchKey is sent for every editor action, not only search. Returning false lets
				// default IME handling continue.
				return false;
			}
		});

		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					String newText = s.toString();
					currentSearchTip = s.toString();
					// Empty text schedules nothing, so clearing the field sends textChange("") but
					// no delayed cancelSearch.
					if (newText != null && newText.length() > 0) {
						showSearchTip(newText);
					}
					if (listener != null) {
						listener.textChange(newText);
					}
				}
			}
		});
	}

	/**
	 * @功能: 显示搜索提示
	 */
	public void showSearchTip(String newText) {
		handler.postDelayed(new SearchTipThread(newText), delay);
	}

	public void onStop(){
		// isCancel stays true until setCancel(false), so any later debounced run calls
		// cancelSearch instead of searching.
		isCancel = true;
		handler.removeCallbacksAndMessages(null);
	}

	class SearchTipThread implements Runnable {
		String newText;
		public SearchTipThread(String newText) {
			this.newText = newText;
		}
		@Override
		public void run() {
			try {
				// Typing "a" then "ab" within 500 ms queues two runs. The "a" run sees current
				// text "ab" and cancels; the "ab" run matches and searches "ab".
				if (newText != null && newText.equals(currentSearchTip) && !isCancel) {
					if (listener != null) {
						listener.searchKey(currentSearchTip);
					}
				}else{
					if (listener != null) {
						listener.cancelSearch();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

		}
	}
	
	public interface SearchListenerInterface {
		/**
		 * 搜索取消通知
		 */
		void cancelSearch();
		/**
		 * 输入内容通知
		 * 
		 * @param filter
		 */
		void textChange(String filter);

		/**
		 * 搜索关键字通知
		 * 
		 */
		void searchKey(String searchTip);
	}

	public SearchListenerInterface listener;
}
