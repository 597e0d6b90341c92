// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view slides in the given direction out of its parent, then is hidden.
package com.easyandroidanimations.library;

import android.view.View;

public class SlideOutAnimation extends ChainedAnimation<SlideOutAnimation> {

    private int direction = DIRECTION_LEFT;

    public SlideOutAnimation(View view) {
        super(view);
    }

    public SlideOutAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public void animate() {
        View parent = (View) view.getParent();
        int parentWidth = parent != null ? parent.getWidth() : view.getRight();
        int parentHeight = parent != null ? parent.getHeight() : view.getBottom();
        switch (direction) {
            case DIRECTION_UP:
                run(view.animate().translationY(-view.getBottom()), this::hideAndRestore);
                break;
            case DIRECTION_DOWN:
                run(view.animate().translationY(parentHeight - view.getTop()), this::hideAndRestore);
                break;
            case DIRECTION_RIGHT:
                run(view.animate().translationX(parentWidth - view.getLeft()), this::hideAndRestore);
                break;
            default:
                run(view.animate().translationX(-view.getRight()), this::hideAndRestore);
                break;
        }
    }
}
