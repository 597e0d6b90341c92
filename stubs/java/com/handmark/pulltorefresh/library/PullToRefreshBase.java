// Stand-in for the project's fork of Android-PullToRefresh (com.handmark.pulltorefresh.library),
// not on Maven Central: a vertical layout holding a header, the scrolling view and a footer. When
// the scrolling view is at its top (or end) a pull opens the header (or footer); released far
// enough, it refreshes and tells the listener, until onRefreshComplete() closes it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;

    public enum Mode {
        /**
         * Four modes only. The library's Mode also has MANUAL_REFRESH_ONLY, in which pulling is
         * off and only setRefreshing() refreshes.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    private enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final Indicator mHeader;
    private final Indicator mFooter;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mInitialMotionY, mLastMotionX, mLastMotionY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new Indicator(context, "下拉刷新");
        mFooter = new Indicator(context, "上拉加载更多");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside this view in a layout go into the scrolling view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When the scrolling view is not a ViewGroup, a child other than the header, the footer or
        // the scrolling view is added to this layout itself. The library throws
        // UnsupportedOperationException in that case instead.
        if (mRefreshableView instanceof ViewGroup && child != mHeader && child != mFooter
                && child != mRefreshableView) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // This proxy sets only the last-updated label, on both header and footer. The library's
        // ILoadingLayout also sets the pull, release and refreshing labels, the loading drawable
        // and the typeface.
        return label -> {
            mHeader.setLastUpdatedLabel(label);
            mFooter.setLastUpdatedLabel(label);
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Opens the header as if pulled and then, from the main loop, tells the listener to refresh. */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is ignored here: the header or footer opens at once, and the listener is called
        // on the next turn of the main loop. With doScroll true, the library instead
        // smooth-scrolls it open and calls the listener when the scroll ends; with false, it calls
        // the listener at once.
        if (!isRefreshing()) {
            mCurrentMode = mMode.permitsPullFromEnd() && !mMode.permitsPullFromStart()
                    ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.REFRESHING);
            new Handler(Looper.getMainLooper()).post(this::callRefreshListener);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - mLastMotionY;
        float dx = event.getX() - mLastMotionX;
        if (mIsBeingDragged || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mInitialMotionY = mLastMotionY;
        mIsBeingDragged = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullBy(Math.round((mLastMotionY - mInitialMotionY) / FRICTION));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold refreshes even when no listener is set, and the
                    // indicator stays busy until onRefreshComplete(). The library refreshes on
                    // release only when a listener is set.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullBy(int distance) {
        Indicator indicator = mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter;
        int shown = Math.max(0, mCurrentMode == Mode.PULL_FROM_START ? distance : -distance);
        indicator.setShownHeight(shown);
        State next = shown >= indicator.contentHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        if (next != mState) {
            mState = next;
            indicator.setState(next == State.RELEASE_TO_REFRESH ? "松开刷新" : null, false);
        }
    }

    private void setState(State state) {
        mState = state;
        Indicator indicator = mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter;
        if (state == State.REFRESHING) {
            indicator.setShownHeight(indicator.contentHeight());
            indicator.setState("正在加载...", true);
        } else if (state == State.RESET) {
            mHeader.setShownHeight(0);
            mFooter.setShownHeight(0);
            mHeader.setState(null, false);
            mFooter.setState(null, false);
        }
    }

    private void callRefreshListener() {
        if (!isRefreshing()) {
            return;
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** The header or footer: a spinner, what a release does, and when the list was last updated. */
    private static final class Indicator extends LinearLayout {
        private final String idleLabel;
        private final ProgressBar progress;
        private final TextView label;
        private final TextView updated;

        Indicator(Context context, String idleLabel) {
            super(context);
            this.idleLabel = idleLabel;
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(View.INVISIBLE);
            addView(progress);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
            texts.setPadding(pad, pad, pad, pad);
            label = new TextView(context);
            label.setText(idleLabel);
            updated = new TextView(context);
            updated.setVisibility(View.GONE);
            texts.addView(label);
            texts.addView(updated);
            addView(texts);
        }

        void setLastUpdatedLabel(CharSequence text) {
            updated.setText(text);
            updated.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }

        void setState(String text, boolean busy) {
            label.setText(text == null ? idleLabel : text);
            progress.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
        }

        int contentHeight() {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return getMeasuredHeight();
        }

        void setShownHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }
    }
}
