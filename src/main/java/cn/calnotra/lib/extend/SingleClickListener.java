/*
 * Forwards an item click to the wrapped listener only if at least 1000 ms passed since the last
 * forwarded click; dropped clicks do not restart the wait.
 */
package cn.calnotra.lib.extend;

import android.view.View;
import android.widget.AdapterView;

/**
 * 类作用：ListView点击屏蔽代理
 * */
public class SingleClickListener implements AdapterView.OnItemClickListener {
	private final static int DOUBLE_CLICK_TIMEOUT = 1000;
	private AdapterView.OnItemClickListener mListener;
	private long mLastClick = 0;

	public SingleClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Example: forwarded at 5000 ms, a click at 5800 is ignored, one at 6000 passes.
		if (getLastClickTimeout() >= DOUBLE_CLICK_TIMEOUT) {
			mListener.onItemClick(adapterView, view, position, id);
			mLastClick = System.currentTimeMillis();
		}
	}

	private long getLastClickTimeout() {
		return System.currentTimeMillis() - mLastClick;
	}
}
