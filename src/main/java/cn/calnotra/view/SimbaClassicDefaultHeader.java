/*
 * Implements the PtrUIHandler callbacks of a pull-to-refresh frame and builds its own views: a
 * small spinner and a title on one line, a last-update line beneath. The frame drives it through
 * prepare, position changes, begin, complete and reset; the screen sets the texts beforehand and
 * calls setRefreshFail and saveUpdateTime around its load. refreshFail is the flag shared between
 * those calls: it picks the complete text and blocks saving the time.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TimeUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header with texts set by its screen: one while pulling, one once a release
 * would refresh, one while refreshing, and a failure text after setRefreshFail. The time of the
 * last successful refresh is kept in the preferences under the key set by setLastUpdateTimeKey.
 */
public class SimbaClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

	private final TextView mTitleTextView;
	private final TextView mLastUpdateTextView;
	private final ProgressBar mProgressBar;
	private String downStr = "下拉刷新";
	private String upStr = "松开刷新";
	private String updateingStr = "正在更新…";
	/**
	 * completeStr and failStr have no setters, so the complete and failure texts stay as
	 * initialised.
	 */
	private String completeStr = "更新完成";
	private String failStr = "更新失败";
	/**
	 * Set by setRefreshFail and cleared when a new pull is prepared or the frame resets, so it
	 * covers one refresh.
	 */
	private boolean refreshFail = false;
	private String mLastUpdateTimeKey;

	public SimbaClassicDefaultHeader(Context context) {
		this(context, null);
	}

	public SimbaClassicDefaultHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(0, padding, 0, padding);

		LinearLayout line = new LinearLayout(context);
		line.setOrientation(HORIZONTAL);
		line.setGravity(Gravity.CENTER_VERTICAL);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		line.addView(mProgressBar);
		mTitleTextView = new TextView(context);
		mTitleTextView.setTextColor(Color.DKGRAY);
		mTitleTextView.setTextSize(14);
		mTitleTextView.setPadding(padding / 2, 0, 0, 0);
		line.addView(mTitleTextView);
		addView(line);

		mLastUpdateTextView = new TextView(context);
		mLastUpdateTextView.setTextColor(Color.GRAY);
		mLastUpdateTextView.setTextSize(11);
		mLastUpdateTextView.setVisibility(View.GONE);
		addView(mLastUpdateTextView);
	}

	public void setDownStr(String downStr) {
		this.downStr = downStr;
	}

	public void setUpStr(String upStr) {
		this.upStr = upStr;
	}

	public void setUpdateingStr(String updateingStr) {
		this.updateingStr = updateingStr;
	}

	public void setTitleTextColor(int color) {
		mTitleTextView.setTextColor(color);
		mLastUpdateTextView.setTextColor(color);
	}

	/**
	 * Makes the coming refresh-complete show the failure text and keeps the last update time.
	 */
	public void setRefreshFail() {
		refreshFail = true;
	}

	public void setLastUpdateTimeKey(String key) {
		mLastUpdateTimeKey = key;
	}

	/**
	 * Records now as the last update time, unless the refresh failed.
	 */
	public void saveUpdateTime() {
		// Nothing is saved without a key or after a failure, so the shown time stays that of the
		// last success.
		if (mLastUpdateTimeKey != null && !refreshFail) {
			SharePrefs.set(SimbaApplication.mContext, mLastUpdateTimeKey, System.currentTimeMillis());
		}
	}

	private void showLastUpdateTime() {
		// The stored value is in milliseconds and goes to TimeUtils in seconds; a missing key or a
		// stored 0 hides the line.
		long last = mLastUpdateTimeKey == null ? 0L : SharePrefs.get(SimbaApplication.mContext, mLastUpdateTimeKey, 0L);
		if (last > 0) {
			mLastUpdateTextView.setText("最近更新 " + TimeUtils.pullRefreshTime((int) (last / 1000L)));
			mLastUpdateTextView.setVisibility(View.VISIBLE);
		} else {
			mLastUpdateTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.GONE);
		refreshFail = false;
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		// Clearing here as well as on reset keeps a failure flag from an earlier refresh out of
		// this one.
		refreshFail = false;
		mProgressBar.setVisibility(View.GONE);
		mTitleTextView.setText(downStr);
		showLastUpdateTime();
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.VISIBLE);
		mTitleTextView.setText(updateingStr);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.GONE);
		// setRefreshFail has to be called before the frame reports completion for the failure text
		// to show.
		mTitleTextView.setText(refreshFail ? failStr : completeStr);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// Texts change only in the prepare status; position callbacks during refreshing or
		// completion are ignored.
		if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
			return;
		}
		int offsetToRefresh = frame.getOffsetToRefresh();
		int current = ptrIndicator.getCurrentPosY();
		int last = ptrIndicator.getLastPosY();
		// The title flips only when the position crosses offsetToRefresh between two updates, e.g.
		// with an offset of 120, moving from 118 to 125 shows upStr and from 125 to 110 shows
		// downStr; resting exactly on 120 changes nothing.
		if (current < offsetToRefresh && last >= offsetToRefresh) {
			mTitleTextView.setText(downStr);
		} else if (current > offsetToRefresh && last <= offsetToRefresh) {
			mTitleTextView.setText(upStr);
		}
	}
}
