package cn.calnotra.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters whose items are plain texts: each item is a centred TextView in
 * the adapter's text colour.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private int textColor = 0xFF585858;
	private int textSize = 20;
	private final List<DataSetObserver> observers = new ArrayList<>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The text of item index, or null outside the items.
	 */
	public abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
		view.setText("");
		return view;
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(textColor);
		view.setTextSize(textSize);
		view.setLines(1);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
