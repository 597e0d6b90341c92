/*
 * Wraps a PopupWindow that dismisses itself when touched outside. Callers set a content view, then
 * call show. show runs the onPrepareShow hook and sets the background, wrap-content size and touch
 * and focus flags. It throws IllegalStateException if no content view was set, and does not itself
 * place the window on screen.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup
{
	protected Context context;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;

	protected View contentView;

	protected Drawable background = null;
	
	public BasePopup(Context c)
	{
		this.context = c;
		this.popupWindow = new PopupWindow(c);
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Outside touches are consumed after dismissing; all other events pass through to
				// the window.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					BasePopup.this.popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		this.windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
	}

	protected void onDismiss()
	{

	}

	protected void onPrepareShow()
	{

	}

	protected void show()
	{
		if (this.contentView == null)
		{
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		this.onPrepareShow();

		// Without a subclass background an empty BitmapDrawable is used, so the window always has
		// a background drawable.
		if (this.background == null)
		{
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		else
		{
			this.popupWindow.setBackgroundDrawable(this.background);
		}

		this.popupWindow
				.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.popupWindow
				.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);

		this.popupWindow.setContentView(this.contentView);
	}

	public void setContentView(View v)
	{
		this.contentView = v;
		this.popupWindow.setContentView(v);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
	{
		this.popupWindow.setOnDismissListener(onDismissListener);
	}

	public void dismiss()
	{
		this.popupWindow.dismiss();
	}
}
