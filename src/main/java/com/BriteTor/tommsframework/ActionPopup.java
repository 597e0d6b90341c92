package com.BriteTor.tommsframework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of actions shown in a popup next to a view. Choosing one reports its position and id to
 * the listener and closes the popup.
 */
public class ActionPopup extends BasePopup {

	public interface OnItemSelectedListener {
		void onItemSelected(ActionPopup popup, int index, int id);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private ArrayList<PopupItem> items = new ArrayList<PopupItem>();
	private LinearLayout track;
	private OnItemSelectedListener itemListener;
	private int animStyle = 0;

	public ActionPopup(Context context) {
		super(context);
		track = new LinearLayout(context);
		track.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(track);
	}

	public void addActionItem(final PopupItem item) {
		final int index = items.size();
		items.add(item);

		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		view.setGravity(Gravity.CENTER);
		view.setPadding(16, 8, 16, 8);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemSelected(ActionPopup.this, index, item.getId());
				}
				dismiss();
			}
		});
		track.addView(view);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemListener = listener;
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}

	/**
	 * Only the default window animation is used; the style is kept for the next show.
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	/**
	 * Shows the actions just below the anchor.
	 */
	public void show(View anchor) {
		show();
		popupWindow.showAsDropDown(anchor);
	}
}
