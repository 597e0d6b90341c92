// Stand-in for SwipeBackLayout 1.x (me.imid.swipebacklayout.lib), not on Maven Central:
// a layout put round an activity's content; dragging the content from the tracked screen edge
// slides it away and, past about a third of the width or flung, finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library, this stub draws no shadow or scrim beside the sliding content.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContent;
    private boolean mEnableGesture = true;
    private int mEdgeFlags = EDGE_LEFT;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** Moves the activity's window content inside this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null || content == this) {
            return;
        }
        // Unlike the library, this stub does not give the moved content the theme's window
        // background.
        decor.removeView(content);
        addView(content);
        mContent = content;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean gestureOn() {
        return mEnableGesture && isEnabled() && mContent != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!gestureOn()) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureOn()) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContent && mDragHelper.isEdgeTouched(mEdgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Any edge flag clamps to 0..width here, so only rightward drags move the content; the
            // library drags it leftward for the right edge.
            return Math.max(0, Math.min(child.getWidth(), left));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // A leftward release past 30% still finishes here; the library slides the content back
            // in that case.
            boolean finish = xvel > 0 || child.getLeft() > child.getWidth() * FINISH_FRACTION;
            mDragHelper.settleCapturedViewAt(finish ? child.getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            if (left >= child.getWidth() && child.getWidth() > 0 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
