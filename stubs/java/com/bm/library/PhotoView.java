// Stand-in for PhotoView (bm-x, com.bm.library), not on Maven Central: an ImageView that, once
// enable() is called, zooms with two fingers or a double tap (up to the maximum scale) and pans
// while zoomed; a single tap is its click and a long press its long click.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean enabled;
    private float maxScale = 2.5f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : maxScale);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    panBy(-dx, -dy);
                }
                return true;
            }
        });
    }

    /** Turns the zoom and pan gestures on. */
    public void enable() {
        enabled = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        if (scale > maxScale) {
            zoomTo(maxScale);
        }
    }

    /**
     * Scales and shifts the whole view with setScaleX/Y and translation, and a double tap jumps
     * straight to its target; the library's PhotoView instead zooms the image through its matrix
     * inside the view's bounds and animates the double-tap zoom.
     */
    private void zoomTo(float target) {
        scale = Math.max(1f, Math.min(maxScale, target));
        setScaleX(scale);
        setScaleY(scale);
        panBy(0, 0);
    }

    private void panBy(float dx, float dy) {
        float limitX = getWidth() * (scale - 1f) / 2f;
        float limitY = getHeight() * (scale - 1f) / 2f;
        setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + dx)));
        setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
