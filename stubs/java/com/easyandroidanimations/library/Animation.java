// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the base of the view animations: a target view, a duration and a listener told at the end.
package com.easyandroidanimations.library;

import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class Animation {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    public static final int PIVOT_CENTER = 0;
    public static final int PIVOT_TOP = 1;
    public static final int PIVOT_BOTTOM = 2;
    public static final int PIVOT_LEFT = 3;
    public static final int PIVOT_RIGHT = 4;

    protected final View view;
    protected long duration = 500;
    protected AnimationListener listener;

    protected Animation(View view) {
        this.view = view;
    }

    public abstract void animate();

    /** Runs the animator and, at its end, does what is left (may be null) and tells the listener. */
    protected void run(ViewPropertyAnimator animator, final Runnable atEnd) {
        animator.setDuration(duration).withEndAction(() -> {
            if (atEnd != null) {
                atEnd.run();
            }
            if (listener != null) {
                listener.onAnimationEnd(Animation.this);
            }
        }).start();
    }

    /** Hides the view and puts its moved, turned, scaled or faded state back. */
    protected void hideAndRestore() {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }
}
