package cn.calnotra.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.calnotra.dialog.NewMsgNotifyDialog;

/**
 * Switch of the new-message notification: turning it on is a plain toggle, turning it off first
 * asks in NewMsgNotifyDialog, whose "close" answer reaches the OnSetMsgNotifyListener.
 */
public class SwitchDialogButton extends SwitchButton {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchDialogButton view, boolean isChecked);
	}

	public interface OnSetMsgNotifyListener {
		void onSetMsgNotify(boolean isAllow);
	}

	private OnSetMsgNotifyListener onSetMsgNotifyListener;

	public SwitchDialogButton(Context context) {
		super(context);
	}

	public SwitchDialogButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		if (listener == null) {
			setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
		} else {
			setOnCheckedChangeListener((SwitchButton view, boolean isChecked) -> listener.onCheckedChanged(this, isChecked));
		}
	}

	public void setOnSetMsgNotityListener(OnSetMsgNotifyListener listener) {
		this.onSetMsgNotifyListener = listener;
	}

	@Override
	protected void toggle() {
		if (isChecked()) {
			new NewMsgNotifyDialog(getContext(), Gravity.BOTTOM, onSetMsgNotifyListener).show();
		} else {
			setChecked(true);
		}
	}
}
