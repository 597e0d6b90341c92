// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view is shown and slides into its place, moving in the given direction.
package com.easyandroidanimations.library;

import android.view.View;

public class SlideInAnimation extends ChainedAnimation<SlideInAnimation> {

    private int direction = DIRECTION_LEFT;

    public SlideInAnimation(View view) {
        super(view);
    }

    public SlideInAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public void animate() {
        View parent = (View) view.getParent();
        int parentWidth = parent != null ? parent.getWidth() : view.getRight();
        int parentHeight = parent != null ? parent.getHeight() : view.getBottom();
        switch (direction) {
            case DIRECTION_DOWN:
                view.setTranslationY(-view.getBottom());
                break;
            case DIRECTION_UP:
                view.setTranslationY(parentHeight - view.getTop());
                break;
            case DIRECTION_RIGHT:
                view.setTranslationX(-view.getRight());
                break;
            default:
                view.setTranslationX(parentWidth - view.getLeft());
                break;
        }
        view.setVisibility(View.VISIBLE);
        run(view.animate().translationX(0f).translationY(0f), null);
    }
}
